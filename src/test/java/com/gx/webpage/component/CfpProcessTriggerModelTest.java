/*
 * Checks that a CfpProcessTriggerModel's settings survive being written as a property block and
 * run back into a model. This is tested both from the model's own block and from a designer's key
 * map.
 */
package com.gx.webpage.component;

import static org.junit.Assert.assertEquals;

import com.gx.webpage.extended.cfp.CfpProcessTriggerModel;

import org.junit.Test;

public class CfpProcessTriggerModelTest
{
	@Test
	public void settingsRoundTripThroughThePropertyBlock() throws Exception
	{
		CfpProcessTriggerModel cm = new CfpProcessTriggerModel();
		cm.setCompId("CFP_P6");
		cm.setButCompId("but_add");
		cm.setPackageUuid("pkg01");
		cm.setProcessId("proc01");
		cm.setPackageMTile("Package");
		cm.setProcessMTitle("Process");
		cm.setParamStr("A=[A]");
		cm.setProceTitle("Title");
		cm.setProceSubTitle("Sub title");
		cm.setProceTitleParamStr("T=[T]");
		cm.setDescription("Starts the process");
		cm.setImportance("2");
		String own = cm.genDesignTable();
		// genDesignPropertyTxtByModel writes the block from the settings set above, and
		// DesignedComponent.run turns it back into the component CFP_P6.
		String back = DesignedComponent.run(cm.genDesignPropertyTxtByModel(0), "CFP_P6").genDesignTable();
		// its own rows, after the common ones
		String rows = "<tr><td>BUTCOMPID";
		// Only the text from the first BUTCOMPID row onward is compared; if that row were missing,
		// indexOf would give -1 and substring would throw, failing the test.
		assertEquals(own.substring(own.indexOf(rows)), back.substring(back.indexOf(rows)));
		// and from the designer's property map
		cm = (CfpProcessTriggerModel) DesignedComponent.designed(new CfpProcessTriggerModel(), "CFP_P7", null, "PROCETITLE", "Title",
				"PROCETITLEPARAMSTR", "T=[T]");
		// Only the two title settings passed in the map are checked to come back.
		assertEquals("Title", cm.getProceTitle());
		assertEquals("T=[T]", cm.getProceTitleParamStr());
	}
}
