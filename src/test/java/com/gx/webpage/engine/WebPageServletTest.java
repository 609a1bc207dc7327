/*
 * Exercises WebPageServlet by building Spring mock requests whose path info names a route, passing
 * them to service, and reading the mock response. Helpers write page files for a page uuid, issue
 * GET requests from name/value pairs, and post multipart uploads; PageShowEngineTest reuses HEAD
 * and get. The class setup adds a table with two rows and the form records for the edit page. It
 * also writes a type 4 page whose fields take default values and a type 1 edit page. The upload
 * tests feed the uuid returned by one request into the download and view routes.
 */
package com.gx.webpage.engine;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.gx.webpage.WebPageTestSupport;
import com.gx.webpage.component.compmodel.app.FileUploadModel;
import com.gx.webpage.component.compmodel.base.ButtonModel;
import com.gx.webpage.component.compmodel.base.TxtFieldModel;
import com.gx.webpage.component.model.AbstractComponentModel;
import com.gx.webpage.framework.pageconfengine.MessageManager;

import java.net.URLDecoder;
import java.sql.Connection;

import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockPart;

/**
 * Each route of the start, through the servlet and the engine it hands the request to.
 */
public class WebPageServletTest
{
	/**
	 * This is the opening of every properties script written here and in PageShowEngineTest: the
	 * model package imports and a fresh model named pm. The appended statements configure pm and
	 * finally return it.
	 */
	static final String HEAD = "import com.gx.webpage.component.model.*;\nimport com.gx.webpage.component.compmodel.base.*;\n"
			+ "WebPageModel pm = new WebPageModel();\n";

	/** A page whose text fields take the given columns. */
	static void writePage(String pageUuid, int pageType, String[] columns, String[] getTypes, String[] getKeys) throws Exception
	{
		StringBuffer html = new StringBuffer("<html><body><form>");
		StringBuffer prop = new StringBuffer(HEAD).append("pm.setPageUuid(\"" + pageUuid + "\");\npm.setPageType(" + pageType + ");\n");
		// Each column becomes one text input whose id and name are COLUMN_pageUuid, plus one
		// TxtFieldModel cm0, cm1, ... put in the map under that tag. For example, ANAME on
		// ROUTEPLAIN gives ANAME_ROUTEPLAIN. getTypes[i] is pasted into the script unquoted and
		// getKeys[i] inside quotes. All three arrays are indexed by i, so they need at least
		// columns.length entries.
		for (int i = 0; i < columns.length; i++)
		{
			String tag = columns[i] + "_" + pageUuid;
			html.append("<input type=\"text\" id=\"" + tag + "\" name=\"" + tag + "\" value=\"\">");
			prop.append("TxtFieldModel cm" + i + " = new TxtFieldModel();\ncm" + i + ".setCompId(\"" + tag + "\");\n")
					.append("cm" + i + ".setDesignCompTag(\"" + tag + "\");\ncm" + i + ".setTrueFieldId(\"" + tag + "\");\n")
					.append("cm" + i + ".setTrueDbColumnId(\"" + columns[i] + "\");\n")
					.append("cm" + i + ".setTrueValueGetType(" + getTypes[i] + ");\ncm" + i + ".setTrueValueGetKey(\"" + getKeys[i] + "\");\n")
					.append("pm.getComponentMap().put(\"" + tag + "\", cm" + i + ");\n");
		}
		WebPageTestSupport.writePageFile(pageUuid, "page.html", html.append("</form></body></html>").toString());
		WebPageTestSupport.writePageFile(pageUuid, "page-properties.txt", prop.append("return pm;\n").toString());
		// The script file holds one empty function named after the page, which the /script route
		// test looks for.
		WebPageTestSupport.writePageFile(pageUuid, "script.txt", "function check_" + pageUuid + "(){}");
	}

	static MockHttpServletResponse call(MockHttpServletRequest request) throws Exception
	{
		MockHttpServletResponse response = new MockHttpServletResponse();
		// service is the standard HttpServlet entry point, which dispatches on the request method.
		new WebPageServlet().service(request, response);
		return response;
	}

	public static String get(String route, String... params) throws Exception
	{
		// params alternate name and value, so an odd count would read past the array on the last
		// name. The path info is set by hand because the mock request does not derive it from the
		// URI.
		MockHttpServletRequest request = new MockHttpServletRequest("GET", "/webpage/engine" + route);
		request.setPathInfo(route);
		for (int i = 0; i < params.length; i += 2)
			request.addParameter(params[i], params[i + 1]);
		return call(request).getContentAsString();
	}

	@BeforeClass
	public static void setUp() throws Exception
	{
		Connection conn = WebPageTestSupport.dataSource().getConnection();
		conn.createStatement().execute("CREATE TABLE ROUTE_PERSON (UUID VARCHAR2(20), ANAME VARCHAR2(50))");
		conn.createStatement().execute("INSERT INTO ROUTE_PERSON VALUES ('R1', 'Li Si')");
		conn.createStatement().execute("INSERT INTO ROUTE_PERSON VALUES ('R2', 'Wang Wu')");
		conn.createStatement().execute("INSERT INTO TBL_FORMS (UUID, TBLID, TYPE) VALUES ('ROUTEFORM', 'ROUTE_PERSON', 1)");
		conn.createStatement().execute("INSERT INTO TBL_FORMSUI VALUES ('ROUTEEDIT', 'ROUTEFORM', 'edit', '', 1)");
		conn.close();
		// On ROUTEPLAIN, ANAME uses get type 2 with key NAME, and GREETING uses get type 5 with a
		// script body as its key. That key is escaped twice, once for this Java literal and once
		// for the quoted string in the generated script, so the model's key becomes return
		// "hello";.
		writePage("ROUTEPLAIN", 4, new String[] {"ANAME", "GREETING"}, new String[] {"2", "5"},
				new String[] {"NAME", "return \\\"hello\\\";"});
		// ROUTEEDIT matches the TBL_FORMSUI row added above, and both its fields use get type 1
		// with empty keys.
		writePage("ROUTEEDIT", 1, new String[] {"UUID", "ANAME"}, new String[] {"1", "1"}, new String[] {"", ""});
	}

	@Test
	public void viewOfAPlainPageFillsItsDefaults() throws Exception
	{
		// NAME is not a field of the page; it is the key that the ANAME field was written with.
		String page = get("/view", "PAGEUUID", "ROUTEPLAIN", "USERID", "u1", "NAME", "Zhang");
		assertTrue(page, page.contains("id=\"ANAME_ROUTEPLAIN\" name=\"ANAME_ROUTEPLAIN\" value=\"Zhang\""));
		assertTrue(page, page.contains("value=\"hello\""));
	}

	@Test
	public void viewOfAnEditFormFillsTheQueriedRow() throws Exception
	{
		// The UUID parameter selects row R2, and the other row's name must not appear anywhere on
		// the page.
		String page = get("/view", "PAGEUUID", "ROUTEEDIT", "USERID", "u1", "UUID", "R2");
		assertTrue(page, page.contains("id=\"UUID_ROUTEEDIT\" name=\"UUID_ROUTEEDIT\" value=\"R2\""));
		assertTrue(page, page.contains("value=\"Wang Wu\""));
		assertTrue(page, !page.contains("Li Si"));
	}

	@Test
	public void defaultRouteFillsANewPage() throws Exception
	{
		String page = get("/default", "PAGEUUID", "ROUTEPLAIN", "INDEX", "0", "NAME", "Zhao");
		assertTrue(page, page.contains("value=\"Zhao\""));
	}

	@Test
	public void listScriptAndClientRoutesAnswerThePage() throws Exception
	{
		assertTrue(get("/list", "PAGEUUID", "ROUTEEDIT", "USERID", "u1").contains("id=\"ANAME_ROUTEEDIT\""));
		assertTrue(get("/script", "PAGEUUID", "ROUTEEDIT", "USERID", "u1").contains("function check_ROUTEEDIT(){}"));
		String client = get("/client", "PAGEUUID", "ROUTEEDIT", "USERID", "u1");
		// The client route must answer a table row holding the page uuid, the component tag and
		// TxtField.
		assertTrue(client, client.contains("<tr><td>ROUTEEDIT</td><td>ANAME_ROUTEEDIT</td><td>TxtField</td>"));
	}

	@Test
	public void designRouteAnswersTheLicenceMessage() throws Exception
	{
		// The expected text is read from MessageManager under Err_WebPageHelper_001 and must
		// follow a true cell.
		String answer = get("/design", "USERID", "u1");
		assertTrue(answer, answer.contains("<TD>true</TD><TD><TEXTAREA_FOR_WEBPAGE>"
				+ MessageManager.getInstance().getMessage("Err_WebPageHelper_001")));
	}

	/** The file posted to the upload route in field (with a plain field beside it); the attachment's uuid. */
	static String upload(String field, String fileName, byte[] content) throws Exception
	{
		// Sends a multipart POST with the file part and a plain NOTE part. In the answer table,
		// the row that starts with the field name holds the attachment uuid in its second cell,
		// which is cut out between the cell markers. For example, <tr><td>ATTACH_P1</td><td>X</td>
		// yields X.
		MockHttpServletRequest request = new MockHttpServletRequest("POST", "/webpage/engine/upload");
		request.setPathInfo("/upload");
		request.setContentType("multipart/form-data; boundary=x");
		request.addPart(new MockPart(field, fileName, content));
		request.addPart(new MockPart("NOTE", "not a file".getBytes()));
		request.addParameter("DATA_TRANS_CONTROL_BIG_MODEL", "false");
		String answer = call(request).getContentAsString();
		int at = answer.indexOf("<tr><td>" + field + "</td><td>");
		// Shows the whole answer if the field's row is missing.
		assertTrue(answer, at > 0);
		at += ("<tr><td>" + field + "</td><td>").length();
		return answer.substring(at, answer.indexOf("</td>", at));
	}

	static MockHttpServletResponse download(String uuid) throws Exception
	{
		MockHttpServletRequest down = new MockHttpServletRequest("GET", "/webpage/engine/download");
		down.setPathInfo("/download");
		down.addParameter("UUID", uuid);
		return call(down);
	}

	@Test
	public void uploadedFileIsStoredAndDownloadedUnderItsName() throws Exception
	{
		// The content is encoded in GB2312 and compared byte for byte after download.
		byte[] content = "report body".getBytes("GB2312");
		// The file name is given as a backslash-separated path, but the header carries only the
		// last segment, percent-encoded in UTF-8, so the space becomes %20.
		String uuid = upload("ATTACH_P1", "C:\\docs\\notes 1.txt", content);
		// Twenty characters is also the width of the ATTACH column in the next test, which stores
		// this uuid.
		assertEquals(20, uuid.length());
		MockHttpServletResponse response = download(uuid);
		assertArrayEquals(content, response.getContentAsByteArray());
		assertEquals("attachment; filename*=UTF-8''notes%201.txt", response.getHeader("Content-Disposition"));

		// A non-ASCII name is checked by decoding the text after the two apostrophes of filename*
		// back from UTF-8.
		String chinese = download(upload("ATTACH_P1", "C:\\docs\\报告 1.txt", content)).getHeader("Content-Disposition");
		assertEquals("报告 1.txt", URLDecoder.decode(chinese.substring(chinese.indexOf("''") + 2), "UTF-8"));
	}

	@Test
	public void uploadedAttachmentShowsAsALinkOnItsRecordsPage() throws Exception
	{
		Connection conn = WebPageTestSupport.dataSource().getConnection();
		conn.createStatement().execute("CREATE TABLE ROUTE_DOC (UUID VARCHAR2(20), TITLE VARCHAR2(50), ATTACH VARCHAR2(20))");
		conn.createStatement().execute("INSERT INTO TBL_FORMS (UUID, TBLID, TYPE) VALUES ('ROUTEDOCFORM', 'ROUTE_DOC', 1)");
		conn.createStatement().execute("INSERT INTO TBL_FORMSUI VALUES ('ROUTEDOC', 'ROUTEDOCFORM', 'doc', '', 1)");
		conn.close();
		// The form is built from real component models: two text fields, a file upload field and
		// an add button. Each component's own design HTML makes up the form, so the page's tags
		// match the model.
		AbstractComponentModel[] cms = {DesignedPages.comp(new TxtFieldModel(), "TITLE_ROUTEDOC", "TITLE"),
				DesignedPages.comp(new TxtFieldModel(), "UUID_ROUTEDOC", "UUID"),
				DesignedPages.comp(new FileUploadModel(), "ATTACH_ROUTEDOC", "ATTACH"),
				DesignedPages.button("but_add", ButtonModel.WEBPAGE_ADD, null)};
		StringBuffer html = new StringBuffer("<FORM>");
		for (int i = 0; i < cms.length; i++)
			html.append(cms[i].getDesignHtml("ROUTEDOC", cms[i].getCompId(), cms[i].getDesignCompTag()));
		DesignedPages.write("ROUTEDOC", 1, "", html.append("</FORM>").toString(), cms);

		String attach = upload("ATTACH_ROUTEDOC", "C:\\docs\\plan.txt", "plan body".getBytes("GB2312"));
		// Read before the add is sent. The view request below opens the record by this id, so it
		// must be the uuid the add assigns.
		String id = DesignedPages.nextId(1);
		// The add is sent with an empty UUID and the attachment uuid as the ATTACH value.
		DesignedPages.send(DesignedPages.with(DesignedPages.press("ROUTEDOC", "but_add"), "ROUTEDOC",
				"TITLE", "Plan", "UUID", "", "ATTACH", attach));
		String page = get("/view", "PAGEUUID", "ROUTEDOC", "USERID", "u1", "UUID", id);
		// In view mode, the upload field shows as a hidden input carrying the attachment uuid,
		// followed by a link whose text is the stored file name.
		assertTrue(page, page.contains("<INPUT type=\"hidden\" id=\"ATTACH_ROUTEDOC_HIDDEN\" name=\"ATTACH_ROUTEDOC\" value=" + attach
				+ "><A href=\"#\" onclick=\"fileupload_down(this,'" + attach + "');\"><br>plan.txt</A>"));
		assertTrue(page, page.contains("value=Plan"));
	}

	@Test
	public void unknownRouteIsNotFound() throws Exception
	{
		MockHttpServletRequest request = new MockHttpServletRequest("GET", "/webpage/engine/nothing");
		request.setPathInfo("/nothing");
		assertEquals(404, call(request).getStatus());
	}
}
