/*
 * Renders designed pages for display by reading a page's stored page.html and letting each
 * component model in the page's component map rewrite that HTML with default values or database
 * values. Imported child pages are rendered the same way and spliced into the parent wherever a
 * div's id matches the import's view tag. Scripts are gathered as one body per page plus a set of
 * unique script include tags. The public entry points call the page view check before doing their
 * work. Most of them catch exceptions, log them through the shared category and return whatever
 * text was built so far.
 */
package com.gx.webpage.engine;

import com.gx.webpage.component.model.AbstractComponentModel;
import com.gx.webpage.component.model.ImportPageModel;
import com.gx.webpage.component.model.PermissionModel;
import com.gx.webpage.component.model.WebPageDbModel;
import com.gx.webpage.component.model.WebPageModel;
import com.gx.webpage.engine.pagedesigndbengine.factory.DesignDbInnerUseFactory;
import com.gx.webpage.engine.pagesecurityengine.factory.PageSecurityEngineFactory;
import com.gx.webpage.framework.pageconfengine.CompRegisterModel;
import com.gx.webpage.framework.util.file.FileHelper;

import java.io.File;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import javax.servlet.http.HttpServletRequest;

import org.apache.log4j.Category;
import org.htmlparser.Node;
import org.htmlparser.Parser;
import org.htmlparser.filters.HasAttributeFilter;
import org.htmlparser.tags.Div;
import org.htmlparser.tags.Span;
import org.htmlparser.tags.TableRow;
import org.htmlparser.util.NodeList;

/**
 * 获取页面的展现形式
 */
public class PageShowEngine
{

	/**
	 * Shared logger used by every catch block in this class; errors are logged with an empty
	 * message and the exception attached.
	 */
	private Category cat = Category.getInstance(PageShowEngine.class.getName());

	public PageShowEngine()
	{
		super();
	}

	public static void main(String[] args)
	{
		try
		{
			new PageShowEngine();
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
	}

	/**
	 * 
	 * @return java.lang.String
	 * @param pageUuid
	 *            java.lang.String
	 * @param userId
	 *            java.lang.String
	 * @param request
	 *            javax.servlet.http.HttpServletRequest
	 * @exception java.lang.Exception
	 *                The exception description.
	 */
	public String getClientProperty(String pageUuid, String userId, HttpServletRequest request)
			throws Exception
	{
		// 权限
		PageSecurityEngineFactory.getInstance().getPageSecurityEngineApi().canViewThePage(userId,
				pageUuid, true);

		// Each component becomes one row with four cells: the page id, the design tag, the
		// registered id, and a nested table holding the component's client properties.
		StringBuffer buffer = new StringBuffer();
		buffer.append("<table>");
		try
		{
			WebPageModel pm = WebPageHelper.getWebPageModelByPageUuid(pageUuid, true);
			Map map = pm.getComponentMap();
			Iterator it = map.keySet().iterator();
			while (it.hasNext())
			{
				String id = (String) it.next();
				AbstractComponentModel cm = (AbstractComponentModel) map.get(id);
				buffer.append("<tr><td>" + pm.getPageUuid() + "</td><td>" + cm.getDesignCompTag()
						+ "</td><td>" + cm.getRegisterModel().getId() + "</td>");
				buffer.append("<td><table>");
				buffer.append(cm.genClientProperty());
				buffer.append("</table></td></tr>");
			}

			// 关联页的组件api
			Map mapChildPage = pm.getMapImportPage();
			// Imported pages add rows in the same shape, with the child page id in the first cell;
			// only the child's own components are listed, and the child's imports are not
			// followed.
			Iterator itChildPage = mapChildPage.keySet().iterator();
			while (itChildPage.hasNext())
			{
				String importKey = (String) itChildPage.next();
				ImportPageModel ipm = (ImportPageModel) mapChildPage.get(importKey);
				String childPageUuid = ipm.getImportPageUuid();
				WebPageModel cpm = WebPageHelper.getWebPageModelByPageUuid(childPageUuid, true);
				Map cmap = cpm.getComponentMap();
				Iterator cit = cmap.keySet().iterator();
				while (cit.hasNext())
				{
					String id = (String) cit.next();
					AbstractComponentModel cm = (AbstractComponentModel) cmap.get(id);
					buffer.append("<tr><td>" + childPageUuid + "</td><td>" + cm.getDesignCompTag()
							+ "</td><td>" + cm.getRegisterModel().getId() + "</td>");
					buffer.append("<td><table>");
					buffer.append(cm.genClientProperty());
					buffer.append("</table></td></tr>");
				}

			}
			// 如果是在页面中直接拖入数据表进行表单的设计
			if (pm.getPageType() == WebPageModel.PAGE_TYPE_LIST)
			{
				// List pages get an extra marker row whose cells are IS_PAGE_TRUE, the page type
				// constant, the uuid of the form found for this page, and the generated design
				// table.
				buffer.append("<tr><td>IS_PAGE_TRUE</td>");
				buffer.append("<td>");
				buffer.append(WebPageModel.PAGE_TYPE_LIST);
				buffer.append("</td>");
				buffer.append("<td>");
				buffer.append(DesignDbInnerUseFactory.getInstance().getDesignDbInnerUseApi()
						.findFormsByPageUuid(pageUuid).getUuid());
				buffer.append("</td>");
				buffer.append("<td>");
				buffer.append(pm.getPpm().genDesignTable(pageUuid, true));
				buffer.append("</td></tr>");
			}

			buffer.append("</table>");
		}
		catch (Exception err)
		{
			// On failure the text built so far is returned as is, so the closing table tag
			// appended at the end of the try block may be absent.
			cat.error("", err);
		}

		return buffer.toString();
	}

	/**
	 * 
	 * @return java.lang.String
	 * @param pageUuid
	 *            java.lang.String
	 * @param userId
	 *            java.lang.String
	 * @param request
	 *            javax.servlet.http.HttpServletRequest
	 * @exception java.lang.Exception
	 *                The exception description.
	 */
	public String getPageScript(String pageUuid, String userId, HttpServletRequest request)
			throws Exception
	{
		// 权限
		PageSecurityEngineFactory.getInstance().getPageSecurityEngineApi().canViewThePage(userId,
				pageUuid, true);

		String str = "";

		// Collecting include tags in a set removes duplicates shared by the main page and its
		// imports; a HashSet gives no fixed order, so head lines can come out in any order.
		Set scriptHeadSet = new HashSet();
		StringBuffer scriptBody = new StringBuffer();
		try
		{
			// 关联页的组件api
			getOnePageScript(pageUuid, scriptHeadSet, scriptBody);
			// The main page's script has already been added to the body; each imported page's
			// script is appended after it, each one preceded by CRLF.
			WebPageModel pm = WebPageHelper.getWebPageModelByPageUuid(pageUuid, true);
			Map mapChildPage = pm.getMapImportPage();
			Iterator itChildPage = mapChildPage.keySet().iterator();
			while (itChildPage.hasNext())
			{
				String importKey = (String) itChildPage.next();
				ImportPageModel ipm = (ImportPageModel) mapChildPage.get(importKey);
				String childPageUuid = ipm.getImportPageUuid();
				getOnePageScript(childPageUuid, scriptHeadSet, scriptBody);
			}
		}
		catch (Exception err)
		{
			cat.error("", err);
		}

		// The output is every unique include tag, each ending in CRLF, followed by the
		// concatenated script bodies.
		StringBuffer scriptHead = new StringBuffer();
		Iterator tempIt = scriptHeadSet.iterator();
		while (tempIt.hasNext())
		{
			String tempStr = (String) tempIt.next();
			scriptHead.append(tempStr + "\r\n");
		}

		str = scriptHead.toString() + scriptBody.toString();
		return str;
	}

	/**
	 * 
	 * @return java.lang.String
	 * @param pageUuid
	 *            java.lang.String
	 * @param index
	 *            int
	 * @param request
	 *            javax.servlet.http.HttpServletRequest
	 */
	public String getPageFillDefaultValue(String pageUuid, int index, HttpServletRequest request)
			throws Exception
	{
		// Reads the page file fresh and passes it through every component's fillDefaultValue in
		// turn, with the given row index; each component's output is the next component's input.
		String str = "";
		try
		{

			str = getPageHtml(pageUuid);
			WebPageModel pm = WebPageHelper.getWebPageModelByPageUuid(pageUuid, true);
			Map map = pm.getComponentMap();
			Set set = map.keySet();
			Iterator it = set.iterator();
			while (it.hasNext())
			{
				String id = (String) it.next();
				AbstractComponentModel cm = (AbstractComponentModel) map.get(id);
				str = cm.fillDefaultValue(pageUuid, index, request, str);
			}
		}
		catch (Exception err)
		{
			cat.error("", err);
		}

		return str;
	}

	/**
	 * 
	 * @return java.lang.String
	 * @param pageUuid
	 *            java.lang.String
	 * @param queryMap
	 *            java.util.Map
	 * @param userId
	 *            java.lang.String
	 * @param isSolid
	 *            boolean
	 * @param pageStr
	 *            java.lang.String
	 * @param request
	 *            javax.servlet.http.HttpServletRequest
	 */
	public String getPageView(String pageUuid, Map queryMap, String userId,
			boolean isSolid, String pageStr, HttpServletRequest request) throws Exception
	{

		String str = "";
		try
		{
			// 权限
			PageSecurityEngineFactory.getInstance().getPageSecurityEngineApi().canViewThePage(
					userId, pageUuid, true);

			// When isSolid is true, the caller's HTML is used instead of rendering the main page,
			// but imported pages are still rendered and spliced into it.
			if (isSolid)
				str = pageStr;
			else
				str = getOnePageView(pageUuid, queryMap, userId, request);

			// 关联页的组件api
			WebPageModel pm = WebPageHelper.getWebPageModelByPageUuid(pageUuid, true);
			Map mapChildPage = pm.getMapImportPage();
			Iterator itChildPage = mapChildPage.keySet().iterator();
			while (itChildPage.hasNext())
			{
				String importKey = (String) itChildPage.next();
				ImportPageModel ipm = (ImportPageModel) mapChildPage.get(importKey);
				String childPageUuid = ipm.getImportPageUuid();

				// 准备关联页的listmap
				Map childQueryMap = new HashMap();

				// The main page's data model is built from its form's table and the caller's
				// queryMap. The import's param map sends main-page column names to child query
				// keys, using row 0 values; for example {ORDER_ID -> ORDER_REF} with row 0
				// ORDER_ID = 17 gives {ORDER_REF -> 17}.
				String mainTable = DesignDbInnerUseFactory.getInstance().getDesignDbInnerUseApi()
						.findFormsByPageUuid(pageUuid).getTblId();
				WebPageDbModel pdm = WebPageHelper.getPageDbModel(pm, mainTable,
						queryMap, userId, request);

				Map paramMap = ipm.getParamMap();
				Iterator itParamMap = paramMap.keySet().iterator();
				while (itParamMap.hasNext())
				{
					String key = (String) itParamMap.next();
					String value = (String) paramMap.get(key);
					String transValue = pdm.getColumnValue(key, 0);
					childQueryMap.put(value, transValue);
				}

				// 关联页的展现
				String childHtml = getOnePageView(childPageUuid, childQueryMap, userId, request);
				// The child's HTML replaces the inner content of every div in the page whose id
				// equals the import's view tag.
				str = addChildPage(ipm.getViewTag(), childHtml, str);
			}
		}
		catch (Exception err)
		{
			cat.error("", err);
		}

		return str;
	}

	/**
	 * 
	 * @param childViewTag
	 * @param childPageStr
	 * @param allStr
	 * @return
	 * @throws java.lang.Exception
	 */
	private String addChildPage(String childViewTag, String childPageStr, String allStr)
			throws Exception
	{

		// Only Div matches are changed, and only the text between the opening tag's end and the
		// closing tag's start; if no div matches, allStr is returned unchanged.
		Parser parser = new Parser();
		parser.setInputHTML(allStr);
		NodeList list1 = parser.parse(new HasAttributeFilter("id", childViewTag));

		// From the last match back, so that a splice leaves the positions of the earlier matches as parsed.
		for (int i = list1.size() - 1; i >= 0; i--)
		{
			Node n = list1.elementAt(i);

			if (n instanceof Div)
				allStr = WebPageHelper.getChangeStr(allStr, ((Div) n).getEndPosition(),
						((Div) n).getEndTag().getStartPosition(), childPageStr);
		}

		return allStr;
	}

	/**
	 * 获得页面的内容
	 * 
	 * @return java.lang.String
	 * @param pageUuid
	 *            java.lang.String
	 * @param queryMap
	 *            java.util.Map
	 * @param userId
	 *            java.lang.String
	 * @param req
	 *            javax.servlet.http.HttpServletRequest
	 * @exception java.lang.Exception
	 *                The exception description.
	 */
	private String getOnePageView(String pageUuid, Map queryMap, String userId,
			HttpServletRequest req) throws Exception
	{
		// The page file is read first; how it is then filled depends on the page type, and a type
		// that no branch handles returns the raw file.
		String str = "";
		str = getPageHtml(pageUuid);

		// 组件API
		WebPageModel pm = WebPageHelper.getWebPageModelByPageUuid(pageUuid, true);

		// 页面类型
		int pageType = pm.getPageType();

		// 如果是普通页面
		if (pageType == WebPageModel.PAGE_TYPE_SEARCHINPUT)
		{
			// 获得模型
			Map map = pm.getComponentMap();
			Set set = map.keySet();

			// 依次处理类型中的组件
			Iterator it = set.iterator();
			// Search input pages load no data: each component fills its defaults at row 0, with no
			// security adjustment.
			while (it.hasNext())
			{
				String id = (String) it.next();
				AbstractComponentModel cm = (AbstractComponentModel) map.get(id);
				str = cm.fillDefaultValue(pm.getPageUuid(), 0, req, str);
			}
			return str;
		}

		// 存储参数和权限的数据库组件API
		String mainTable = DesignDbInnerUseFactory.getInstance().getDesignDbInnerUseApi()
				.findFormsByPageUuid(pageUuid).getTblId();
		// All remaining types load the data model from the form's main table, filtered by
		// queryMap, with the user id and request passed along.
		WebPageDbModel pdm = WebPageHelper.getPageDbModel(pm, mainTable, queryMap, userId, req);

		// 如果是管理数据页面
		if (pageType == WebPageModel.PAGE_TYPE_MAIN)
		{
			// 如果是编辑页
			if (pdm.getMaxRow() != 0)
			{
				// 获得模型
				Map map = pm.getComponentMap();
				Set set = map.keySet();
				// 依次处理类型中的组件
				Iterator it = set.iterator();
				// Edit mode fills row 0 only. The security engine may return an adjusted component
				// for that row, and its permissions are not restored afterwards here.
				while (it.hasNext())
				{
					String id = (String) it.next();
					AbstractComponentModel cm = (AbstractComponentModel) map.get(id);

					// 设置后的pagemodel
					cm = PageSecurityEngineFactory.getInstance().getPageSecurityEngineApi()
							.setSecurityWebPageModel(req, userId, cm, pdm, 0);

					str = cm.fillValue(pm.getPageUuid(), pdm, 0, req, str);
				}
				return str;
			}
			// 如果是新增页
			else
			{
				// When no row exists, the HTML read above is replaced by a fresh default fill at
				// index 0, and control reaches the final return.
				str = getPageFillDefaultValue(pageUuid, 0, req);
			}
		}
		else if (pageType == WebPageModel.PAGE_TYPE_CHILD)
		{
			// 得到数据行的块
			String rowStr = getChildRowHtml(str);

			// The template row is taken before any filling, so each added copy is unfilled. With 3
			// rows, the copy is appended after the last data row at index 1 and again at index 2,
			// and then components fill that index.
			if (pdm.getMaxRow() != 0)
			{
				for (int index = 0; index < pdm.getMaxRow(); index++)
				{
					if (index > 0)
						// 添加行
						str = addChildRowHtml(str, rowStr);

					// 获得模型
					Map map = pm.getComponentMap();
					Set set = map.keySet();

					// 依次处理类型中的组件
					Iterator it = set.iterator();
					while (it.hasNext())
					{
						String id = (String) it.next();
						// Permissions are saved before the per-row security adjustment and written
						// back afterwards, so one row's visibility or edit rights do not carry
						// into the next row.
						AbstractComponentModel cm = (AbstractComponentModel) map.get(id);

						// 存储旧的权限
						PermissionModel permissionModel = setOldPm(cm);
						// 设置后的pagemodel
						cm = PageSecurityEngineFactory.getInstance().getPageSecurityEngineApi()
								.setSecurityWebPageModel(req, userId, cm, pdm, index);
						// 填充页面真实数据
						str = cm.fillValue(pm.getPageUuid(), pdm, index, req, str);
						// 重新回设旧的权限
						cm = recoverCm(cm, permissionModel);
					}
				}
			}
			else
			{
				// With no child rows, the defaults are filled with index 2 instead of 0.
				str = getPageFillDefaultValue(pageUuid, 2, req);
			}
		}
		else if (pageType == WebPageModel.PAGE_TYPE_EMPTY)
		{
			// 按各循环块的最大行数展开循环区域
			Object[] theObj = pdm.getSortMaxRows();
			// Element 0 is read as the array of loop keys and element 1 as the matching row
			// counts; each loop area is expanded to its count before any component fills values.
			if (theObj != null)
			{
				String[] keys = (String[]) theObj[0];
				int[] values = (int[]) theObj[1];
				for (int index = 0; index < keys.length; index++)
				{
					str = dealLoopInEmpty(str, keys[index], values[index]);
				}
			}

			// 获得模型
			Map map = pm.getComponentMap();
			Set set = map.keySet();
			// 依次处理类型中的组件
			Iterator it = set.iterator();
			while (it.hasNext())
			{
				String id = (String) it.next();
				AbstractComponentModel cm = (AbstractComponentModel) map.get(id);

				// 获得某一项的数据库值
				String[] tempStr = pdm.getColumnValue(cm.getTrueDbColumnId());
				// 如果有多个数据则表明这是一个循环
				if (tempStr != null && tempStr.length > 1)
				{
					// A column with several values is filled once per value, at index j, with the
					// same save and restore of permissions; a null or single value is filled once
					// at row 0.
					for (int j = 0; j < tempStr.length; j++)
					{
						// 存储旧的权限
						PermissionModel permissionModel = setOldPm(cm);
						// 设置后的pagemodel
						cm = PageSecurityEngineFactory.getInstance().getPageSecurityEngineApi()
								.setSecurityWebPageModel(req, userId, cm, pdm, j);
						// 填充页面真实数据
						str = cm.fillValue(pm.getPageUuid(), pdm, j, req, str);
						// 重新回设旧的权限
						cm = recoverCm(cm, permissionModel);
					}
				}
				else
				{
					// 设置后的pagemodel
					cm = PageSecurityEngineFactory.getInstance().getPageSecurityEngineApi()
							.setSecurityWebPageModel(req, userId, cm, pdm, 0);
					// 填充页面真实数据
					str = cm.fillValue(pm.getPageUuid(), pdm, 0, req, str);
				}
			}

			return str;
		}

		return str;
	}

	/**
	 * Repeats the content of the span whose id is loopKey loopTimes times. A key like list_$1
	 * selects only the second span with id list, because matches are counted from 0. A count of 0
	 * empties the span, and a count of 3 gives three copies.
	 */
	private String dealLoopInEmpty(String str, String loopKey, int loopTimes) throws Exception
	{
		Parser parser = new Parser();
		parser.setInputHTML(str);

		boolean isChild = false;
		int childNum = -1;
		String key = loopKey;
		int site = loopKey.indexOf("_$");
		// The suffix is only split off when _$ appears after the first character, so a key that
		// starts with _$ is matched whole. A suffix that is not a number makes parseInt throw
		// NumberFormatException.
		if (site > 0)
		{
			// key 形如 xxx_$1 时表示子项目, 后缀为匹配元素的序号
			isChild = true;
			// 得到真正的key
			key = loopKey.substring(0, site);
			childNum = Integer.parseInt(loopKey.substring(site + "_$".length()));
		}

		NodeList list1 = parser.parse(new HasAttributeFilter("id", key));

		// From the last match back, so that expanding one span leaves the positions of the
		// earlier ones as parsed.
		for (int i = list1.size() - 1; i >= 0; i--)
		{
			// 子项目时只处理指定序号的元素
			if (!isChild || i == childNum)
			{
				Node n = list1.elementAt(i);

				// Only Span matches are expanded, and the span's own tags stay in place around the
				// repeated content.
				if (n instanceof Span)
				{
					String loopHtml = str.substring(((Span) n).getEndPosition(), ((Span) n)
							.getEndTag().getStartPosition());

					String tempStr = "";
					for (int j = 0; j < loopTimes; j++)
						tempStr = tempStr + loopHtml;

					str = WebPageHelper.getChangeStr(str, ((Span) n).getEndPosition(), ((Span) n)
							.getEndTag().getStartPosition(), tempStr);
				}
			}
		}

		return str;
	}

	/**
	 * Snapshots the four permission flags that the security engine may change, so that recoverCm
	 * can put them back.
	 */
	private PermissionModel setOldPm(AbstractComponentModel cm)
	{
		PermissionModel pm = new PermissionModel();
		pm.setIsCanModify(cm.getIsCanModify());
		pm.setIsDeleted(cm.getIsDeleted());
		pm.setIsShow(cm.getIsShow());
		pm.setIsViewModel(cm.getIsViewModel());
		return pm;
	}

	/**
	 * Writes the snapshot back onto the same component instance and returns it.
	 */
	private AbstractComponentModel recoverCm(AbstractComponentModel cm, PermissionModel pm)
	{
		cm.setIsCanModify(pm.getIsCanModify());
		cm.setIsDeleted(pm.getIsDeleted());
		cm.setIsShow(pm.getIsShow());
		cm.setIsViewModel(pm.getIsViewModel());
		return cm;
	}

	/**
	 * 添加行的html
	 * 
	 * @param allStr
	 * @param rowStr
	 * @return
	 * @throws java.lang.Exception
	 */
	private String addChildRowHtml(String allStr, String rowStr) throws Exception
	{
		// Inserts rowStr, preceded by CRLF, right after the closing tag of the last element named
		// IS_DATA_ROW. Nothing is added when there is no match or when the last match is not a
		// table row.
		Parser parser = new Parser();
		parser.setInputHTML(allStr);
		NodeList list1 = parser.parse(new HasAttributeFilter("name",
				"IS_DATA_ROW"));

		if (list1.size() > 0)
		{
			Node n = list1.elementAt(list1.size() - 1);
			if (n instanceof TableRow)
			{
				allStr = allStr.substring(0, ((TableRow) n).getEndTag().getEndPosition())
						+ "\r\n" + rowStr
						+ allStr.substring(((TableRow) n).getEndTag().getEndPosition());
			}
		}

		return allStr;
	}

	/**
	 * 得到数据行的块
	 * 
	 * @param allStr
	 *            java.lang.String
	 * @return java.lang.String
	 * @exception java.lang.Exception
	 *                The exception description.
	 */
	private String getChildRowHtml(String allStr) throws Exception
	{
		// Returns the full markup of the first table row named IS_DATA_ROW, tags included, or an
		// empty string when there is none.
		String rowStr = "";
		Parser parser = new Parser();
		parser.setInputHTML(allStr);
		NodeList list1 = parser.parse(new HasAttributeFilter("name",
				"IS_DATA_ROW"));

		// 得到纯的数据行
		for (int i = 0; i < list1.size(); i++)
		{
			Node n = list1.elementAt(i);

			if (n instanceof TableRow)
			{
				rowStr = allStr.substring(((TableRow) n).getStartPosition(), ((TableRow) n)
						.getEndTag().getEndPosition());
				break;
			}
		}

		return rowStr;
	}

	/**
	 * 
	 * @param pageUuid
	 *            java.lang.String
	 * @param scriptHeadSet
	 *            java.util.Set
	 * @param bufferBody
	 *            java.lang.StringBuffer
	 * @exception java.lang.Exception
	 *                The exception description.
	 */
	private void getOnePageScript(String pageUuid, Set scriptHeadSet, StringBuffer bufferBody)
			throws Exception
	{
		// 获取一页的script
		String str = WebPageHelper.getPageScriptByPageUuid(pageUuid);
		// The page's script text is appended to the shared body; the include tags for its
		// components go into the shared set below.
		bufferBody.append("\r\n" + str);

		// 获取一页中的类型
		WebPageModel pm = WebPageHelper.getWebPageModelByPageUuid(pageUuid, true);
		Map map = pm.getComponentMap();
		Set set = map.keySet();
		// 依次处理类型中的组件
		Iterator it = set.iterator();
		while (it.hasNext())
		{
			String id = (String) it.next();
			AbstractComponentModel cm = (AbstractComponentModel) map.get(id);

			// 获取组件注册信息
			CompRegisterModel crm = cm.getRegisterModel();
			String tempStr = "";

			// The JM run type gets a JScript.Encode tag and every other type gets a plain
			// javascript tag. Both load script.js from the component's origin design path, so
			// components sharing that path and run type produce one identical tag.
			if (crm.getRunType() == CompRegisterModel.RUN_TYPE_JM)
				tempStr = "<script language=\"JScript.Encode\" src=\""
						+ crm.getOriginDesignPath() + "/script.js\"></script>";
			else
				tempStr = "<script language=\"javascript\" src=\"" + crm.getOriginDesignPath()
						+ "/script.js\"></script>";

			// 将元素以唯一的方式添加进去
			scriptHeadSet.add(tempStr);
		}
	}

	/**
	 * 
	 * @return java.lang.String
	 * @param pageUuid
	 *            java.lang.String
	 * @exception java.lang.Exception
	 *                The exception description.
	 */
	private String getPageHtml(String pageUuid) throws Exception
	{
		String str = "";
		// Page files live at the default path plus webpage/userJsp/, then the page id, then
		// page.html.
		String basePath = FileHelper.getDefaultPath() + "webpage/userJsp/";
		String pagePath = basePath + pageUuid + "/page.html";
		// The separator is appended before the prefix test so that a sibling such as userJspX
		// cannot pass. An id whose canonical path resolves outside the base directory, such as one
		// containing ../ segments, raises IllegalArgumentException.
		String baseDir = new File(basePath).getCanonicalPath() + File.separator;
		if (!new File(pagePath).getCanonicalPath().startsWith(baseDir))
			throw new IllegalArgumentException("Invalid page uuid: " + pageUuid);
		str = FileHelper.readFile(pagePath);

		return str;
	}

	/**
	 * 获取一页的概况
	 * 
	 * @return java.lang.String
	 * @param pageUuid
	 *            java.lang.String
	 * @param userId
	 *            java.lang.String
	 * @exception java.lang.Exception
	 *                The exception description.
	 */
	public String getListPageView(String pageUuid, String userId) throws Exception
	{
		// Unlike the other views, this returns the stored page file after the view check, with no
		// component filling and no child pages spliced in.
		String str = "";
		// 权限
		PageSecurityEngineFactory.getInstance().getPageSecurityEngineApi().canViewThePage(userId,
				pageUuid, true);

		str = getPageHtml(pageUuid);

		return str;
	}

}
