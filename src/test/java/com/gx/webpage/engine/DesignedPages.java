package com.gx.webpage.engine;

import com.gx.webpage.WebPageTestSupport;
import com.gx.webpage.component.compmodel.base.ButtonModel;
import com.gx.webpage.component.model.AbstractComponentModel;
import com.gx.webpage.component.model.ImportPageModel;
import com.gx.webpage.component.model.WebPageDesignPropertyModel;
import com.gx.webpage.engine.pagedesigndbengine.impl.jdbc.PageDesignDbEngineJdbcImpl;
import com.gx.webpage.engine.pagedesigndbengine.valueobject.FormsModel;
import com.gx.webpage.engine.pagedesigndbengine.valueobject.FormsUiModel;
import com.gx.webpage.framework.util.file.FileHelper;
import com.gx.webpage.framework.util.page.FormUtil;

import java.sql.Connection;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

import org.springframework.mock.web.MockHttpServletRequest;

/**
 * Pages as the designer makes them: forms published into tables, their generated pages, and
 * components saved into a page by their own property blocks.
 */
class DesignedPages
{
	/** The order page (type 1, ONAME required) importing the lines grid (type 2) into its LINES_DIV. */
	static String order, lines;

	static synchronized void buildOrder() throws Exception
	{
		if (order != null)
			return;
		FormsModel orders = form("ACT_ORDER", false, null, "ONAME");
		FormsModel items = form("ACT_LINE", true, orders.getUuid(), "ITEM");
		String orderPage = ui(orders, 1);
		lines = ui(items, 2);
		// the designer's import of the lines page, its "not null" setting on ONAME (cm1) and the buttons
		String html = FormUtil.getDesingSavePath() + orderPage + "/page.html";
		FileHelper.writeFile(html, FileHelper.readFile(html) + ImportPageModel.getDesignHtml("LINES"));
		String props = FormUtil.getDesingSavePath() + orderPage + "/page-properties.txt";
		FileHelper.writeFile(props, FileHelper.readFile(props).replace("cm1.setIsNotCanNull(false)", "cm1.setIsNotCanNull(true)"));
		ButtonModel jump = button("but_jump", ButtonModel.WEBPAGE_JUMP, null);
		jump.setJumpPath("/orders.html?name=[ONAME_" + orderPage + "]");
		addToProperties(orderPage, "ImportPageModel ipm0 = new ImportPageModel();\r\n"
				+ "ipm0.setParentPageUuid(\"" + orderPage + "\");\r\nipm0.setImportPageUuid(\"" + lines + "\");\r\n"
				+ "ipm0.setViewTag(\"LINES_DIV\");\r\nipm0.setViewName(\"LINES\");\r\n"
				+ "ipm0.getParamMap().put(\"UUID\",\"ACT_ORDER_FK\");\r\npm.getMapImportPage().put(\"" + lines + "\",ipm0);\r\n"
				+ blocks(new AbstractComponentModel[] {button("but_modify", ButtonModel.WEBPAGE_MAIN_MODIFY, null),
						button("but_delete", ButtonModel.WEBPAGE_MAIN_DELETE, null),
						button("but_test", ButtonModel.WEBPAGE_SERVER, "com.gx.test.ButTest"),
						button("but_base", ButtonModel.WEBPAGE_SERVER, "com.gx.webpage.component.compmodel.base.ButTest"),
						button("but_none", ButtonModel.WEBPAGE_SERVER, "com.gx.test.NoSuchHandler"),
						button("but_back", ButtonModel.WEBPAGE_BACK, null), button("but_client", ButtonModel.WEBPAGE_CLIENT, null),
						button("but_nodata", ButtonModel.WEBPAGE_JUMP_NODATA, null), jump}, 50));
		addToProperties(lines, blocks(new AbstractComponentModel[] {button("but_linesave", ButtonModel.WEBPAGE_CHILD_MODIFY, null),
				button("but_linedel", ButtonModel.WEBPAGE_CHILD_DELETE, null)}, 50));
		order = orderPage;
	}

	/** text added to the page's saved properties before their return. */
	private static void addToProperties(String pageUuid, String text) throws Exception
	{
		String path = FormUtil.getDesingSavePath() + pageUuid + "/page-properties.txt";
		String props = FileHelper.readFile(path);
		FileHelper.writeFile(path, props.substring(0, props.lastIndexOf("return pm;")) + text + "return pm;");
	}

	/** A string-field form over table, published (CREATE TABLE); a child form gets its parent's _FK column. */
	static FormsModel form(String table, boolean isChild, String parent, String... fields) throws Exception
	{
		FormsModel fm = WebPageTestSupport.form(table, isChild, parent, fields);
		PageDesignDbEngineJdbcImpl.getInstance().publishForm(table, true);
		return fm;
	}

	/** The form's generated page of the type; its uuid. */
	static String ui(FormsModel fm, int type) throws Exception
	{
		FormsUiModel fum = new FormsUiModel();
		fum.setFormUuid(fm.getUuid());
		fum.setUiName(fm.getTblId().toLowerCase() + type);
		fum.setType(type);
		return PageDesignDbEngineJdbcImpl.getInstance().createFormsUi(fum).getUuid();
	}

	/** A page of the given html whose properties are the components' saved blocks, as the designer saves them. */
	static void write(String pageUuid, int pageType, String valueClass, String html, AbstractComponentModel... cms) throws Exception
	{
		WebPageTestSupport.writePageFile(pageUuid, "page.html", html);
		WebPageTestSupport.writePageFile(pageUuid, "page-properties.txt",
				WebPageDesignPropertyModel.getInitPropertyModelHead(pageUuid, pageType, valueClass) + blocks(cms, 0) + "return pm;");
	}

	private static String blocks(AbstractComponentModel[] cms, int from) throws Exception
	{
		StringBuffer buffer = new StringBuffer();
		for (int i = 0; i < cms.length; i++)
			buffer.append(cms[i].genDesignPropertyTxtByModel(from + i)).append("\r\n");
		return buffer.toString();
	}

	/** The component cm under tag (its compId, design tag and field id), on column. */
	static AbstractComponentModel comp(AbstractComponentModel cm, String tag, String column)
	{
		cm.setCompId(tag);
		cm.setDesignCompTag(tag);
		cm.setTrueFieldId(tag);
		cm.setTrueDbColumnId(column);
		return cm;
	}

	static ButtonModel button(String id, int butType, String implClass)
	{
		ButtonModel bm = (ButtonModel) comp(new ButtonModel(), id, null);
		bm.setButType(butType);
		bm.setImplClass(implClass);
		return bm;
	}

	/** A press of the page's button, as the page script sends it to the action route. */
	static MockHttpServletRequest press(String pageUuid, String button)
	{
		MockHttpServletRequest request = new MockHttpServletRequest("POST", "/webpage/engine/action");
		request.setPathInfo("/action");
		request.addParameter("PAGEUUID", pageUuid);
		request.addParameter("COMPID", button);
		request.addParameter("USERID", "u1");
		return request;
	}

	/** The page's fields posted: column, value, ... as COLUMN_pageUuid=value. */
	static MockHttpServletRequest with(MockHttpServletRequest request, String pageUuid, String... columnValues)
	{
		for (int i = 0; i < columnValues.length; i += 2)
			request.addParameter(columnValues[i] + "_" + pageUuid, columnValues[i + 1]);
		return request;
	}

	static String send(MockHttpServletRequest request) throws Exception
	{
		return WebPageServletTest.call(request).getContentAsString();
	}

	/** The rows the query answers, e.g. [[a, 1], [b, 2]]. */
	static String rows(String sql) throws Exception
	{
		List rows = new ArrayList();
		Connection conn = WebPageTestSupport.dataSource().getConnection();
		try
		{
			ResultSet rs = conn.createStatement().executeQuery(sql);
			while (rs.next())
			{
				List row = new ArrayList();
				for (int i = 1; i <= rs.getMetaData().getColumnCount(); i++)
					row.add(rs.getString(i));
				rows.add(row);
			}
		}
		finally
		{
			conn.close();
		}
		return rows.toString();
	}

	/** The object id TBL_OBJECTID hands out after the last one, n places on, as the 20 digits of a uuid. */
	static String nextId(int n) throws Exception
	{
		String last = rows("select uuid from TBL_OBJECTID");
		String id = "0000000000000000000" + (Integer.parseInt(last.substring(2, last.length() - 2)) + n);
		return id.substring(id.length() - 20);
	}
}
