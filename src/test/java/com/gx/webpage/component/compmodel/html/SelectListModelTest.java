/*
 * Checks a multi-select list whose options are read live from a table and filtered by a condition
 * that names a request parameter. The table is made and filled on the shared test data source. The
 * component is designed with its table, fields and condition, then rendered inside a form by
 * fillValue for one row.
 */
package com.gx.webpage.component.compmodel.html;

import static com.gx.webpage.component.DesignedComponent.designed;
import static com.gx.webpage.component.DesignedComponent.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.gx.webpage.WebPageTestSupport;

import java.sql.Connection;

import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;

public class SelectListModelTest
{
	@Test
	public void listsTheLiveItemsItsConditionNames() throws Exception
	{
		Connection conn = WebPageTestSupport.dataSource().getConnection();
		// SEL_CITY holds three cities in two areas, so a condition on AREA='S' should keep two of
		// them and drop Beijing.
		conn.createStatement().execute("create table SEL_CITY (CODE varchar2(2), NAME varchar2(20), AREA varchar2(2))");
		conn.createStatement().execute("insert into SEL_CITY values ('BJ', 'Beijing', 'N'), ('GZ', 'Guangzhou', 'S'),"
				+ " ('SZ', 'Shenzhen', 'S')");
		conn.close();
		// The condition names AREA, which the request below sets to S, so the list holds only
		// Guangzhou and Shenzhen, and the row's CITY value SZ comes out selected.
		SelectListModel cm = (SelectListModel) designed(new SelectListModel(), "CITY_P3", "CITY", "FROMTABLE",
				"SEL_CITY", "FROMFIELD1", "CODE", "FROMFIELD2", "NAME", "FROMSQLCONDITION", "AREA='{_1_$AREA$_1_}'",
				"CANMULTI", "true", "SIZE", "3");
		MockHttpServletRequest request = new MockHttpServletRequest();
		request.setParameter("AREA", "S");
		String page = "<form>" + cm.getDesignHtml("p3", "CITY_P3", "CITY_P3") + "</form>";
		String out = cm.fillValue("p3", row("CITY", "SZ"), 0, request, page);
		assertTrue(out, out.contains("size=\"3\""));
		assertTrue(out, out.contains(" multiple=>"));
		assertTrue(out, out.contains("<option value=\"SZ\" selected>Shenzhen</option>"));
		assertTrue(out, out.contains(">Guangzhou</option>"));
		assertFalse(out, out.contains("Beijing"));
		// changeListValue maps a code to its shown name, here GZ to Guangzhou.
		assertEquals("Guangzhou", cm.changeListValue("GZ"));
	}
}
