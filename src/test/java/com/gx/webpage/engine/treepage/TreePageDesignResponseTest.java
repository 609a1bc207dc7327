/*
 * Exercises the tree designer's SERVER button end to end: a page model over TBL_TREESDEFINE is
 * built once, and each press posts the five tree columns through ButtonModel.doActionHttpResponse
 * into TreePageDesignResponse. The first test checks the one-root rule for both add and modify by
 * reading back the stored nodes. The second checks that a required field left blank is refused and
 * that nothing is saved. Both tests share one static page model, so any change one test makes to
 * it must be undone before that test ends.
 */
package com.gx.webpage.engine.treepage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.gx.webpage.WebPageTestSupport;
import com.gx.webpage.component.compmodel.base.ButtonModel;
import com.gx.webpage.component.compmodel.base.TxtFieldModel;
import com.gx.webpage.component.model.WebPageModel;
import com.gx.webpage.engine.WebPageHelper;
import com.gx.webpage.engine.treepage.designdbengine.factory.Factory;
import com.gx.webpage.engine.treepage.designdbengine.valueobject.TreeModel;
import com.gx.webpage.framework.pageconfengine.MessageManager;
import com.gx.webpage.framework.util.db.DbHelper;

import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;

public class TreePageDesignResponseTest
{
	/**
	 * Shared by both tests and filled once in makePage, so a field flag set by one test stays
	 * visible to the other until it is reset.
	 */
	private static WebPageModel wpm = new WebPageModel();

	/** The tree designer's page: a form over TBL_TREESDEFINE, one field per posted column. */
	@BeforeClass
	public static void makePage() throws Exception
	{
		WebPageTestSupport.dataSource();
		// The form row ties the page to TBL_TREESDEFINE, so saves land in that table, which the
		// blank-uuid test queries afterwards.
		DbHelper.getInstance().executeSql("insert into TBL_FORMS (UUID, TBLID, STATUS, TYPE) values('TREEFORM01','TBL_TREESDEFINE',1,1)");
		DbHelper.getInstance().executeSql("insert into TBL_FORMSUI (UUID, FORMUUID, TYPE) values('TREEPAGE01','TREEFORM01',1)");
		wpm.setPageUuid("TREEPAGE01");
		String[] columns = { "UUID", "TREEID", "VIEWDBCOLUMNDESC", "ISROOT", "NODETYPE" };
		for (int i = 0; i < columns.length; i++)
		{
			TxtFieldModel tf = new TxtFieldModel();
			// The column id, the field id and the map key are all the column name, which is also
			// the parameter name that answer posts.
			tf.setTrueDbColumnId(columns[i]);
			tf.setTrueFieldId(columns[i]);
			wpm.getComponentMap().put(columns[i], tf);
		}
	}

	/** Presses the page's SERVER button, whose class is TreePageDesignResponse, and returns its TreeMessage. */
	private static String press(String command, String uuid, String isRoot, String view) throws Exception
	{
		String answer = answer(command, uuid, isRoot, view);
		// The answer renders each name and value as adjacent cells, so the message is the text
		// between the cell after the TreeMessage label and the next closing cell tag; for
		// "...TreeMessage</td><td>X</td>..." this yields X.
		int at = answer.indexOf("TreeMessage</td><td>") + "TreeMessage</td><td>".length();
		return answer.substring(at, answer.indexOf("</td>", at));
	}

	private static String answer(String command, String uuid, String isRoot, String view) throws Exception
	{
		MockHttpServletRequest request = new MockHttpServletRequest();
		request.addParameter("UUID", uuid);
		request.addParameter("TREEID", "DESIGNTREE");
		request.addParameter("VIEWDBCOLUMNDESC", view);
		request.addParameter("ISROOT", isRoot);
		request.addParameter("NODETYPE", "1");
		ButtonModel bm = new ButtonModel();
		bm.setButType(ButtonModel.WEBPAGE_SERVER);
		bm.setImplClass(TreePageDesignResponse.class.getName());
		// The second element of the returned array holds the rendered answer that press parses and
		// the blank-field test searches.
		return bm.doActionHttpResponse(request, wpm, command, "")[1].toString();
	}

	private static String msg(String key)
	{
		return MessageManager.getInstance().getMessage(key);
	}

	@Test
	public void addsAndModifiesNodesUnderTheOneRootRule() throws Exception
	{
		// A non-root node added before any root is answered with MSG_0002 and not stored, which is
		// why only two nodes are found below.
		assertEquals(msg("MSG_0002"), press("Tree_Add", "", "0", "Leaf first"));
		assertEquals(msg("MSG_0003"), press("Tree_Add", "", "1", "Root"));
		// A second root is refused with MSG_0001 and not stored.
		assertEquals(msg("MSG_0001"), press("Tree_Add", "", "1", "Second root"));
		assertEquals(msg("MSG_0003"), press("Tree_Add", "", "0", "Leaf"));
		List nodes = (List) Factory.getInstance().getEbiTreeMgr().findTreesByTreeId("DESIGNTREE", false, null);
		assertEquals(2, nodes.size());
		// Relies on the lookup returning the nodes in the order they were added, with the root
		// first.
		TreeModel root = (TreeModel) nodes.get(0);
		TreeModel leaf = (TreeModel) nodes.get(1);
		assertTrue(root.getIsRoot() == 1 && "Root".equals(root.getViewDbColumnDesc()) && "Leaf".equals(leaf.getViewDbColumnDesc()));

		assertEquals(msg("MSG_0005"), press("Tree_Modify", root.getUuid(), "1", "Company"));
		assertEquals("Company", Factory.getInstance().getEbiTreeMgr().findTreeByUuid(root.getUuid(), null).getViewDbColumnDesc());
		// Turning the leaf into a root is refused, and the stored flag stays 0.
		assertEquals(msg("MSG_0001"), press("Tree_Modify", leaf.getUuid(), "1", "Leaf as root"));
		assertEquals(0, Factory.getInstance().getEbiTreeMgr().findTreeByUuid(leaf.getUuid(), null).getIsRoot());
	}

	@Test
	public void aBlankRequiredFieldAnswersItsMessageAndSavesNothing() throws Exception
	{
		TxtFieldModel uuid = (TxtFieldModel) wpm.getComponentMap().get("UUID");
		// Making UUID required turns the empty posted value into a validation failure; the finally
		// block clears the flag so the shared model is left as makePage built it.
		uuid.setIsNotCanNull(true);
		try
		{
			String answer = answer("Tree_Add", "", "1", "Blank uuid");
			assertTrue(answer, answer.contains("<table><tr><td>7</td><td>false</td><td>" + msg("Err_Comp_001") + "</td>"));
		}
		finally
		{
			uuid.setIsNotCanNull(false);
		}
		// The refused add must leave no row carrying its label.
		assertTrue(WebPageHelper.getDbResultModelBySql("select UUID from TBL_TREESDEFINE where VIEWDBCOLUMNDESC='Blank uuid'").isEmpty());
	}
}
