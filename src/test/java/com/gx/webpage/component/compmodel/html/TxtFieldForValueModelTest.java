/*
 * Checks a text field whose value comes from a request parameter, not from a row: fillValue is
 * passed a null row and still fills the value.
 */
package com.gx.webpage.component.compmodel.html;

import static com.gx.webpage.component.DesignedComponent.designed;
import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;

public class TxtFieldForValueModelTest
{
	@Test
	public void fillsTheValueOfTheRequestParameterItNames() throws Exception
	{
		// With these settings the value is taken from the request parameter USERID.
		TxtFieldForValueModel cm = (TxtFieldForValueModel) designed(new TxtFieldForValueModel(), "USER_P5", "USERID",
				"VALUETYPE", "2", "VALUEKEY", "USERID");
		MockHttpServletRequest request = new MockHttpServletRequest();
		request.setParameter("USERID", "u01");
		String page = "<form>" + cm.getDesignHtml("p5", "USER_P5", "USER_P5") + "</form>";
		assertEquals("<form><input type=\"text\" id=\"USER_P5\" name=\"USER_P5\" value=u01>\n</form>",
				cm.fillValue("p5", null, 0, request, page));
		// A plain value is written unquoted. A value holding a quote or < is quoted and escaped,
		// and an &amp; already in it is escaped again to &amp;amp;, so the field shows the text
		// exactly as sent.
		request.setParameter("USERID", "a\"b<c&amp;");
		assertEquals("<form><input type=\"text\" id=\"USER_P5\" name=\"USER_P5\" value=\"a&quot;b&lt;c&amp;amp;\">\n</form>",
				cm.fillValue("p5", null, 0, request, page));
	}
}
