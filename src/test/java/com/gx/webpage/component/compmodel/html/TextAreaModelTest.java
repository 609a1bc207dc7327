/*
 * Checks a required text area. fillValue writes the row's NOTE text between the tags with its
 * markup escaped, using the designed COLS and ROWS. serverValidate must reject input that is only
 * a space.
 */
package com.gx.webpage.component.compmodel.html;

import static com.gx.webpage.component.DesignedComponent.designed;
import static com.gx.webpage.component.DesignedComponent.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.gx.webpage.framework.exception.AppException;

import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;

public class TextAreaModelTest
{
	@Test
	public void fillsTheRowsTextAndRefusesABlankOne() throws Exception
	{
		TextAreaModel cm = (TextAreaModel) designed(new TextAreaModel(), "NOTE_P4", "NOTE", "ROWS", "3", "COLS", "40",
				"ISNOTCANNULL", "true");
		String page = "<form>" + cm.getDesignHtml("p4", "NOTE_P4", "NOTE_P4") + "</form>";
		String out = cm.fillValue("p4", row("NOTE", "a<b"), 0, new MockHttpServletRequest(), page);
		assertEquals("<form><textarea id=\"NOTE_P4\" name=\"NOTE_P4\" cols=40 rows=3>a&lt;b</textarea>\n</form>", out);
		try
		{
			// With ISNOTCANNULL true, a single space must throw AppException, so reaching fail()
			// means the blank input was accepted.
			cm.serverValidate(new String[] {" "});
			fail();
		}
		catch (AppException e)
		{
		}
	}
}
