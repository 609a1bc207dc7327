/*
 * Walks form definitions through the design API from DesignDbInnerUseFactory and through
 * PageDesignDbEngineJdbcImpl. It covers fields and parent/child links, per-field UI settings,
 * publishing that creates tables and unpublishing that drops them, and the order deletion needs.
 * It also covers search fields, screens, and a lookup against a second data source. The first test
 * is one sequence in which each step depends on the state the earlier ones left, such as the
 * status set by publishing and the fields removed before the form can be deleted.
 */
package com.gx.webpage.engine.pagedesigndbengine.impl.jdbc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.gx.webpage.WebPageTestSupport;
import com.gx.webpage.engine.pagedesigndbengine.api.DesignDbInnerUseApi;
import com.gx.webpage.engine.pagedesigndbengine.factory.DesignDbInnerUseFactory;
import com.gx.webpage.engine.pagedesigndbengine.valueobject.FormParentChildModel;
import com.gx.webpage.engine.pagedesigndbengine.valueobject.FormsDetailModel;
import com.gx.webpage.engine.pagedesigndbengine.valueobject.FormsDetailUiModel;
import com.gx.webpage.engine.pagedesigndbengine.valueobject.FormsModel;
import com.gx.webpage.engine.pagedesigndbengine.valueobject.FormsUiModel;

import java.sql.Connection;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;

import org.h2.jdbcx.JdbcDataSource;
import org.springframework.mock.jndi.SimpleNamingContextBuilder;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Form definitions behind the licence check: forms, fields, parent/child links, per-field UI
 * settings, publish (CREATE TABLE) and unpublish (DROP TABLE).
 */
public class PageDesignDbEngineJdbcImplTest
{
	private static DesignDbInnerUseApi api;

	@BeforeClass
	public static void db() throws Exception
	{
		WebPageTestSupport.dataSource();
		api = DesignDbInnerUseFactory.getInstance().getDesignDbInnerUseApi();
	}

	/**
	 * Joins the first entry of each row with trailing commas. The expected strings start with
	 * COLUMN_NAME, so the first row holds the header, and a dropped table gives only that header.
	 */
	private static String columns(String table) throws Exception
	{
		StringBuffer names = new StringBuffer();
		for (Object row : api.getTableFieldList("", table))
			names.append(((java.util.List) row).get(0)).append(",");
		return names.toString();
	}

	@Test
	public void formsFieldsLinksAndUiSettingsThroughPublishAndUnpublish() throws Exception
	{
		FormsModel order = WebPageTestSupport.form("PDE_ORDER", false, null, "CODE", "BUYER", "CITY");
		Collection fields = api.findFormsDetailsByFormUuid(order.getUuid());
		assertEquals(3, fields.size());
		FormsModel line = WebPageTestSupport.form("PDE_LINE", true, order.getUuid(), "ITEM");
		assertEquals(line.getUuid(), ((FormParentChildModel) api.findFormPcByParentFormUuid(order.getUuid()).iterator().next()).getChildFormUuid());
		// The lower-case name of an existing form is refused, and later findFormsByTblId finds the
		// form by that same lower-case name.
		WebPageTestSupport.refused("Err01018", () -> WebPageTestSupport.form("pde_order", false, null));
		// the base query is kept as written: its literals are case-sensitive
		order.setBaseSql("select PDE_ORDER.CODE from PDE_ORDER where PDE_ORDER.CITY='Nanjing'");
		api.updateForms(order, false, null);
		assertEquals(order.getBaseSql(), api.findForms(order.getUuid()).getBaseSql());

		// field CRUD
		FormsDetailModel city = (FormsDetailModel) fields.toArray()[2];
		// Renaming changes only the field name: after publishing, all three original column names
		// are still listed.
		city.setFieldName("town");
		api.updateFormsDetail(city);
		assertEquals("town", api.findFormsDetail(city.getUuid()).getFieldName());

		// per-field UI settings of a page
		FormsDetailUiModel ui = new FormsDetailUiModel();
		// PDE_PAGE names no screen created in this test. The setting is read back by screen uuid
		// and field uuid together.
		ui.setFormUiUuid("PDE_PAGE");
		ui.setDetailUuid(city.getUuid());
		ui.setUiType(FormsDetailUiModel.UI_TYPE_DATE);
		api.createFormsDetailUi(ui);
		ui.setUiType(FormsDetailUiModel.UI_TYPE_TEXTAREA);
		ui.setSysFunction("now()");
		api.updateFormsDetailUi(ui);
		ui = api.findFormsDetailUi("PDE_PAGE", city.getUuid());
		assertEquals(FormsDetailUiModel.UI_TYPE_TEXTAREA, ui.getUiType());
		assertEquals("now()", ui.getSysFunction());

		// publish creates the tables (the child gets its parent's key column), unpublish drops them
		assertTrue(api.publishForm("PDE_ORDER", true));
		assertTrue(api.publishForm("PDE_LINE", true));
		assertEquals(1, api.findForms(order.getUuid()).getStatus());
		// After the header, the columns appear in alphabetical order, with UUID added to the
		// declared fields.
		assertEquals("COLUMN_NAME,BUYER,CITY,CODE,UUID,", columns("PDE_ORDER"));
		assertEquals("COLUMN_NAME,ITEM,PDE_ORDER_FK,UUID,", columns("PDE_LINE"));
		assertTrue(api.canUse(order.getUuid()));
		// A field of a published form cannot be deleted; after unpublishing, the same deletion
		// succeeds.
		WebPageTestSupport.refused("Err01007", () -> api.deleteFormsDetail(city.getUuid()));
		assertTrue(api.unPublishForm("PDE_ORDER", true));
		// The status moves from 1 after publishing to 2 after unpublishing.
		assertEquals(2, api.findForms(order.getUuid()).getStatus());
		assertEquals("COLUMN_NAME,", columns("PDE_ORDER"));
		order.setTblName("orders");
		assertTrue(api.updateForms(order, false, null));
		// tblName changes while the form is still found by its tblId, here given in lower case.
		assertEquals("orders", api.findFormsByTblId("pde_order").getTblName());

		assertTrue(api.deleteFormsDetail(city.getUuid()));
		assertEquals(2, api.findFormsDetailsByFormUuid(order.getUuid()).size());
		// A form that still has fields is refused, so deleteAllFormsDetail clears them first.
		WebPageTestSupport.refused("Err01004", () -> api.deleteForms(order.getUuid()));
		api.deleteAllFormsDetail(order.getUuid());
		assertTrue(api.deleteForms(order.getUuid()));
		// A deleted form reads back as a model with a null uuid, and its link to the child form is
		// gone as well.
		assertNull(api.findForms(order.getUuid()).getUuid());
		assertEquals(0, api.findFormPcByChildFormUuid(line.getUuid()).size());
	}

	@Test
	public void searchFieldsScreensAndLookupsOfAForm() throws Exception
	{
		PageDesignDbEngineJdbcImpl mgr = PageDesignDbEngineJdbcImpl.getInstance();
		FormsModel fm = new FormsModel();
		fm.setTblId("PDE_EVENTLIST");
		fm = mgr.createForms(fm, false, null);
		// Fields are separated by |, and within each the comma-separated parts are a table, a
		// column, an empty entry, a short name, a type name and an operator.
		mgr.updateFormsForSearchDef(fm, "PDE_EVENT,EDAY,,day,Date,=|PDE_EVENT,SEATS,,seats,Long,>");
		Object[] fields = api.findFormsDetailsByFormUuid(fm.getUuid()).toArray();
		// the list search puts this text after the column in its where clause
		assertEquals(" = '2024-01-05' ", ((FormsDetailModel) fields[0]).getTheLogicString("2024-01-05"));
		assertEquals(FormsDetailModel.TYPE_LONG_NUM, ((FormsDetailModel) fields[1]).getFieldType());

		String[] uis = new String[2];
		// Creates one screen each of types 3 and 4, storing their uuids at index type minus 3.
		for (int type = 3; type <= 4; type++)
		{
			FormsUiModel fum = new FormsUiModel();
			fum.setFormUuid(fm.getUuid());
			fum.setUiName("events" + type);
			fum.setType(type);
			uis[type - 3] = mgr.createFormsUi(fum).getUuid();
		}
		// a negative type asks for the screens of every type
		Collection screens = api.findFormsUiByType(fm.getUuid(), -1);
		assertEquals(2, screens.size());
		// records read twice are one key of a hash set
		assertTrue(new HashSet(screens).contains(api.findFormsUi(uis[1])));
		assertTrue(new HashSet(Arrays.asList(fields)).contains(api.findFormsDetail(((FormsDetailModel) fields[1]).getUuid())));
		// Arrays.asList wraps the single model so that the same equality check covers forms.
		assertTrue(new HashSet(Arrays.asList(api.findForms(fm.getUuid()))).contains(api.findFormsByTblId("PDE_EVENTLIST")));

		// the designer's lookup reads the data source it names
		JdbcDataSource other = new JdbcDataSource();
		// A second in-memory H2 database. DB_CLOSE_DELAY=-1 keeps its data after the connection
		// below closes, so the lookup can still read it.
		other.setURL("jdbc:h2:mem:pdeother;DB_CLOSE_DELAY=-1");
		Connection conn = other.getConnection();
		conn.createStatement().execute("CREATE TABLE PDE_ELSEWHERE (NAME VARCHAR2(10))");
		conn.createStatement().execute("INSERT INTO PDE_ELSEWHERE VALUES ('Far')");
		conn.close();
		// Binds it in the Spring mock naming context under the name that DataSqlFecther is given.
		SimpleNamingContextBuilder.getCurrentContextBuilder().bind("java:comp/env/jdbc/pdeother", other);
		// The result prints as a list of rows, with the column names as the first row.
		assertEquals("[[NAME], [Far]]", mgr.DataSqlFecther("java:comp/env/jdbc/pdeother", "select NAME from PDE_ELSEWHERE").toString());
	}
}
