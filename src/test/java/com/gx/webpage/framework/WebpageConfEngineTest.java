/*
 * Reads the shipped settings through WebpageConfEngine: database type, data source name, the
 * number of registered component classes, and one component's registration details.
 */
package com.gx.webpage.framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.gx.webpage.component.compmodel.html.SelectModel;
import com.gx.webpage.framework.pageconfengine.CompRegisterModel;
import com.gx.webpage.framework.pageconfengine.ConfModel;
import com.gx.webpage.framework.pageconfengine.WebpageConfEngine;

import org.junit.Test;

public class WebpageConfEngineTest
{
	@Test
	public void loadsTheShippedSettingsAndRegistersEveryComponent() throws Exception
	{
		ConfModel conf = WebpageConfEngine.getInstance().getConfModel();
		assertEquals(1, conf.getDbType());
		assertEquals("java:comp/env/jdbc/webpage", conf.getWebpageDs());
		// Nineteen component classes are registered from the shipped settings.
		assertEquals(19, WebpageConfEngine.getInstance().getCompClassMap().size());
		CompRegisterModel crm = new SelectModel().getRegisterModel();
		assertEquals("Select", crm.getId());
		assertEquals("/webpage/webpage/common/module/Select", crm.getOriginDesignPath());
		assertTrue(WebpageConfEngine.getInstance().getCompMap().containsKey("CfpProcessTrigger"));
	}
}
