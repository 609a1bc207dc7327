/*
 * Checks a single select fed from each of its two sources: a fixed item list given in the design
 * settings, and a live list read from SEL_SEX, which the class setup creates once with two rows.
 * Each test renders the designed component inside a form with fillValue, for a row whose column
 * value must come out selected. changeListValue must map a code back to its name.
 */
package com.gx.webpage.component.compmodel.html;

import static com.gx.webpage.component.DesignedComponent.designed;
import static com.gx.webpage.component.DesignedComponent.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.gx.webpage.WebPageTestSupport;

import java.sql.Connection;

import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;

public class SelectModelTest
{
	@BeforeClass
	public static void database() throws Exception
	{
		Connection conn = WebPageTestSupport.dataSource().getConnection();
		conn.createStatement().execute("create table SEL_SEX (CODE varchar2(2), NAME varchar2(20))");
		conn.createStatement().execute("insert into SEL_SEX values ('M', 'Male')");
		conn.createStatement().execute("insert into SEL_SEX values ('F', 'Female')");
		conn.close();
	}

	@Test
	public void selectsTheRowsOptionOfAFixedList() throws Exception
	{
		// MAPITEMSTR lists comma-separated items, each as code|name and a third field. FIXORLIVE
		// true picks this fixed list, and ADDBLANKLINE true puts an empty option first, which the
		// startsWith check pins down. The row's M is selected even though the F item carries true
		// in its third field.
		SelectModel cm = (SelectModel) designed(new SelectModel(), "SEX_P1", "SEX", "FIXORLIVE", "true",
				"ADDBLANKLINE", "true", "MAPITEMSTR", "M|Male|false,F|Female|true");
		String page = "<form>" + cm.getDesignHtml("p1", "SEX_P1", "SEX_P1") + "</form>";
		String out = cm.fillValue("p1", row("SEX", "M"), 0, new MockHttpServletRequest(), page);
		assertTrue(out, out.startsWith("<form><select id=\"SEX_P1\" name=\"SEX_P1\"><option value=\"\"></option>"));
		assertTrue(out, out.contains("<option value=\"M\" selected>Male</option>"));
		assertTrue(out, out.contains("<option value=\"F\">Female</option>"));
		assertEquals("Female", cm.changeListValue("F"));
	}

	@Test
	public void readsALiveListFromTheDatabase() throws Exception
	{
		// Without FIXORLIVE or ADDBLANKLINE, the options come from the CODE and NAME columns of
		// SEL_SEX, and the check on value="" shows that no blank option is added.
		SelectModel cm = (SelectModel) designed(new SelectModel(), "SEX_P2", "SEX", "FROMTABLE", "SEL_SEX",
				"FROMFIELD1", "CODE", "FROMFIELD2", "NAME");
		// The code is mapped from the table before fillValue has run at all.
		assertEquals("Male", cm.changeListValue("M"));
		String page = "<form>" + cm.getDesignHtml("p2", "SEX_P2", "SEX_P2") + "</form>";
		String out = cm.fillValue("p2", row("SEX", "F"), 0, new MockHttpServletRequest(), page);
		assertTrue(out, out.contains("<option value=\"F\" selected>Female</option>"));
		assertTrue(out, out.contains(">Male</option>"));
		assertFalse(out, out.contains("value=\"\""));
	}
}
