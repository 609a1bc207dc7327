/*
 * Renders a date/time form component for a page engine. At design time it builds markup, property
 * text and a property table from template files and its own fields. At request time fillValue
 * parses the page HTML with htmlparser, finds the component's inputs by id, sets their value, and
 * splices the regenerated tag back into the string through WebPageHelper.getChangeStr. It then
 * hands the new string to setViewValue and setTypeValue, which parse it again. Values travel as
 * epoch-millisecond strings that formatValue turns into text by type. fillDefaultValue runs the
 * same path with isSetDefault set, so every match is filled instead of the one chosen by index.
 */
package com.gx.webpage.component.compmodel.app;

import com.gx.webpage.component.model.AbstractComponentModel;
import com.gx.webpage.component.model.ParamModel;
import com.gx.webpage.component.model.WebPageDbModel;
import com.gx.webpage.component.model.WebPageDesignPropertyModel;
import com.gx.webpage.component.model.WebPageModel;
import com.gx.webpage.engine.WebPageHelper;
import com.gx.webpage.framework.pageconfengine.CompRegisterModel;
import com.gx.webpage.framework.pageconfengine.WebpageConfEngine;
import com.gx.webpage.framework.util.file.FileHelper;
import com.gx.webpage.framework.util.inoutformat.DataBean;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.servlet.http.HttpServletRequest;

import org.apache.log4j.Category;
import org.htmlparser.Node;
import org.htmlparser.Parser;
import org.htmlparser.filters.HasAttributeFilter;
import org.htmlparser.tags.Div;
import org.htmlparser.tags.InputTag;
import org.htmlparser.util.NodeList;
import org.htmlparser.util.Translate;

public class DateTimeModel extends AbstractComponentModel {
	private Category cat = Category.getInstance(DateTimeModel.class.getName());
	/**
	 * formatValue picks its pattern from these: TYPE_TIME gives HH:mm:ss, TYPE_DATE_TIME gives
	 * yyyy-MM-dd HH:mm:ss, and any other value, TYPE_DATE included, gives yyyy-MM-dd.
	 */
	public final static int TYPE_DATE = 1;
	public final static int TYPE_TIME = 2;
	public final static int TYPE_DATE_TIME = 3;
	/**
	 * True only while fillDefaultValue runs. It makes fillValue, setViewValue and setTypeValue act
	 * on every matching element rather than only the one picked by index.
	 */
	private boolean isSetDefault = false;// 0：不初始化 1：初始化页面
	private int type;
	// 1：初始化时填入系统时间，2 为默认
	private int initByNow;
	/**
	 * Only genDesignTable and the property text read this field; no fill path here reads it.
	 */
	private int initWhenOperate;
	/**
	 * formatValue overwrites this with the pattern it has just used, so after any formatting it
	 * follows type rather than the configured value.
	 */
	private String formatStr;
	/**
	 * Besides making the field read-only, a value of 1 also triggers the current-time fill, just
	 * as initByNow == 1 does.
	 */
	private int useSystem;// 当为1时不可编辑

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getInitByNow() {
		return initByNow;
	}

	public void setInitByNow(int initByNow) {
		this.initByNow = initByNow;
	}

	public int getInitWhenOperate() {
		return initWhenOperate;
	}

	public void setInitWhenOperate(int initWhenOperate) {
		this.initWhenOperate = initWhenOperate;
	}

	public String getFormatStr() {
		return formatStr;
	}

	public void setFormatStr(String formatStr) {
		this.formatStr = formatStr;
	}

	public int getUseSystem() {
		return useSystem;
	}

	public void setUseSystem(int useSystem) {
		this.useSystem = useSystem;
	}

	/**
	 * Reads view.html from the component's origin path on every call and substitutes only the $_ID
	 * placeholder, using tag.
	 */
	public String getDesignHtml(String pageUuid, String compId, String tag)
			throws Exception {
		String path = this.getCompOrignPath(DateTimeModel.class.getName()) + "/view.html";
		if (compId == null || compId.trim().length() == 0) {
			compId = tag;
		}
		// /读取模板文件（本文件不做修改删除操作）
		String viewHtml = FileHelper.readFile(path);
		viewHtml = DataBean.replace(viewHtml, "$_ID", tag);
		return viewHtml;
	}

	/**
	 * Works in two passes: the inherited transCompPoroerty fills the placeholders common to all
	 * components, then transPoroerty fills the date/time ones from wpdpm's key values.
	 */
	public String genDesignPropertyTxt(String pageUuid, int index,
			WebPageDesignPropertyModel wpdpm) throws Exception {
		String path = this.getCompOrignPath(DateTimeModel.class.getName()) + "/baseProperties.txt";
		// /读取模板文件（本文件不做修改删除操作）
		String propertyStr = FileHelper.readFile(path);
		propertyStr = this.transCompPoroerty(index, propertyStr, wpdpm);
		propertyStr = transPoroerty(index, propertyStr, wpdpm);
		return propertyStr;
	}

	/**
	 * The cast requires the engine's entry for this class name to be a CompRegisterModel.
	 */
	public CompRegisterModel getRegisterModel() throws Exception {
		return (CompRegisterModel) WebpageConfEngine.getInstance()
				.getCompClassMap().get(DateTimeModel.class.getName());
	}

	/**
	 * Appends rows to the table that genCompDesignTable opens and closes it with </table>. Values
	 * go in raw, so a null formatStr shows as the text null.
	 */
	public String genDesignTable() throws Exception {
		StringBuffer buffer = this.genCompDesignTable();
		buffer.append(this.genClientProperty());

		buffer.append("<tr><td>");
		buffer.append("InitByNow".toUpperCase());
		buffer.append("</td><td>");
		buffer.append(this.getInitByNow());
		buffer.append("</td></tr>");

		buffer.append("<tr><td>");
		buffer.append("InitWhenOperate".toUpperCase());
		buffer.append("</td><td>");
		buffer.append(this.getInitWhenOperate());
		buffer.append("</td></tr>");

		buffer.append("<tr><td>");
		buffer.append("FormatStr".toUpperCase());
		buffer.append("</td><td>");
		buffer.append(this.getFormatStr());
		buffer.append("</td></tr>");

		buffer.append("<tr><td>");
		buffer.append("UseSystem".toUpperCase());
		buffer.append("</td><td>");
		buffer.append(this.getUseSystem());
		buffer.append("</td></tr>");

		buffer.append("<tr><td>");
		buffer.append("Type".toUpperCase());
		buffer.append("</td><td>");
		buffer.append(this.getType());
		buffer.append("</td></tr>");

		buffer.append("</table>");

		return buffer.toString();
	}

	/**
	 * Each element whose id is the true field id plus _DIV is spliced out, from its start tag
	 * through its closing tag. Every match must be a Div, or the cast throws.
	 */
	public String removeDesignHtml(String allStr) throws Exception {
		// 获取div的压缩格式
		Parser parser = new Parser();
		parser.setInputHTML(allStr);
		NodeList list1 = parser.parse(new HasAttributeFilter("id",
				this.getTrueFieldId() + "_DIV"));
		// From the last match back, so that a splice leaves the positions of the earlier matches as parsed.
		for (int i = list1.size() - 1; i >= 0; i--) {
			Node node = list1.elementAt(i);
			allStr = WebPageHelper.getChangeStr(allStr,
					((Div) node).getStartPosition(),
					((Div) node).getEndTag().getEndPosition(), "");
		}
		return allStr;
	}

	public String fillValue(String pageUuid, WebPageDbModel pdm, int index,
			HttpServletRequest request, String allStr) throws Exception {
		// 获取div的压缩格式
		Parser parser = new Parser();
		parser.setInputHTML(allStr);
		NodeList list1 = parser.parse(new HasAttributeFilter("id",
				this.getTrueFieldId()));
		// The offset is read once, so increments made inside the loop don't change which match
		// this call selects. For example, index 3 with offset 1 selects match 2.
		int offSetAtStart = this.getOffSet();
		// From the last match back, so that a splice leaves the positions of the earlier matches as parsed.
		for (int i = list1.size() - 1; i >= 0; i--) {
			if (isSetDefault || i == (index - offSetAtStart)) {
				Node n = list1.elementAt(i);
				if (n instanceof InputTag) {
					// 判断是否已经删除
					if (this.getIsDeleted()) {
						if (n.getParent() instanceof Div) {
							allStr = WebPageHelper.getChangeStr(allStr, n
									.getParent().getEndPosition(),
									((Div) n.getParent()).getEndTag().getStartPosition() , "");
							this.setOffSet(this.getOffSet() + 1);
						}
					} else {
						// 先从request中取数值，取不到再从数据库取，如实在取不到，再取默认值
						String tempV = getTrueValue(request, pdm,
									this.getTrueDbColumnId(), index, false);
						// A blank value, or one of three characters or fewer, counts as missing
						// when initByNow or useSystem is 1. It is then replaced by the current
						// time as a millisecond count.
						if ((tempV == null || tempV.trim().length() <= 3)
								&& (initByNow == 1 || useSystem == 1)) {
							tempV = "" + new Date().getTime();
						}
						// The HTML-encoded value is written only when non-blank; otherwise the
						// input keeps whatever value its template had.
						if (tempV != null && tempV.trim().length() > 0){
							((InputTag) n).setAttribute("value", Translate.encode(tempV));
						}
						allStr = WebPageHelper.getChangeStr(allStr, n
								.getStartPosition(), n.getEndPosition(), n
								.toHtml());
						// Both helpers parse the updated string afresh, because the splice above
						// has moved every later position.
						allStr = setViewValue(request,pageUuid, pdm, index, allStr);
						allStr = setTypeValue(pageUuid, pdm, index, allStr);
						// In default filling these two have filled every match, the earlier ones too,
						// whose parsed positions no longer hold.
						if (isSetDefault)
							break;
					}
				}
			}
		}
		return allStr;
	}

	/**
	 * Validation is empty, so any submitted value is accepted.
	 */
	public void serverValidate(String[] value) throws Exception {

	}

	/**
	 * Returns an empty string for every request and index.
	 */
	public String fillServerValue(HttpServletRequest request, int index)
			throws Exception {
		return "";
	}

	/**
	 * Only the inherited client properties are emitted; this component adds none of its own.
	 */
	public String genClientProperty() throws Exception {
		StringBuffer buffer = this.genCompClientProperty();

		return buffer.toString();
	}

	/**
	 * Matches on the design component tag rather than the true field id, and writes the formatted
	 * date text as the value. Depending on show, view and modify flags, it then hides the div,
	 * replaces its contents with text, or makes the input read-only, splicing the input or the
	 * whole div back in.
	 */
	private String setViewValue(HttpServletRequest request,String pageUuid, WebPageDbModel pdm, int index,
			String allStr) throws Exception {

		// 获取div的压缩格式
		Parser parser = new Parser();
		parser.setInputHTML(allStr);
		NodeList list1 = parser.parse(new HasAttributeFilter("id",
				this.getDesignCompTag()));
		int offSetAtStart = this.getOffSet();
		// From the last match back, so that a splice leaves the positions of the earlier matches as parsed.
		for (int i = list1.size() - 1; i >= 0; i--) {
			if (isSetDefault || i == (index - offSetAtStart)) {
				Node n = list1.elementAt(i);
				// 如果是Input控件
				if (n instanceof InputTag) {
					if (this.getIsDeleted()) {

					} else {
						// 先从request中取数值，取不到再从数据库取，如实在取不到，再取默认值
						String tempV = getTrueValue(request, pdm,
									this.getTrueDbColumnId(), index, false);
						if ((tempV == null || tempV.trim().length() <= 3)
								&& (initByNow == 1 || useSystem == 1)) {
							tempV = "" + new Date().getTime();
						}
						if (tempV != null && tempV.trim().length() > 0){
							tempV=formatValue(tempV);
						}else{
							// An empty value is written as two single-quote characters; unlike
							// fillValue, the value here is not HTML-encoded.
							tempV="''";
						}
						((InputTag) n).setAttribute("value", tempV);
						if (!this.getIsShow()) {
							((Div) n.getParent()).setAttribute("style",
									"\"display:none\"");
							((InputTag) n).setAttribute("type", "hidden");
							// This must run before toHtml so that the hidden C and D inputs appear
							// in the regenerated div markup.
							removeCAndD(n.getParent());
							allStr = WebPageHelper.getChangeStr(allStr, n
									.getParent().getStartPosition(),
									((Div) n.getParent()).getEndTag().getEndPosition(), n
											.getParent().toHtml());
						} else {
							// In view mode the div's inner content becomes the plain formatted
							// text, and the offset grows just as it does for a deleted component.
							if (this.getIsViewModel()) {
								allStr = WebPageHelper.getChangeStr(allStr,n
										.getParent().getEndPosition(),
										((Div) n.getParent()).getEndTag().getStartPosition(), tempV);
								this.setOffSet(this.getOffSet() + 1);
							} else {
								((InputTag) n).removeAttribute("READONLY");
								((InputTag) n).setAttribute("READONLY", "true");
								// The input alone is replaced only when modification is allowed
								// and useSystem is not 1. Otherwise the sibling C and D inputs are
								// hidden and the whole div is replaced.
								if (this.getIsCanModify() && useSystem != 1) {
									allStr = WebPageHelper.getChangeStr(allStr,n
											.getStartPosition(), n.getEndPosition(), n
											.toHtml());
								} else {
									removeCAndD(n.getParent());
									allStr = WebPageHelper.getChangeStr(allStr,n
											.getParent().getStartPosition(),
											((Div) n.getParent()).getEndTag().getEndPosition(),
											n.getParent().toHtml());
								}

							}
						}

					}
				}
			}

		}
		return allStr;
	}
	/**
	 * tempV must be a decimal millisecond count, or Long.parseLong throws NumberFormatException.
	 * SimpleDateFormat renders it in the JVM default time zone; for example, type 2 yields text
	 * such as 08:30:00. The chosen pattern is also stored into formatStr.
	 */
	private String formatValue(String tempV){
		if (type == TYPE_TIME){
			formatStr = "HH:mm:ss";
			DateFormat df = new SimpleDateFormat(formatStr);
			tempV = df.format(new Date(Long.parseLong(tempV)));
		}else if (type == TYPE_DATE_TIME){
			formatStr = "yyyy-MM-dd HH:mm:ss";
			DateFormat df = new SimpleDateFormat(formatStr);
			tempV = df.format(new Date(Long.parseLong(tempV)));
		}else{
			formatStr= "yyyy-MM-dd";
			DateFormat df = new SimpleDateFormat(formatStr);
			tempV = df.format(new Date(Long.parseLong(tempV)));
		}
		return tempV;
	}

	/**
	 * Looks only at direct children. Any input whose value is C or D, compared case-insensitively,
	 * is turned into a hidden input.
	 */
	private void removeCAndD(Node parent) throws Exception {
		NodeList list = parent.getChildren();
		for (int i = 0; i < list.size(); i++) {
			Node n = list.elementAt(i);
			if (n instanceof InputTag){
				if (((InputTag) n).getAttribute("value") != null && (((InputTag) n)
						.getAttribute("value").equalsIgnoreCase("C") || ((InputTag) n)
						.getAttribute("value").equalsIgnoreCase("D"))) {
					((InputTag) n).setAttribute("type", "hidden");
				}
			}
		}
	}

	/**
	 * Writes the numeric type into the input whose id is the design tag plus _TYPE; for example,
	 * type 3 gives value="3".
	 */
	private String setTypeValue(String pageUuid, WebPageDbModel pdm, int index,
			String allStr) throws Exception {
		// 获取div的压缩格式
		Parser parser = new Parser();
		parser.setInputHTML(allStr);
		NodeList list1 = parser.parse(new HasAttributeFilter("id",
				this.getDesignCompTag() + "_TYPE"));
		// From the last match back, so that a splice leaves the positions of the earlier matches as parsed.
		for (int i = list1.size() - 1; i >= 0; i--) {
			if (isSetDefault || i == index) {
				Node n = list1.elementAt(i);
				// 如果是Input控件
				if (n instanceof InputTag) {
					((InputTag) n).setAttribute("value", "" + type);
					allStr = WebPageHelper.getChangeStr(allStr, n
							.getStartPosition(), n.getEndPosition(), n.toHtml());
				}
			}

		}
		return allStr;
	}

	/**
	 * Passes a null db model to fillValue, so the value can come only from the request or the
	 * default. The flag is cleared afterwards so that normal fills act on a single index again.
	 */
	public String fillDefaultValue(String pageUuid, int index,
			HttpServletRequest request, String allStr) throws Exception {
		isSetDefault = true;
		allStr = this.fillValue(pageUuid, null, index, request, allStr);
		isSetDefault = false;
		return allStr;
	}

	/**
	 * Formats non-blank list values as date or time text; a null or blank value is returned
	 * unchanged.
	 */
	public String changeListValue(String trueValue) throws Exception {
		if (trueValue != null && trueValue.trim().length() > 0){
			trueValue=formatValue(trueValue);
		}
		return trueValue;
	}

	/**
	 * Handles no commands and returns null.
	 */
	public Object doActionDirect(WebPageModel wpm, String commond,
			ParamModel paramModel) throws Exception {
		return null;
	}

	public Object[] doActionHttpResponse(HttpServletRequest request,
			WebPageModel wpm, String commond, String userId) throws Exception {
		// Returns a two-element array whose entries are both null.
		return new Object[2];
	}

	/**
	 * Key values must be Strings, or the casts throw. Blank ones fall back to TYPE 1, USESYSTEM 1,
	 * INITWHENOPERATE 2, INITBYNOW 2 and the full date-time pattern before each placeholder is
	 * replaced.
	 */
	private String transPoroerty(int index, String propertyStr,
			WebPageDesignPropertyModel wpdpm) throws Exception {
		String $_INDEX = String.valueOf(index);
		String $_TYPE = (String) wpdpm.getKeyValue().get("TYPE");
		String $_USESYSTEM = (String) wpdpm.getKeyValue().get("USESYSTEM");
		String $_INITWHENOPERATE = (String) wpdpm.getKeyValue().get("INITWHENOPERATE");
		String $_INITBYNOW = (String) wpdpm.getKeyValue().get("INITBYNOW");
		String $_FORMATSTR = (String) wpdpm.getKeyValue().get("FORMATSTR");
		if ($_TYPE == null || $_TYPE.trim().length() == 0)
			$_TYPE = "1";
		if ($_USESYSTEM == null || $_USESYSTEM.trim().length() == 0)
			$_USESYSTEM = "1";
		if ($_INITWHENOPERATE == null
				|| $_INITWHENOPERATE.trim().length() == 0)
			$_INITWHENOPERATE = "2";
		if ($_INITBYNOW == null || $_INITBYNOW.trim().length() == 0)
			$_INITBYNOW = "2";
		if ($_FORMATSTR == null || $_FORMATSTR.trim().length() == 0)
			$_FORMATSTR = "yyyy-MM-dd HH:mm:ss";
		propertyStr = DataBean.replace(propertyStr, "$_INDEX", $_INDEX);
		propertyStr = DataBean.replace(propertyStr, "$_TYPE", $_TYPE);
		propertyStr = DataBean.replace(propertyStr, "$_USESYSTEM", $_USESYSTEM);
		propertyStr = DataBean.replace(propertyStr, "$_INITWHENOPERATE",
				$_INITWHENOPERATE);
		propertyStr = DataBean.replace(propertyStr, "$_INITBYNOW", $_INITBYNOW);
		propertyStr = DataBean
				.replace(propertyStr, "$_FORMATSTR", $_FORMATSTR);
		return propertyStr;
	}
	/**
	 * Same substitution as transPoroerty, but it takes its values from this model's fields; a null
	 * formatStr falls back to the full date-time pattern.
	 */
	private String transPoroertyByModel(int index, String propertyStr) throws Exception {
		String $_INDEX = String.valueOf(index);
		String $_TYPE = "" + getType();
		String $_USESYSTEM = "" + getUseSystem();
		String $_INITWHENOPERATE = "" + getInitWhenOperate();
		String $_INITBYNOW = "" + initByNow;
		String $_FORMATSTR = getFormatStr();
		if ($_TYPE == null || $_TYPE.trim().length() == 0)
			$_TYPE = "1";
		if ($_USESYSTEM == null || $_USESYSTEM.trim().length() == 0)
			$_USESYSTEM = "1";
		if ($_INITWHENOPERATE == null
				|| $_INITWHENOPERATE.trim().length() == 0)
			$_INITWHENOPERATE = "2";
		if ($_INITBYNOW == null || $_INITBYNOW.trim().length() == 0)
			$_INITBYNOW = "2";
		if ($_FORMATSTR == null || $_FORMATSTR.trim().length() == 0)
			$_FORMATSTR = "yyyy-MM-dd HH:mm:ss";
		propertyStr = DataBean.replace(propertyStr, "$_INDEX", $_INDEX);
		propertyStr = DataBean.replace(propertyStr, "$_TYPE", $_TYPE);
		propertyStr = DataBean.replace(propertyStr, "$_USESYSTEM", $_USESYSTEM);
		propertyStr = DataBean.replace(propertyStr, "$_INITWHENOPERATE",
				$_INITWHENOPERATE);
		propertyStr = DataBean.replace(propertyStr, "$_INITBYNOW", $_INITBYNOW);
		propertyStr = DataBean
				.replace(propertyStr, "$_FORMATSTR", $_FORMATSTR);
		return propertyStr;
	}
	/**
	 * Counterpart of genDesignPropertyTxt that fills the template from the current field values
	 * instead of a design property model.
	 */
	public String genDesignPropertyTxtByModel(int index) throws Exception {
		String path = this.getCompOrignPath(DateTimeModel.class.getName()) + "/baseProperties.txt";
		// /读取模板文件（本文件不做修改删除操作）
		String propertyStr = FileHelper.readFile(path);
		propertyStr = this.transCompPoroertyByModel(index, propertyStr);
		propertyStr = transPoroertyByModel(index, propertyStr);
		return propertyStr;
	}
}
