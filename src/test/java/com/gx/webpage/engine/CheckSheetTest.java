/*
 * Runs a score sheet end to end on a loop page driven by com.gx.test.CheckTest. setUp seeds check
 * CKCHECK1, whose template has two items holding three pieces of stuff with points, then writes
 * page CHECKSHEET: text fields in two nested loop spans, plus a SERVER save button. The first test
 * opens a new sheet through /view, posts an Add with scores, checks the saved rows, and opens the
 * sheet again. The second test checks a refused save and people saved as NULL. Both tests share
 * the database rows they write.
 */
package com.gx.webpage.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.gx.webpage.WebPageTestSupport;
import com.gx.webpage.component.compmodel.base.ButtonModel;
import com.gx.webpage.component.compmodel.base.TxtFieldModel;
import com.gx.webpage.component.model.AbstractComponentModel;
import com.gx.webpage.framework.util.db.DbHelper;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.List;

import org.htmlparser.Parser;
import org.htmlparser.filters.HasAttributeFilter;
import org.htmlparser.tags.InputTag;
import org.htmlparser.util.NodeList;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;

/**
 * The sample value class com.gx.test.CheckTest on a loop page: a new score sheet from a check's
 * template (items, each with its stuff), saved by its SERVER button, shown again with its scores.
 */
public class CheckSheetTest
{
	private static final String PAGE = "CHECKSHEET";

	@BeforeClass
	public static void setUp() throws Exception
	{
		Connection conn = WebPageTestSupport.dataSource().getConnection();
		// Template CKTEMP1 gives item CKITEM1 the stuff CKSTUFF1 and CKSTUFF2 (points 5 and 3),
		// and item CKITEM2 the stuff CKSTUFF3 (points 2), so a new sheet shows two items and three
		// stuff rows.
		String[] sql = {"INSERT INTO PROJ_CHECKITEM VALUES ('CKITEM1', 'Safety')", "INSERT INTO PROJ_CHECKITEM VALUES ('CKITEM2', 'Quality')",
				"INSERT INTO PROJ_STUFF VALUES ('CKSTUFF1', 'Helmet', 'Helmets worn')",
				"INSERT INTO PROJ_STUFF VALUES ('CKSTUFF2', 'Rails', 'Guard rails up')",
				"INSERT INTO PROJ_STUFF VALUES ('CKSTUFF3', 'Paint', 'Paint even')", "INSERT INTO PROJ_PCHECK VALUES ('CKCHECK1', 'CKTEMP1')",
				"INSERT INTO PROJ_TEMP_ITEM VALUES ('CKTI1', 'CKTEMP1', 'CKITEM1')", "INSERT INTO PROJ_TEMP_ITEM VALUES ('CKTI2', 'CKTEMP1', 'CKITEM2')",
				"INSERT INTO PROJ_TEMP_ITEM_STUFF VALUES ('CKTIS1', 'CKTI1', 'CKSTUFF1', 5)",
				"INSERT INTO PROJ_TEMP_ITEM_STUFF VALUES ('CKTIS2', 'CKTI1', 'CKSTUFF2', 3)",
				"INSERT INTO PROJ_TEMP_ITEM_STUFF VALUES ('CKTIS3', 'CKTI2', 'CKSTUFF3', 2)"};
		for (int i = 0; i < sql.length; i++)
			conn.createStatement().execute(sql[i]);
		conn.close();
		// the sheet's fields, its loop of items holding a loop of stuff, and its save button
		String[] columns = {"PROJECTNAME", "USERNAME", "MANAGERNAME", "CHECKUUID", "CHECKDATE", "CHECKENDSCORE", "CHECKITEM",
				"CHECKSTUFF", "CHECKSTUFFPOINT", "STUFFUUID", "CHECKSTUFFSCORE"};
		// One slot past the columns, for the save button.
		AbstractComponentModel[] cms = new AbstractComponentModel[columns.length + 1];
		StringBuffer html = new StringBuffer("<FORM>");
		for (int i = 0; i < columns.length; i++)
		{
			cms[i] = DesignedPages.comp(new TxtFieldModel(), columns[i] + "_" + PAGE, columns[i]);
			// At i 6 (CHECKITEM) the first loop span opens, and at i 7 (CHECKSTUFF) the nested
			// second one opens, so the fields from CHECKITEM on repeat per item and per stuff. The
			// closing tags appended below end both spans and the P.
			html.append(i == 6 ? "<SPAN id=\"webpage_loop_1_aa\"><P>" : "").append(i == 7 ? "<SPAN id=\"webpage_loop_2_aa\">" : "")
					.append(cms[i].getDesignHtml(PAGE, cms[i].getCompId(), cms[i].getDesignCompTag()));
		}
		// the check comes from the address the sheet is opened with
		cms[3].setTrueValueGetType(2);
		cms[3].setTrueValueGetKey("CheckUuid");
		// The button runs com.gx.test.CheckTest on the server; the page is written as type 9 with
		// the same class.
		cms[columns.length] = DesignedPages.button("but_save", ButtonModel.WEBPAGE_SERVER, "com.gx.test.CheckTest");
		DesignedPages.write(PAGE, 9, "com.gx.test.CheckTest", html.append("</SPAN></P></SPAN></FORM>").toString(), cms);
	}

	/** The values of the page's inputs of the column, in page order. */
	private static List values(String page, String column) throws Exception
	{
		// Every element with the id column_CHECKSHEET is cast to InputTag, so the page must use
		// that id only on inputs.
		NodeList inputs = Parser.createParser(page, null).parse(new HasAttributeFilter("id", column + "_" + PAGE));
		List values = new ArrayList();
		for (int i = 0; i < inputs.size(); i++)
			values.add(((InputTag) inputs.elementAt(i)).getAttribute("value"));
		return values;
	}

	@Test
	public void newSheetListsEachItemWithItsStuffAndIsSavedWithItsScores() throws Exception
	{
		String page = WebPageServletTest.get("/view", "PAGEUUID", PAGE, "USERID", "u1", "CheckUuid", "CKCHECK1");
		assertEquals("[CKCHECK1]", values(page, "CHECKUUID").toString());
		assertEquals("[Safety, Quality]", values(page, "CHECKITEM").toString());
		assertEquals("[Helmet, Rails, Paint]", values(page, "CHECKSTUFF").toString());
		assertEquals("[5, 3, 2]", values(page, "CHECKSTUFFPOINT").toString());
		assertEquals("[CKSTUFF1, CKSTUFF2, CKSTUFF3]", values(page, "STUFFUUID").toString());
		assertEquals(3, values(page, "CHECKSTUFFSCORE").size());
		// Rails comes before Quality and Paint after it, so each item is followed by its own
		// stuff, as the nested loops require.
		assertTrue(page, page.indexOf("Rails") < page.indexOf("Quality") && page.indexOf("Quality") < page.indexOf("Paint"));

		// CHECKITEM, STUFFUUID and CHECKSTUFFSCORE are posted once per loop row, in page order.
		// CHECKENDSCORE is left blank, yet ENDSCORE is saved as 6.5, the sum 1 + 2 + 3.5.
		MockHttpServletRequest request = DesignedPages.with(DesignedPages.press(PAGE, "but_save"), PAGE, "PROJECTNAME", "Bridge",
				"USERNAME", "5", "MANAGERNAME", "6", "CHECKUUID", "CKCHECK1", "CHECKDATE", (String) values(page, "CHECKDATE").get(0),
				"CHECKENDSCORE", "", "CHECKITEM", "Safety", "CHECKITEM", "Quality", "STUFFUUID", "CKSTUFF1", "STUFFUUID", "CKSTUFF2",
				"STUFFUUID", "CKSTUFF3", "CHECKSTUFFSCORE", "1", "CHECKSTUFFSCORE", "2", "CHECKSTUFFSCORE", "3.5");
		request.addParameter("DATA_TRANS_CONTROL_ID", "Add");
		String answer = DesignedPages.send(request);
		// A second cell of true marks a saved sheet; the refused save in the other test answers
		// false after the same 7.
		assertTrue(answer, answer.contains("<table><tr><td>7</td><td>true</td>"));
		String sheet = DesignedPages.rows("select UUID from PROJ_PCHECKDATA where CHECKUUID='CKCHECK1'");
		// rows() answers nested brackets such as [[uuid]], so cutting two characters from each end
		// leaves the uuid.
		sheet = sheet.substring(2, sheet.length() - 2);
		// The posted USERNAME 5 and MANAGERNAME 6 are saved in USERID and MANAGERID.
		assertEquals("[[Bridge, 5, 6, 6.5]]", DesignedPages.rows("select PROJECTNAME, USERID, MANAGERID, ENDSCORE from PROJ_PCHECKDATA"
				+ " where UUID='" + sheet + "'"));
		assertEquals("[[CKSTUFF1, 1], [CKSTUFF2, 2], [CKSTUFF3, 3.5]]", DesignedPages.rows("select STUFFUUID, STUFFSCORE"
				+ " from PROJ_PCHECKDATA_DETAIL where CHECKDATAUUID='" + sheet + "' order by STUFFUUID"));

		// Opened again by UUID instead of CheckUuid, the page shows the saved sheet.
		page = WebPageServletTest.get("/view", "PAGEUUID", PAGE, "USERID", "u1", "UUID", sheet);
		assertEquals("[Bridge]", values(page, "PROJECTNAME").toString());
		assertEquals("[6.5]", values(page, "CHECKENDSCORE").toString());
		assertEquals("[Safety, Quality]", values(page, "CHECKITEM").toString());
		assertEquals("[1, 2, 3.5]", values(page, "CHECKSTUFFSCORE").toString());

		// stuff added to the template later has no score: it shows blank, the scores after it stay on their own stuff
		DbHelper.getInstance().executeSql("INSERT INTO PROJ_STUFF VALUES ('CKSTUFF4', 'Boots', 'Boots worn')");
		DbHelper.getInstance().executeSql("INSERT INTO PROJ_TEMP_ITEM_STUFF VALUES ('CKTIS4', 'CKTI1', 'CKSTUFF4', 4)");
		page = WebPageServletTest.get("/view", "PAGEUUID", PAGE, "USERID", "u1", "UUID", sheet);
		// The later stuff of item CKITEM1 is listed with that item, before CKSTUFF3 of the second
		// item.
		assertEquals("[CKSTUFF1, CKSTUFF2, CKSTUFF4, CKSTUFF3]", values(page, "STUFFUUID").toString());
		assertEquals("[1, 2, , 3.5]", values(page, "CHECKSTUFFSCORE").toString());
	}

	/** The Add of a sheet of check CKCHECK2 named name, with the scores of CKSTUFF1..3; the answer. */
	private static String add(String name, String user, String manager, String... scores) throws Exception
	{
		// Adds a sheet for check CKCHECK2 with CHECKDATE 1 and stuff CKSTUFF1 to CKSTUFF3. The
		// scores go in afterwards under the field's full id, the column plus _CHECKSHEET, one
		// parameter per score in order.
		MockHttpServletRequest request = DesignedPages.with(DesignedPages.press(PAGE, "but_save"), PAGE, "PROJECTNAME", name,
				"USERNAME", user, "MANAGERNAME", manager, "CHECKUUID", "CKCHECK2", "CHECKDATE", "1", "STUFFUUID", "CKSTUFF1",
				"STUFFUUID", "CKSTUFF2", "STUFFUUID", "CKSTUFF3");
		for (int i = 0; i < scores.length; i++)
			request.addParameter("CHECKSTUFFSCORE_" + PAGE, scores[i]);
		request.addParameter("DATA_TRANS_CONTROL_ID", "Add");
		return DesignedPages.send(request);
	}

	@Test
	public void aBlankScoreSavesNothingAndANullPersonIsSavedAsNull() throws Exception
	{
		// The detail count is taken first because earlier tests may already have saved detail
		// rows.
		String details = DesignedPages.rows("select count(*) from PROJ_PCHECKDATA_DETAIL");
		// A blank middle score makes the save answer false, leaving neither a sheet row nor any
		// new detail row.
		String answer = add("Blank score", "5", "6", "1", "", "2");
		assertTrue(answer, answer.contains("<table><tr><td>7</td><td>false</td>"));
		assertEquals("[]", DesignedPages.rows("select UUID from PROJ_PCHECKDATA where PROJECTNAME='Blank score'"));
		assertEquals(details, DesignedPages.rows("select count(*) from PROJ_PCHECKDATA_DETAIL"));

		// a person saved as NULL is shown as "null" and posted back so
		answer = add("No people", "null", "", "1", "2", "3");
		assertTrue(answer, answer.contains("<table><tr><td>7</td><td>true</td>"));
		// USERNAME "null" and MANAGERNAME "" are both saved as NULL.
		assertEquals("[[null, null]]", DesignedPages.rows("select USERID, MANAGERID from PROJ_PCHECKDATA where PROJECTNAME='No people'"));
	}
}
