package com.gx.webpage.component.compmodel.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.gx.webpage.component.model.AbstractComponentModel;
import com.gx.webpage.component.model.WebPageDbModel;
import com.gx.webpage.component.model.WebPageDesignPropertyModel;
import com.gx.webpage.component.model.WebPageModel;
import com.gx.webpage.framework.util.script.RunScript;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;

/**
 * Each base component as the designer saves it: its view.html, its design table posted back as
 * keys, its baseProperties.txt run into a page model, and that model filling the page.
 */
public class BaseComponentResourcesTest
{
	private static final String PAGE = "base0000000000000001";

	@Test
	public void txtFieldFillsTheRowValue() throws Exception
	{
		TxtFieldModel cm = new TxtFieldModel();
		cm.setTrueDbColumnId("ANAME");
		cm = (TxtFieldModel) design(cm);
		String html = cm.getDesignHtml(PAGE, cm.getCompId(), cm.getDesignCompTag());
		WebPageDbModel pdm = new WebPageDbModel();
		pdm.getMapValues().put("ANAME", new String[] { "Tom" });
		assertTrue(cm.fillValue(PAGE, pdm, 0, null, html).indexOf("value=Tom") > 0);
		// a quote or markup in the value shows as typed
		pdm.getMapValues().put("ANAME", new String[] { "a\"b<c" });
		assertTrue(cm.fillValue(PAGE, pdm, 0, null, html).indexOf("value=\"a&quot;b&lt;c\"") > 0);
	}

	@Test
	public void buttonWithABlankSuccessOkToPageTypeRunsAndIsDisabled() throws Exception
	{
		ButtonModel cm = new ButtonModel();
		cm.setButType(ButtonModel.WEBPAGE_SERVER);
		cm = (ButtonModel) design(cm, "SUCCESSOKTOPAGETYPE", "", "ISCANMODIFY", "false");
		assertEquals(ButtonModel.WEBPAGE_SERVER, cm.getButType());
		assertEquals(0, cm.getSuccessOkToPageType());
		String html = cm.getDesignHtml(PAGE, cm.getCompId(), cm.getDesignCompTag());
		assertTrue(cm.fillValue(PAGE, new WebPageDbModel(), 0, null, html).indexOf("disabled=true") > 0);
	}

	@Test
	public void imageButtonFillsItsImage() throws Exception
	{
		ImageButtonModel cm = (ImageButtonModel) design(new ImageButtonModel(), "IMGSRC", "/webpage/go.gif");
		String html = cm.fillValue(PAGE, new WebPageDbModel(), 0, null,
				cm.getDesignHtml(PAGE, cm.getCompId(), cm.getDesignCompTag()));
		assertTrue(html.indexOf("src=\"/webpage/go.gif\"") > 0);
		assertTrue(html.indexOf("width=25") > 0);
		// saved again from its model, as the designer rebuilds a page, it stays an image button
		String script = WebPageDesignPropertyModel.getInitPropertyModelHead(PAGE, 4, "") + "\r\n"
				+ cm.genDesignPropertyTxtByModel(0) + "\r\nreturn pm;";
		cm = (ImageButtonModel) ((WebPageModel) RunScript.runScript(script, new Object())).getComponentMap().get(cm.getCompId());
		assertEquals("/webpage/go.gif", cm.getImgSrc());
	}

	/** Each component twice on a page, as for two rows: both copies filled as one is, both removed. */
	@Test
	public void twoCopiesAreFilledAndRemovedAsOne() throws Exception
	{
		AbstractComponentModel[] cms = { design(new TxtFieldModel(), "ISCANMODIFY", "false"),
				design(new ButtonModel(), "ISCANMODIFY", "false"), design(new ImageButtonModel(), "IMGSRC", "/go.gif") };
		for (int i = 0; i < cms.length; i++)
		{
			AbstractComponentModel cm = cms[i];
			String copy = "<DIV id=" + cm.getTrueFieldId() + "_DIV>" + cm.getDesignHtml(PAGE, cm.getCompId(), cm.getDesignCompTag()) + "</DIV>";
			String one = cm.fillDefaultValue(PAGE, 0, null, copy);
			assertEquals(one + one, cm.fillDefaultValue(PAGE, 0, null, copy + copy));
			one = cm.removeDesignHtml(copy);
			assertEquals(one + one, cm.removeDesignHtml(copy + copy));
		}
	}

	/**
	 * The component as designed under the tag OK_base...: its design table read back into keys
	 * (then the given key/value pairs), its property block run in a page script, the model out.
	 */
	private static AbstractComponentModel design(AbstractComponentModel cm, String... keys) throws Exception
	{
		String tag = "OK_" + PAGE;
		cm.setCompId(tag);
		cm.setDesignCompTag(tag);
		cm.setTrueFieldId(tag);
		WebPageDesignPropertyModel wpdpm = new WebPageDesignPropertyModel();
		Matcher m = Pattern.compile("<tr><td>(\\w+)</td><td>(.*?)</td></tr>").matcher(cm.genDesignTable());
		while (m.find())
			wpdpm.getKeyValue().put(m.group(1), m.group(2));
		for (int i = 0; i < keys.length; i += 2)
			wpdpm.getKeyValue().put(keys[i], keys[i + 1]);
		String script = WebPageDesignPropertyModel.getInitPropertyModelHead(PAGE, 4, "") + "\r\n"
				+ cm.genDesignPropertyTxt(PAGE, 0, wpdpm) + "\r\nreturn pm;";
		WebPageModel pm = (WebPageModel) RunScript.runScript(script, new Object());
		return (AbstractComponentModel) pm.getComponentMap().get(tag);
	}
}
