/*
 * Implements a password-box page component. At design time it reads its view HTML and property
 * template from files under the component's path and fills in the tag and index. At run time
 * fillValue parses the page HTML with htmlparser, finds inputs whose id equals the field id, and
 * splices a removed or rewritten tag back into the string. fillDefaultValue reuses fillValue by
 * setting the isSetDefault field around the call, so calls on one instance must not overlap. The
 * parent's offset is raised whenever an input is removed or replaced by text, and fillValue
 * subtracts it from the index.
 */
package com.gx.webpage.component.compmodel.html;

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

import javax.servlet.http.HttpServletRequest;

import org.apache.log4j.Category;
import org.htmlparser.Node;
import org.htmlparser.Parser;
import org.htmlparser.filters.HasAttributeFilter;
import org.htmlparser.tags.Div;
import org.htmlparser.tags.InputTag;
import org.htmlparser.util.NodeList;
import org.htmlparser.util.Translate;

/**
 * <p>Description:  密码框</p>

 */
public class PasswordModel extends AbstractComponentModel {

	private Category cat = Category.getInstance(PasswordModel.class.getName());

	// 是否初始化默认值
	private boolean isSetDefault = false;

	public PasswordModel() {
		super();
	}

	public String getDesignHtml(String pageUuid, String compId, String tag)
			throws Exception {

		// Reads view.html from beside the component's origin path and replaces every $_ID in it
		// with tag.
		String path = this.getCompOrignPath(PasswordModel.class.getName())
				+ "/view.html";
		if (compId == null || compId.trim().length() == 0) {
			compId = tag;
		}
		String viewHtml = FileHelper.readFile(path);
		viewHtml = DataBean.replace(viewHtml, "$_ID", tag);
		return viewHtml;
	}

	public String genDesignPropertyTxt(String pageUuid, int index,
			WebPageDesignPropertyModel wpdpm) throws Exception {
		String path = this.getCompOrignPath(PasswordModel.class.getName())
				+ "/baseProperties.txt";
		String propertyStr = FileHelper.readFile(path);
		// Applies the parent's shared property substitutions first, then replaces $_INDEX with the
		// index, so index 3 turns each $_INDEX into "3".
		propertyStr = transCompPoroerty(index, propertyStr, wpdpm);
		propertyStr = transPoroerty(index, propertyStr, wpdpm);
		return propertyStr;
	}

	private String transPoroerty(int index, String propertyStr,
			WebPageDesignPropertyModel wpdpm) throws Exception {
		String $_INDEX = String.valueOf(index);
		propertyStr = DataBean.replace(propertyStr, "$_INDEX", $_INDEX);
		return propertyStr;
	}

	/**
	 * 用组件索引替换属性模板中的 $_INDEX
	 * @param index
	 * @param propertyStr
	 * @return
	 * @throws Exception
	 */
	private String transPoroertyByModel(int index, String propertyStr)
			throws Exception {
		String $_INDEX = String.valueOf(index);
		propertyStr = DataBean.replace(propertyStr, "$_INDEX", $_INDEX);
		return propertyStr;
	}

	public String genDesignPropertyTxtByModel(int index) throws Exception {
		String path = this.getCompOrignPath(PasswordModel.class.getName())
				+ "/baseProperties.txt";
		String propertyStr = FileHelper.readFile(path);
		// Follows the same steps as genDesignPropertyTxt, but with no design property model.
		propertyStr = transCompPoroertyByModel(index, propertyStr);
		propertyStr = transPoroertyByModel(index, propertyStr);
		return propertyStr;
	}

	public CompRegisterModel getRegisterModel() throws Exception {
		// Looks up this class's registration in the engine's component map, keyed by class name;
		// the result is null if nothing is registered.
		return (CompRegisterModel) WebpageConfEngine.getInstance()
				.getCompClassMap().get(PasswordModel.class.getName());
	}

	public String genDesignTable() throws Exception {

		// The inherited table is left open so the client properties can go inside it before the
		// closing tag is added.
		StringBuffer buffer = this.genCompDesignTable();
		buffer.append(this.genClientProperty());
		buffer.append("</table>");
		return buffer.toString();
	}

	public void serverValidate(String[] value) throws Exception {

		// Only fields marked as not nullable are checked; for any other field every value passes.
		if (this.getIsNotCanNull()) {
			this.doServerValidateNull(value);
		}
	}

	/**
	 * 生成服务器端的静态js代码
	 * @return
	 * @throws Exception
	 */
	public String genClientProperty() throws Exception {
		StringBuffer buffer = this.genCompClientProperty();
		return buffer.toString();
	}

	public String fillServerValue(HttpServletRequest request, int index)
			throws Exception {
		// Returns an empty string for any request and index.
		return "";
	}

	/**
	 * 去掉设计中的该组件元素
	 * @param allStr
	 * @return
	 * @throws Exception
	 */
	public String removeDesignHtml(String allStr) throws Exception {
		Parser parser = new Parser();
		parser.setInputHTML(allStr);
		// Matches the wrapper element whose id is the field id plus "_DIV". Each match is cut out
		// from its start tag to the end of its end tag.
		NodeList nodeList = parser.parse(new HasAttributeFilter(
				"id", this.getTrueFieldId() + "_DIV"));
		// From the last match back, so that a splice leaves the positions of the earlier matches
		// as parsed.
		for (int i = nodeList.size() - 1; i >= 0; i--) {
			// A match that is not a Div makes the cast throw ClassCastException.
			Node tempNode = nodeList.elementAt(i);
			// 整个标签
			allStr = WebPageHelper.getChangeStr(allStr,
					((Div) tempNode).getStartPosition(), ((Div) tempNode)
							.getEndTag().getEndPosition(), "");
		}
		return allStr;
	}

	public String fillValue(String pageUuid, WebPageDbModel pdm, int index,
			HttpServletRequest request, String allStr) throws Exception {
		Parser parser = new Parser();
		parser.setInputHTML(allStr);
		NodeList nodeList = parser.parse(new HasAttributeFilter(
				"id", this.getTrueFieldId()));

		// Normally only the one input at index - offSet is handled, offSet as it was on entry. When
		// defaults are being filled, every matching input is handled, from the last match back, so
		// that a splice leaves the positions of the earlier matches as parsed.
		int offSetAtStart = this.getOffSet();
		// Example: with index 2 and offset 1 on entry, only the match at position 1 is processed.
		for (int i = nodeList.size() - 1; i >= 0; i--) {
			if (this.isSetDefault) {
				// 初始值
			} else if (i != index - offSetAtStart)
				continue;
			Node tempNode = nodeList.elementAt(i);
			if (tempNode instanceof InputTag) {
				// A deleted field loses its input entirely, and the offset is raised so that later
				// indexes map one match lower.
				if (this.getIsDeleted()) {
					allStr = WebPageHelper.getChangeStr(allStr, tempNode
							.getStartPosition(), tempNode.getEndPosition(), "");
					this.setOffSet(this.getOffSet() + 1);
				} else {
					// The value is HTML-encoded into the value attribute; every branch below
					// builds on this tag.
					String tempV = this.getTrueValue(request, pdm,
							this.getTrueDbColumnId(), index, false);
					((InputTag) tempNode).setAttribute("value", Translate.encode(tempV));
					// A field that is not shown keeps its value as a hidden input.
					if (!this.getIsShow()) {
						// 参数隐藏域，永远不显示
						((InputTag) tempNode).setAttribute("type", "hidden");
						allStr = WebPageHelper.getChangeStr(allStr, tempNode
								.getStartPosition(), tempNode.getEndPosition(),
								tempNode.toHtml());
					} else if (this.getIsViewModel()) {
						// View mode replaces the input with its encoded text, so the input no
						// longer matches and the offset is raised.
						allStr = WebPageHelper.getChangeStr(allStr, tempNode
								.getStartPosition(), tempNode.getEndPosition(),
								tempV == null ? tempV : Translate.encode(tempV));
						this.setOffSet(this.getOffSet() + 1);
					} else {
						// Sets or clears READONLY on each fill, so the tag follows the current
						// modify flag whatever the template held.
						if (!this.getIsCanModify()) {
							((InputTag) tempNode).setAttribute("READONLY",
									"true");
						} else {
							((InputTag) tempNode).removeAttribute("READONLY");
						}
						allStr = WebPageHelper.getChangeStr(allStr, tempNode
								.getStartPosition(), tempNode.getEndPosition(),
								tempNode.toHtml());
					}
				}
			}
		}
		return allStr;
	}

	public String fillDefaultValue(String pageUuid, int index,
			HttpServletRequest request, String allStr) throws Exception {
		// 设置初始值, 不关心参数值
		this.isSetDefault = true;
		// Passes no database model; the flag makes fillValue process every matching input instead
		// of the one at the index.
		allStr = this.fillValue(pageUuid, null, index, request, allStr);
		this.isSetDefault = false;
		return allStr;
	}

	public String changeListValue(String trueValue) throws Exception {
		// Returns the value unchanged.
		return trueValue;
	}

	public Object doActionDirect(WebPageModel wpm, String commond,
			ParamModel paramModel) throws Exception {
		// No direct actions; null for any command.
		return null;
	}

	public Object[] doActionHttpResponse(HttpServletRequest request,
			WebPageModel wpm, String commond, String userId) throws Exception {
		// Returns a two-slot array holding two nulls for any command.
		return new Object[] { null, null };
	}
}
