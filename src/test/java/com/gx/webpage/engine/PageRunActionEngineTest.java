/*
 * Runs list searches through the run route. setUp publishes RUN_CITY with five rows and creates
 * the search form RUN_CITYLIST, whose BASESQL selects all three columns. It searches CNAME with
 * like and REGION with =, and setUp generates the form's list page (type 3) and input page (type
 * 4). fetch builds a USER_SEARCH_FETHER request of page size 2 bound to a given session. The first
 * request of a search posts CLEAROLD, the input page and its fields. Its answer holds a SEARCHTAG,
 * which later requests in the same session send to fetch other pages. answer builds the full
 * expected text: a DATALIST table of rows and a CONTROLINFO table of the tag and paging figures.
 */
package com.gx.webpage.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.gx.webpage.WebPageTestSupport;
import com.gx.webpage.engine.pagedesigndbengine.impl.jdbc.PageDesignDbEngineJdbcImpl;
import com.gx.webpage.engine.pagedesigndbengine.valueobject.FormsModel;
import com.gx.webpage.framework.pageconfengine.MessageManager;

import java.sql.Connection;

import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpSession;

/**
 * The list search through the run route: a search form's BASESQL narrowed by its search input
 * page, fetched a page at a time from the search kept in the session.
 */
public class PageRunActionEngineTest
{
	/**
	 * These are set once in setUp and read by every test.
	 */
	private static String listPage, inputPage;

	@BeforeClass
	public static void setUp() throws Exception
	{
		DesignedPages.form("RUN_CITY", false, null, "CNAME", "REGION");
		Connection conn = WebPageTestSupport.dataSource().getConnection();
		// Exactly RC1, RC3 and RC4 match both "An" on CNAME and North on REGION. RC2 is East, and
		// Baoding lacks "An".
		String[] rows = {"'RC1', 'Anshan', 'North'", "'RC2', 'Anqing', 'East'", "'RC3', 'Anyang', 'North'",
				"'RC4', 'Andong', 'North'", "'RC5', 'Baoding', 'North'"};
		for (int i = 0; i < rows.length; i++)
			conn.createStatement().execute("INSERT INTO RUN_CITY (UUID, CNAME, REGION) VALUES (" + rows[i] + ")");
		conn.close();
		// the designer's search form: its list columns, its BASESQL, its searched fields with their logic
		PageDesignDbEngineJdbcImpl mgr = PageDesignDbEngineJdbcImpl.getInstance();
		FormsModel fm = new FormsModel();
		fm.setTblId("RUN_CITYLIST");
		fm.setTblName("cities");
		fm.setSqlSelectColumn("RUN_CITY,UUID,,id,String|RUN_CITY,CNAME,,name,String|RUN_CITY,REGION,,region,String");
		fm.setBaseSql("select RUN_CITY.UUID, RUN_CITY.CNAME, RUN_CITY.REGION from RUN_CITY");
		fm = mgr.createForms(fm, false, null);
		// Each entry is table, column, blank, label, type, then the search logic.
		mgr.updateFormsForSearchDef(fm, "RUN_CITY,CNAME,,name,String,like|RUN_CITY,REGION,,region,String,=");
		listPage = DesignedPages.ui(fm, 3);
		inputPage = DesignedPages.ui(fm, 4);
	}

	private static MockHttpServletRequest fetch(MockHttpSession session, String pageIndex)
	{
		// The session is passed in because the search is kept there between fetches.
		MockHttpServletRequest request = new MockHttpServletRequest("POST", "/webpage/engine/run");
		request.setPathInfo("/run");
		request.setSession(session);
		request.addParameter("DATA_TRANS_CONTROL_ID", "USER_SEARCH_FETHER");
		request.addParameter("PAGESIZE", "2");
		request.addParameter("PAGEINDEX", pageIndex);
		request.addParameter("LISTPAGEUUID", listPage);
		return request;
	}

	private static String answer(String rows, String tag, String control)
	{
		// The header columns follow the form's select columns: UUID, CNAME, REGION.
		return "<TABLE NAME='MUTIL'><TR><TD><TABLE NAME=DATALIST><TR><TD>UUID</TD><TD>CNAME</TD><TD>REGION</TD></TR>" + rows
				+ "</TABLE></TD></TR><TR><TD><TABLE NAME=CONTROLINFO><TR><TD>SEARCHTAG</TD><TD>RSCOUNT</TD><TD>PAGECOUNT</TD>"
				+ "<TD>PAGEINDEX</TD><TD>RSFROM</TD><TD>RSTO</TD></TR><TR><TD>" + tag + "</TD>" + control + "</TR></TABLE></TD></TR></TABLE>";
	}

	@Test
	public void searchFetchesTheMatchingRowsPageByPage() throws Exception
	{
		MockHttpSession session = new MockHttpSession();
		MockHttpServletRequest request = fetch(session, "1");
		request.addParameter("CLEAROLD", "true");
		request.addParameter("INPUTUIUUID", inputPage);
		request.addParameter("CNAME_" + inputPage, "An");
		request.addParameter("REGION_" + inputPage, "North");
		String first = DesignedPages.send(request);
		// The tag is the first cell after the CONTROLINFO header row.
		int at = first.indexOf("<TD>RSTO</TD></TR><TR><TD>") + "<TD>RSTO</TD></TR><TR><TD>".length();
		String tag = first.substring(at, first.indexOf("</TD>", at));
		// Three rows match. At two rows a page this gives PAGECOUNT 2, and page 1 holds rows 1 to
		// 2.
		assertEquals(answer("<TR><TD>RC1</TD><TD>Anshan</TD><TD>North</TD></TR><TR><TD>RC3</TD><TD>Anyang</TD><TD>North</TD></TR>",
				tag, "<TD>3</TD><TD>2</TD><TD>1</TD><TD>1</TD><TD>2</TD>"), first);

		request = fetch(session, "2");
		request.addParameter("SEARCHTAG", tag);
		// Page 2 holds only the third row, so RSFROM and RSTO are both 3.
		assertEquals(answer("<TR><TD>RC4</TD><TD>Andong</TD><TD>North</TD></TR>", tag,
				"<TD>3</TD><TD>2</TD><TD>2</TD><TD>3</TD><TD>3</TD>"), DesignedPages.send(request));

		// another browser's session holds no search to page through
		request = fetch(new MockHttpSession(), "2");
		request.addParameter("SEARCHTAG", tag);
		// A new session holds no search for the tag, so the answer is an Err01021 server error.
		assertEquals("<TABLE NAME='false'><TR><TD>ISSERVERERROR</TD><TD>ERRMESSAGE</TD></TR><TR><TD>true</TD><TD><TEXTAREA_FOR_WEBPAGE>"
				+ MessageManager.getInstance().getMessage("Err01021") + "</TEXTAREA_FOR_WEBPAGE></TD></TR></TABLE>",
				DesignedPages.send(request));
	}

	@Test
	public void searchKeepsTheBaseSqlAsWrittenAndWhatThePagesLackAsItIs() throws Exception
	{
		// a form whose BASESQL holds a literal, a list page converting its first column only, an input page without fields
		Connection conn = WebPageTestSupport.dataSource().getConnection();
		// The doubled quotes put the literal 'North' into the stored BASESQL, which selects REGION
		// before CNAME.
		conn.createStatement().execute("INSERT INTO TBL_FORMS (UUID, TBLID, TYPE, BASESQL) VALUES ('RUNFORM2', 'RUN_CITY', 1, "
				+ "'select RUN_CITY.REGION, RUN_CITY.CNAME from RUN_CITY where RUN_CITY.REGION=''North''')");
		conn.createStatement().execute("INSERT INTO TBL_FORMSUI VALUES ('RUNLIST2', 'RUNFORM2', 'list', '', 3)");
		conn.createStatement().execute("INSERT INTO TBL_FORMSUI VALUES ('RUNINPUT2', 'RUNFORM2', 'input', '', 4)");
		conn.createStatement().execute("INSERT INTO TBL_FORMSDETAIL (UUID, FORMUUID, FIELDTYPE, FIELDID, TABLEID, LOGIC) "
				+ "VALUES ('RUNDETAIL2', 'RUNFORM2', 1, 'CNAME', 'RUN_CITY', 'like')");
		conn.close();
		String head = "import com.gx.webpage.component.model.*;\nimport com.gx.webpage.component.compmodel.html.*;\nWebPageModel pm = new WebPageModel();\n";
		// The list page's only component is a select on REGION whose items show North as "N.", as
		// the expected rows do.
		WebPageTestSupport.writePageFile("RUNLIST2", "page-properties.txt", head + "pm.setPageUuid(\"RUNLIST2\");\npm.setPageType(3);\n"
				+ "SelectModel cm = new SelectModel();\ncm.setTrueDbColumnId(\"REGION\");\ncm.setIndexInList(2);\ncm.setFixOrLive(true);\n"
				+ "cm.setMapItemStr(\"North|N.|0,East|E.|0\");\npm.getComponentMap().put(\"REGION\", cm);\nreturn pm;\n");
		// The input page has no components, so it defines no search fields.
		WebPageTestSupport.writePageFile("RUNINPUT2", "page-properties.txt", head + "pm.setPageUuid(\"RUNINPUT2\");\npm.setPageType(4);\nreturn pm;\n");
		MockHttpServletRequest request = fetch(new MockHttpSession(), "1");
		// A page size of 9 puts every match on the first page.
		request.setParameter("PAGESIZE", "9");
		request.setParameter("LISTPAGEUUID", "RUNLIST2");
		request.addParameter("CLEAROLD", "true");
		request.addParameter("INPUTUIUUID", "RUNINPUT2");
		request.addParameter("CNAME", "An");
		// Baoding is answered and RC2 (East) is not: the BASESQL's North filter holds, and the
		// posted CNAME narrows nothing. startsWith is used because the search tag is not known in
		// advance.
		String answer = DesignedPages.send(request);
		assertTrue(answer, answer.startsWith("<TABLE NAME='MUTIL'><TR><TD><TABLE NAME=DATALIST><TR><TD>REGION</TD><TD>CNAME</TD></TR>"
				+ "<TR><TD>N.</TD><TD>Anshan</TD></TR><TR><TD>N.</TD><TD>Anyang</TD></TR><TR><TD>N.</TD><TD>Andong</TD></TR>"
				+ "<TR><TD>N.</TD><TD>Baoding</TD></TR></TABLE>"));
	}
}
