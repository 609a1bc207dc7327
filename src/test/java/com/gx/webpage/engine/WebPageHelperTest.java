package com.gx.webpage.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.gx.webpage.WebPageTestSupport;
import com.gx.webpage.component.compmodel.base.TxtFieldModel;
import com.gx.webpage.component.model.WebPageModel;

import org.junit.Test;

public class WebPageHelperTest
{
	@Test
	public void runsThePagePropertiesScriptIntoAPageModel() throws Exception
	{
		WebPageTestSupport.writePageFile("helper0000000000001", "page-properties.txt",
				"import com.gx.webpage.component.model.*;\n"
				+ "import com.gx.webpage.component.compmodel.base.*;\n"
				+ "WebPageModel pm = new WebPageModel();\n"
				+ "pm.setPageUuid(\"helper0000000000001\");\n"
				+ "pm.setPageType(4);\n"
				+ "TxtFieldModel tf = new TxtFieldModel();\n"
				+ "tf.setTrueDbColumnId(\"ANAME\");\n"
				+ "pm.getComponentMap().put(\"aname\", tf);\n"
				+ "return pm;\n");
		WebPageModel pm = WebPageHelper.getWebPageModelByPageUuid("helper0000000000001", false);
		assertEquals("helper0000000000001", pm.getPageUuid());
		assertEquals(4, pm.getPageType());
		assertTrue(pm.getComponentMap().get("aname") instanceof TxtFieldModel);
		assertEquals("ANAME", ((TxtFieldModel) pm.getComponentMap().get("aname")).getTrueDbColumnId());
	}
}
