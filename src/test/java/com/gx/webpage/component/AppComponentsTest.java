/*
 * Tests five application components. Each one's design property block is run through the
 * page-properties file and the page model is read back. The tests then check filled HTML, list
 * values, server-side values and validation. keys, onPage and fill give every test a component as
 * a saved page would hold it, and the @BeforeClass hook makes sure the database exists first. The
 * reference test also creates its own table and queries it through PageActionEngine.
 */
package com.gx.webpage.component;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.gx.webpage.WebPageTestSupport;
import com.gx.webpage.component.compmodel.app.AutoIdModel;
import com.gx.webpage.component.compmodel.app.DateTimeModel;
import com.gx.webpage.component.compmodel.app.FileUploadModel;
import com.gx.webpage.component.compmodel.app.NumberModel;
import com.gx.webpage.component.compmodel.app.ReferenceModel;
import com.gx.webpage.component.model.AbstractComponentModel;
import com.gx.webpage.component.model.WebPageDbModel;
import com.gx.webpage.component.model.WebPageDesignPropertyModel;
import com.gx.webpage.engine.PageActionEngine;
import com.gx.webpage.engine.WebPageHelper;
import com.gx.webpage.engine.fileuploaddbengine.factory.FileUploadDbEngineFactory;
import com.gx.webpage.engine.fileuploaddbengine.valueobject.AccessoryModel;
import com.gx.webpage.framework.exception.AppException;
import com.gx.webpage.framework.pageconfengine.MessageManager;

import java.sql.Connection;
import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.htmlparser.Parser;
import org.htmlparser.filters.NodeClassFilter;
import org.htmlparser.tags.TableColumn;
import org.htmlparser.tags.TableRow;
import org.htmlparser.util.NodeList;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;

/** AutoId, DateTime, FileUpload, Number and Reference on a page: property block, value, list value, server value and check. */
public class AppComponentsTest
{
	/**
	 * These are the imports the block needs and the pm model the block registers its component in.
	 * onPage appends "return pm;" so the script's value is that model.
	 */
	private static final String HEAD = "import com.gx.webpage.component.model.*;\n"
			+ "import com.gx.webpage.component.compmodel.app.*;\n"
			+ "WebPageModel pm = new WebPageModel();\n";

	/**
	 * Binds the data source before any test, so page reads, attachment storage and AutoId
	 * numbering all have a database.
	 */
	@BeforeClass
	public static void database() throws Exception
	{
		WebPageTestSupport.dataSource();
	}

	/** Design properties as the designer sends them: compId, tag and field id are tag; then key, value, ... */
	private static Map keys(String tag, String... keyValues)
	{
		Map map = new HashMap();
		// COMPID, DESIGNCOMPTAG and TRUEFIELDID all take the tag, and onPage finds the component
		// again by COMPID; INDEXINLIST is fixed at "0".
		map.put("COMPID", tag);
		map.put("DESIGNCOMPTAG", tag);
		map.put("TRUEFIELDID", tag);
		map.put("INDEXINLIST", "0");
		// keyValues is read in pairs; an odd count throws ArrayIndexOutOfBoundsException at the
		// last key.
		for (int i = 0; i < keyValues.length; i += 2)
			map.put(keyValues[i], keyValues[i + 1]);
		return map;
	}

	/** The component's property block saved as the page's properties and read back as the page model. */
	private static AbstractComponentModel onPage(String pageUuid, AbstractComponentModel cm, Map keys) throws Exception
	{
		WebPageDesignPropertyModel wpdpm = new WebPageDesignPropertyModel();
		wpdpm.setKeyValue(keys);
		// The file is written under the page's uuid so getWebPageModelByPageUuid reads it back.
		// Every test uses a page uuid of its own, so the files do not overwrite each other.
		WebPageTestSupport.writePageFile(pageUuid, "page-properties.txt",
				HEAD + cm.genDesignPropertyTxt(pageUuid, 0, wpdpm) + "return pm;");
		// The component is looked up by the COMPID value, so keys must contain COMPID.
		return (AbstractComponentModel) WebPageHelper.getWebPageModelByPageUuid(pageUuid, false).getComponentMap()
				.get(keys.get("COMPID"));
	}

	/** The component's design HTML in a page, filled with one row whose column holds value. */
	private static String fill(AbstractComponentModel cm, String column, String value) throws Exception
	{
		// Wrapping the design HTML in a one-cell table gives fillValue a whole page to search for
		// the component.
		String page = "<TABLE><TR><TD>" + cm.getDesignHtml("APP", cm.getCompId(), cm.getDesignCompTag()) + "</TD></TR></TABLE>";
		WebPageDbModel pdm = new WebPageDbModel();
		// Each column maps to an array of row values; only row 0 is set, which is why fillValue is
		// called with index 0.
		pdm.getMapValues().put(column, new String[] {value});
		return cm.fillValue("APP", pdm, 0, new MockHttpServletRequest(), page);
	}

	@Test
	public void autoIdShowsItsValueAndNumbersNewRowsFromTblOrdernum() throws Exception
	{
		// A length of 10 with the 7-character prefix APPORD- leaves 3 digits padded with '0', as
		// in 001 below (7 + 3 = 10).
		final AutoIdModel cm = (AutoIdModel) onPage("APPAUTOID", new AutoIdModel(), keys("ORDERNO_APP",
				"TRUEDBCOLUMNID", "ORDERNO", "IDLEN", "10", "FILLCHAR", "0", "FIRSTSTR", "APPORD-"));
		// fillValue shows the row's stored value as it is and draws no new number.
		assertTrue(fill(cm, "ORDERNO", "APPORD-007").contains("value=APPORD-007"));
		// Each server-value call takes the next number of this page's sequence: first 001, then
		// 002.
		assertEquals("APPORD-001", cm.fillServerValue(new MockHttpServletRequest(), 0));
		assertEquals("APPORD-002", cm.fillServerValue(new MockHttpServletRequest(), 0));
		// requests at the same time each get a number of their own
		final Set ids = Collections.synchronizedSet(new HashSet());
		Thread[] threads = new Thread[8];
		for (int t = 0; t < threads.length; t++)
		{
			threads[t] = new Thread()
			{
				public void run()
				{
					for (int i = 0; i < 10; i++)
						try
						{
							// Exceptions are swallowed, so a failed call adds nothing and also
							// shows up as a size below 80.
							ids.add(cm.fillServerValue(new MockHttpServletRequest(), 0));
						}
						catch (Exception e)
						{
						}
				}
			};
			threads[t].start();
		}
		for (int t = 0; t < threads.length; t++)
			threads[t].join();
		// 8 threads x 10 calls = 80 distinct ids.
		assertEquals(80, ids.size());
		// 2 earlier calls plus 80 = 82 numbers used, so the next one is 083.
		assertEquals("APPORD-083", cm.fillServerValue(new MockHttpServletRequest(), 0));
	}

	/**
	 * Each component twice on a page, as for two rows: the default fill fills both copies as it fills
	 * one, nests no DIV in itself, and removing the design HTML removes both.
	 */
	@Test
	public void twoCopiesAreFilledAndRemovedAsOne() throws Exception
	{
		// The first four take their value from request parameter V through TRUEVALUEGETTYPE 2 and
		// TRUEVALUEGETKEY V. The file upload has no such key.
		AbstractComponentModel[] cms = {
				onPage("APPTWOAUTOID", new AutoIdModel(), keys("TWO_AUTOID", "TRUEVALUEGETTYPE", "2", "TRUEVALUEGETKEY", "V",
						"IDLEN", "10")),
				onPage("APPTWONUMBER", new NumberModel(), keys("TWO_NUMBER", "TRUEVALUEGETTYPE", "2", "TRUEVALUEGETKEY", "V",
						"TYPE", "3", "DECIMALSIZE", "2")),
				onPage("APPTWODATETIME", new DateTimeModel(), keys("TWO_DATETIME", "TRUEVALUEGETTYPE", "2", "TRUEVALUEGETKEY", "V",
						"TYPE", "1", "USESYSTEM", "2", "INITBYNOW", "2", "ISCANMODIFY", "false")),
				onPage("APPTWOREFERENCE", new ReferenceModel(), keys("TWO_REFERENCE", "TRUEVALUEGETTYPE", "2", "TRUEVALUEGETKEY", "V",
						"VIEWFIELDID", "TWO_REFERENCE", "ISCANMODIFY", "false")),
				onPage("APPTWOFILEUPLOAD", new FileUploadModel(), keys("TWO_FILEUPLOAD", "SAVETYPE", "1")) };
		MockHttpServletRequest request = new MockHttpServletRequest();
		// A value in milliseconds, the form DateTime shows as a date (see
		// dateTimeShowsItsMillisecondsAsADate).
		request.addParameter("V", "1589673600000");
		for (int i = 0; i < cms.length; i++)
		{
			AbstractComponentModel cm = cms[i];
			String copy = "<P>" + cm.getDesignHtml("APP", cm.getCompId(), cm.getDesignCompTag()) + "</P>";
			String one = cm.fillDefaultValue("APP", 0, request, copy);
			// Filling two copies must equal two single fills joined, so no copy is missed and none
			// is filled twice.
			assertEquals(one + one, cm.fillDefaultValue("APP", 0, request, copy + copy));
			// split gives one more piece than there are "<DIV" matches, so length - 1 counts them;
			// exactly 1 means no DIV nested in another.
			assertEquals(one, 1, one.split("<DIV").length - 1);
			one = cm.removeDesignHtml(copy);
			// After removal, no DIV of the design HTML is left.
			assertEquals(one, -1, one.indexOf("DIV"));
			// Removing from two copies must equal two single removals joined.
			assertEquals(one + one, cm.removeDesignHtml(copy + copy));
		}
	}

	/** A request parameter holding a quote and markup is shown as typed, encoded into the page. */
	@Test
	public void requestValuesShowAsTyped() throws Exception
	{
		AbstractComponentModel[] cms = {
				onPage("APPREQAUTOID", new AutoIdModel(), keys("REQ_AUTOID", "TRUEVALUEGETTYPE", "2", "TRUEVALUEGETKEY", "V", "IDLEN", "10")),
				onPage("APPREQNUMBER", new NumberModel(), keys("REQ_NUMBER", "TRUEVALUEGETTYPE", "2", "TRUEVALUEGETKEY", "V", "TYPE", "2", "DECIMALSIZE", "0")),
				onPage("APPREQREFERENCE", new ReferenceModel(), keys("REQ_REFERENCE", "TRUEVALUEGETTYPE", "2", "TRUEVALUEGETKEY", "V",
						"VIEWFIELDID", "REQ_REFERENCE")) };
		MockHttpServletRequest request = new MockHttpServletRequest();
		// The value holds a double quote and a '<', so the expected HTML shows them as &quot; and
		// &lt;.
		request.addParameter("V", "a\"b<c");
		for (int i = 0; i < cms.length; i++)
		{
			AbstractComponentModel cm = cms[i];
			String page = "<P>" + cm.getDesignHtml("APP", cm.getCompId(), cm.getDesignCompTag()) + "</P>";
			// With a null record, the value comes from the request through TRUEVALUEGETKEY V.
			String html = cm.fillValue("APP", null, 0, request, page);
			// In edit mode the encoded value sits inside a quoted value attribute.
			assertTrue(html, html.contains("value=\"a&quot;b&lt;c\""));
			cm.setIsViewModel(true);
			html = cm.fillValue("APP", null, 0, request, page);
			// In view mode the text appears encoded, and the raw "b<c" must not appear anywhere.
			assertTrue(html, html.contains("a&quot;b&lt;c") && !html.contains("b<c"));
		}
	}

	@Test
	public void dateTimeShowsItsMillisecondsAsADate() throws Exception
	{
		DateTimeModel cm = (DateTimeModel) onPage("APPDATETIME", new DateTimeModel(), keys("SIGNED_APP",
				"TRUEDBCOLUMNID", "SIGNED", "TYPE", "1", "USESYSTEM", "2", "INITBYNOW", "2"));
		// This is midnight of 2020-05-17 in the JVM's default time zone, in milliseconds;
		// formatting it in the same zone gives that date back.
		String ms = String.valueOf(new SimpleDateFormat("yyyy-MM-dd").parse("2020-05-17").getTime());
		String html = fill(cm, "SIGNED", ms);
		assertTrue(html, html.contains("value=2020-05-17"));
		// The TYPE setting is written into the page as a field of id SIGNED_APP_TYPE with value 1.
		assertTrue(html, html.contains("id=\"SIGNED_APP_TYPE\" value=1"));
		// changeListValue turns the same milliseconds into the date text used on list pages.
		assertEquals("2020-05-17", cm.changeListValue(ms));
	}

	@Test
	public void fileUploadShowsItsAttachmentAsADownloadLink() throws Exception
	{
		AccessoryModel am = new AccessoryModel();
		am.setFileName("plan.txt");
		am.setContent("plan".getBytes());
		// The attachment is stored first, so the column holds a real uuid the component can look
		// the file name up by.
		String uuid = FileUploadDbEngineFactory.getInstance().getFileUploadDbEngineApi().opeAccessoryModel(am);
		FileUploadModel cm = (FileUploadModel) onPage("APPFILEUPLOAD", new FileUploadModel(), keys("PLAN_APP",
				"TRUEDBCOLUMNID", "PLAN", "SAVETYPE", "1"));
		String html = fill(cm, "PLAN", uuid);
		assertTrue(html, html.contains("fileupload_down(this,'" + uuid + "');"));
		assertTrue(html, html.contains("plan.txt</A>"));
		// in view mode the DIV holds the link alone
		cm.setIsViewModel(true);
		html = fill(cm, "PLAN", uuid);
		// The expected string fixes the exact markup, including the <br> before the file name
		// inside the link.
		assertTrue(html, html.contains("<DIV id=\"PLAN_APP_DIV\"><A href=\"#\" onclick=\"fileupload_down(this,'" + uuid + "');\"><br>plan.txt</A></DIV>"));
	}

	@Test
	public void numberShowsItsValueInItsFormat() throws Exception
	{
		// TYPE 3 with DECIMALSIZE 2 formats to two decimals: 3.14159 shows as 3.14, and 12.5 lists
		// as 12.50.
		NumberModel cm = (NumberModel) onPage("APPNUMBER", new NumberModel(), keys("PRICE_APP",
				"TRUEDBCOLUMNID", "PRICE", "TYPE", "3", "DECIMALSIZE", "2"));
		assertTrue(fill(cm, "PRICE", "3.14159").contains("value=3.14"));
		assertEquals("12.50", cm.changeListValue("12.5"));
	}

	@Test
	public void numberChecksFormatRangeAndRequiredValue() throws Exception
	{
		NumberModel cm = (NumberModel) onPage("APPNUMBERCHECK", new NumberModel(), keys("PRICE_APP",
				"TYPE", "3", "DECIMALSIZE", "2", "MINVALUE", "0", "MAXVALUE", "100", "ISNOTCANNULL", "true"));
		String[] values = {"7.5"};
		// serverValidate rewrites the array in place: 7.5 passes within 0 to 100 and becomes 7.50.
		cm.serverValidate(values);
		assertEquals("7.50", values[0]);
		// Each bad value must raise the message of its own key: not a number, above MAXVALUE 100,
		// and empty while ISNOTCANNULL is true.
		fails(cm, "abc", "Err_number_1_001");
		fails(cm, "100.5", "Err_number_1_002");
		fails(cm, "", "Err_Comp_001");
	}

	/**
	 * The message must equal the one MessageManager gives for the key; if no exception is thrown,
	 * the test fails with the key as its message.
	 */
	private static void fails(AbstractComponentModel cm, String value, String key) throws Exception
	{
		try
		{
			cm.serverValidate(new String[] {value});
			fail(key);
		}
		catch (AppException e)
		{
			assertEquals(MessageManager.getInstance().getMessage(key), e.getMessage());
		}
	}

	@Test
	public void referenceShowsTheNameOfItsIdAndLooksUpItsTable() throws Exception
	{
		Connection conn = WebPageTestSupport.dataSource().getConnection();
		// The table lives in the shared in-memory database, so it stays for the rest of the run.
		conn.createStatement().execute("CREATE TABLE APP_DEPT (DEPTID VARCHAR2(10), DEPTNAME VARCHAR2(50))");
		conn.createStatement().execute("INSERT INTO APP_DEPT VALUES ('D1', 'Plant')");
		conn.createStatement().execute("INSERT INTO APP_DEPT VALUES ('D2', 'Sales')");
		conn.close();
		// the designer's property table of the component, saved as the designer saves it
		ReferenceModel design = new ReferenceModel();
		design.setCompId("DEPT_APP");
		design.setDesignCompTag("DEPT_APP");
		design.setTrueFieldId("DEPT_APP_HIDDEN");
		design.setTrueDbColumnId("DEPT");
		design.setNeedSql(true);
		design.setSqlTable("APP_DEPT");
		design.setSqlField1("DEPTID");
		design.setSqlField2("DEPTNAME");
		design.setViewFieldId("DEPT_APP");
		design.setViewFieldName("Department");
		design.setSqlCondition("DEPTNAME='Sales'");
		Map keys = new HashMap();
		// Parses the design table HTML and maps each row's first cell to its second, giving the
		// key map the designer would send.
		NodeList rows = Parser.createParser(design.genDesignTable(), null).extractAllNodesThatMatch(
				new NodeClassFilter(TableRow.class));
		for (int i = 0; i < rows.size(); i++)
		{
			TableColumn[] tds = ((TableRow) rows.elementAt(i)).getColumns();
			keys.put(tds[0].getStringText(), tds[1].getStringText());
		}
		// onPage reads COMPID from this map, so genDesignTable must emit a COMPID row.
		ReferenceModel cm = (ReferenceModel) onPage("APPREFERENCE", new ReferenceModel(), keys);
		assertEquals("Department", cm.getViewFieldName());

		String html = fill(cm, "DEPT", "D2");
		// D2 is shown by its name, Sales, while the id D2 is kept in the page as well.
		assertTrue(html, html.contains("value=Sales"));
		assertTrue(html, html.contains("value=D2"));
		// changeListValue maps the stored id to its name for list pages.
		assertEquals("Sales", cm.changeListValue("D2"));
		// twice on a page, read-only: both copies whole, the row's own with its hidden id
		cm.setIsCanModify(false);
		String copy = cm.getDesignHtml("APP", cm.getCompId(), cm.getDesignCompTag());
		String one = cm.fillDefaultValue("APP", 0, new MockHttpServletRequest(), copy);
		html = cm.fillDefaultValue("APP", 0, new MockHttpServletRequest(), copy + copy);
		// Two closing tags split into 3 pieces, so each copy keeps exactly one DIV, and the first
		// copy must match a single fill.
		assertTrue(html, html.startsWith(one) && html.split("</DIV>").length == 3);
		cm.setIsCanModify(true);

		// CHANGE returns a header row of the two field ids, then every row of APP_DEPT; D1 Plant
		// is included, so the designer's DEPTNAME='Sales' condition is not applied here.
		Collection col = (Collection) new PageActionEngine().doActionDirect("APPREFERENCE", "DEPT_APP", "CHANGE", null);
		assertEquals("[[DEPTID, DEPTNAME], [D1, Plant], [D2, Sales]]", col.toString());
		MockHttpServletRequest request = new MockHttpServletRequest();
		request.addParameter("PAGEUUID", "APPREFERENCE");
		request.addParameter("COMPID", "DEPT_APP");
		// TRUE_TO_VIEW looks up the id in NOWVALUE and returns the matching row as HTML table
		// cells.
		request.addParameter("DATA_TRANS_CONTROL_ID", "TRUE_TO_VIEW");
		request.addParameter("NOWVALUE", "D2");
		assertTrue(new PageActionEngine().doActionHttpResponse(request, "user").contains("<td>D2</td><td>Sales</td>"));
		// the query takes the designer's condition, not one the request sends
		request.addParameter("SQLCONDITION", "DEPTID='D1'");
		// The sent SQLCONDITION has no effect, so D2 is still found under DEPTNAME='Sales'.
		assertTrue(new PageActionEngine().doActionHttpResponse(request, "user").contains("<td>D2</td><td>Sales</td>"));
		// D1 is Plant, outside the designer's condition, so the lookup must fail with
		// Err_Reference_001.
		request.setParameter("NOWVALUE", "D1");
		assertTrue(new PageActionEngine().doActionHttpResponse(request, "user").contains(
				MessageManager.getInstance().getMessage("Err_Reference_001")));
	}
}
