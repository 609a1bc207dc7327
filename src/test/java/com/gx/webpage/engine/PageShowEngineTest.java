/*
 * Drives the /view route through WebPageServletTest.get against page files written to disk and
 * rows in the shared test database, then compares the returned HTML. The class setup creates one
 * table, a form record that points at it, and two UI records whose uuids are the page uuids the
 * tests later write files for. Each test writes page.html and a page-properties.txt script,
 * appended to WebPageServletTest.HEAD, before it requests the page. One test changes the shared
 * configuration's run period and restores it in a finally block, so later tests see the original
 * value.
 */
package com.gx.webpage.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.gx.webpage.WebPageTestSupport;
import com.gx.webpage.framework.pageconfengine.ConfModel;
import com.gx.webpage.framework.pageconfengine.WebpageConfEngine;

import java.sql.Connection;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Page views through the view route: loop pages from a value class, cached page models, imported child grids.
 */
public class PageShowEngineTest
{
	/**
	 * Runs once before all tests. TBL_FORMS ties SHOWFORM to the SHOW_PERSON table, and each
	 * TBL_FORMSUI row ties a page uuid to that form. Each row's last column holds the same number
	 * that the page's properties script passes to setPageType.
	 */
	@BeforeClass
	public static void setUp() throws Exception
	{
		Connection conn = WebPageTestSupport.dataSource().getConnection();
		conn.createStatement().execute("CREATE TABLE SHOW_PERSON (UUID VARCHAR2(20), ANAME VARCHAR2(50))");
		conn.createStatement().execute("INSERT INTO SHOW_PERSON VALUES ('S1', 'Li Si')");
		conn.createStatement().execute("INSERT INTO TBL_FORMS (UUID, TBLID, TYPE) VALUES ('SHOWFORM', 'SHOW_PERSON', 1)");
		conn.createStatement().execute("INSERT INTO TBL_FORMSUI VALUES ('SHOWLOOP', 'SHOWFORM', 'loop', '', 9)");
		conn.createStatement().execute("INSERT INTO TBL_FORMSUI VALUES ('SHOWVIEW', 'SHOWFORM', 'view', '', 1)");
		conn.close();
	}

	@Test
	public void loopPageRepeatsEverySpanOfALoopKey() throws Exception
	{
		// com.gx.test.ButTest gives webpage_loop_1_aa 2 rows, webpage_loop_2_aa 5 and TESTLOOP ten values
		WebPageTestSupport.writePageFile("SHOWLOOP", "page.html", "<body><span id=\"webpage_loop_1_aa\"><p>"
				+ "<span id=\"webpage_loop_2_aa\"><input type=\"text\" id=\"TESTLOOP_SHOWLOOP\" value=\"\"></span></p></span></body>");
		// The component's design tag equals the id of the input in page.html, and it is registered
		// under that same key in the component map.
		WebPageTestSupport.writePageFile("SHOWLOOP", "page-properties.txt", WebPageServletTest.HEAD
				+ "pm.setPageUuid(\"SHOWLOOP\");\npm.setPageType(9);\npm.setValueClass(\"com.gx.test.ButTest\");\n"
				+ "TxtFieldModel cm = new TxtFieldModel();\ncm.setDesignCompTag(\"TESTLOOP_SHOWLOOP\");\n"
				+ "cm.setTrueDbColumnId(\"TESTLOOP\");\npm.getComponentMap().put(\"TESTLOOP_SHOWLOOP\", cm);\nreturn pm;\n");
		String page = WebPageServletTest.get("/view", "PAGEUUID", "SHOWLOOP", "USERID", "u1");
		String input = "<input type=\"text\" id=\"TESTLOOP_SHOWLOOP\" value=\"";
		// Builds the expected page. The outer span's content repeats twice, and within each
		// repetition the inner span's content repeats five times, giving ten inputs filled in
		// order. Repetition p, copy i takes values[p * 5 + i]; for example, p = 1, i = 0 takes
		// values[5], which is "6". The outer span tag appears once, while the p and inner span
		// tags appear once per outer repetition.
		StringBuffer expected = new StringBuffer("<body><span id=\"webpage_loop_1_aa\">");
		String[] values = {"1", "22", "3", "4", "5", "6", "7", "8", "9", "10"};
		for (int p = 0; p < 2; p++)
		{
			expected.append("<p><span id=\"webpage_loop_2_aa\">");
			for (int i = 0; i < 5; i++)
				expected.append(input).append(values[p * 5 + i]).append("\">");
			expected.append("</span></p>");
		}
		assertEquals(expected.append("</span></body>").toString(), page);
	}

	@Test
	public void cachedPageInViewModeIsFilledEveryTimeItIsShown() throws Exception
	{
		WebPageTestSupport.writePageFile("SHOWVIEW", "page.html", "<body><input type=\"text\" id=\"ANAME_SHOWVIEW\" value=\"\"></body>");
		WebPageTestSupport.writePageFile("SHOWVIEW", "page-properties.txt", WebPageServletTest.HEAD
				+ "pm.setPageUuid(\"SHOWVIEW\");\npm.setPageType(1);\nTxtFieldModel cm = new TxtFieldModel();\n"
				+ "cm.setDesignCompTag(\"ANAME_SHOWVIEW\");\ncm.setTrueDbColumnId(\"ANAME\");\ncm.setIsViewModel(true);\n"
				+ "pm.getComponentMap().put(\"ANAME_SHOWVIEW\", cm);\nreturn pm;\n");
		ConfModel conf = WebpageConfEngine.getInstance().getConfModel();
		int runPeriod = conf.getRunPeriod();
		// Sets the run period to 2 only for this test. The saved value is put back in finally, so
		// a failed assertion cannot leave the change behind for other tests.
		conf.setRunPeriod(2);
		try
		{
			// Both showings must replace the view-model input with the row's ANAME value. The
			// second request must therefore still be filled from the row, not served as an
			// unfilled page.
			for (int shown = 0; shown < 2; shown++)
				assertEquals("<body>Li Si</body>", WebPageServletTest.get("/view", "PAGEUUID", "SHOWVIEW", "USERID", "u1", "UUID", "S1"));
		}
		finally
		{
			conf.setRunPeriod(runPeriod);
		}
	}

	@Test
	public void orderPageShowsItsLinesOneDataRowEachInTheImportedGrid() throws Exception
	{
		DesignedPages.buildOrder();
		Connection conn = WebPageTestSupport.dataSource().getConnection();
		conn.createStatement().execute("INSERT INTO ACT_ORDER (UUID, ONAME) VALUES ('SHOWORDER1', 'Office')");
		conn.createStatement().execute("INSERT INTO ACT_LINE (UUID, ACT_ORDER_FK, ITEM) VALUES ('SHOWLINE1', 'SHOWORDER1', 'Desk')");
		conn.createStatement().execute("INSERT INTO ACT_LINE (UUID, ACT_ORDER_FK, ITEM) VALUES ('SHOWLINE2', 'SHOWORDER1', 'Lamp')");
		// This line belongs to another order, so the grid for SHOWORDER1 may hold only the two
		// lines above.
		conn.createStatement().execute("INSERT INTO ACT_LINE (UUID, ACT_ORDER_FK, ITEM) VALUES ('SHOWLINE3', 'SHOWORDER2', 'Sofa')");
		conn.close();
		String page = WebPageServletTest.get("/view", "PAGEUUID", DesignedPages.order, "USERID", "u1", "UUID", "SHOWORDER1");
		assertTrue(page, page.contains("id=\"ONAME_" + DesignedPages.order + "\" name=\"ONAME_" + DesignedPages.order + "\" value=Office>"));
		// Everything from the LINES_DIV element onward is treated as the grid, so the counts and
		// positions below ignore the order's own fields.
		String grid = page.substring(page.indexOf("<DIV id=\"LINES_DIV\">"));
		String row = "<TR NAME=\"IS_DATA_ROW\"";
		// Splitting on the row marker yields one piece more than there are markers, hence the
		// minus one.
		assertEquals(2, grid.split(row).length - 1);
		String item = "id=\"ITEM_" + DesignedPages.lines + "\" name=\"ITEM_" + DesignedPages.lines + "\" value=";
		// Desk must come before the second data-row marker and Lamp after it, which puts one line
		// in each row.
		assertTrue(grid, grid.indexOf(item + "Desk>") < grid.indexOf(row, grid.indexOf(row) + 1));
		assertTrue(grid, grid.indexOf(item + "Lamp>") > grid.indexOf(row, grid.indexOf(row) + 1));
		// A line uuid appears in the grid as a value, while the other order's line is absent.
		assertTrue(grid, grid.contains("value=SHOWLINE2>") && !grid.contains("Sofa"));
	}
}
