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

import java.util.Collection;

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
		WebPageTestSupport.refused("Err01018", () -> WebPageTestSupport.form("pde_order", false, null));

		// field CRUD
		FormsDetailModel city = (FormsDetailModel) fields.toArray()[2];
		city.setFieldName("town");
		api.updateFormsDetail(city);
		assertEquals("town", api.findFormsDetail(city.getUuid()).getFieldName());

		// per-field UI settings of a page
		FormsDetailUiModel ui = new FormsDetailUiModel();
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
		assertEquals("COLUMN_NAME,BUYER,CITY,CODE,UUID,", columns("PDE_ORDER"));
		assertEquals("COLUMN_NAME,ITEM,PDE_ORDER_FK,UUID,", columns("PDE_LINE"));
		assertTrue(api.canUse(order.getUuid()));
		WebPageTestSupport.refused("Err01007", () -> api.deleteFormsDetail(city.getUuid()));
		assertTrue(api.unPublishForm("PDE_ORDER", true));
		assertEquals(2, api.findForms(order.getUuid()).getStatus());
		assertEquals("COLUMN_NAME,", columns("PDE_ORDER"));
		order.setTblName("orders");
		assertTrue(api.updateForms(order, false, null));
		assertEquals("orders", api.findFormsByTblId("pde_order").getTblName());

		assertTrue(api.deleteFormsDetail(city.getUuid()));
		assertEquals(2, api.findFormsDetailsByFormUuid(order.getUuid()).size());
		WebPageTestSupport.refused("Err01004", () -> api.deleteForms(order.getUuid()));
		api.deleteAllFormsDetail(order.getUuid());
		assertTrue(api.deleteForms(order.getUuid()));
		assertNull(api.findForms(order.getUuid()).getUuid());
		assertEquals(0, api.findFormPcByChildFormUuid(line.getUuid()).size());
	}
}
