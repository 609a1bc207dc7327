/*
 * Defines a button page component that works in three phases. At design time it fills an HTML or
 * property template with the button's settings. At fill time it rewrites the button's input tags
 * in the page HTML to match its deleted, shown, view and modify flags. At action time it branches
 * on butType: data buttons run create, update or delete calls on the page database engine, server
 * buttons run a class loaded by name, and the rest only echo their settings. The results come back
 * as tagged table strings. childButtonType picks whether ButtonModel or ImageButtonModel resources
 * are used, and isSetDefault ties fillDefaultValue to fillValue.
 */
package com.gx.webpage.component.compmodel.base;

import com.gx.webpage.component.model.AbstractComponentModel;
import com.gx.webpage.component.model.ImportPageModel;
import com.gx.webpage.component.model.ParamModel;
import com.gx.webpage.component.model.WebPageActionApi;
import com.gx.webpage.component.model.WebPageDbModel;
import com.gx.webpage.component.model.WebPageDesignPropertyModel;
import com.gx.webpage.component.model.WebPageModel;
import com.gx.webpage.engine.WebPageHelper;
import com.gx.webpage.engine.pagedbengine.factory.PageDbEngineFactory;
import com.gx.webpage.framework.exception.AppException;
import com.gx.webpage.framework.pageconfengine.CompRegisterModel;
import com.gx.webpage.framework.pageconfengine.WebpageConfEngine;
import com.gx.webpage.framework.util.file.FileHelper;
import com.gx.webpage.framework.util.inoutformat.DataBean;

import java.util.Iterator;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.apache.log4j.Category;
import org.htmlparser.Node;
import org.htmlparser.Parser;
import org.htmlparser.filters.HasAttributeFilter;
import org.htmlparser.tags.InputTag;
import org.htmlparser.util.NodeList;

/**
 * Both the design and action paths read the same set of fields. The property templates fill those
 * fields, and doActionHttpResponse and the table builders read them back. Setting childButtonType
 * to 1 makes the template, property and register lookups use the ImageButtonModel entries instead
 * of this class's entries.
 */
public class ButtonModel extends AbstractComponentModel {
	/**
	 * Only the catch blocks of doActionHttpResponse use this logger, and they log the exception
	 * with an empty message.
	 */
	private Category cat = Category.getInstance(ButtonModel.class.getName());
	/**
	 * While true, fillValue rewrites every matching input tag instead of only the one chosen by
	 * index. Only fillDefaultValue sets it, and only for the duration of its own fillValue call.
	 */
	private boolean isSetDefault = false;
	// 增加数据(主数据)
	public static int WEBPAGE_ADD = 1;
	// 删除数据(主数据)
	public static int WEBPAGE_MAIN_DELETE = 2;
	// 修改数据(主数据)
	public static int WEBPAGE_MAIN_MODIFY = 3;
	// 返回页
	public static int WEBPAGE_BACK = 4;
	// 跳转页面
	public static int WEBPAGE_JUMP = 5;
	// 客户端按钮
	public static int WEBPAGE_CLIENT = 6;
	// 服务器处理按钮
	public static int WEBPAGE_SERVER = 7;
	// 删除数据(子数据)
	public static int WEBPAGE_CHILD_DELETE = 8;
	// 修改数据(子数据)
	public static int WEBPAGE_CHILD_MODIFY = 9;
	// 不传数据跳转页面
	public static int WEBPAGE_JUMP_NODATA = 10;

	/**
	 * 按钮显示值
	 */
	private String butValue;
	/**
	 * 按钮类型
	 * 
	 * @see 1 增加数据(主数据) 2 删除数据(主数据) 3 修改数据(主数据) 4 返回页 5 跳转页面 6客户端按钮
	 *      7服务器处理按钮 8删除数据(子数据) 9修改数据(子数据) 10不传数据跳转页面
	 */
	protected int butType;
	/**
	 * 客户端功能实现
	 */
	private String clientScript;
	/**
	 * 服务器处理类(某实现此接口的类)
	 */
	private String implClass;
	/**
	 * 客户端功能实现之前客户端调用方法
	 */
	private String clientBeforeAction;
	/**
	 * 服务器返回后客户端调用方法
	 */
	private String clientAfterAction;
	/**
	 * 服务器操作后按钮激活的组件ID(以逗号隔开;组件ID格式形式:1.3)
	 */
	private String actionResult;
	/**
	 * 服务器操作成功提示信息
	 */
	private String successMsg;
	/**
	 * 服务器操作失败提示信息
	 */
	private String failedMsg;
	/**
	 * 服务器操作成功选择确定后操作类型
	 * 
	 * @see 0(不操作),1(返回上级窗口),2(跳转到某路径),3(关闭窗口) 4(跳转到某路径(打开新窗口)),5(打印页面)
	 */
	private int successOkDoType;
	/**
	 * 服务器操作成功后跳转到某路径。所有路径的格式为/role/manager/roleadmin.jsp
	 */
	private String successOkToPage;
	/**
	 * 服务器操作失败后跳转到某路径。所有路径的格式为/role/manager/roleadmin.jsp
	 */
	private String failedOkToPage;
	/**
	 * 服务器操作成功跳转到某路径类型<br>
	 * 0=在"jumppath"中书写页面URL;<br>
	 * 1=在"jumppath"中书写元素ID;
	 * 2=在"jumppath"中书写窗口类名;
	 */
	private int successOkToPageType;
	/**
	 * 服务器操作失败跳转路径类型<br>
	 * 0=在"jumppath"中书写页面URL;<br>
	 * 1=在"jumppath"中书写元素ID;
	 * 2=在"jumppath"中书写窗口类名;
	 */
	private int failedOkToPageType;
	/**
	 * 服务器操作失败选择确定后操作类型
	 * 
	 * @see 0(不操作),1(返回上级窗口),2(跳转到某路径),3(关闭窗口) 4(跳转到某路径(打开新窗口)),5(打印页面)
	 */
	private int failedOkDoType;
	/**
	 * 服务器操作成功后显示类型
	 * 
	 * @see 0(永真),1(有未处理选项)
	 */
	private int successShowType;
	/**
	 * 服务器操作成功后是否需要提交服务器提示信息
	 */
	private boolean successNeedAttachServerMsg;
	/**
	 * 服务器操作成功选择取消后跳转到某路径
	 */
	private String successCancelToPage;
	/**
	 * 服务器操作成功选择取消跳转到某路径类型<br>
	 * 0=在"jumppath"中书写页面URL;<br>
	 * 1=在"jumppath"中书写元素ID;
	 * 2=在"jumppath"中书写窗口类名;
	 */
	private int successCancelToPageType;
	/**
	 * 服务器操作成功选择取消后操作类型
	 * 
	 * @see 0(不操作),1(返回上级窗口),2(跳转到某路径),3(关闭窗口) 4(跳转到某路径(打开新窗口)),5(打印页面)
	 */
	private int successCancelDoType;
	/**
	 * 服务器操作失败后后显示类型
	 * 
	 * @see 0(永真),1(有未处理选项)
	 */
	private int failedShowType;
	/**
	 * 服务器操作失败后是否需要提交服务器提示信息
	 */
	private boolean failedNeedAttachServerMsg;
	/**
	 * 服务器操作失败选择取消后操作类型
	 * 
	 * @see 0(不操作),1(返回上级窗口),2(跳转到某路径),3(关闭窗口) 4(跳转到某路径(打开新窗口)),5(打印页面)
	 */
	private int failedCancelDoType;
	/**
	 * 服务器操作失败选择取消后跳转到某路径
	 */
	private String failedCancelToPage;
	/**
	 * 服务器操作失败选择取消跳转到某路径类型<br>
	 * 0=在"jumppath"中书写页面URL;<br>
	 * 1=在"jumppath"中书写元素ID;
	 * 2=在"jumppath"中书写窗口类名;
	 */
	private int failedCancelToPageType;
	/**
	 * 返回上一页方式
	 * 
	 * @see 0(返回上级窗口),1(返回上级最近一个真实页面)
	 */
	private int backType;
	/**
	 * 跳转页面打开方式
	 * 
	 * @see 0(新开),1(当前打开)
	 */
	private int jumpOpenType;
	/**
	 * 跳转页面打开宽度(单位像素)
	 */
	private int jumpOpenWidth;
	/**
	 * 跳转页面打开高度(单位像素)
	 */
	private int jumpOpenHeight;
	/**
	 * 跳转页面路径
	 */
	private String jumpPath;

	/**
	 * 1为图片按钮
	 * 
	 * @see 0为按钮 1为图片按钮
	 */
	protected int childButtonType = 0;

	/**
	 * 取得html(系统增加时调用)
	 * 
	 * @param pageUuid
	 * @param compId
	 *            页面上ID
	 * @param tag
	 *            页面上tag(一般取compId)
	 * @return 返回html
	 * @throws Exception
	 */
	public String getDesignHtml(String pageUuid, String compId, String tag)
			throws Exception {
		// For any childButtonType other than 0 or 1, no branch runs and the path stays empty.
		String path = "";
		if (childButtonType == 0) {
			path = getCompOrignPath(ButtonModel.class.getName()) + "/view.html";
		} else if (childButtonType == 1) {
			path = getCompOrignPath(ImageButtonModel.class.getName()) + "/view.html";
		}

		// A blank compId falls back to tag, so $_COMPID always gets a value. $_ID always gets tag
		// whether or not compId was given.
		if (compId == null || compId.trim().length() == 0) {
			compId = tag;
		}
		// The template is read fresh on every call and its four placeholders are substituted in
		// turn. For example, with tag "b1" and an empty compId, both $_ID and $_COMPID become
		// "b1".
		String viewHtml = FileHelper.readFile(path);
		viewHtml = DataBean.replace(viewHtml, "$_ID", tag);
		viewHtml = DataBean.replace(viewHtml, "$_PAGEUUID", pageUuid);
		viewHtml = DataBean.replace(viewHtml, "$_COMPID", compId);
		// The web root name comes from the configuration singleton, so the template can build
		// absolute resource paths.
		viewHtml = DataBean.replace(viewHtml, "$_WEBROOT", WebpageConfEngine
				.getInstance().getConfModel().getWebRootName());
		return viewHtml;
	}

	/**
	 * 根据组件属性models转化请求属性名
	 * 
	 * @param index
	 *            组件位置，建议添加策略管理
	 * @param wpdpm
	 *            属性的key-value集合
	 * @return 属性字符串
	 * @throws Exception
	 */
	public String genDesignPropertyTxt(String pageUuid, int index,
			WebPageDesignPropertyModel wpdpm) throws Exception {
		// Uses the same kind selection as getDesignHtml, and reads baseProperties.txt instead of
		// view.html.
		String path = "";
		if (childButtonType == 0) {
			path = getCompOrignPath(ButtonModel.class.getName()) + "/baseProperties.txt";
		} else if (childButtonType == 1) {
			path = getCompOrignPath(ImageButtonModel.class.getName()) + "/baseProperties.txt";
		}

		// Substitution runs in two passes. The inherited transCompPoroerty fills the
		// component-wide placeholders first, then transPoroerty fills the button-specific ones
		// from the same property model.
		String propertyStr = FileHelper.readFile(path);
		propertyStr = transCompPoroerty(index, propertyStr, wpdpm);
		propertyStr = transPoroerty(index, propertyStr, wpdpm);
		return propertyStr;
	}

	/**
	 * Looks up the registration entry by class name in the configured component map, choosing the
	 * key by childButtonType.
	 */
	public CompRegisterModel getRegisterModel() throws Exception {
		if (childButtonType == 0) {
			return (CompRegisterModel) (WebpageConfEngine.getInstance()
					.getCompClassMap().get(ButtonModel.class.getName()));
		} else if (childButtonType == 1) {
			return (CompRegisterModel) (WebpageConfEngine.getInstance()
					.getCompClassMap().get(ImageButtonModel.class.getName()));
		}
		// Reached only when childButtonType is neither 0 nor 1.
		return null;
	}

	/**
	 * 生成设计状态组件表格
	 * 
	 * @return 表格字符串
	 * @throws Exception
	 */
	public String genDesignTable() throws Exception {
		// No server result is attached here, so a plain button's table is closed with a bare
		// "</table>".
		return genButtonDesignTable(false, "");
	}

	/**
	 * 服务器端验证(按钮无需验证)
	 * 
	 * @param value
	 *            用户输入值
	 * @throws Exception
	 */
	public void serverValidate(String[] value) throws Exception {
	}

	/**
	 * 生成组件客户端属性拼接字符串
	 * 
	 * @return 属性拼接字符串
	 * @throws Exception
	 */
	public String genClientProperty() throws Exception {
		// Starts from the inherited client-property rows and appends six button rows of the form
		// <tr><td>KEY</td><td>value</td></tr>. The key is the upper-cased property name. For
		// example, butType 5 yields "<tr><td>BUTTYPE</td><td>5</td></tr>". Values are appended as
		// the getters return them, without the DataBean.getStr wrapping used in
		// genButtonDesignTable.
		StringBuffer buffer = genCompClientProperty();
		buffer.append("<tr><td>");
		buffer.append("ButType".toUpperCase());
		buffer.append("</td><td>");
		buffer.append(getButType());
		buffer.append("</td></tr>");
		buffer.append("<tr><td>");
		buffer.append("BackType".toUpperCase());
		buffer.append("</td><td>");
		buffer.append(getBackType());
		buffer.append("</td></tr>");
		buffer.append("<tr><td>");
		buffer.append("JumpOpenHeight".toUpperCase());
		buffer.append("</td><td>");
		buffer.append(getJumpOpenHeight());
		buffer.append("</td></tr>");
		buffer.append("<tr><td>");
		buffer.append("JumpOpenType".toUpperCase());
		buffer.append("</td><td>");
		buffer.append(getJumpOpenType());
		buffer.append("</td></tr>");
		buffer.append("<tr><td>");
		buffer.append("JumpOpenWidth".toUpperCase());
		buffer.append("</td><td>");
		buffer.append(getJumpOpenWidth());
		buffer.append("</td></tr>");
		buffer.append("<tr><td>");
		buffer.append("JumpPath".toUpperCase());
		buffer.append("</td><td>");
		buffer.append(getJumpPath());
		buffer.append("</td></tr>");
		return buffer.toString();
	}

	/**
	 * 填充服务器端值(按钮没有值,返回空串)
	 * 
	 * @return 空字符串
	 * @throws Exception
	 */
	public String fillServerValue(HttpServletRequest request, int index)
			throws Exception {
		// A button carries no input value, so nothing is written back for the request.
		return "";
	}

	/**
	 * 删除html元素
	 * 
	 * @param allStr
	 * @return 返回修改后的html
	 * @throws Exception
	 */
	public String removeDesignHtml(String allStr) throws Exception {
		// Parses the whole page and collects every node whose id attribute equals this component's
		// design tag.
		Parser parser = new Parser();
		parser.setInputHTML(allStr);
		NodeList nodeList = parser.parse(new HasAttributeFilter("id",
				getDesignCompTag()));
		// From the last match back, so that a splice leaves the positions of the earlier matches as parsed.
		for (int i = nodeList.size() - 1; i >= 0; i--) {
			Node n = nodeList.elementAt(i);
			// Only input tags are removed. Any other element that happens to share the id is left
			// in the page.
			if (n instanceof InputTag) {
				// Replaces the span from the node's start position to its end position with an
				// empty string, which deletes the tag text from allStr.
				allStr = WebPageHelper.getChangeStr(allStr, n.getStartPosition(), n
						.getEndPosition(), "");
			}
		}
		return allStr;
	}

	/**
	 * 根据主数据信息动态调整输入控件
	 * 
	 * @param pdm
	 *            数据库查询对象
	 * @param index
	 *            当前对象
	 * @param allStr
	 * @return 返回修改后的html
	 * @throws Exception
	 */
	public String fillValue(String pageUuid, WebPageDbModel pdm, int index, HttpServletRequest request,
			String allStr) throws Exception {
		// pageUuid, pdm and request are not read in this method. That is why fillDefaultValue can
		// pass null for pdm.
		Parser parser = new Parser();
		parser.setInputHTML(allStr);
		NodeList nodeList = parser.parse(new HasAttributeFilter("id",
				getDesignCompTag()));
		// The offset is read once, before the loop, because a deletion inside the loop increments
		// it. Comparing against the live value would shift the target partway through. For
		// example, index 3 with offset 1 selects match 2 among this tag's matches.
		int offSetAtStart = getOffSet();
		// From the last match back, so that a splice leaves the positions of the earlier matches as parsed.
		for (int i = nodeList.size() - 1; i >= 0; i--) {
			// Outside default filling, only the one match at index minus offset is touched. With
			// isSetDefault on, every match is rewritten.
			if (isSetDefault || i == index - offSetAtStart) {
				Node n = nodeList.elementAt(i);
				if (n instanceof InputTag) {
					// A deleted button is cut out of the page, and the offset grows by one. Later
					// calls with higher indexes therefore map one position lower in the now
					// shorter list of matches.
					if (getIsDeleted()) {
						allStr = WebPageHelper.getChangeStr(allStr, n.getStartPosition(), n
								.getEndPosition(), "");
						setOffSet(getOffSet() + 1);
					} else {
						// A button that is not shown stays in the page as a hidden input, and its
						// re-rendered tag replaces the original span.
						if (!getIsShow()) {
							((InputTag) n).setAttribute("type", "hidden");
							allStr = WebPageHelper.getChangeStr(allStr, n
									.getStartPosition(), n.getEndPosition(), n
									.toHtml());
						} else {

							// View mode always disables the button, whatever the modify flag says.
							if (getIsViewModel()) {
								((InputTag) n).setAttribute("disabled", "true");
								allStr = WebPageHelper.getChangeStr(allStr, n
										.getStartPosition(), n.getEndPosition(),
										n.toHtml());
							} else {
								// In edit mode the modify flag decides the state. Removing the
								// attribute re-enables a tag whose template markup carried
								// disabled.
								if (!getIsCanModify()) {
									((InputTag) n).setAttribute("disabled",
											"true");
								} else {
									((InputTag) n).removeAttribute("disabled");
								}
								allStr = WebPageHelper.getChangeStr(allStr, n
										.getStartPosition(), n.getEndPosition(),
										n.toHtml());
							}
						}

					}
				}
			}
		}
		return allStr;
	}

	public String fillDefaultValue(String pageUuid, int index,
			HttpServletRequest request, String allStr) throws Exception {
		// The flag is raised only around this single fillValue call, so that call rewrites every
		// matching tag.
		isSetDefault = true;
		allStr = fillValue(pageUuid, null, index, request, allStr);
		isSetDefault = false;
		return allStr;
	}

	public String changeListValue(String trueValue) throws Exception {
		// Buttons have no coded list values, so the value is returned unchanged.
		return trueValue;
	}

	public Object doActionDirect(WebPageModel wpm, String commond,
			ParamModel paramModel) throws Exception {
		// Direct actions produce nothing for a button. All button work goes through
		// doActionHttpResponse.
		return null;
	}

	public Object[] doActionHttpResponse(HttpServletRequest request,
			WebPageModel wpm, String commond, String userId) throws Exception {
		// The result array has four slots. Slot 0 is always "true". Slot 1 is the content
		// StringBuffer itself, not a String. Slot 2 is "true" or "false" and reports whether the
		// operation succeeded. Slot 3 holds the new record uuid, and only for add buttons.
		Object[] obj = new Object[4];
		boolean runTrueOrFalse = true;
		StringBuffer retBuffer = new StringBuffer();
		StringBuffer content = new StringBuffer();

		// The response body is a table row labelled PROPERTYMODEL, followed by a
		// TEXTAREA_FOR_WEBPAGE wrapper around the result table built below.
		content.append("<TR><TD>PROPERTYMODEL</TD></TR>");
		content.append("<TR><TD><TEXTAREA_FOR_WEBPAGE>");
		// The five data-changing types share one try block, so a failure in any engine call
		// becomes a "false" row rather than an exception to the caller.
		if (butType == WEBPAGE_ADD || butType == WEBPAGE_MAIN_MODIFY
				|| butType == WEBPAGE_MAIN_DELETE
				|| butType == WEBPAGE_CHILD_MODIFY
				|| butType == WEBPAGE_CHILD_DELETE) {// 增加、修改、删除数据(主数据及子数据)
			String uuidStr = "";
			try {
					// An add creates the main record first, because its uuid is needed to link the
					// child records created in the loop below.
					if (butType == WEBPAGE_ADD) {
						WebPageDbModel pdm = new WebPageDbModel(request, wpm,
								true, true);
						uuidStr = PageDbEngineFactory.getInstance()
								.getPageDbEngineApi().createPageDbModel(pdm,
										userId);
						obj[3] = uuidStr;
						// Each imported child page gets its own database model built from the same
						// request. That model is then linked to the main record through the page's
						// parameter map.
						Map childMap = wpm.getMapImportPage();
						Iterator it = childMap.keySet().iterator();
						while (it.hasNext()) {
							String childPageUuid = (String) it.next();
							ImportPageModel ipm = (ImportPageModel) childMap
									.get(childPageUuid);
							WebPageModel nowWpm = WebPageHelper
									.getWebPageModelByPageUuid(childPageUuid,
											true);
							WebPageDbModel nowPdm = new WebPageDbModel(request,
									nowWpm, true, true);
							Map paramMap = ipm.getParamMap();
							Iterator itParamMap = paramMap.keySet().iterator();
							while (itParamMap.hasNext()) {
								// A parameter entry maps a column key to a target column name,
								// which is upper-cased for the lookup. The child's value for the
								// key fills every row of the target column, but key "uuid" takes
								// the new main uuid instead. For example, an entry uuid ->
								// main_uuid sets each MAIN_UUID value of the child to uuidStr.
								String key = (String) itParamMap.next();
								String value = (String) paramMap.get(key);
								value = value.toUpperCase();
								String transValue = nowPdm.getColumnValue(key,
										0);
								if (key.equalsIgnoreCase("uuid")) {
									transValue = uuidStr;
								}
								for (int i = 0; i < ((String[]) nowPdm
										.getMapValues().get(value)).length; i++) {
									((String[]) nowPdm.getMapValues()
											.get(value))[i] = transValue;
								}
							}
							// Each child record is created only after its link columns have been
							// filled.
							PageDbEngineFactory.getInstance()
									.getPageDbEngineApi().createPageDbModel(
											nowPdm, userId);
						}
					} else if (butType == WEBPAGE_MAIN_MODIFY) {
						// A main modify updates a single model built from the request with the
						// main page model.
						WebPageDbModel pdm = new WebPageDbModel(request, wpm,
								true, true);
						PageDbEngineFactory.getInstance()
								.getPageDbEngineApi().updatePageModel(pdm,
										userId);
					} else if (butType == WEBPAGE_MAIN_DELETE) {
						// A main delete passes the page model as well as the data model to the
						// engine.
						WebPageDbModel pdm = new WebPageDbModel(request, wpm,
								true, true);
						PageDbEngineFactory.getInstance()
								.getPageDbEngineApi()
								.deleteMainPageModel(wpm, pdm, userId);
					} else if (butType == WEBPAGE_CHILD_MODIFY) {
						// A child modify needs two request values: MAIN_PAGE_UUID names the main
						// page, and PAGEUUID names the child page being saved.
						String mainPageUuid = DataBean.getStr(request,
								"MAIN_PAGE_UUID");
						WebPageModel mainWpm = WebPageHelper
								.getWebPageModelByPageUuid(mainPageUuid, true);
						// A main page model with a non-blank value class gets isDb false as the
						// fourth constructor argument. Otherwise the argument is true.
						boolean isDb=true;
						if(mainWpm.getValueClass()!=null&&mainWpm.getValueClass().trim().length()>0)
						{
							isDb=false;
						}
						WebPageDbModel pdm = new WebPageDbModel(request,
								mainWpm, true, isDb);
						String childPageUuid = DataBean.getStr(request,
								"PAGEUUID");
						Map childMap = mainWpm.getMapImportPage();
						Iterator it = childMap.keySet().iterator();
						while (it.hasNext()) {
							String tempPageUuid = (String) it.next();
							// The child page uuid is matched against the import map keys without
							// regard to case. Only the first match is processed.
							if (tempPageUuid.equalsIgnoreCase(childPageUuid)) {
								ImportPageModel ipm = (ImportPageModel) childMap
										.get(tempPageUuid);
								WebPageModel nowWpm = WebPageHelper
										.getWebPageModelByPageUuid(
												childPageUuid, true);
								WebPageDbModel nowPdm = new WebPageDbModel(
										request, nowWpm, true, true);
								Map paramMap = ipm.getParamMap();
								Iterator itParamMap = paramMap.keySet()
										.iterator();
								while (itParamMap.hasNext()) {
									String key = (String) itParamMap.next();
									String value = (String) paramMap.get(key);
									value = value.toUpperCase();
									// Every linked column must have a non-blank value in row 0 of
									// the main model. Otherwise AppException "Err_Button_001" is
									// thrown, caught below, and returned as a "false" row with
									// nothing written. Only row 0 of the child column is set,
									// unlike the add path, which sets every row.
									String tempValue=pdm.getColumnValue(key, 0);
									if(tempValue==null||tempValue.trim().length()==0)
									{
										throw new AppException("Err_Button_001");
									}
									((String[]) nowPdm.getMapValues().get(value))[0] = pdm
											.getColumnValue(key, 0);
								}
								// A blank UUID in the child's row 0 means the child record does
								// not exist yet, so it is created. A non-blank UUID means an
								// update.
								String tempUuid = nowPdm
										.getColumnValue("UUID", 0);
								if (tempUuid == null
										|| tempUuid.trim().length() == 0) {
									PageDbEngineFactory.getInstance()
											.getPageDbEngineApi()
											.createPageDbModel(nowPdm, userId);
								} else {
									PageDbEngineFactory
											.getInstance()
											.getPageDbEngineApi()
											.updatePageModel(nowPdm, userId);
								}
								// Stops after the first matching child page. If no key matches,
								// nothing is written and the success row is still returned.
								break;
							}
						}
					} else if (butType == WEBPAGE_CHILD_DELETE) {
						// A child delete needs only the child page uuid from PAGEUUID. The model
						// built from the request goes to deleteOnePageModel.
						String childPageUuid = DataBean.getStr(request,
								"PAGEUUID");
						WebPageModel nowWpm = WebPageHelper
								.getWebPageModelByPageUuid(childPageUuid, true);
						WebPageDbModel nowPdm = new WebPageDbModel(request,
								nowWpm, true, true);
						PageDbEngineFactory.getInstance()
								.getPageDbEngineApi()
								.deleteOnePageModel(nowPdm, userId);
					}
				// The success table has four cells: the button type, "true", an empty message
				// cell, and the client model string of the design table.
				retBuffer.append("<table>");
				retBuffer.append("<tr><td>");
				retBuffer.append(butType);
				retBuffer.append("</td><td>");
				retBuffer.append("true");
				retBuffer.append("</td><td></td><td>");
				retBuffer.append(WebPageHelper.analyzeToClientModelStr(request,
						genDesignTable(), 0));
				retBuffer.append("</td></tr></table>");
			} catch (Exception err) {
				// The buffer is replaced rather than appended to, so partial success output is
				// dropped. The third cell then carries the error text from DataBean.getErrStr.
				cat.error("", err);
				runTrueOrFalse = false;
				retBuffer = new StringBuffer();
				retBuffer.append("<table>");
				retBuffer.append("<tr><td>");
				retBuffer.append(butType);
				retBuffer.append("</td><td>");
				retBuffer.append("false");
				retBuffer.append("</td>");
				retBuffer.append("<td>" + DataBean.getErrStr(err) + "</td><td>");
				retBuffer.append(WebPageHelper.analyzeToClientModelStr(request,
						genDesignTable(), 0));
				retBuffer.append("</td></tr></table>");
			}
		} else if (butType == WEBPAGE_BACK || butType == WEBPAGE_CLIENT
				|| butType == WEBPAGE_JUMP || butType == WEBPAGE_JUMP_NODATA) {// 返回、跳转、客户端按钮
			// Back, jump and client buttons do no server work. They return a "true" row so the
			// client can act on the echoed settings.
			retBuffer.append("<table>");
			retBuffer.append("<tr><td>");
			retBuffer.append(butType);
			retBuffer.append("</td><td>");
			retBuffer.append("true");
			retBuffer.append("</td>");
			retBuffer.append("<td></td><td>");
			retBuffer.append(WebPageHelper.analyzeToClientModelStr(request,
					genDesignTable(), 0));
			retBuffer.append("</td></tr></table>");
		} else if (butType == WEBPAGE_SERVER) {// 服务器处理
			// implClass must name a loadable class that implements WebPageActionApi and has a
			// public no-argument constructor. A new instance is made for each request and receives
			// this button as its last argument.
			String theImplClass = getImplClass();
			String retval = "";
			try {
				Class cls = Class.forName(theImplClass);
				retval = ((WebPageActionApi) cls.newInstance())
						.doAction(request, commond, wpm, this);
				retBuffer.append("<table>");
				retBuffer.append("<tr><td>");
				retBuffer.append(butType);
				retBuffer.append("</td><td>");
				retBuffer.append("true");
				retBuffer.append("</td>");
				retBuffer.append("<td></td><td>");
				// The handler's returned table is merged into the design table through
				// genButtonDesignTable's attach path, so its rows reach the client.
				String tempStr = genButtonDesignTable(true, retval);
				retBuffer.append(WebPageHelper.analyzeToClientModelStr(request,
						tempStr, 0));
				retBuffer.append("</td></tr></table>");
			} catch (Exception e) {
				cat.error("", e);
				runTrueOrFalse = false;
				// Every failure gets the generic prefix. Only an AppException also adds its own
				// message, joined with " , ".
				String errMsg = "按钮操作失败";
				if (e instanceof AppException) {
					errMsg = errMsg + " , " + DataBean.getErrStr(e);
				}
				// The error becomes a one-row ErrorMsg table, so the attach path can merge it
				// exactly like a handler result. The "<tr>" at offset 7 starts the row that is
				// copied.
				retval = "<table><tr><td>ErrorMsg</td><td>" + errMsg + "</td></tr></table>";
				retBuffer = new StringBuffer();

				retBuffer.append("<table>");
				retBuffer.append("<tr><td>");
				retBuffer.append(butType);
				retBuffer.append("</td><td>");
				retBuffer.append("false");
				retBuffer.append("</td>");
				retBuffer.append("<td>" + DataBean.getErrStr(e) + "</td><td>");
				retBuffer.append(WebPageHelper.analyzeToClientModelStr(request,
						genButtonDesignTable(true, retval), 0));
				retBuffer.append("</td></tr></table>");
			}
		}
		// For a butType outside all three branches, retBuffer stays empty. The reply is then an
		// empty wrapper with slot 2 still "true".
		content.append(retBuffer.toString());
		content.append("</TEXTAREA_FOR_WEBPAGE></TD></TR>");
		obj[0] = "true";
		obj[1] = content;
		obj[2] = "" + runTrueOrFalse;
		return obj;
	}

	/**
	 * 根据数据类型-把javabean转化为属性
	 * 
	 * @param index
	 * @param propertyStr
	 * @param wpdpm
	 * @return
	 * @throws Exception
	 */
	protected String transPoroerty(int index, String propertyStr,
			WebPageDesignPropertyModel wpdpm) throws Exception {
		// Every value is read from the design property model's key-value map, using the upper-case
		// property name as the key.
		String $_INDEX = String.valueOf(index);
		String $_BUTTYPE = (String) wpdpm.getKeyValue().get("BUTTYPE");
		String $_BUTVALUE = (String) wpdpm.getKeyValue().get("BUTVALUE");
		String $_ACTIONRESULT = (String) wpdpm.getKeyValue().get("ACTIONRESULT");
		String $_CLIENTAFTERACTION = (String) wpdpm.getKeyValue().get(
				"CLIENTAFTERACTION");
		String $_CLIENTBEFOREACTION = (String) wpdpm.getKeyValue().get(
				"CLIENTBEFOREACTION");
		String $_CLIENTSCRIPT = (String) wpdpm.getKeyValue()
				.get("CLIENTSCRIPT");
		String $_FAILEDOKDOTYPE = (String) wpdpm.getKeyValue().get(
				"FAILEDOKDOTYPE");
		String $_FAILEDMSG = (String) wpdpm.getKeyValue().get("FAILEDMSG");
		String $_FAILEDOKTOPAGE = (String) wpdpm.getKeyValue().get(
				"FAILEDOKTOPAGE");
		String $_FAILEDCANCELTOPAGE = (String) wpdpm.getKeyValue().get(
				"FAILEDCANCELTOPAGE");
		String $_FAILEDCANCELDOTYPE = (String) wpdpm.getKeyValue().get(
				"FAILEDCANCELDOTYPE");
		String $_FAILEDCANCELTOPAGETYPE = (String) wpdpm.getKeyValue().get(
				"FAILEDCANCELTOPAGETYPE");
		String $_FAILEDNEEDATTACHSERVERMSG = (String) wpdpm.getKeyValue().get(
				"FAILEDNEEDATTACHSERVERMSG");
		String $_FAILEDSHOWTYPE = (String) wpdpm.getKeyValue().get(
				"FAILEDSHOWTYPE");
		String $_FAILEDOKTOPAGETYPE = (String) wpdpm.getKeyValue().get(
				"FAILEDOKTOPAGETYPE");
		String $_IMPLCLASS = (String) wpdpm.getKeyValue().get("IMPLCLASS");
		String $_SUCCESSOKTOPAGE = (String) wpdpm.getKeyValue().get(
				"SUCCESSOKTOPAGE");
		String $_SUCCESSOKTOPAGETYPE = (String) wpdpm.getKeyValue().get(
				"SUCCESSOKTOPAGETYPE");
		String $_SUCCESSOKDOTYPE = (String) wpdpm.getKeyValue().get(
				"SUCCESSOKDOTYPE");
		String $_SUCCESSMSG = (String) wpdpm.getKeyValue().get("SUCCESSMSG");
		String $_SUCCESSCANCELTOPAGE = (String) wpdpm.getKeyValue().get(
				"SUCCESSCANCELTOPAGE");
		String $_SUCCESSCANCELDOTYPE = (String) wpdpm.getKeyValue().get(
				"SUCCESSCANCELDOTYPE");
		String $_SUCCESSCANCELTOPAGETYPE = (String) wpdpm.getKeyValue().get(
				"SUCCESSCANCELTOPAGETYPE");
		String $_SUCCESSNEEDATTACHSERVERMSG = (String) wpdpm.getKeyValue()
				.get("SUCCESSNEEDATTACHSERVERMSG");
		String $_SUCCESSSHOWTYPE = (String) wpdpm.getKeyValue().get(
				"SUCCESSSHOWTYPE");
		String $_BACKTYPE = (String) wpdpm.getKeyValue().get("BACKTYPE");
		String $_JUMPOPENHEIGHT = (String) wpdpm.getKeyValue().get(
				"JUMPOPENHEIGHT");
		String $_JUMPOPENTYPE = (String) wpdpm.getKeyValue().get("JUMPOPENTYPE");
		String $_JUMPOPENWIDTH = (String) wpdpm.getKeyValue().get("JUMPOPENWIDTH");
		String $_JUMPPATH = (String) wpdpm.getKeyValue().get("JUMPPATH");
		// A missing or blank button type becomes "0". This is the only value here that is also
		// checked for null.
		if ($_BUTTYPE == null || $_BUTTYPE.trim().length() == 0) {
			$_BUTTYPE = "0";
		}
		// Blank numeric settings default to "0", and the two boolean flags below default to
		// "false". trim is called on these values without a null check, so each of these keys must
		// be present in the map. Message, page, script and class values are passed through as they
		// are.
		if ($_SUCCESSOKDOTYPE.trim().length() == 0) {
			$_SUCCESSOKDOTYPE = "0";
		}
		if ($_SUCCESSOKTOPAGETYPE.trim().length() == 0) {
			$_SUCCESSOKTOPAGETYPE = "0";
		}
		if ($_FAILEDOKTOPAGETYPE.trim().length() == 0) {
			$_FAILEDOKTOPAGETYPE = "0";
		}
		if ($_FAILEDOKDOTYPE.trim().length() == 0) {
			$_FAILEDOKDOTYPE = "0";
		}
		if ($_SUCCESSSHOWTYPE.trim().length() == 0) {
			$_SUCCESSSHOWTYPE = "0";
		}
		if ($_SUCCESSCANCELTOPAGETYPE.trim().length() == 0) {
			$_SUCCESSCANCELTOPAGETYPE = "0";
		}
		if ($_SUCCESSCANCELDOTYPE.trim().length() == 0) {
			$_SUCCESSCANCELDOTYPE = "0";
		}
		if ($_FAILEDSHOWTYPE.trim().length() == 0) {
			$_FAILEDSHOWTYPE = "0";
		}
		if ($_FAILEDCANCELDOTYPE.trim().length() == 0) {
			$_FAILEDCANCELDOTYPE = "0";
		}
		if ($_FAILEDCANCELTOPAGETYPE.trim().length() == 0) {
			$_FAILEDCANCELTOPAGETYPE = "0";
		}
		if ($_BACKTYPE.trim().length() == 0) {
			$_BACKTYPE = "0";
		}
		if ($_JUMPOPENHEIGHT.trim().length() == 0) {
			$_JUMPOPENHEIGHT = "0";
		}
		if ($_JUMPOPENTYPE.trim().length() == 0) {
			$_JUMPOPENTYPE = "0";
		}
		if ($_JUMPOPENWIDTH.trim().length() == 0) {
			$_JUMPOPENWIDTH = "0";
		}
		if ($_SUCCESSNEEDATTACHSERVERMSG.trim().length() == 0) {
			$_SUCCESSNEEDATTACHSERVERMSG = "false";
		}
		if ($_FAILEDNEEDATTACHSERVERMSG.trim().length() == 0) {
			$_FAILEDNEEDATTACHSERVERMSG = "false";
		}
		// Order matters. Each ...TOPAGETYPE placeholder is replaced before the shorter ...TOPAGE
		// placeholder that is its prefix. If the shorter one went first, a plain substring match
		// on "$_SUCCESSOKTOPAGE" would also hit the start of "$_SUCCESSOKTOPAGETYPE" and leave
		// "TYPE" behind.
		propertyStr = DataBean
				.replace(propertyStr, "$_INDEX", $_INDEX);
		propertyStr = DataBean.replace(propertyStr,
				"$_SUCCESSNEEDATTACHSERVERMSG",
				$_SUCCESSNEEDATTACHSERVERMSG);
		propertyStr = DataBean.replace(propertyStr,
				"$_FAILEDNEEDATTACHSERVERMSG", $_FAILEDNEEDATTACHSERVERMSG);
		propertyStr = DataBean.replace(propertyStr,
				"$_SUCCESSCANCELTOPAGETYPE", $_SUCCESSCANCELTOPAGETYPE);
		propertyStr = DataBean.replace(propertyStr,
				"$_FAILEDCANCELTOPAGETYPE", $_FAILEDCANCELTOPAGETYPE);
		propertyStr = DataBean.replace(propertyStr,
				"$_SUCCESSCANCELTOPAGE", $_SUCCESSCANCELTOPAGE);
		propertyStr = DataBean.replace(propertyStr,
				"$_SUCCESSCANCELDOTYPE", $_SUCCESSCANCELDOTYPE);
		propertyStr = DataBean.replace(propertyStr,
				"$_SUCCESSOKTOPAGETYPE", $_SUCCESSOKTOPAGETYPE);
		propertyStr = DataBean.replace(propertyStr,
				"$_CLIENTBEFOREACTION", $_CLIENTBEFOREACTION);
		propertyStr = DataBean.replace(propertyStr,
				"$_CLIENTAFTERACTION", $_CLIENTAFTERACTION);
		propertyStr = DataBean.replace(propertyStr,
				"$_FAILEDOKTOPAGETYPE", $_FAILEDOKTOPAGETYPE);
		propertyStr = DataBean.replace(propertyStr,
				"$_FAILEDCANCELTOPAGE", $_FAILEDCANCELTOPAGE);
		propertyStr = DataBean.replace(propertyStr,
				"$_FAILEDCANCELDOTYPE", $_FAILEDCANCELDOTYPE);
		propertyStr = DataBean.replace(propertyStr,
				"$_SUCCESSOKTOPAGE", $_SUCCESSOKTOPAGE);
		propertyStr = DataBean.replace(propertyStr,
				"$_SUCCESSSHOWTYPE", $_SUCCESSSHOWTYPE);
		propertyStr = DataBean.replace(propertyStr,
				"$_SUCCESSOKDOTYPE", $_SUCCESSOKDOTYPE);
		propertyStr = DataBean.replace(propertyStr,
				"$_FAILEDOKDOTYPE", $_FAILEDOKDOTYPE);
		propertyStr = DataBean.replace(propertyStr,
				"$_FAILEDOKTOPAGE", $_FAILEDOKTOPAGE);
		propertyStr = DataBean.replace(propertyStr,
				"$_FAILEDSHOWTYPE", $_FAILEDSHOWTYPE);
		propertyStr = DataBean
				.replace(propertyStr, "$_FAILEDMSG", $_FAILEDMSG);
		propertyStr = DataBean
				.replace(propertyStr, "$_BACKTYPE", $_BACKTYPE);
		propertyStr = DataBean.replace(propertyStr,
				"$_JUMPOPENHEIGHT", $_JUMPOPENHEIGHT);
		propertyStr = DataBean.replace(propertyStr,
				"$_JUMPOPENTYPE", $_JUMPOPENTYPE);
		propertyStr = DataBean.replace(propertyStr,
				"$_JUMPOPENWIDTH", $_JUMPOPENWIDTH);
		propertyStr = DataBean.replace(propertyStr,
				"$_SUCCESSMSG", $_SUCCESSMSG);
		propertyStr = DataBean.replace(propertyStr,
				"$_CLIENTSCRIPT", $_CLIENTSCRIPT);
		propertyStr = DataBean
				.replace(propertyStr, "$_BUTTYPE", $_BUTTYPE);
		propertyStr = DataBean.replace(propertyStr,
				"$_BUTVALUE", $_BUTVALUE);
		propertyStr = DataBean.replace(propertyStr,
				"$_ACTIONRESULT", $_ACTIONRESULT);
		propertyStr = DataBean.replace(propertyStr,
				"$_IMPLCLASS", $_IMPLCLASS);
		propertyStr = DataBean.replace(propertyStr,
				"$_JUMPPATH", $_JUMPPATH);
		return propertyStr;
	}

	/**
	 * 根据数据类型-把javabean转化为属性
	 * 
	 * @param index
	 * @param propertyStr
	 * @return
	 * @throws Exception
	 */
	protected String transPoroertyByModel(int index, String propertyStr)
			throws Exception {
		// Mirrors transPoroerty, but reads the button's current fields instead of a request map.
		// Numbers and booleans are turned into text with "" + value. For example, backType 1
		// becomes "1" and a false flag becomes "false".
		String $_INDEX = String.valueOf(index);
		String $_BUTTYPE = "" + getButType();
		String $_BUTVALUE = getButValue();
		String $_ACTIONRESULT = getActionResult();
		String $_CLIENTAFTERACTION = getClientAfterAction();
		String $_CLIENTBEFOREACTION = getClientBeforeAction();
		String $_CLIENTSCRIPT = getClientScript();
		String $_FAILEDOKDOTYPE = "" + getFailedOkDoType();
		String $_FAILEDMSG = getFailedMsg();
		String $_FAILEDOKTOPAGE = getFailedOkToPage();
		String $_FAILEDCANCELTOPAGE = getFailedCancelToPage();
		String $_FAILEDCANCELDOTYPE = "" + getFailedCancelDoType();
		String $_FAILEDCANCELTOPAGETYPE = "" + getFailedCancelToPageType();
		String $_FAILEDNEEDATTACHSERVERMSG = "" + getFailedNeedAttachServerMsg();
		String $_FAILEDSHOWTYPE = "" + getFailedShowType();
		String $_FAILEDOKTOPAGETYPE = "" + getFailedOkToPageType();
		String $_IMPLCLASS = getImplClass();
		String $_SUCCESSOKTOPAGE = getSuccessOkToPage();
		String $_SUCCESSOKTOPAGETYPE = "" + getSuccessOkToPageType();
		String $_SUCCESSOKDOTYPE = "" + getSuccessOkDoType();
		String $_SUCCESSMSG = getSuccessMsg();
		String $_SUCCESSCANCELTOPAGE = getSuccessCancelToPage();
		String $_SUCCESSCANCELDOTYPE = "" + getSuccessCancelDoType();
		String $_SUCCESSCANCELTOPAGETYPE = "" + getSuccessCancelToPageType();
		String $_SUCCESSNEEDATTACHSERVERMSG = "" + getSuccessNeedAttachServerMsg();
		String $_SUCCESSSHOWTYPE = "" + getSuccessShowType();
		String $_BACKTYPE = "" + getBackType();
		String $_JUMPOPENHEIGHT = "" + getJumpOpenHeight();
		String $_JUMPOPENTYPE = "" + getJumpOpenType();
		String $_JUMPOPENWIDTH = "" + getJumpOpenWidth();
		String $_JUMPPATH = getJumpPath();
		// The same blank-value defaults as transPoroerty are applied, so both paths produce the
		// same text for the same settings.
		if ($_BUTTYPE == null || $_BUTTYPE.trim().length() == 0) {
			$_BUTTYPE = "0";
		}
		if ($_SUCCESSOKDOTYPE.trim().length() == 0) {
			$_SUCCESSOKDOTYPE = "0";
		}
		if ($_SUCCESSOKTOPAGETYPE.trim().length() == 0) {
			$_SUCCESSOKTOPAGETYPE = "0";
		}
		if ($_FAILEDOKTOPAGETYPE.trim().length() == 0) {
			$_FAILEDOKTOPAGETYPE = "0";
		}
		if ($_FAILEDOKDOTYPE.trim().length() == 0) {
			$_FAILEDOKDOTYPE = "0";
		}
		if ($_SUCCESSSHOWTYPE.trim().length() == 0) {
			$_SUCCESSSHOWTYPE = "0";
		}
		if ($_SUCCESSCANCELTOPAGETYPE.trim().length() == 0) {
			$_SUCCESSCANCELTOPAGETYPE = "0";
		}
		if ($_SUCCESSCANCELDOTYPE.trim().length() == 0) {
			$_SUCCESSCANCELDOTYPE = "0";
		}
		if ($_FAILEDSHOWTYPE.trim().length() == 0) {
			$_FAILEDSHOWTYPE = "0";
		}
		if ($_FAILEDCANCELDOTYPE.trim().length() == 0) {
			$_FAILEDCANCELDOTYPE = "0";
		}
		if ($_FAILEDCANCELTOPAGETYPE.trim().length() == 0) {
			$_FAILEDCANCELTOPAGETYPE = "0";
		}
		if ($_BACKTYPE.trim().length() == 0) {
			$_BACKTYPE = "0";
		}
		if ($_JUMPOPENHEIGHT.trim().length() == 0) {
			$_JUMPOPENHEIGHT = "0";
		}
		if ($_JUMPOPENTYPE.trim().length() == 0) {
			$_JUMPOPENTYPE = "0";
		}
		if ($_JUMPOPENWIDTH.trim().length() == 0) {
			$_JUMPOPENWIDTH = "0";
		}
		if ($_SUCCESSNEEDATTACHSERVERMSG.trim().length() == 0) {
			$_SUCCESSNEEDATTACHSERVERMSG = "false";
		}
		if ($_FAILEDNEEDATTACHSERVERMSG.trim().length() == 0) {
			$_FAILEDNEEDATTACHSERVERMSG = "false";
		}
		// Uses the same replacement order as transPoroerty, and for the same reason: each longer
		// ...TOPAGETYPE placeholder is substituted before its ...TOPAGE prefix.
		propertyStr = DataBean
				.replace(propertyStr, "$_INDEX", $_INDEX);
		propertyStr = DataBean.replace(propertyStr,
				"$_SUCCESSNEEDATTACHSERVERMSG",
				$_SUCCESSNEEDATTACHSERVERMSG);
		propertyStr = DataBean.replace(propertyStr,
				"$_FAILEDNEEDATTACHSERVERMSG", $_FAILEDNEEDATTACHSERVERMSG);
		propertyStr = DataBean.replace(propertyStr,
				"$_SUCCESSCANCELTOPAGETYPE", $_SUCCESSCANCELTOPAGETYPE);
		propertyStr = DataBean.replace(propertyStr,
				"$_FAILEDCANCELTOPAGETYPE", $_FAILEDCANCELTOPAGETYPE);
		propertyStr = DataBean.replace(propertyStr,
				"$_SUCCESSCANCELTOPAGE", $_SUCCESSCANCELTOPAGE);
		propertyStr = DataBean.replace(propertyStr,
				"$_SUCCESSCANCELDOTYPE", $_SUCCESSCANCELDOTYPE);
		propertyStr = DataBean.replace(propertyStr,
				"$_SUCCESSOKTOPAGETYPE", $_SUCCESSOKTOPAGETYPE);
		propertyStr = DataBean.replace(propertyStr,
				"$_CLIENTBEFOREACTION", $_CLIENTBEFOREACTION);
		propertyStr = DataBean.replace(propertyStr,
				"$_CLIENTAFTERACTION", $_CLIENTAFTERACTION);
		propertyStr = DataBean.replace(propertyStr,
				"$_FAILEDOKTOPAGETYPE", $_FAILEDOKTOPAGETYPE);
		propertyStr = DataBean.replace(propertyStr,
				"$_FAILEDCANCELTOPAGE", $_FAILEDCANCELTOPAGE);
		propertyStr = DataBean.replace(propertyStr,
				"$_FAILEDCANCELDOTYPE", $_FAILEDCANCELDOTYPE);
		propertyStr = DataBean.replace(propertyStr,
				"$_SUCCESSOKTOPAGE", $_SUCCESSOKTOPAGE);
		propertyStr = DataBean.replace(propertyStr,
				"$_SUCCESSSHOWTYPE", $_SUCCESSSHOWTYPE);
		propertyStr = DataBean.replace(propertyStr,
				"$_SUCCESSOKDOTYPE", $_SUCCESSOKDOTYPE);
		propertyStr = DataBean.replace(propertyStr,
				"$_FAILEDOKDOTYPE", $_FAILEDOKDOTYPE);
		propertyStr = DataBean.replace(propertyStr,
				"$_FAILEDOKTOPAGE", $_FAILEDOKTOPAGE);
		propertyStr = DataBean.replace(propertyStr,
				"$_FAILEDSHOWTYPE", $_FAILEDSHOWTYPE);
		propertyStr = DataBean
				.replace(propertyStr, "$_FAILEDMSG", $_FAILEDMSG);
		propertyStr = DataBean
				.replace(propertyStr, "$_BACKTYPE", $_BACKTYPE);
		propertyStr = DataBean.replace(propertyStr,
				"$_JUMPOPENHEIGHT", $_JUMPOPENHEIGHT);
		propertyStr = DataBean.replace(propertyStr,
				"$_JUMPOPENTYPE", $_JUMPOPENTYPE);
		propertyStr = DataBean.replace(propertyStr,
				"$_JUMPOPENWIDTH", $_JUMPOPENWIDTH);
		propertyStr = DataBean.replace(propertyStr,
				"$_SUCCESSMSG", $_SUCCESSMSG);
		propertyStr = DataBean.replace(propertyStr,
				"$_CLIENTSCRIPT", $_CLIENTSCRIPT);
		propertyStr = DataBean
				.replace(propertyStr, "$_BUTTYPE", $_BUTTYPE);
		propertyStr = DataBean.replace(propertyStr,
				"$_BUTVALUE", $_BUTVALUE);
		propertyStr = DataBean.replace(propertyStr,
				"$_ACTIONRESULT", $_ACTIONRESULT);
		propertyStr = DataBean.replace(propertyStr,
				"$_IMPLCLASS", $_IMPLCLASS);
		propertyStr = DataBean.replace(propertyStr,
				"$_JUMPPATH", $_JUMPPATH);
		return propertyStr;
	}

	/**
	 * 根据组件属性models转化请求属性名
	 * 
	 * @param index
	 *            组件位置，建议添加策略管理
	 * @return 属性字符串
	 * @throws Exception
	 */
	public String genDesignPropertyTxtByModel(int index) throws Exception {
		// The template of the button's own kind, as in genDesignPropertyTxt.
		String path = getCompOrignPath((childButtonType == 1 ? ImageButtonModel.class : ButtonModel.class).getName()) + "/baseProperties.txt";
		// The same two-pass fill as genDesignPropertyTxt, except that both passes take their
		// values from this object's fields instead of a property model.
		String propertyStr = FileHelper.readFile(path);
		propertyStr = transCompPoroertyByModel(index, propertyStr);
		propertyStr = transPoroertyByModel(index, propertyStr);
		return propertyStr;
	}

	/**
	 * 生成设计状态组件表格
	 * 
	 * @return 表格字符串
	 * @throws Exception
	 */
	protected String genButtonDesignTable(boolean needAttach, String str)
			throws Exception {
		// Builds the rows in layers: the inherited design rows, then the client-property rows,
		// then one row per remaining button setting. String fields pass through DataBean.getStr.
		// Numeric and boolean fields are appended directly.
		StringBuffer buffer = genCompDesignTable();
		buffer.append(genClientProperty());
		buffer.append("<tr><td>");
		buffer.append("ButValue".toUpperCase());
		buffer.append("</td><td>");
		buffer.append(DataBean.getStr(getButValue()));
		buffer.append("</td></tr>");
		buffer.append("<tr><td>");
		buffer.append("ActionResult".toUpperCase());
		buffer.append("</td><td>");
		buffer.append(DataBean.getStr(getActionResult()));
		buffer.append("</td></tr>");
		buffer.append("<tr><td>");
		buffer.append("ClientAfterAction".toUpperCase());
		buffer.append("</td><td>");
		buffer.append(DataBean.getStr(getClientAfterAction()));
		buffer.append("</td></tr>");
		buffer.append("<tr><td>");
		buffer.append("ClientBeforeAction".toUpperCase());
		buffer.append("</td><td>");
		buffer.append(DataBean.getStr(getClientBeforeAction()));
		buffer.append("</td></tr>");
		buffer.append("<tr><td>");
		buffer.append("ClientScript".toUpperCase());
		buffer.append("</td><td>");
		buffer.append(DataBean.getStr(getClientScript()));
		buffer.append("</td></tr>");
		buffer.append("<tr><td>");
		buffer.append("FailedMsg".toUpperCase());
		buffer.append("</td><td>");
		buffer.append(DataBean.getStr(getFailedMsg()));
		buffer.append("</td></tr>");
		buffer.append("<tr><td>");
		buffer.append("FailedOkDoType".toUpperCase());
		buffer.append("</td><td>");
		buffer.append(getFailedOkDoType());
		buffer.append("</td></tr>");
		buffer.append("<tr><td>");
		buffer.append("FailedOkToPage".toUpperCase());
		buffer.append("</td><td>");
		buffer.append(DataBean.getStr(getFailedOkToPage()));
		buffer.append("</td></tr>");
		buffer.append("<tr><td>");
		buffer.append("FailedOkToPageType".toUpperCase());
		buffer.append("</td><td>");
		buffer.append(getFailedOkToPageType());
		buffer.append("</td></tr>");
		buffer.append("<tr><td>");
		buffer.append("FailedCancelDoType".toUpperCase());
		buffer.append("</td><td>");
		buffer.append(getFailedCancelDoType());
		buffer.append("</td></tr>");
		buffer.append("<tr><td>");
		buffer.append("FailedCancelToPage".toUpperCase());
		buffer.append("</td><td>");
		buffer.append(DataBean.getStr(getFailedCancelToPage()));
		buffer.append("</td></tr>");
		buffer.append("<tr><td>");
		buffer.append("FailedCancelToPageType".toUpperCase());
		buffer.append("</td><td>");
		buffer.append(getFailedCancelToPageType());
		buffer.append("</td></tr>");
		buffer.append("<tr><td>");
		buffer.append("FailedShowType".toUpperCase());
		buffer.append("</td><td>");
		buffer.append(getFailedShowType());
		buffer.append("</td></tr>");
		buffer.append("<tr><td>");
		buffer.append("FailedNeedAttachServerMsg".toUpperCase());
		buffer.append("</td><td>");
		buffer.append(getFailedNeedAttachServerMsg());
		buffer.append("</td></tr>");
		buffer.append("<tr><td>");
		buffer.append("ImplClass".toUpperCase());
		buffer.append("</td><td>");
		buffer.append(DataBean.getStr(getImplClass()));
		buffer.append("</td></tr>");
		buffer.append("<tr><td>");
		buffer.append("SuccessOkToPage".toUpperCase());
		buffer.append("</td><td>");
		buffer.append(DataBean.getStr(getSuccessOkToPage()));
		buffer.append("</td></tr>");
		buffer.append("<tr><td>");
		buffer.append("SuccessOkToPageType".toUpperCase());
		buffer.append("</td><td>");
		buffer.append(getSuccessOkToPageType());
		buffer.append("</td></tr>");
		buffer.append("<tr><td>");
		buffer.append("SuccessOkDoType".toUpperCase());
		buffer.append("</td><td>");
		buffer.append(getSuccessOkDoType());
		buffer.append("</td></tr>");
		buffer.append("<tr><td>");
		buffer.append("SuccessMsg".toUpperCase());
		buffer.append("</td><td>");
		buffer.append(DataBean.getStr(getSuccessMsg()));
		buffer.append("</td></tr>");
		buffer.append("<tr><td>");
		buffer.append("SuccessCancelDoType".toUpperCase());
		buffer.append("</td><td>");
		buffer.append(getSuccessCancelDoType());
		buffer.append("</td></tr>");
		buffer.append("<tr><td>");
		buffer.append("SuccessCancelToPage".toUpperCase());
		buffer.append("</td><td>");
		buffer.append(DataBean.getStr(getSuccessCancelToPage()));
		buffer.append("</td></tr>");
		buffer.append("<tr><td>");
		buffer.append("SuccessCancelToPageType".toUpperCase());
		buffer.append("</td><td>");
		buffer.append(getSuccessCancelToPageType());
		buffer.append("</td></tr>");
		buffer.append("<tr><td>");
		buffer.append("SuccessNeedAttachServerMsg".toUpperCase());
		buffer.append("</td><td>");
		buffer.append(getSuccessNeedAttachServerMsg());
		buffer.append("</td></tr>");
		buffer.append("<tr><td>");
		buffer.append("SuccessShowType".toUpperCase());
		buffer.append("</td><td>");
		buffer.append(getSuccessShowType());
		buffer.append("</td></tr>");
		// Only a plain button attaches a result or closes the table here. For any other
		// childButtonType, the buffer is returned without a closing tag.
		if (childButtonType == 0) {
			if (needAttach) {
				// An attachment is used only when its lower-cased text starts with "<table>" and
				// ends with "</table>". Leading whitespace or attributes on the table tag make it
				// fail the check, and then only "</table>" is added.
				if (str != null && str.trim().length() > 0
						&& str.toLowerCase().startsWith("<table>")
						&& str.toLowerCase().endsWith("</table>")) {
					// Everything from the first "<tr>" onward is copied, including the
					// attachment's own closing "</table>", which also closes this buffer. For
					// example, "<table><tr><td>A</td></tr></table>" contributes
					// "<tr><td>A</td></tr></table>".
					int site = str.toLowerCase().indexOf("<tr>");
					if (site >= 0) {
						String tempStr = str.substring(site);

						buffer.append(tempStr);
					} else {
						// 返回的表格没有行时只补上表格结束标签
						buffer.append("</table>");
					}
				} else {
					// An attachment that is blank or not a whole table is dropped, and the design
					// table is simply closed.
					buffer.append("</table>");
				}
			} else {
				buffer.append("</table>");
			}
		}
		return buffer.toString();
	}

	/**
	 * 按钮显示值
	 */
	public String getButValue() {
		return butValue;
	}

	/**
	 * 按钮显示值
	 */
	public void setButValue(String butValue) {
		this.butValue = butValue;
	}

	/**
	 * 按钮类型
	 * 
	 * @see 1 增加数据(主数据) 2 删除数据(主数据) 3 修改数据(主数据) 4 返回页 5 跳转页面 6客户端按钮
	 *      7服务器处理按钮 8删除数据(子数据) 9修改数据(子数据) 10不传数据跳转页面
	 */
	public int getButType() {
		// doActionHttpResponse branches on this value. Only the ten constant values get a result
		// table. Any other value, including the default 0, gets an empty wrapper.
		return butType;
	}

	/**
	 * 按钮类型
	 * 
	 * @see 1 增加数据(主数据) 2 删除数据(主数据) 3 修改数据(主数据) 4 返回页 5 跳转页面 6客户端按钮
	 *      7服务器处理按钮 8删除数据(子数据) 9修改数据(子数据) 10不传数据跳转页面
	 */
	public void setButType(int butType) {
		// Changing this value after the page is built moves the button into another
		// doActionHttpResponse branch, and with it into different database calls.
		this.butType = butType;
	}

	/**
	 * 客户端功能实现
	 */
	public String getClientScript() {
		return clientScript;
	}

	/**
	 * 客户端功能实现
	 */
	public void setClientScript(String clientScript) {
		this.clientScript = clientScript;
	}

	/**
	 * 服务器处理类(某实现此接口的类)
	 */
	public String getImplClass() {
		// doActionHttpResponse reads this only for server buttons, passing it to Class.forName for
		// each request.
		return implClass;
	}

	/**
	 * 服务器处理类(某实现此接口的类)
	 */
	public void setImplClass(String implClass) {
		this.implClass = implClass;
	}

	/**
	 * 客户端功能实现之前客户端调用方法
	 */
	public String getClientBeforeAction() {
		return clientBeforeAction;
	}

	/**
	 * 客户端功能实现之前客户端调用方法
	 */
	public void setClientBeforeAction(String clientBeforeAction) {
		this.clientBeforeAction = clientBeforeAction;
	}

	/**
	 * 服务器返回后客户端调用方法
	 */
	public String getClientAfterAction() {
		return clientAfterAction;
	}

	/**
	 * 服务器返回后客户端调用方法
	 */
	public void setClientAfterAction(String clientAfterAction) {
		this.clientAfterAction = clientAfterAction;
	}

	/**
	 * 服务器操作后按钮激活的组件ID(以逗号隔开;组件ID格式形式:1.3)
	 */
	public String getActionResult() {
		// Sent to the client as the ACTIONRESULT row of the design table and substituted into the
		// $_ACTIONRESULT placeholder.
		return actionResult;
	}

	/**
	 * 服务器操作后按钮激活的组件ID(以逗号隔开;组件ID格式形式:1.3)
	 */
	public void setActionResult(String actionResult) {
		this.actionResult = actionResult;
	}

	/**
	 * 服务器操作成功提示信息
	 */
	public String getSuccessMsg() {
		return successMsg;
	}

	/**
	 * 服务器操作成功提示信息
	 */
	public void setSuccessMsg(String successMsg) {
		this.successMsg = successMsg;
	}

	/**
	 * 服务器操作失败提示信息
	 */
	public String getFailedMsg() {
		return failedMsg;
	}

	/**
	 * 服务器操作失败提示信息
	 */
	public void setFailedMsg(String failedMsg) {
		this.failedMsg = failedMsg;
	}

	/**
	 * 服务器操作成功选择确定后操作类型
	 * 
	 * @see 0(不操作),1(返回上级窗口),2(跳转到某路径),3(关闭窗口) 4(跳转到某路径(打开新窗口)),5(打印页面)
	 */
	public int getSuccessOkDoType() {
		// Read by the design table builders and the property template fill. This class performs no
		// action of its own on the value.
		return successOkDoType;
	}

	/**
	 * 服务器操作成功选择确定后操作类型
	 * 
	 * @see 0(不操作),1(返回上级窗口),2(跳转到某路径),3(关闭窗口) 4(跳转到某路径(打开新窗口)),5(打印页面)
	 */
	public void setSuccessOkDoType(int successOkDoType) {
		this.successOkDoType = successOkDoType;
	}

	/**
	 * 服务器操作成功后跳转到某路径。所有路径的格式为/role/manager/roleadmin.jsp
	 */
	public String getSuccessOkToPage() {
		return successOkToPage;
	}

	/**
	 * 服务器操作成功后跳转到某路径。所有路径的格式为/role/manager/roleadmin.jsp
	 */
	public void setSuccessOkToPage(String successOkToPage) {
		this.successOkToPage = successOkToPage;
	}

	/**
	 * 服务器操作失败后跳转到某路径。所有路径的格式为/role/manager/roleadmin.jsp
	 */
	public String getFailedOkToPage() {
		return failedOkToPage;
	}

	/**
	 * 服务器操作失败后跳转到某路径。所有路径的格式为/role/manager/roleadmin.jsp
	 */
	public void setFailedOkToPage(String failedOkToPage) {
		this.failedOkToPage = failedOkToPage;
	}

	/**
	 * 服务器操作成功跳转到某路径类型<br>
	 * 0=在"jumppath"中书写页面URL;<br>
	 * 1=在"jumppath"中书写元素ID;
	 * 2=在"jumppath"中书写窗口类名;
	 */
	public int getSuccessOkToPageType() {
		return successOkToPageType;
	}

	/**
	 * 服务器操作成功跳转到某路径类型<br>
	 * 0=在"jumppath"中书写页面URL;<br>
	 * 1=在"jumppath"中书写元素ID;
	 * 2=在"jumppath"中书写窗口类名;
	 */
	public void setSuccessOkToPageType(int successOkToPageType) {
		this.successOkToPageType = successOkToPageType;
	}

	/**
	 * 服务器操作失败跳转路径类型<br>
	 * 0=在"jumppath"中书写页面URL;<br>
	 * 1=在"jumppath"中书写元素ID;
	 * 2=在"jumppath"中书写窗口类名;
	 */
	public int getFailedOkToPageType() {
		return failedOkToPageType;
	}

	/**
	 * 服务器操作失败跳转路径类型<br>
	 * 0=在"jumppath"中书写页面URL;<br>
	 * 1=在"jumppath"中书写元素ID;
	 * 2=在"jumppath"中书写窗口类名;
	 */
	public void setFailedOkToPageType(int failedOkToPageType) {
		this.failedOkToPageType = failedOkToPageType;
	}

	/**
	 * 服务器操作失败选择确定后操作类型
	 * 
	 * @see 0(不操作),1(返回上级窗口),2(跳转到某路径),3(关闭窗口) 4(跳转到某路径(打开新窗口)),5(打印页面)
	 */
	public int getFailedOkDoType() {
		return failedOkDoType;
	}

	/**
	 * 服务器操作失败选择确定后操作类型
	 * 
	 * @see 0(不操作),1(返回上级窗口),2(跳转到某路径),3(关闭窗口) 4(跳转到某路径(打开新窗口)),5(打印页面)
	 */
	public void setFailedOkDoType(int failedOkDoType) {
		this.failedOkDoType = failedOkDoType;
	}

	/**
	 * 服务器操作成功后显示类型
	 * 
	 * @see 0(永真),1(有未处理选项)
	 */
	public int getSuccessShowType() {
		return successShowType;
	}

	/**
	 * 服务器操作成功后显示类型
	 * 
	 * @see 0(永真),1(有未处理选项)
	 */
	public void setSuccessShowType(int successShowType) {
		this.successShowType = successShowType;
	}

	/**
	 * 服务器操作成功后是否需要提交服务器提示信息
	 */
	public boolean getSuccessNeedAttachServerMsg() {
		// Appended to the design table as the literal text "true" or "false", and substituted into
		// the template the same way.
		return successNeedAttachServerMsg;
	}

	/**
	 * 服务器操作成功后是否需要提交服务器提示信息
	 */
	public void setSuccessNeedAttachServerMsg(boolean successNeedAttachServerMsg) {
		this.successNeedAttachServerMsg = successNeedAttachServerMsg;
	}

	/**
	 * 服务器操作成功选择取消后操作类型
	 * 
	 * @see 0(不操作),1(返回上级窗口),2(跳转到某路径),3(关闭窗口) 4(跳转到某路径(打开新窗口)),5(打印页面)
	 */
	public int getSuccessCancelDoType() {
		return successCancelDoType;
	}

	/**
	 * 服务器操作成功选择取消后操作类型
	 * 
	 * @see 0(不操作),1(返回上级窗口),2(跳转到某路径),3(关闭窗口) 4(跳转到某路径(打开新窗口)),5(打印页面)
	 */
	public void setSuccessCancelDoType(int successCancelDoType) {
		this.successCancelDoType = successCancelDoType;
	}

	/**
	 * 服务器操作成功选择取消后跳转到某路径
	 */
	public String getSuccessCancelToPage() {
		return successCancelToPage;
	}

	/**
	 * 服务器操作成功选择取消后跳转到某路径
	 */
	public void setSuccessCancelToPage(String successCancelToPage) {
		this.successCancelToPage = successCancelToPage;
	}

	/**
	 * 服务器操作成功选择取消跳转路径类型<br>
	 * 0=在"jumppath"中书写页面URL;<br>
	 * 1=在"jumppath"中书写元素ID;
	 * 2=在"jumppath"中书写窗口类名;
	 */
	public int getSuccessCancelToPageType() {
		return successCancelToPageType;
	}

	/**
	 * 服务器操作成功选择取消跳转路径类型<br>
	 * 0=在"jumppath"中书写页面URL;<br>
	 * 1=在"jumppath"中书写元素ID;
	 * 2=在"jumppath"中书写窗口类名;
	 */
	public void setSuccessCancelToPageType(int successCancelToPageType) {
		this.successCancelToPageType = successCancelToPageType;
	}

	/**
	 * 服务器操作失败后后显示类型
	 * 
	 * @see 0(永真),1(有未处理选项)
	 */
	public int getFailedShowType() {
		return failedShowType;
	}

	/**
	 * 服务器操作失败后后显示类型
	 * 
	 * @see 0(永真),1(有未处理选项)
	 */
	public void setFailedShowType(int failedShowType) {
		this.failedShowType = failedShowType;
	}

	/**
	 * 服务器操作失败后是否需要提交服务器提示信息
	 */
	public boolean getFailedNeedAttachServerMsg() {
		return failedNeedAttachServerMsg;
	}

	/**
	 * 服务器操作失败后是否需要提交服务器提示信息
	 */
	public void setFailedNeedAttachServerMsg(boolean failedNeedAttachServerMsg) {
		this.failedNeedAttachServerMsg = failedNeedAttachServerMsg;
	}

	/**
	 * 服务器操作失败选择取消后操作类型
	 * 
	 * @see 0(不操作),1(返回上级窗口),2(跳转到某路径),3(关闭窗口) 4(跳转到某路径(打开新窗口)),5(打印页面)
	 */
	public int getFailedCancelDoType() {
		return failedCancelDoType;
	}

	/**
	 * 服务器操作失败选择取消后操作类型
	 * 
	 * @see 0(不操作),1(返回上级窗口),2(跳转到某路径),3(关闭窗口) 4(跳转到某路径(打开新窗口)),5(打印页面)
	 */
	public void setFailedCancelDoType(int failedCancelDoType) {
		this.failedCancelDoType = failedCancelDoType;
	}

	/**
	 * 服务器操作失败选择取消后跳转到某路径
	 */
	public String getFailedCancelToPage() {
		return failedCancelToPage;
	}

	/**
	 * 服务器操作失败选择取消后跳转到某路径
	 */
	public void setFailedCancelToPage(String failedCancelToPage) {
		this.failedCancelToPage = failedCancelToPage;
	}

	/**
	 * 服务器操作失败选择取消跳转路径类型<br>
	 * 0=在"jumppath"中书写页面URL;<br>
	 * 1=在"jumppath"中书写元素ID;
	 * 2=在"jumppath"中书写窗口类名;
	 */
	public int getFailedCancelToPageType() {
		return failedCancelToPageType;
	}

	/**
	 * 服务器操作失败选择取消跳转路径类型<br>
	 * 0=在"jumppath"中书写页面URL;<br>
	 * 1=在"jumppath"中书写元素ID;
	 * 2=在"jumppath"中书写窗口类名;
	 */
	public void setFailedCancelToPageType(int failedCancelToPageType) {
		this.failedCancelToPageType = failedCancelToPageType;
	}

	/**
	 * 返回上一页方式
	 * 
	 * @see 0(返回上级窗口),1(返回上级最近一个真实页面)
	 */
	public int getBackType() {
		// Emitted both in the BACKTYPE client-property row and through the $_BACKTYPE placeholder.
		return backType;
	}

	/**
	 * 返回上一页方式
	 * 
	 * @see 0(返回上级窗口),1(返回上级最近一个真实页面)
	 */
	public void setBackType(int backType) {
		this.backType = backType;
	}

	/**
	 * 跳转页面打开方式
	 * 
	 * @see 0(新开),1(当前打开)
	 */
	public int getJumpOpenType() {
		// Appears in the JUMPOPENTYPE client row. A blank template value for it defaults to "0".
		return jumpOpenType;
	}

	/**
	 * 跳转页面打开方式
	 * 
	 * @see 0(新开),1(当前打开)
	 */
	public void setJumpOpenType(int jumpOpenType) {
		this.jumpOpenType = jumpOpenType;
	}

	/**
	 * 跳转页面打开宽度(单位像素)
	 */
	public int getJumpOpenWidth() {
		// Sent to the client as JUMPOPENWIDTH. Together with the height, it is read only on the
		// client side.
		return jumpOpenWidth;
	}

	/**
	 * 跳转页面打开宽度(单位像素)
	 */
	public void setJumpOpenWidth(int jumpOpenWidth) {
		this.jumpOpenWidth = jumpOpenWidth;
	}

	/**
	 * 跳转页面打开高度(单位像素)
	 */
	public int getJumpOpenHeight() {
		return jumpOpenHeight;
	}

	/**
	 * 跳转页面打开高度(单位像素)
	 */
	public void setJumpOpenHeight(int jumpOpenHeight) {
		this.jumpOpenHeight = jumpOpenHeight;
	}

	/**
	 * 跳转页面路径
	 */
	public String getJumpPath() {
		// Emitted unwrapped in the JUMPPATH client row, so the value appears exactly as it is
		// stored.
		return jumpPath;
	}

	/**
	 * 跳转页面路径
	 */
	public void setJumpPath(String jumpPath) {
		// Used by the jump buttons' client settings. No server branch in this class reads it.
		this.jumpPath = jumpPath;
	}

}
