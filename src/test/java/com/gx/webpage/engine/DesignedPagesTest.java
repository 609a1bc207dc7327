/*
 * Generates pages of types 1, 2, 3, 4 and 9 for a published GEN_PERSON form holding two rows,
 * renders each through the view route of WebPageServletTest.get, and checks the HTML for the
 * expected fields and rows. The type-1 page is then copied and deleted through the same design
 * engine. The page helper both creates a page and asserts that its three design files were
 * written. The test shares the database and the design save directory with the other tests.
 */
package com.gx.webpage.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.gx.webpage.WebPageTestSupport;
import com.gx.webpage.engine.pagedesigndbengine.impl.jdbc.PageDesignDbEngineJdbcImpl;
import com.gx.webpage.engine.pagedesigndbengine.valueobject.FormsModel;
import com.gx.webpage.engine.pagedesigndbengine.valueobject.FormsUiModel;
import com.gx.webpage.framework.pageconfengine.MessageManager;
import com.gx.webpage.framework.util.file.FileHelper;
import com.gx.webpage.framework.util.page.FormUtil;

import java.io.File;
import java.sql.Connection;

import org.junit.Test;

/**
 * Pages the designer generates for a published form (types 1, 2, 3, 4, 9), shown through the
 * page-view route; a page copied and deleted.
 */
public class DesignedPagesTest
{
	/**
	 * Names each page "ui" plus its type, so the type-3 list page shows "[ui3]" in its title.
	 */
	private static String page(PageDesignDbEngineJdbcImpl mgr, String formUuid, int type) throws Exception
	{
		FormsUiModel fum = new FormsUiModel();
		fum.setFormUuid(formUuid);
		fum.setUiName("ui" + type);
		fum.setType(type);
		String uuid = mgr.createFormsUi(fum).getUuid();
		// The file name is the assertion message, so a missing design file fails with its own
		// name.
		for (String name : new String[] {"page.html", "page-properties.txt", "script.txt"})
			assertTrue(name, new File(FormUtil.getDesingSavePath() + uuid + "/" + name).exists());
		return uuid;
	}

	@Test
	public void generatedPagesShowThroughTheViewRouteAndCopyAndDelete() throws Exception
	{
		Connection conn = WebPageTestSupport.dataSource().getConnection();
		PageDesignDbEngineJdbcImpl mgr = PageDesignDbEngineJdbcImpl.getInstance();
		FormsModel fm = WebPageTestSupport.form("GEN_PERSON", false, null, "ANAME", "AGE", "CITY");
		// The select columns are saved before the form is published and before any page is
		// generated from it.
		fm.setSqlSelectColumn("GEN_PERSON,ANAME,,name,String|GEN_PERSON,CITY,,city,String");
		mgr.updateForms(fm, false, "");
		mgr.publishForm("GEN_PERSON", true);
		// Both rows are in Xian, so the grid filtered on CITY must show two data rows.
		conn.createStatement().execute("INSERT INTO GEN_PERSON (UUID, ANAME, AGE, CITY) VALUES ('G1', 'Li Si', '30', 'Xian')");
		conn.createStatement().execute("INSERT INTO GEN_PERSON (UUID, ANAME, AGE, CITY) VALUES ('G2', 'Wang Wu', '40', 'Xian')");
		conn.close();

		String edit = page(mgr, fm.getUuid(), 1);
		// The view route loads the row named by UUID. Field id and name are the column plus "_"
		// plus the page uuid.
		String view = WebPageServletTest.get("/view", "PAGEUUID", edit, "USERID", "u1", "UUID", "G1");
		assertTrue(view, view.contains("id=\"ANAME_" + edit + "\" name=\"ANAME_" + edit + "\" value=\"Li Si\""));
		// The absence of "Wang Wu" shows that only the requested record was loaded.
		assertTrue(view, view.contains("value=G1>") && !view.contains("Wang Wu"));

		String grid = page(mgr, fm.getUuid(), 2);
		view = WebPageServletTest.get("/view", "PAGEUUID", grid, "USERID", "u1", "CITY", "Xian");
		// Counts the markers by splitting on them: two IS_DATA_ROW markers give three pieces, so 3
		// - 1 = 2.
		assertEquals(view, 2, view.split("IS_DATA_ROW").length - 1);
		assertTrue(view, view.contains("value=\"Wang Wu\""));

		String list = page(mgr, fm.getUuid(), 3);
		view = WebPageServletTest.get("/view", "PAGEUUID", list, "USERID", "u1");
		assertTrue(view, view.contains("person [ui3]") && view.contains("searchResultListTable"));

		String plain = page(mgr, fm.getUuid(), 4);
		view = WebPageServletTest.get("/view", "PAGEUUID", plain, "USERID", "u1", "CITY", "Xian");
		// The type-4 page carries the CITY field but no UUID field.
		assertTrue(view, view.contains("id=\"CITY_" + plain + "\"") && !view.contains("UUID_" + plain));

		String empty = page(mgr, fm.getUuid(), 9);
		view = WebPageServletTest.get("/view", "PAGEUUID", empty, "USERID", "u1");
		assertTrue(view, view.contains("TABLE_" + empty) && view.contains("person"));

		FormsUiModel copy = new FormsUiModel();
		copy.setFormUuid(fm.getUuid());
		copy.setUiName("copy");
		copy.setType(1);
		// copyFormUi fills the new page's uuid into copy, which the following lines read.
		assertTrue(mgr.copyFormUi(edit, copy));
		String copied = FileHelper.readFile(FormUtil.getDesingSavePath() + copy.getUuid() + "/page-properties.txt");
		// The copy's properties must name the new uuid in place of the source page's uuid
		// everywhere.
		assertTrue(copied, copied.contains("ANAME_" + copy.getUuid()) && !copied.contains(edit));
		// Rendering G2 through the copy shows that the copied page works on its own.
		view = WebPageServletTest.get("/view", "PAGEUUID", copy.getUuid(), "USERID", "u1", "UUID", "G2");
		assertTrue(view, view.contains("id=\"ANAME_" + copy.getUuid() + "\" name=\"ANAME_" + copy.getUuid() + "\" value=\"Wang Wu\""));

		assertTrue(mgr.deleteFormUi(copy.getUuid()));
		assertFalse(new File(FormUtil.getDesingSavePath() + copy.getUuid()).exists());
		// After deletion, looking up the page must throw, with the Err01006 message.
		try
		{
			mgr.findFormsUi(copy.getUuid());
			fail();
		}
		catch (Exception e)
		{
			assertEquals(MessageManager.getInstance().getMessage("Err01006"), e.getMessage());
		}
	}
}
