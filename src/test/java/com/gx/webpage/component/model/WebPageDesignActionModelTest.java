package com.gx.webpage.component.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.gx.webpage.WebPageTestSupport;
import com.gx.webpage.engine.PageDesignActionEngine;
import com.gx.webpage.engine.WebPageHelper;
import com.gx.webpage.engine.pagedesigndbengine.impl.jdbc.PageDesignDbEngineJdbcImpl;
import com.gx.webpage.engine.pagedesigndbengine.valueobject.FormsDetailModel;
import com.gx.webpage.engine.pagedesigndbengine.valueobject.FormsModel;
import com.gx.webpage.engine.pagedesigndbengine.valueobject.FormsUiModel;
import com.gx.webpage.framework.license.LicenseValidate;
import com.gx.webpage.framework.pageconfengine.CompRegisterModel;
import com.gx.webpage.framework.pageconfengine.WebpageConfEngine;
import com.gx.webpage.framework.util.file.FileHelper;
import com.gx.webpage.framework.util.xml.XmlTools;

import java.io.ByteArrayInputStream;
import java.lang.reflect.Field;
import java.sql.Connection;
import java.util.Iterator;
import java.util.Set;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;

/**
 * The designer's commands, run by WebPageDesignActionModel.doAction. Most of them read the forms
 * through the licence-gated Delegate, so the test stands in for a licensed installation by handing
 * LicenseValidate the document a licence file would decrypt to; no key or licence file is made,
 * and the stand-in is taken away after the class.
 */
public class WebPageDesignActionModelTest
{
	private static String form;
	private static String edit;
	private static String grid;
	private static String empty;

	private static void licence(String doc) throws Exception
	{
		Field f = LicenseValidate.class.getDeclaredField("cacheDoc");
		f.setAccessible(true);
		f.set(LicenseValidate.getInstance(), doc == null ? null
				: XmlTools.getInstance().getDocument(new ByteArrayInputStream(doc.getBytes("GB2312"))));
		System.clearProperty("canRun");
	}

	@BeforeClass
	public static void setUp() throws Exception
	{
		Connection conn = WebPageTestSupport.dataSource().getConnection();
		licence("<license><legalVer>true</legalVer><sameUsers>100</sameUsers></license>");
		PageDesignDbEngineJdbcImpl mgr = PageDesignDbEngineJdbcImpl.getInstance();
		FormsModel fm = new FormsModel();
		fm.setTblId("WDA_PERSON");
		fm.setTblName("person");
		form = mgr.createForms(fm, false, null).getUuid();
		field(form, "ANAME");
		field(form, "CITY");
		mgr.publishForm("WDA_PERSON", true);
		conn.createStatement().execute("INSERT INTO WDA_PERSON (UUID, ANAME, CITY) VALUES ('W1', 'Li Si', 'Xian')");
		conn.close();
		edit = ui(1);
		grid = ui(2);
		empty = ui(9);
	}

	@AfterClass
	public static void tearDown() throws Exception
	{
		licence(null);
	}

	private static void field(String formUuid, String id) throws Exception
	{
		FormsDetailModel fdm = new FormsDetailModel();
		fdm.setFormUuid(formUuid);
		fdm.setFieldId(id);
		fdm.setFieldName(id.toLowerCase());
		fdm.setFieldType(FormsDetailModel.TYPE_STRING);
		fdm.setFieldLength(50);
		PageDesignDbEngineJdbcImpl.getInstance().createFormsDetail(fdm);
	}

	private static String ui(int type) throws Exception
	{
		FormsUiModel fum = new FormsUiModel();
		fum.setFormUuid(form);
		fum.setUiName("ui" + type);
		fum.setType(type);
		return PageDesignDbEngineJdbcImpl.getInstance().createFormsUi(fum).getUuid();
	}

	private static MockHttpServletRequest request(String... params)
	{
		MockHttpServletRequest request = new MockHttpServletRequest();
		for (int i = 0; i < params.length; i += 2)
			request.addParameter(params[i], params[i + 1]);
		return request;
	}

	private static String run(String command, String... params) throws Exception
	{
		return ((StringBuffer) new WebPageDesignActionModel().doAction(request(params), command)[0]).toString();
	}

	/** The text of the answer's n-th TEXTAREA_FOR_WEBPAGE cell, with the html/body or table wrapping cut off. */
	private static String cell(String answer, int n, String open, String close)
	{
		String[] cells = answer.split("TEXTAREA_FOR_WEBPAGE>");
		String text = cells[2 * n + 1];
		text = text.substring(0, text.length() - 2);
		return text.substring(text.indexOf(open) + open.length(), text.lastIndexOf(close));
	}

	@Test
	public void commandsAnswerTheirTables() throws Exception
	{
		assertTrue(run("MAINTLIST").contains("<TR><TD>" + form + "</TD><TD>WDA_PERSON</TD></TR>"));
		assertTrue(run("DBTABLELIST").contains("<TR><TD>WDA_PERSON</TD></TR>"));
		assertEquals("<TR><TD>COLUMN_NAME</TD><TD>DATA_TYPE</TD><TD>NULLABLE</TD><TD>DATA_DEFAULT</TD><TD>FIELDNAME</TD></TR>"
				+ "<TR><TD>ANAME</TD><TD>VARCHAR2</TD><TD>Y</TD><TD>null</TD><TD>aname</TD></TR>"
				+ "<TR><TD>CITY</TD><TD>VARCHAR2</TD><TD>Y</TD><TD>null</TD><TD>city</TD></TR>"
				+ "<TR><TD>UUID</TD><TD>VARCHAR2</TD><TD>N</TD><TD>null</TD><TD>null</TD></TR>",
				run("DBTABLEFIELDLIST", "TABLE_NAME", "wda_person"));
		String uis = run("UIUUIDLIST", "TABLE", "WDA_PERSON");
		assertTrue(uis, uis.endsWith("<TR><TD>" + edit + "</TD><TD>ui1</TD></TR><TR><TD>" + grid + "</TD><TD>ui2</TD></TR>"
				+ "<TR><TD>" + empty + "</TD><TD>ui9</TD></TR>"));
		assertEquals("<TR><TD>id</TD><TD>name</TD></TR><TR><TD>true</TD><TD>true</TD></TR><TR><TD>UUID</TD><TD>ANAME</TD></TR>"
				+ "<TR><TD>W1</TD><TD>Li Si</TD></TR>", run("REFSQL", "SQL", "select UUID, ANAME from WDA_PERSON",
				"CAPTION", "id", "CAPTION", "name", "DISPLAY", "true", "DISPLAY", "true"));

		String comp = run("GET_COMP_DESIGN_HTML", "PAGEUUID", empty, "TAG", "T_PWD", "VIEWID", "Password", "COMPID", "T_PWD");
		assertTrue(comp, comp.contains("<INPUT type=\"password\" id=\"T_PWD\" name=\"T_PWD\">") && comp.endsWith("<TD><TEXTAREA_FOR_WEBPAGE>T_PWD</TEXTAREA_FOR_WEBPAGE></TD></TR>"));
		String ref = run("GET_COMP_HTML_AND_PROPERTYMODEL", "PAGEUUID", empty, "TAG", "T_REF", "VIEWID", "Reference", "COMPID", "T_REF");
		assertTrue(ref, ref.contains("<INPUT_$ type=\"hidden\" id=\"T_REF_HIDDEN\"") && ref.contains("<td>Reference</td><td>1</td>")
				&& ref.contains("<tr><td>VIEWFIELDNAME</td><td>null</td></tr>"));
		String imp = run("GET_IMPORTPAGE_HTML_AND_PROPERTYMODEL", "TAG", "LINES", "PARENTPAGEUUID", edit);
		assertTrue(imp, imp.contains("<DIV id=\"LINES_DIV\"></DIV>")
				&& imp.contains("<td>IS_IMPORT_PAGE_TRUE</td><td>" + edit + "|WDA_PERSON| | | </td><td>LINES_DIV|LINES</td>"));
		String tr = run("GET_CHILD_TR_HTML", "CHILDPAGEUUID", grid, "INDEX", "3");
		assertTrue(tr, tr.contains("id=\"CITY_" + grid + "\" name=\"CITY_" + grid + "\" value=''"));

		// HTML opens the page; once the form has one more field, it rebuilds page and properties
		assertTrue(run("HTML", "UUID", edit).contains("<td>CITY_" + edit + "|CITY_" + edit + "|WDA_PERSON|city</td><td>TxtField</td>"));
		field(form, "PHONE");
		String html = run("HTML", "UUID", edit);
		assertTrue(html, html.contains("<INPUT type=text class=txtfield_class id=\"PHONE_" + edit + "\"")
				&& html.contains("<td>PHONE_" + edit + "|PHONE_" + edit + "|WDA_PERSON|phone</td>"));
		assertEquals("PHONE", ((AbstractComponentModel) WebPageHelper.getWebPageModelByPageUuid(edit, false)
				.getComponentMap().get("PHONE_" + edit)).getTrueDbColumnId());

		// a missing page answers an error row
		String err = new PageDesignActionEngine().doActionHttpResponse(request("DATA_TRANS_CONTROL_ID", "HTML", "UUID", "WDA_NOPAGE"));
		assertTrue(err, err.startsWith("<TABLE NAME='false'><TR><TD>ISSERVERERROR</TD><TD>ERRMESSAGE</TD></TR><TR><TD>true</TD>"));
	}

	/** The row of component tag in a property table. */
	private static String row(String table, String tag)
	{
		int at = table.indexOf("<tr><td>" + tag + "|");
		return table.substring(at, table.indexOf("</table></td></tr>", at));
	}

	@Test
	public void saveBaseDesignRoundTripsEveryComponentType() throws Exception
	{
		// a page holding one component of each registered type, each named in the designer
		StringBuffer body = new StringBuffer();
		StringBuffer props = new StringBuffer("<table>");
		Set ids = WebpageConfEngine.getInstance().getCompMap().keySet();
		for (Iterator it = ids.iterator(); it.hasNext();)
		{
			String id = (String) it.next();
			String answer = run("GET_COMP_HTML_AND_PROPERTYMODEL", "PAGEUUID", empty, "TAG", "T_" + id, "VIEWID", id, "COMPID", "T_" + id);
			body.append(cell(answer, 0, "<body>", "\r\n</body>"));
			// a new component shows its unset fields as "null"; the designer leaves them blank
			props.append(cell(answer, 1, "<table>", "</table>").replace("<td>null</td>", "<td></td>")
					.replace("<td>DESIGNVIEWNAME</td><td></td>", "<td>DESIGNVIEWNAME</td><td>name " + id + "</td>"));
		}
		props.append("<tr><td>IS_IMPORT_PAGE_TRUE</td><td>" + empty + "|WDA_PERSON|" + grid + "|WDA_PERSON|ui2</td>"
				+ "<td>LINES_DIV|LINES</td><td><table><tr><td>UUID</td><td>WDA_FK</td></tr></table></td></tr></table>");
		run("SAVE_BASE_DESIGN", "UUID", empty, "TXTBODY", body.toString(), "WEBPAGE_PROP_MODEL", props.toString());

		WebPageModel pm = WebPageHelper.getWebPageModelByPageUuid(empty, false);
		assertEquals(ids.size(), pm.getComponentMap().size());
		assertEquals("WDA_FK", ((ImportPageModel) pm.getMapImportPage().get(grid)).getParamMap().get("UUID"));
		String page = FileHelper.readFile(FileHelper.getDefaultPath() + "webpage/userJsp/" + empty + "/page.html");
		assertTrue(page, page.contains("<INPUT type=\"hidden\" id=\"T_Reference_HIDDEN\""));

		// the property table the page opens with saves back to the same page
		String table = cell(run("HTML", "UUID", empty), 1, "<table>", "</table>");
		run("SAVE_BASE_DESIGN", "UUID", empty, "WEBPAGE_PROP_MODEL", "<table>" + table + "</table>");
		String again = cell(run("HTML", "UUID", empty), 1, "<table>", "</table>");
		for (Iterator it = ids.iterator(); it.hasNext();)
		{
			String id = (String) it.next();
			CompRegisterModel crm = (CompRegisterModel) WebpageConfEngine.getInstance().getCompMap().get(id);
			assertEquals(crm.getCompClass(), pm.getComponentMap().get("T_" + id).getClass().getName());
			assertTrue(table, row(table, "T_" + id).startsWith("<tr><td>T_" + id + "|T_" + id + "||name " + id + "</td><td>" + id + "</td>"));
			assertEquals(row(table, "T_" + id), row(again, "T_" + id));
		}
		assertTrue(again, again.contains("<td>IS_IMPORT_PAGE_TRUE</td><td>" + empty + "|WDA_PERSON|" + grid + "|WDA_PERSON|ui2</td>"
				+ "<td>LINES_DIV|LINES</td><td><table><tr><td>UUID</td><td>WDA_FK</td></tr></table></td>"));
	}
}
