/*
 * Creates a three-field form and an edit screen for it through PageDesignDbEngineJdbcImpl. It then
 * checks what creation writes under the design save path: a script file, page.html, and a
 * properties script that WebPageHelper loads into a page model. The test asserts that each
 * component in that model has its design tag as an element id in the HTML, so the two files agree.
 */
package com.gx.webpage.engine.pagedesigndbengine.impl.jdbc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.gx.webpage.WebPageTestSupport;
import com.gx.webpage.component.compmodel.base.ButtonModel;
import com.gx.webpage.component.compmodel.base.TxtFieldModel;
import com.gx.webpage.component.model.AbstractComponentModel;
import com.gx.webpage.component.model.WebPageModel;
import com.gx.webpage.engine.WebPageHelper;
import com.gx.webpage.engine.pagedesigndbengine.valueobject.FormsModel;
import com.gx.webpage.engine.pagedesigndbengine.valueobject.FormsUiModel;
import com.gx.webpage.framework.util.file.FileHelper;
import com.gx.webpage.framework.util.page.FormUtil;

import java.io.File;
import java.util.Iterator;

import org.junit.BeforeClass;
import org.junit.Test;

public class FormDesignHelperTest
{
	@BeforeClass
	public static void db() throws Exception
	{
		WebPageTestSupport.dataSource();
	}

	@Test
	public void createsAnEditPageWhosePropertiesMatchItsHtml() throws Exception
	{
		PageDesignDbEngineJdbcImpl mgr = PageDesignDbEngineJdbcImpl.getInstance();
		String[] fields = { "ANAME", "AGE", "CITY" };
		FormsModel fm = WebPageTestSupport.form("TPL_PERSON", false, null, fields);
		FormsUiModel fum = new FormsUiModel();
		fum.setFormUuid(fm.getUuid());
		fum.setUiName("edit");
		fum.setType(1);
		String uuid = mgr.createFormsUi(fum).getUuid();

		// The page files live in a directory named after the new screen uuid. The trailing slash
		// is needed because file names are appended directly.
		String dir = FormUtil.getDesingSavePath() + uuid + "/";
		assertTrue(new File(dir + "script.txt").exists());
		String page = FileHelper.readFile(dir + "page.html");
		WebPageModel pm = WebPageHelper.getWebPageModelByPageUuid(uuid, false);
		assertEquals(1, pm.getPageType());
		for (int i = 0; i < fields.length; i++)
		{
			// Text fields are keyed by column name plus an underscore plus the screen uuid.
			TxtFieldModel tf = (TxtFieldModel) pm.getComponentMap().get(fields[i] + "_" + uuid);
			assertEquals(fields[i], tf.getTrueDbColumnId());
		}
		assertEquals(ButtonModel.WEBPAGE_ADD, ((ButtonModel) pm.getComponentMap().get("but_add")).getButType());
		// the three fields, the UUID field a type 1 page adds, and but_add
		assertEquals(5, pm.getComponentMap().size());
		for (Iterator it = pm.getComponentMap().values().iterator(); it.hasNext();)
		{
			String tag = ((AbstractComponentModel) it.next()).getDesignCompTag();
			// Both a quoted id and an unquoted one followed by a space are accepted.
			assertTrue(tag, page.indexOf("id=\"" + tag + "\"") >= 0 || page.indexOf("id=" + tag + " ") >= 0);
		}
	}
}
