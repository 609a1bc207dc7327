/*
 * Presses buttons through the action route on the order page and its imported lines page, built
 * once by DesignedPages.buildOrder, then reads ACT_ORDER and ACT_LINE to see what was saved.
 * Requests come from press and with, which post fields as COLUMN_pageUuid. send returns the answer
 * text, whose first row starts with the button type and a true or false result. Expected uuids
 * come from nextId, which reads the TBL_OBJECTID counter. Each test therefore computes them right
 * before the call that consumes them. The tests share these tables and that counter, and the last
 * test calls the page db engine directly.
 */
package com.gx.webpage.engine;

import static com.gx.webpage.engine.DesignedPages.lines;
import static com.gx.webpage.engine.DesignedPages.nextId;
import static com.gx.webpage.engine.DesignedPages.order;
import static com.gx.webpage.engine.DesignedPages.press;
import static com.gx.webpage.engine.DesignedPages.rows;
import static com.gx.webpage.engine.DesignedPages.send;
import static com.gx.webpage.engine.DesignedPages.with;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.gx.webpage.WebPageTestSupport;
import com.gx.webpage.component.compmodel.app.ReferenceModel;
import com.gx.webpage.framework.pageconfengine.MessageManager;

import java.sql.Connection;

import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;

/**
 * Buttons pressed through the action route on the designer's order page and its imported lines.
 */
public class PageActionEngineTest
{
	@BeforeClass
	public static void setUp() throws Exception
	{
		// buildOrder returns at once once order is set, so the pages are built only once even if
		// several classes call it.
		DesignedPages.buildOrder();
	}

	/** The order's lines, [uuid, item] in uuid order. */
	private static String linesOf(String orderUuid) throws Exception
	{
		// Uuids are 20 zero-padded digits, so ordering by UUID follows the order in which the
		// counter handed them out.
		return rows("select UUID, ITEM from ACT_LINE where ACT_ORDER_FK='" + orderUuid + "' order by UUID");
	}

	private static void answersTrue(int butType, String answer)
	{
		// Passes only when the first row is the button type, then "true", then an empty message
		// cell.
		assertTrue(answer, answer.contains("<table><tr><td>" + butType + "</td><td>true</td><td></td>"));
	}

	@Test
	public void addModifyAndDeleteSaveTheOrderAndItsLines() throws Exception
	{
		// Ids are handed out to the order first, then to the lines in posted order. With the
		// counter at 100, the order gets 101, Chair 102 and Cushion 103. Afterwards nextId(-1) is
		// 102 and nextId(0) is 103.
		String id = nextId(1);
		// Repeated ITEM, UUID and ACT_ORDER_FK parameters post two lines of the lines page. Empty
		// UUIDs mark both lines as new.
		answersTrue(1, send(with(with(press(order, "but_add"), order, "ONAME", "Chairs", "UUID", ""),
				lines, "ITEM", "Chair", "ITEM", "Cushion", "UUID", "", "UUID", "", "ACT_ORDER_FK", "", "ACT_ORDER_FK", "")));
		assertEquals("[[" + id + ", Chairs]]", rows("select UUID, ONAME from ACT_ORDER where UUID='" + id + "'"));
		String chair = nextId(-1), cushion = nextId(0);
		assertEquals("[[" + chair + ", Chair], [" + cushion + ", Cushion]]", linesOf(id));

		answersTrue(3, send(with(press(order, "but_modify"), order, "ONAME", "Chairs and desk", "UUID", id)));
		assertEquals("[[Chairs and desk]]", rows("select ONAME from ACT_ORDER where UUID='" + id + "'"));
		// a line saved from the lines page: a new one takes the order's uuid, a known one is updated
		String desk = nextId(1);
		// A line save posts the order's fields under the order uuid and names the order page in
		// MAIN_PAGE_UUID. The new Desk line then gets the order's uuid as its ACT_ORDER_FK.
		MockHttpServletRequest request = with(press(lines, "but_linesave"), order, "ONAME", "Chairs and desk", "UUID", id);
		request.addParameter("MAIN_PAGE_UUID", order);
		answersTrue(9, send(with(request, lines, "ITEM", "Desk", "UUID", "", "ACT_ORDER_FK", "")));
		request = with(press(lines, "but_linesave"), order, "ONAME", "Chairs and desk", "UUID", id);
		request.addParameter("MAIN_PAGE_UUID", order);
		// A posted UUID makes this save update the existing Chair line to Armchair.
		answersTrue(9, send(with(request, lines, "ITEM", "Armchair", "UUID", chair, "ACT_ORDER_FK", id)));
		answersTrue(8, send(with(press(lines, "but_linedel"), lines, "ITEM", "Cushion", "UUID", cushion, "ACT_ORDER_FK", id)));
		// Desk's id was handed out after Chair's, so it sorts second and Cushion is gone.
		assertEquals("[[" + chair + ", Armchair], [" + desk + ", Desk]]", linesOf(id));

		answersTrue(2, send(with(press(order, "but_delete"), order, "ONAME", "Chairs and desk", "UUID", id)));
		assertEquals("[]", rows("select UUID from ACT_ORDER where UUID='" + id + "'"));
		// The lines go with the order because the import maps UUID to ACT_ORDER_FK.
		assertEquals("[]", linesOf(id));
	}

	@Test
	public void linesAddedUnderABlankFirstLineKeepTheirItems() throws Exception
	{
		String id = nextId(1);
		answersTrue(1, send(with(with(press(order, "but_add"), order, "ONAME", "Stools", "UUID", ""),
				lines, "ITEM", "", "ITEM", "Stool", "UUID", "", "UUID", "", "ACT_ORDER_FK", "", "ACT_ORDER_FK", "")));
		// The blank first line is saved with an empty item, and "Stool" stays on the second line
		// instead of moving up.
		assertEquals("[[" + nextId(-1) + ", ], [" + nextId(0) + ", Stool]]", linesOf(id));
	}

	@Test
	public void aBlankRequiredFieldOrAMissingOrderSavesNothingAndAnswersTheError() throws Exception
	{
		String id = nextId(1);
		// ONAME is required on the order page (set to not null in buildOrder), so the blank value
		// fails the add.
		String answer = send(with(with(press(order, "but_add"), order, "ONAME", " ", "UUID", ""), lines, "ITEM", "Heater", "UUID", ""));
		assertTrue(answer, answer.contains("<table><tr><td>1</td><td>false</td><td>"
				+ MessageManager.getInstance().getMessage("Err_WebPageDbModel_001") + "</td>"));
		// The counter did not move, which shows no id was taken for the failed add.
		assertEquals(id, nextId(1));
		assertEquals("[]", rows("select UUID from ACT_LINE where ITEM='Heater'"));

		// With an empty order UUID there is no order for the line, so the answer is false with
		// Err_Button_001 and nothing is saved.
		MockHttpServletRequest request = with(press(lines, "but_linesave"), order, "ONAME", "Heaters", "UUID", "");
		request.addParameter("MAIN_PAGE_UUID", order);
		answer = send(with(request, lines, "ITEM", "Heater", "UUID", "", "ACT_ORDER_FK", ""));
		assertTrue(answer, answer.contains("<table><tr><td>9</td><td>false</td><td>"
				+ MessageManager.getInstance().getMessage("Err_Button_001") + "</td>"));
		assertEquals("[]", rows("select UUID from ACT_LINE where ITEM='Heater'"));
	}

	@Test
	public void serverButtonsAnswerTheirClassAndEchoButtonsTheirSettings() throws Exception
	{
		// Server buttons answer type 7 followed by the rows their handler class adds.
		MockHttpServletRequest request = with(press(order, "but_test"), order, "ONAME", "Tables", "UUID", "");
		request.addParameter("DATA_TRANS_CONTROL_ID", "Add");
		String answer = send(request);
		answersTrue(7, answer);
		assertTrue(answer, answer.contains("<tr><td>TestResponse</td><td>false</td></tr><tr><td>TestMessage</td><td>操作isOk</td></tr>"));
		answer = send(with(press(order, "but_base"), order, "ONAME", "Tables", "UUID", ""));
		assertTrue(answer, answer.contains("<tr><td>TestJJJ</td><td>这是个button处理的测试</td></tr>"));
		// but_none names com.gx.test.NoSuchHandler. It answers false with an ErrorMsg row.
		answer = send(press(order, "but_none"));
		assertTrue(answer, answer.contains("<table><tr><td>7</td><td>false</td>"));
		assertTrue(answer, answer.contains("<tr><td>ErrorMsg</td><td>按钮操作失败</td></tr>"));

		// These buttons answer true even with no fields posted.
		answersTrue(4, send(press(order, "but_back")));
		answersTrue(6, send(press(order, "but_client")));
		answersTrue(10, send(press(order, "but_nodata")));
		// The jump path's [ONAME_<order>] placeholder is filled from the posted ONAME, so "Tables"
		// gives /orders.html?name=Tables.
		answer = send(with(press(order, "but_jump"), order, "ONAME", "Tables", "UUID", ""));
		answersTrue(5, answer);
		assertTrue(answer, answer.contains("<tr><td>JUMPPATH</td><td>/orders.html?name=Tables</td></tr>"));
	}

	@Test
	public void referenceAnswersTheViewTextOfAnId() throws Exception
	{
		Connection conn = WebPageTestSupport.dataSource().getConnection();
		conn.createStatement().execute("CREATE TABLE ACT_DEPT (DEPTID VARCHAR2(10), DEPTNAME VARCHAR2(50))");
		conn.createStatement().execute("INSERT INTO ACT_DEPT VALUES ('D1', 'Plant')");
		conn.createStatement().execute("INSERT INTO ACT_DEPT VALUES ('D2', 'Sales')");
		conn.close();
		// The reference looks up DEPTNAME by DEPTID in ACT_DEPT.
		ReferenceModel dept = (ReferenceModel) DesignedPages.comp(new ReferenceModel(), "DEPT_ACTREF", "DEPT");
		dept.setNeedSql(true);
		dept.setSqlTable("ACT_DEPT");
		dept.setSqlField1("DEPTID");
		dept.setSqlField2("DEPTNAME");
		// Builds page ACTREF (type 4) from the reference's own design HTML and its saved property
		// block.
		DesignedPages.write("ACTREF", 4, "", dept.getDesignHtml("ACTREF", "DEPT_ACTREF", "DEPT_ACTREF"), dept);
		MockHttpServletRequest request = press("ACTREF", "DEPT_ACTREF");
		// TRUE_TO_VIEW turns NOWVALUE D2 into its view text, Sales.
		request.addParameter("DATA_TRANS_CONTROL_ID", "TRUE_TO_VIEW");
		request.addParameter("NOWVALUE", "D2");
		assertEquals("<TABLE NAME='false'><TR><TD>trueValue</TD><TD>viewValue</TD></TR><TR><td>D2</td><td>Sales</td></tr></TABLE>",
				send(request));
		// D7 has no row, so the answer is a server error carrying Err_Reference_001.
		request.setParameter("NOWVALUE", "D7");
		assertEquals("<TABLE NAME='false'><TR><TD>ISSERVERERROR</TD><TD>ERRMESSAGE</TD></TR><TR><TD>true</TD><TD><TEXTAREA_FOR_WEBPAGE>"
				+ MessageManager.getInstance().getMessage("Err_Reference_001") + "</TEXTAREA_FOR_WEBPAGE></TD></TR></TABLE>", send(request));
	}

	@Test
	public void deletingAnOrderWhoseImportMapsNoColumnLeavesTheLines() throws Exception
	{
		String id = nextId(1);
		answersTrue(1, send(with(with(press(order, "but_add"), order, "ONAME", "Lamps", "UUID", ""), lines, "ITEM", "Lamp", "UUID", "", "ACT_ORDER_FK", "")));
		String before = rows("select UUID from ACT_LINE order by UUID");
		com.gx.webpage.component.model.WebPageModel wpm = new com.gx.webpage.component.model.WebPageModel();
		// The import for the lines page is an empty ImportPageModel, which maps no UUID to any
		// column of the lines.
		wpm.getMapImportPage().put(lines, new com.gx.webpage.component.model.ImportPageModel());
		com.gx.webpage.component.model.WebPageDbModel pdm = new com.gx.webpage.component.model.WebPageDbModel();
		pdm.setPageUuid(order);
		pdm.getMapValues().put("UUID", new String[] {id});
		// Only the order row may be deleted, so ACT_LINE must match the snapshot taken before.
		com.gx.webpage.engine.pagedbengine.factory.PageDbEngineFactory.getInstance().getPageDbEngineApi().deleteMainPageModel(wpm, pdm, "u1");
		assertEquals("[]", rows("select UUID from ACT_ORDER where UUID='" + id + "'"));
		assertEquals(before, rows("select UUID from ACT_LINE order by UUID"));
	}
}
