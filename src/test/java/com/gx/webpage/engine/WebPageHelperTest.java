/*
 * Calls static WebPageHelper methods directly, without the servlet. It loads a page model by
 * running the page-properties.txt script written for a page uuid, substitutes request or db-model
 * values into placeholder strings, and binds request parameters onto a model class. The second
 * test adds another ANAME value only after the substitution checks, so the binding assertions see
 * that parameter posted twice.
 */
package com.gx.webpage.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.gx.webpage.WebPageTestSupport;
import com.gx.webpage.component.compmodel.base.TxtFieldModel;
import com.gx.webpage.component.model.WebPageDbModel;
import com.gx.webpage.component.model.WebPageModel;
import com.gx.test.TestModel;

import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;

public class WebPageHelperTest
{
	@Test
	public void runsThePagePropertiesScriptIntoAPageModel() throws Exception
	{
		// Unlike the pages written with WebPageServletTest.HEAD, this script spells out its own
		// imports and model. Its last statement returns the model that the helper hands back.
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

	@Test
	public void placeholdersTakeEachValueOnceAndFieldsTheirFirstValue() throws Exception
	{
		final MockHttpServletRequest request = new MockHttpServletRequest();
		request.addParameter("ANAME", "Li [Jr.]");
		request.addParameter("CITY", "Xian");
		// every placeholder of one type, and a value holding brackets is not read again
		assertEquals("Li [Jr.] of Xian", WebPageHelper.analyzeClientToServerParams(1, "{_1_$ANAME$_1_} of {_1_$CITY$_1_}", request));
		// The bracketed names are lower case here, yet they resolve to the ANAME and CITY
		// parameters.
		assertEquals("Li [Jr.] of Xian", WebPageHelper.analyzeToClientModelStr(request, "[aname] of [city]", 0));
		WebPageDbModel pdm = new WebPageDbModel();
		pdm.getMapValues().put("ANAME", new String[] {"Li [Jr.]"});
		pdm.getMapValues().put("CITY", new String[] {"Xian"});
		// The same substitution works from a WebPageDbModel, whose map keeps one String array per
		// upper-case column name.
		assertEquals("Li [Jr.] of Xian", WebPageHelper.analyzeToClientModelStr(pdm, 0, "[ANAME] of [CITY]"));

		// a field posted twice binds its first value to a single model
		request.addParameter("ANAME", "Wang Wu");
		final WebPageModel wpm = new WebPageModel();
		// This call differs from the refused one below only in its last flag, which is true there.
		assertEquals("Li [Jr.]", ((TestModel) WebPageHelper.getModelInstance(request, TestModel.class.getName(), wpm, false, false)).getAname());
		// a required field that is not posted at all is refused
		TxtFieldModel age = new TxtFieldModel();
		age.setTrueFieldId("AGE");
		age.setIsNotCanNull(true);
		wpm.getComponentMap().put("AGE", age);
		// WebPageTestSupport.refused expects the call to fail with the message key Err_Comp_001.
		WebPageTestSupport.refused("Err_Comp_001", new WebPageTestSupport.Call() {
			public void run() throws Exception { WebPageHelper.getModelInstance(request, TestModel.class.getName(), wpm, false, true); }
		});
	}
}
