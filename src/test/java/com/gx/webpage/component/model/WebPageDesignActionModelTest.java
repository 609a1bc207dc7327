/*
 * Drives the page designer's commands through WebPageDesignActionModel.doAction with mock
 * requests. The class setup publishes a form WDA_PERSON with two string fields and one row, and
 * makes three page UIs of types 1, 2 and 9, used as the edit, grid and empty pages. One test
 * checks that the gated commands fail with the licence message while the Jdbc calls behind them
 * still answer. The other two save whole designs with SAVE_BASE_DESIGN and read the page model
 * back, so the settings must survive the save.
 */
package com.gx.webpage.component.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.gx.webpage.WebPageTestSupport;
import com.gx.webpage.component.compmodel.html.LabelModel;
import com.gx.webpage.engine.PageDesignActionEngine;
import com.gx.webpage.engine.WebPageHelper;
import com.gx.webpage.engine.pagedesigndbengine.impl.jdbc.PageDesignDbEngineJdbcImpl;
import com.gx.webpage.engine.pagedesigndbengine.valueobject.FormsDetailModel;
import com.gx.webpage.engine.pagedesigndbengine.valueobject.FormsModel;
import com.gx.webpage.engine.pagedesigndbengine.valueobject.FormsUiModel;
import com.gx.webpage.framework.exception.AppException;
import com.gx.webpage.framework.pageconfengine.CompRegisterModel;
import com.gx.webpage.framework.pageconfengine.MessageManager;
import com.gx.webpage.framework.pageconfengine.WebpageConfEngine;
import com.gx.webpage.framework.util.file.FileHelper;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Set;

import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;

/**
 * The designer's commands, run by WebPageDesignActionModel.doAction. The licence check stays in
 * force: the commands that read through PageDesignDbEngineFactory's Delegate answer its message,
 * and their tables are checked behind it, on the Jdbc implementation they call.
 */
public class WebPageDesignActionModelTest
{
	/**
	 * Uuids set once in setUp and shared by every test: the form, then the UIs of type 1, 2 and 9.
	 */
	private static String form;
	private static String edit;
	private static String grid;
	private static String empty;

	@BeforeClass
	public static void setUp() throws Exception
	{
		Connection conn = WebPageTestSupport.dataSource().getConnection();
		PageDesignDbEngineJdbcImpl mgr = PageDesignDbEngineJdbcImpl.getInstance();
		FormsModel fm = new FormsModel();
		fm.setTblId("WDA_PERSON");
		fm.setTblName("person");
		form = mgr.createForms(fm, false, null).getUuid();
		field(form, "ANAME");
		field(form, "CITY");
		// Publishing comes before the INSERT, which needs the WDA_PERSON table; the column list
		// later shows that table holds ANAME, CITY and UUID.
		mgr.publishForm("WDA_PERSON", true);
		conn.createStatement().execute("INSERT INTO WDA_PERSON (UUID, ANAME, CITY) VALUES ('W1', 'Li Si', 'Xian')");
		conn.close();
		// ui() reads the static form, so these calls must follow the assignment of form.
		edit = ui(1);
		grid = ui(2);
		empty = ui(9);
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
		// Parameters come as name/value pairs, and addParameter appends, so a repeated name gives
		// several values. An odd count throws ArrayIndexOutOfBoundsException on the last name.
		for (int i = 0; i < params.length; i += 2)
			request.addParameter(params[i], params[i + 1]);
		return request;
	}

	private static String run(String command, String... params) throws Exception
	{
		// Only the first item of the returned array is read, as the answer text.
		return ((StringBuffer) new WebPageDesignActionModel().doAction(request(params), command)[0]).toString();
	}

	/** The text of the answer's n-th TEXTAREA_FOR_WEBPAGE cell, with the html/body or table wrapping cut off. */
	private static String cell(String answer, int n, String open, String close)
	{
		// Splitting on this marker puts each cell's text at an odd index:
		// "<TEXTAREA_FOR_WEBPAGE>x</TEXTAREA_FOR_WEBPAGE>" gives "...<", "x</", ..., so cell n
		// sits at index 2n+1 and its trailing "</" is cut off next.
		String[] cells = answer.split("TEXTAREA_FOR_WEBPAGE>");
		String text = cells[2 * n + 1];
		text = text.substring(0, text.length() - 2);
		// Keeps only what lies between the first open and the last close, such as the body between
		// <body> and \r\n</body>.
		return text.substring(text.indexOf(open) + open.length(), text.lastIndexOf(close));
	}

	@Test
	public void commandsAnswerTheirTables() throws Exception
	{
		// Each row is a command followed by its parameters as name/value pairs, and each one must
		// stop at the licence check.
		String[][] gated = {{"MAINTLIST"}, {"HTML", "UUID", edit}, {"DBTABLELIST"}, {"DBTABLEFIELDLIST", "TABLE_NAME", "wda_person"},
				{"UIUUIDLIST", "TABLE", "WDA_PERSON"}, {"REFSQL", "SQL", "select UUID from WDA_PERSON"},
				{"GET_IMPORTPAGE_HTML_AND_PROPERTYMODEL", "TAG", "LINES", "PARENTPAGEUUID", edit}};
		for (int i = 0; i < gated.length; i++)
		{
			String[] params = new String[gated[i].length - 1];
			System.arraycopy(gated[i], 1, params, 0, params.length);
			try
			{
				run(gated[i][0], params);
				fail(gated[i][0] + " passed the licence check");
			}
			catch (AppException err)
			{
				// The message must equal Err_WebPageHelper_001, so an AppException with any other
				// message from these commands fails the test.
				assertEquals(MessageManager.getInstance().getMessage("Err_WebPageHelper_001"), err.getMessage());
			}
		}
		// behind the check, the calls they make answer the forms, tables, columns, pages and rows
		PageDesignDbEngineJdbcImpl mgr = PageDesignDbEngineJdbcImpl.getInstance();
		boolean listed = false;
		// The |= keeps listed true once any form carries the table id WDA_PERSON.
		for (Iterator it = mgr.findAllFormses().iterator(); it.hasNext();)
			listed |= ((FormsModel) it.next()).getTblId().equals("WDA_PERSON");
		assertTrue(listed);
		assertTrue(mgr.CreatRefDataTable((ArrayList) mgr.getTableList("")).contains("<TR><TD>WDA_PERSON</TD></TR>"));
		// The header row comes first. The two fields carry the lower-case names that field() gave
		// them, while UUID has no field name and is the one column showing N for nullable.
		assertEquals("<TR><TD>COLUMN_NAME</TD><TD>DATA_TYPE</TD><TD>NULLABLE</TD><TD>DATA_DEFAULT</TD><TD>FIELDNAME</TD></TR>"
				+ "<TR><TD>ANAME</TD><TD>VARCHAR2</TD><TD>Y</TD><TD>null</TD><TD>aname</TD></TR>"
				+ "<TR><TD>CITY</TD><TD>VARCHAR2</TD><TD>Y</TD><TD>null</TD><TD>city</TD></TR>"
				+ "<TR><TD>UUID</TD><TD>VARCHAR2</TD><TD>N</TD><TD>null</TD><TD>null</TD></TR>",
				mgr.CreatRefDataTable((ArrayList) mgr.getTableFieldList("", "wda_person")));
		StringBuffer uis = new StringBuffer();
		for (Iterator it = mgr.findAllFormsUi(mgr.findFormsByTblId("WDA_PERSON").getUuid()).iterator(); it.hasNext();)
			uis.append(((FormsUiModel) it.next()).getUuid()).append(' ');
		// The three UIs are expected in the order setUp made them: edit, grid, empty.
		assertEquals(edit + " " + grid + " " + empty + " ", uis.toString());
		assertEquals("<TR><TD>UUID</TD><TD>ANAME</TD></TR><TR><TD>W1</TD><TD>Li Si</TD></TR>",
				mgr.CreatRefDataTable(mgr.DataSqlFecther("", "select UUID, ANAME from WDA_PERSON")));

		// These commands run through doAction without the licence message. On the empty page, a
		// Password component answers its input, and the answer ends in a cell holding its tag.
		String comp = run("GET_COMP_DESIGN_HTML", "PAGEUUID", empty, "TAG", "T_PWD", "VIEWID", "Password", "COMPID", "T_PWD");
		assertTrue(comp, comp.contains("<INPUT type=\"password\" id=\"T_PWD\" name=\"T_PWD\">") && comp.endsWith("<TD><TEXTAREA_FOR_WEBPAGE>T_PWD</TEXTAREA_FOR_WEBPAGE></TD></TR>"));
		String ref = run("GET_COMP_HTML_AND_PROPERTYMODEL", "PAGEUUID", empty, "TAG", "T_REF", "VIEWID", "Reference", "COMPID", "T_REF");
		// The Reference component's design html writes its hidden input as INPUT_$, and its
		// property table shows VIEWFIELDNAME as null while it is unset.
		assertTrue(ref, ref.contains("<INPUT_$ type=\"hidden\" id=\"T_REF_HIDDEN\"") && ref.contains("<td>Reference</td><td>1</td>")
				&& ref.contains("<tr><td>VIEWFIELDNAME</td><td>null</td></tr>"));
		// A child row of the grid page names its inputs column_griduuid, here CITY, with an empty
		// value.
		String tr = run("GET_CHILD_TR_HTML", "CHILDPAGEUUID", grid, "INDEX", "3");
		assertTrue(tr, tr.contains("id=\"CITY_" + grid + "\" name=\"CITY_" + grid + "\" value=''"));

		// through the engine, a missing page answers an error row
		String err = new PageDesignActionEngine().doActionHttpResponse(request("DATA_TRANS_CONTROL_ID", "HTML", "UUID", "WDA_NOPAGE"));
		assertTrue(err, err.startsWith("<TABLE NAME='false'><TR><TD>ISSERVERERROR</TD><TD>ERRMESSAGE</TD></TR><TR><TD>true</TD>"));
	}

	/** The designer's property table rows of a page's components, as the HTML command lists them. */
	private static String designTable(WebPageModel pm) throws Exception
	{
		// Each row's first cell joins compId, tag, table and view name with |, followed by the
		// register id, the component type and the component's own design table. This is the shape
		// SAVE_BASE_DESIGN reads back, as the round trip below needs.
		StringBuffer rows = new StringBuffer();
		for (Iterator it = pm.getComponentMap().values().iterator(); it.hasNext();)
		{
			AbstractComponentModel cm = (AbstractComponentModel) it.next();
			rows.append("<tr><td>" + cm.getCompId() + "|" + cm.getDesignCompTag() + "|" + cm.getTrueDbTable() + "|"
					+ cm.getDesignViewName() + "</td><td>" + cm.getRegisterModel().getId() + "</td><td>"
					+ cm.getRegisterModel().getCompType() + "</td><td>" + cm.genDesignTable() + "</td></tr>");
		}
		return rows.toString();
	}

	@Test
	public void saveBaseDesignRoundTripsEveryComponentType() throws Exception
	{
		// a page holding one component of each registered type, each named in the designer
		StringBuffer body = new StringBuffer();
		StringBuffer props = new StringBuffer("<table>");
		// One component per registered id, each given the compId T_id, so the saved page must hold
		// as many components as there are ids.
		Set ids = WebpageConfEngine.getInstance().getCompMap().keySet();
		for (Iterator it = ids.iterator(); it.hasNext();)
		{
			String id = (String) it.next();
			String answer = run("GET_COMP_HTML_AND_PROPERTYMODEL", "PAGEUUID", empty, "TAG", "T_" + id, "VIEWID", id, "COMPID", "T_" + id);
			// Cell 0 of the answer is the component's page html and cell 1 its property table.
			body.append(cell(answer, 0, "<body>", "\r\n</body>"));
			// a new component shows its unset fields as "null"; the designer leaves them blank
			props.append(cell(answer, 1, "<table>", "</table>").replace("<td>null</td>", "<td></td>")
					.replace("<td>DESIGNVIEWNAME</td><td></td>", "<td>DESIGNVIEWNAME</td><td>name " + id + "</td>"));
		}
		// The import row puts the grid page into the empty page under LINES, mapping parameter
		// UUID to WDA_FK; the assertions read this back through getMapImportPage and getParamMap.
		props.append("<tr><td>IS_IMPORT_PAGE_TRUE</td><td>" + empty + "|WDA_PERSON|" + grid + "|WDA_PERSON|ui2</td>"
				+ "<td>LINES_DIV|LINES</td><td><table><tr><td>UUID</td><td>WDA_FK</td></tr></table></td></tr></table>");
		// The saved page's html is then read from userJsp/<empty>/page.html under the default
		// path.
		run("SAVE_BASE_DESIGN", "UUID", empty, "TXTBODY", body.toString(), "WEBPAGE_PROP_MODEL", props.toString());

		WebPageModel pm = WebPageHelper.getWebPageModelByPageUuid(empty, false);
		assertEquals(ids.size(), pm.getComponentMap().size());
		assertEquals("WDA_FK", ((ImportPageModel) pm.getMapImportPage().get(grid)).getParamMap().get("UUID"));
		String page = FileHelper.readFile(FileHelper.getDefaultPath() + "webpage/userJsp/" + empty + "/page.html");
		assertTrue(page, page.contains("<INPUT type=\"hidden\" id=\"T_Reference_HIDDEN\""));

		// the saved settings, put back in the designer's property table, save to the same settings
		String importRow = "<tr><td>IS_IMPORT_PAGE_TRUE</td><td>" + empty + "|WDA_PERSON|" + grid + "|WDA_PERSON|ui2</td>"
				+ "<td>LINES_DIV|LINES</td><td><table><tr><td>UUID</td><td>WDA_FK</td></tr></table></td></tr>";
		// The second save sends no TXTBODY, only the property rows rebuilt from the first save's
		// model.
		run("SAVE_BASE_DESIGN", "UUID", empty, "WEBPAGE_PROP_MODEL", "<table>" + designTable(pm) + importRow + "</table>");
		WebPageModel again = WebPageHelper.getWebPageModelByPageUuid(empty, false);
		for (Iterator it = ids.iterator(); it.hasNext();)
		{
			String id = (String) it.next();
			CompRegisterModel crm = (CompRegisterModel) WebpageConfEngine.getInstance().getCompMap().get(id);
			AbstractComponentModel cm = (AbstractComponentModel) pm.getComponentMap().get("T_" + id);
			assertEquals(crm.getCompClass(), cm.getClass().getName());
			assertEquals("name " + id, cm.getDesignViewName());
			// The design table after the second save must equal the one from the first save,
			// component by component.
			assertEquals(cm.genDesignTable(), ((AbstractComponentModel) again.getComponentMap().get("T_" + id)).genDesignTable());
		}
		assertEquals("WDA_FK", ((ImportPageModel) again.getMapImportPage().get(grid)).getParamMap().get("UUID"));
	}

	@Test
	public void saveBaseDesignKeepsQuotedTextAndThePageRowAfterAnImport() throws Exception
	{
		// The page file holds only a page-model head of type 9 and its return, so the save below
		// starts from a page with no components.
		String page = "WDA_QUOTED";
		WebPageTestSupport.writePageFile(page, "page-properties.txt", WebPageDesignPropertyModel.getInitPropertyModelHead(page, 9, "") + "return pm;");
		// Quotes in the import's view name and parameter value, and quotes and a backslash in the
		// label value, must all come back unchanged.
		String importRow = "<tr><td>IS_IMPORT_PAGE_TRUE</td><td>" + page + "|WDA_PERSON|" + grid + "|WDA_PERSON|ui2</td>"
				+ "<td>LINES_DIV|the \"lines\"</td><td><table><tr><td>UUID</td><td>\"WDA_FK\"</td></tr></table></td></tr>";
		// The page row comes after the import and component rows, and its TITLE People must come
		// back on a ListPageModel.
		String pageRow = "<tr><td>IS_PAGE_TRUE</td><td>3</td><td>" + form + "</td><td><table><tr><td>TITLE</td><td>People</td></tr></table></td></tr>";
		LabelModel label = new LabelModel();
		label.setCompId("WDA_LABEL");
		label.setValue("Say \"hi\" \\o/");
		WebPageModel labelPm = new WebPageModel();
		labelPm.getComponentMap().put("WDA_LABEL", label);
		run("SAVE_BASE_DESIGN", "UUID", page, "WEBPAGE_PROP_MODEL", "<table>" + importRow + designTable(labelPm) + pageRow + "</table>");
		WebPageModel pm = WebPageHelper.getWebPageModelByPageUuid(page, false);
		ImportPageModel ipm = (ImportPageModel) pm.getMapImportPage().get(grid);
		assertEquals("the \"lines\" \"WDA_FK\"", ipm.getViewName() + " " + ipm.getParamMap().get("UUID"));
		// Exactly one import: the rows after it must not be taken as a second import.
		assertEquals(1, pm.getMapImportPage().size());
		assertEquals("People", ((ListPageModel) pm.getPpm()).getTitle());
		assertEquals("Say \"hi\" \\o/", ((LabelModel) pm.getComponentMap().get("WDA_LABEL")).getValue());
	}
}
