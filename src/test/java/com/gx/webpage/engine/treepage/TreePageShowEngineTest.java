/*
 * Checks how TreePageShowEngine turns a stored tree definition into the JavaScript that draws a
 * tree. makeTree stores a root plus two SQL-backed levels: departments, and staff picked per
 * department through the {UUID} placeholder, which takes the parent row's UUID. The tests compare
 * the exact script, including quoting and escaping of row text, then show that rows chained in one
 * table by a parent column are placed under their parents, and that the same script is served over
 * the servlet's /tree route and a page's script file over /treescript.
 */
package com.gx.webpage.engine.treepage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.gx.webpage.WebPageTestSupport;
import com.gx.webpage.engine.WebPageServlet;
import com.gx.webpage.engine.WebPageServletTest;
import com.gx.webpage.engine.treepage.designdbengine.api.EbiTreeMgr;
import com.gx.webpage.engine.treepage.designdbengine.factory.Factory;
import com.gx.webpage.engine.treepage.designdbengine.valueobject.TreeModel;
import com.gx.webpage.framework.util.db.DbHelper;

import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;

import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;

public class TreePageShowEngineTest
{
	/**
	 * Set by makeTree and used by two tests as the PAGEUUID of the rendered tree.
	 */
	private static String rootUuid;

	/** A tree over departments and their staff: root, a level per table, staff chosen by {UUID} of their department. */
	@BeforeClass
	public static void makeTree() throws Exception
	{
		WebPageTestSupport.dataSource();
		DbHelper db = DbHelper.getInstance();
		db.executeSql("create table TREE_DEPT (UUID varchar2(20), DEPTNAME varchar2(50))");
		db.executeSql("create table TREE_STAFF (UUID varchar2(20), STAFFNAME varchar2(50), DEPTUUID varchar2(20))");
		db.executeSql("insert into TREE_DEPT values('D1','Sales')");
		db.executeSql("insert into TREE_DEPT values('D2','R&D')");
		db.executeSql("insert into TREE_STAFF values('S1','Ann','D1')");
		// The doubled quote stores the name O'Neil, which the expected script shows escaped as
		// O\'Neil.
		db.executeSql("insert into TREE_STAFF values('S2','O''Neil','D1')");
		db.executeSql("insert into TREE_STAFF values('S3','Bob','D2')");
		EbiTreeMgr api = Factory.getInstance().getEbiTreeMgr();
		// The root has no SQL, and its view text Company is used as the tree's label as is; for
		// the levels below, the view text names the column whose values label each row.
		rootUuid = api.createTree(node("Company", null, null, 1, 0, 1), null).getUuid();
		String deptUuid = api.createTree(node("DEPTNAME", "select * from TREE_DEPT order by UUID", rootUuid, 0, 1, 1), null).getUuid();
		// isFolder 0 makes the staff items end with 0 instead of 1, and nodeType 2 selects
		// navigate_action_2 for their clicks.
		api.createTree(node("STAFFNAME", "select * from TREE_STAFF where DEPTUUID={UUID} order by UUID", deptUuid, 0, 2, 0), null);
	}

	/**
	 * Every node made here belongs to tree SHOWTREE and keys rows by their UUID column; callers
	 * change the tree id where a test needs a separate tree.
	 */
	private static TreeModel node(String view, String sql, String parent, int isRoot, int nodeType, int isFolder)
	{
		TreeModel tm = new TreeModel();
		tm.setTreeId("SHOWTREE");
		tm.setViewDbColumnDesc(view);
		tm.setTrueDbColumn("UUID");
		tm.setBaseSql(sql);
		tm.setParentUuid(parent);
		tm.setIsRoot(isRoot);
		tm.setNodeType(nodeType);
		tm.setIsFolder(isFolder);
		return tm;
	}

	@Test
	public void rendersTheRootAndBothLevelsAndThePageScript() throws Exception
	{
		assertEquals("var tree = new WebTree('Company',\"tree_root_action();\");\r\n"
				+ "var aD1 = new WebTreeItem('Sales',\"navigate_action_1('D1')\", null, null, null, null, 1);\r\n"
				+ "tree.add(aD1);\r\n"
				+ "var aS1 = new WebTreeItem('Ann',\"navigate_action_2('S1')\", null, null, null, null, 0);\r\n"
				+ "aD1.add(aS1);\r\n"
				+ "var aS2 = new WebTreeItem('O\\'Neil',\"navigate_action_2('S2')\", null, null, null, null, 0);\r\n"
				+ "aD1.add(aS2);\r\n"
				+ "var aD2 = new WebTreeItem('R\\u0026D',\"navigate_action_1('D2')\", null, null, null, null, 1);\r\n"
				+ "tree.add(aD2);\r\n"
				+ "var aS3 = new WebTreeItem('Bob',\"navigate_action_2('S3')\", null, null, null, null, 0);\r\n"
				+ "aD2.add(aS3);\r\n"
				+ "document.write(tree); ", new TreePageShowEngine().getPageView(rootUuid, "u1"));
		// The script route returns the page file's text unchanged.
		WebPageTestSupport.writePageFile(rootUuid, "script.txt", "function navigate_action_1(id){}");
		assertEquals("function navigate_action_1(id){}", WebPageServletTest.get("/treescript", "PAGEUUID", rootUuid));
	}

	/** A row under itself or under a parent not in the tree is left out, and the page still comes. */
	@Test(timeout = 60000)
	public void leavesOutRowsWhoseParentIsNeverWritten() throws Exception
	{
		DbHelper db = DbHelper.getInstance();
		db.executeSql("create table TREE_NODE (UUID varchar2(20), NAME varchar2(50), PUUID varchar2(20))");
		db.executeSql("insert into TREE_NODE values('N1','Top',null)");
		// N2 names itself as parent and N4 names NX, which no row has; neither appears in the
		// expected script, while N3 sits under N1.
		db.executeSql("insert into TREE_NODE values('N2','Self','N2')");
		db.executeSql("insert into TREE_NODE values('N3','Under','N1')");
		db.executeSql("insert into TREE_NODE values('N4','Orphan','NX')");
		EbiTreeMgr api = Factory.getInstance().getEbiTreeMgr();
		TreeModel tm = node("Nodes", null, null, 1, 0, 1);
		// A tree id of its own keeps these nodes apart from SHOWTREE.
		tm.setTreeId("ORPHANTREE");
		String root = api.createTree(tm, null).getUuid();
		tm = node("NAME", "select * from TREE_NODE order by UUID", root, 0, 3, 1);
		tm.setTreeId("ORPHANTREE");
		// With a parent column set, a single level nests its own rows: a row with a null PUUID
		// goes under the level's parent, and every other row goes under the row whose UUID it
		// names.
		tm.setPCDbColumn("PUUID");
		api.createTree(tm, null);
		assertEquals("var tree = new WebTree('Nodes',\"tree_root_action();\");\r\n"
				+ "var aN1 = new WebTreeItem('Top',\"navigate_action_3('N1')\", null, null, null, null, 1);\r\ntree.add(aN1);\r\n"
				+ "var aN3 = new WebTreeItem('Under',\"navigate_action_3('N3')\", null, null, null, null, 1);\r\naN1.add(aN3);\r\n"
				+ "document.write(tree); ", new TreePageShowEngine().getPageView(root, "u1"));
	}

	@Test
	public void servesTheTreeThroughTheTreeRoute() throws Exception
	{
		MockHttpServletRequest request = new MockHttpServletRequest("GET", "/webpage/page/tree");
		request.setPathInfo("/tree");
		request.addParameter("PAGEUUID", rootUuid);
		MockHttpServletResponse response = new MockHttpServletResponse();
		// The casts select the public service(ServletRequest, ServletResponse), which then
		// dispatches on the HTTP method as a container call would.
		new WebPageServlet().service((ServletRequest) request, (ServletResponse) response);
		assertEquals("text/html; charset=GB2312", response.getContentType());
		String answer = response.getContentAsString();
		assertTrue(answer.startsWith("var tree = new WebTree('Company'"));
		assertTrue(answer.contains("aD2.add(aS3);\r\n") && answer.endsWith("document.write(tree); "));
	}
}
