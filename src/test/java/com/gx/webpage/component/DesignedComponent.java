package com.gx.webpage.component;

import com.gx.webpage.component.model.AbstractComponentModel;
import com.gx.webpage.component.model.WebPageDbModel;
import com.gx.webpage.component.model.WebPageDesignPropertyModel;
import com.gx.webpage.component.model.WebPageModel;
import com.gx.webpage.framework.util.script.RunScript;

/**
 * A component as a saved page holds it: its property block run, behind the imports of the page
 * script's head, into a WebPageModel.
 */
public class DesignedComponent
{
	private static final String HEAD = "import com.gx.webpage.component.model.*;\n"
			+ "import com.gx.webpage.component.compmodel.html.*;\n"
			+ "import com.gx.webpage.extended.cfp.*;\n"
			+ "WebPageModel pm = new WebPageModel();\n";

	public static AbstractComponentModel run(String block, String compId) throws Exception
	{
		WebPageModel pm = (WebPageModel) RunScript.runScript(HEAD + block + "return pm;", new Object());
		return (AbstractComponentModel) pm.getComponentMap().get(compId);
	}

	/**
	 * cm's block as the designer saves it: tag is its compId, design tag and field id, column its
	 * database column, props its own rows (name, value, ...).
	 */
	public static AbstractComponentModel designed(AbstractComponentModel cm, String tag, String column,
			String... props) throws Exception
	{
		WebPageDesignPropertyModel wpdpm = new WebPageDesignPropertyModel();
		wpdpm.getKeyValue().put("COMPID", tag);
		wpdpm.getKeyValue().put("DESIGNCOMPTAG", tag);
		wpdpm.getKeyValue().put("TRUEFIELDID", tag);
		wpdpm.getKeyValue().put("TRUEDBCOLUMNID", column);
		wpdpm.getKeyValue().put("INDEXINLIST", "0");
		for (int i = 0; i < props.length; i += 2)
			wpdpm.getKeyValue().put(props[i], props[i + 1]);
		return run(cm.genDesignPropertyTxt("page", 0, wpdpm), tag);
	}

	/** A record of one row. */
	public static WebPageDbModel row(String column, String value)
	{
		WebPageDbModel pdm = new WebPageDbModel();
		pdm.getMapValues().put(column, new String[] {value});
		return pdm;
	}
}
