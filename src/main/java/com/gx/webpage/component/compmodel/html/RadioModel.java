/*
 * Renders and fills a radio-button page component. At design time it produces template HTML, a
 * property table and a property text, all built from template files. At run time it rewrites the
 * page HTML so that each matching radio placeholder becomes one radio input per option. Options
 * come either from a fixed list parsed from mapItemStr or, when fixOrLive is false, from a
 * two-column database query. Both paths write into the shared mapItem map, which fillValue then
 * walks to build the inputs. fillValue finds placeholders by the id trueFieldId + "_DIV" and picks
 * the row from rowIndex less the inherited offset, while fillDefaultValue sets isSetDefault around
 * a call to fillValue so that every placeholder is filled.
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
import com.gx.webpage.framework.util.db.DbHelper;
import com.gx.webpage.framework.util.file.FileHelper;
import com.gx.webpage.framework.util.inoutformat.DataBean;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.apache.log4j.Category;
import org.htmlparser.Attribute;
import org.htmlparser.Node;
import org.htmlparser.Parser;
import org.htmlparser.filters.HasAttributeFilter;
import org.htmlparser.tags.Div;
import org.htmlparser.tags.InputTag;
import org.htmlparser.util.NodeList;

public class RadioModel extends AbstractComponentModel {
	private Category cat = Category.getInstance(RadioModel.class.getName());
	/**
	 * When true, options come from mapItem as parsed from mapItemStr; when false, fillValue and
	 * getShowStr rebuild mapItem from a query on fromTable.
	 */
	private boolean fixOrLive;
	private String fromTable;
	/**
	 * fromField1 is selected as each option's submitted value and map key, and fromField2 as its
	 * visible text.
	 */
	private String fromField1;
	private String fromField2;
	/**
	 * Keyed by option value and holding RadioHelperModel items. It is replaced whole by
	 * setMapItemStr and by each live lookup, and a fixed lookup rewrites its checked flags, so its
	 * content reflects the last row filled.
	 */
	private Map mapItem = new HashMap();
	/**
	 * Appended after " and " to the live query, after WebPageHelper.analyzeToClientModelStr has
	 * resolved it against the row model and rowIndex.
	 */
	private String fromSqlCondition;
	private String fromSqlDs;
	private String mapItemStr;

	public boolean getFixOrLive() {
		return fixOrLive;
	}

	public void setFixOrLive(boolean fixOrLive) {
		this.fixOrLive = fixOrLive;
	}

	public String getFromTable() {
		return fromTable;
	}

	public void setFromTable(String fromTable) {
		this.fromTable = fromTable;
	}

	public String getFromField1() {
		return fromField1;
	}

	public void setFromField1(String fromField1) {
		this.fromField1 = fromField1;
	}

	public String getFromField2() {
		return fromField2;
	}

	public void setFromField2(String fromField2) {
		this.fromField2 = fromField2;
	}

	public String getFromSqlCondition() {
		return fromSqlCondition;
	}

	public void setFromSqlCondition(String fromSqlCondition) {
		this.fromSqlCondition = fromSqlCondition;
	}

	public String getFromSqlDs() {
		return fromSqlDs;
	}

	public void setFromSqlDs(String fromSqlDs) {
		this.fromSqlDs = fromSqlDs;
	}

	public String getMapItemStr() {
		return mapItemStr;
	}

	public void setMapItemStr(String mapItemStr) {
		this.mapItemStr = mapItemStr;
		// Setting the string rebuilds mapItem at once, so the fixed options match the last string
		// set.
		transToMapItem();
	}

	// Parses mapItemStr ("value|text|checked,...") into the fixed item map
	private void transToMapItem() {
		try {
			mapItem = new HashMap();
			// Null or blank input leaves an empty map, so a fixed radio then renders no options.
			if (mapItemStr == null || mapItemStr.trim().length() <= 0) {
				return;
			}
			// Each element is read as a String[] whose first three entries are value, text and
			// checked flag.
			Collection col = DataBean.splitForArrayCol(mapItemStr, ",", "|", 3);
			Iterator it = col.iterator();
			while (it.hasNext()) {
				String[] tempStr = (String[]) it.next();
				RadioHelperModel rhm = new RadioHelperModel();
				rhm.setTrueValue(tempStr[0]);
				rhm.setViewText(tempStr[1]);
				rhm.setChecked(tempStr[2]);
				// Items are keyed by value, so a repeated value keeps only its last entry; for
				// example "1|Yes|true,1|Y|false" leaves one item with text "Y".
				mapItem.put(tempStr[0], rhm);
			}
		} catch (Exception err) {
			// Any failure is logged and stops parsing, keeping the items already added; the setter
			// itself does not throw.
			cat.error("", err);
		}
	}

	/**
	 * Set only for the duration of fillDefaultValue; while it is true, fillValue fills every
	 * placeholder instead of only the one for rowIndex.
	 */
	private boolean isSetDefault = false;

	public CompRegisterModel getRegisterModel() throws Exception {
		// Looks up this component's registration in the engine's component map by its fully
		// qualified class name.
		return (CompRegisterModel) WebpageConfEngine.getInstance()
				.getCompClassMap().get(RadioModel.class.getName());
	}

	/**
	 * 页面显示html字符
	 * 
	 * @param pageUuid
	 * @param compUuid
	 * @param trueFieldIdBegin
	 * @return
	 */
	public String getDesignHtml(String pageUuid, String compUuid,
			String trueFieldIdBegin) throws Exception {
		// Reads the view.html template from the component's folder and replaces every "$_ID" in it
		// with trueFieldIdBegin.
		String path = getCompOrignPath(RadioModel.class.getName()) + "/view.html";
		if (compUuid == null || compUuid.trim().length() == 0) {
			compUuid = trueFieldIdBegin;
		}
		String viewHtml = FileHelper.readFile(path);
		viewHtml = DataBean.replace(viewHtml, "$_ID", trueFieldIdBegin);
		return viewHtml;
	}

	/**
	 * 服务端验证
	 */
	public void serverValidate(String[] value) throws Exception {

	}

	/**
	 * 生成页面属性信息
	 * 
	 * @return
	 */
	public String genClientProperty() throws Exception {
		// The radio adds nothing of its own to the common client properties.
		StringBuffer buffer = genCompClientProperty();
		return (buffer.toString());
	}

	/**
	 * 生成组件属性
	 * 
	 * @return
	 */
	public String genDesignTable() throws Exception {
		StringBuffer buffer = genCompDesignTable();
		// Client properties go inside the base design table, followed by one name/value row per
		// radio property; this method writes the closing </table> last.
		buffer.append(genClientProperty());

		buffer.append("<tr><td>");
		buffer.append("FIXORLIVE".toUpperCase());
		buffer.append("</td><td>");
		// The boolean is appended as the text "true" or "false".
		buffer.append(this.getFixOrLive());
		buffer.append("</td></tr>");

		buffer.append("<tr><td>");
		buffer.append("FROMTABLE".toUpperCase());
		buffer.append("</td><td>");
		buffer.append(DataBean.getStr(this.getFromTable()));
		buffer.append("</td></tr>");

		buffer.append("<tr><td>");
		buffer.append("FROMFIELD1".toUpperCase());
		buffer.append("</td><td>");
		buffer.append(DataBean.getStr(this.getFromField1()));
		buffer.append("</td></tr>");

		buffer.append("<tr><td>");
		buffer.append("FROMFIELD2".toUpperCase());
		buffer.append("</td><td>");
		buffer.append(DataBean.getStr(this.getFromField2()));
		buffer.append("</td></tr>");

		buffer.append("<tr><td>");
		buffer.append("FROMSQLCONDITION".toUpperCase());
		buffer.append("</td><td>");
		buffer.append(DataBean.getStr(this.getFromSqlCondition()));
		buffer.append("</td></tr>");

		buffer.append("<tr><td>");
		buffer.append("FROMSQLDS".toUpperCase());
		buffer.append("</td><td>");
		buffer.append(DataBean.getStr(this.getFromSqlDs()));
		buffer.append("</td></tr>");

		buffer.append("<tr><td>");
		buffer.append("MAPITEMSTR".toUpperCase());
		buffer.append("</td><td>");
		buffer.append(DataBean.getStr(this.getMapItemStr()));
		buffer.append("</td></tr>");

		buffer.append("</table>");
		return (buffer.toString());
	}

	/**
	 * 生成设计模式下组件属性文件
	 * 
	 * @return
	 */
	public String genDesignPropertyTxt(String pageUuid, int comnoIndex,
			WebPageDesignPropertyModel wpdpm) throws Exception {
		String path = getCompOrignPath(RadioModel.class.getName()) + "/baseProperties.txt";
		String propertyStr = FileHelper.readFile(path);
		// Common placeholders are replaced first by transCompPoroerty, then the radio-specific
		// ones by transPoroerty.
		propertyStr = transCompPoroerty(comnoIndex, propertyStr, wpdpm);
		propertyStr = transPoroerty(comnoIndex, propertyStr, wpdpm);
		return propertyStr;
	}

	private String transPoroerty(final int comnoIndex, String str,
			WebPageDesignPropertyModel wpdpm) throws Exception {
		String $_INDEX = String.valueOf(comnoIndex);
		// Values come from the wpdpm key map under upper-case property names; a missing key gives
		// null.
		String $_FIXORLIVE = (String) wpdpm.getKeyValue().get("FIXORLIVE");
		String $_FROMTABLE = (String) wpdpm.getKeyValue().get("FROMTABLE");
		String $_FROMFIELD1 = (String) wpdpm.getKeyValue().get("FROMFIELD1");
		String $_FROMFIELD2 = (String) wpdpm.getKeyValue().get("FROMFIELD2");
		String $_FROMSQLCONDITION = (String) wpdpm.getKeyValue().get(
				"FROMSQLCONDITION");
		String $_FROMSQLDS = (String) wpdpm.getKeyValue().get("FROMSQLDS");
		String $_MAPITEMSTR = (String) wpdpm.getKeyValue().get("MAPITEMSTR");
		// A missing or blank FIXORLIVE defaults to "false", which selects the database-driven
		// mode.
		if ($_FIXORLIVE == null || $_FIXORLIVE.trim().length() == 0) {
			$_FIXORLIVE = "false";
		}
		str = DataBean.replace(str, "$_INDEX", $_INDEX);
		str = DataBean.replace(str, "$_FIXORLIVE", $_FIXORLIVE);
		str = DataBean.replace(str, "$_FROMTABLE", $_FROMTABLE);
		str = DataBean.replace(str, "$_FROMFIELD1", $_FROMFIELD1);
		str = DataBean.replace(str, "$_FROMFIELD2", $_FROMFIELD2);
		str = DataBean.replace(str, "$_FROMSQLCONDITION", $_FROMSQLCONDITION);
		str = DataBean.replace(str, "$_FROMSQLDS", $_FROMSQLDS);
		str = DataBean.replace(str, "$_MAPITEMSTR", $_MAPITEMSTR);
		return str;
	}

	private String transPoroertyByModel(final int comnoIndex, String str)
			throws Exception {
		String $_INDEX = String.valueOf(comnoIndex);
		// Values are taken from this model's own fields instead of a submitted property map.
		String $_FIXORLIVE = this.getFixOrLive() + "";
		String $_FROMTABLE = this.getFromTable();
		String $_FROMFIELD1 = this.getFromField1();
		String $_FROMFIELD2 = this.getFromField2();
		String $_FROMSQLCONDITION = this.getFromSqlCondition();
		String $_FROMSQLDS = this.getFromSqlDs();
		String $_MAPITEMSTR = this.getMapItemStr();
		if ($_FIXORLIVE == null || $_FIXORLIVE.trim().length() == 0) {
			$_FIXORLIVE = "false";
		}
		str = DataBean.replace(str, "$_INDEX", $_INDEX);
		str = DataBean.replace(str, "$_FIXORLIVE", $_FIXORLIVE);
		str = DataBean.replace(str, "$_FROMTABLE", $_FROMTABLE);
		str = DataBean.replace(str, "$_FROMFIELD1", $_FROMFIELD1);
		str = DataBean.replace(str, "$_FROMFIELD2", $_FROMFIELD2);
		str = DataBean.replace(str, "$_FROMSQLCONDITION", $_FROMSQLCONDITION);
		str = DataBean.replace(str, "$_FROMSQLDS", $_FROMSQLDS);
		str = DataBean.replace(str, "$_MAPITEMSTR", $_MAPITEMSTR);
		return str;
	}

	/**
	 * 根据对应的编辑属性model 生成 组件属性Properties
	 */
	public String genDesignPropertyTxtByModel(int compNoIndex) throws Exception {
		String path = getCompOrignPath(RadioModel.class.getName()) + "/baseProperties.txt";
		String propertyStr = FileHelper.readFile(path);
		// Same two-stage replacement as genDesignPropertyTxt, but fed from the model's fields.
		propertyStr = transCompPoroertyByModel(compNoIndex, propertyStr);
		propertyStr = transPoroertyByModel(compNoIndex, propertyStr);
		return propertyStr;
	}

	/**
	 * 用来填充服务端发过来的值，对于list组件的点击事件处理
	 * 
	 * @param request
	 * @param comnoIndex
	 * @return
	 */
	public String fillServerValue(HttpServletRequest request, int comnoIndex)
			throws Exception {
		// Returns an empty string, so a radio fills nothing from server values here.
		return "";
	}

	/**
	 * 去掉在设计状态生成的html串，如：[列]编辑组件小型提示方形图标，记录[这里标记]编辑组件页面图标
	 * 
	 * @param allStr
	 * @return
	 * @throws Exception
	 */
	public String removeDesignHtml(String allStr) throws Exception {
		Parser parser = new Parser();
		parser.setInputHTML(allStr);
		// Matches every element whose id is trueFieldId + "_DIV"; each match is cast to Div, so
		// the wrapper is expected to be a div.
		NodeList list = parser.parse(new HasAttributeFilter("id", this
				.getTrueFieldId()
				+ "_DIV"));
		// From the last match back, so that a splice leaves the positions of the earlier matches
		// as parsed.
		for (int i = list.size() - 1; i >= 0; i--) {
			Node node = list.elementAt(i);
			// Splices from the div's start to the end of its closing tag, removing the wrapper
			// together with its content.
			allStr = WebPageHelper.getChangeStr(allStr, ((Div) node)
					.getStartPosition(), ((Div) node).getEndTag()
					.getEndPosition(), "");
		}
		return allStr;
	}

	/**
	 * 参数:request是用来做有外部来源的组件用, allStr 是页面传递过来的字符串 rowIndex 是 表示第几个
	 * 
	 * @param request
	 * @param rowIndex
	 * @return
	 */
	public String fillValue(String pageUuid, WebPageDbModel pdm, int rowIndex,
			HttpServletRequest request, String allStr) throws Exception {
		Parser parser = new Parser();
		parser.setInputHTML(allStr);
		NodeList list = parser.parse(new HasAttributeFilter("id", this
				.getTrueFieldId()
				+ "_DIV"));
		// The offset is read once here and used for row matching, even though deleted rows raise
		// it inside the loop. For example, with rowIndex 3 and an offset of 1, only the
		// placeholder at index 2 is filled.
		int offSetAtStart = this.getOffSet();
		// From the last match back, so that a splice leaves the positions of the earlier matches
		// as parsed.
		for (int i = list.size() - 1; i >= 0; i--) {
			if (isSetDefault || (i == rowIndex - offSetAtStart)) {
				Node node = list.elementAt(i);
				if (node instanceof Div) {
					Parser parser1 = new Parser();
					// The div is reparsed on its own, so positions found in tempList are relative
					// to the div's HTML, not to allStr.
					parser1.setInputHTML(node.toHtml());
					NodeList tempList = parser1.parse(new HasAttributeFilter(
							"id", this.getTrueFieldId()));
					// Only the first element with the field's id is used; if there is none, n is
					// null and the instanceof check skips this div.
					Node n = tempList.elementAt(0);
					
					if (n instanceof InputTag
							&& ((InputTag) n).getAttribute("type") != null
							&& ((InputTag) n).getAttribute("type")
									.equalsIgnoreCase("radio")) {
						if (!this.getIsDeleted()) {
							// A hidden field turns its template input to type hidden and still
							// expands to one input per option, but without label text. View mode
							// instead replaces the whole div with the selected option's text.
							if (!this.getIsShow()) {
								((InputTag) n).setAttribute("type", "hidden");
							} else if (this.getIsViewModel()) {
								((InputTag) n).setAttribute("READONLY", "true");
								// This is the text of the selected option, or empty when no option
								// matches; the div is replaced with it and the rest of this
								// iteration is skipped.
								String showStr = this.getShowStr(request, pdm,rowIndex);
								allStr = WebPageHelper.getChangeStr(allStr,
										((Div) node).getStartPosition(),
										((Div) node).getEndTag()
												.getEndPosition(), showStr);
								continue;
							} else {
								// Editable fields have READONLY removed from the template; the
								// others get it set.
								if (!this.getIsCanModify()) {
									((InputTag) n)
											.setAttribute("READONLY", "true");
								} else {
									((InputTag) n).removeAttribute("READONLY");
								}
							}
							// The template input, possibly changed above, becomes the pattern that
							// is copied once for each option.
							String viewHtml = ((InputTag) n).toHtml();
							// Refreshes mapItem and its checked flags for this row before the
							// options are expanded.
							if (!this.fixOrLive) {
								this.setLiveMapItem(request, pdm, rowIndex,false);
							} else {
								this.setFixMapItem(request, pdm, rowIndex,false);
							}
							StringBuffer tempBuffer = new StringBuffer("");
							// Options are emitted in HashMap iteration order, which need not
							// follow the order of mapItemStr or of the query.
							Iterator it = mapItem.keySet().iterator();
							while (it.hasNext()) {
								String keyStr = (String) it.next();
								RadioHelperModel rhm = (RadioHelperModel) mapItem.get(keyStr);
								// The id suffix uses the current offset, not offSetAtStart.
								String tempStr = setRadioValue(viewHtml,getTrueFieldId(),rhm, rowIndex - this.getOffSet());
								tempBuffer.append(tempStr);
							}
							// Replaces the template input inside the div with the generated
							// inputs, then replaces the whole div in allStr, so the wrapper stays
							// in the page.
							String tempDivHtml = WebPageHelper.getChangeStr(node.toHtml(),n.getStartPosition(),n.getEndPosition(), tempBuffer.toString());
							allStr = WebPageHelper.getChangeStr(allStr,
									((Div) node).getStartPosition(),
									((Div) node).getEndTag()
											.getEndPosition(), tempDivHtml);
						} else {
							// A deleted field loses its whole wrapper, and the inherited offset
							// rises by one.
							allStr = WebPageHelper.getChangeStr(allStr,
									((Div) node).getStartPosition(),
									((Div) node).getEndTag()
											.getEndPosition(), "");
							this.setOffSet(this.getOffSet() + 1);
						}
					}
				}
			}
		}

		return allStr;
	}

	private String getShowStr(HttpServletRequest request, WebPageDbModel pdm,int rowIndex) throws Exception {
		String showStr="";
		// Chooses the option source the same way fillValue does, but asks only for the selected
		// text.
		if (!this.fixOrLive) {
			showStr = this.setLiveMapItem(request, pdm, rowIndex,true);
		} else {
			showStr = this.setFixMapItem(request, pdm, rowIndex,true);
		}
		return showStr;
	}

	private String setFixMapItem(HttpServletRequest request, WebPageDbModel pdm,
			int rowIndex, boolean onlyShowText) throws Exception {
		String showStr ="";
		// This is the row's stored value for the field's database column. Keys are compared with
		// it ignoring case, and a null value matches no key.
		String tempV = this.getTrueValue(request, pdm,this.getTrueDbColumnId(), rowIndex,false);
		Iterator it = mapItem.keySet().iterator();
		while (it.hasNext()) {
			String key = (String) it.next();
			RadioHelperModel rhm = (RadioHelperModel) mapItem.get(key);
			if (key.equalsIgnoreCase(tempV)) {
				// Every item visited is reset, so only matching keys stay checked. With
				// onlyShowText set, the loop returns at the first match and leaves later items
				// untouched.
				rhm.setChecked("true");
				showStr = rhm.getViewText();
				if(onlyShowText){
					return showStr;
				}
			} else {
				rhm.setChecked("false");
			}
			// Putting back an existing key is not a structural change to a HashMap, so the
			// iterator stays valid.
			mapItem.put(key, rhm);
		}

		return showStr;
	}

	private String setLiveMapItem(HttpServletRequest request, WebPageDbModel pdm,int rowIndex, boolean onlyShowText)throws Exception {
		String showStr ="";
		String tempV = this.getTrueValue(request, pdm,this.getTrueDbColumnId(), rowIndex,false);
		
		// "where 1=1" lets the optional condition be added with " and " in every case; for
		// example, fields code and name on table t give "select code,name from t where 1=1 ".
		String sql = "select " + this.getFromField1() + "," + this.getFromField2() + " from " + this.getFromTable() + " where 1=1 ";
		if (this.getFromSqlCondition() != null
				&& this.getFromSqlCondition().trim().length() > 0) {
			sql = sql + " and " + WebPageHelper.analyzeToClientModelStr(pdm, rowIndex, this.getFromSqlCondition());
		}
		// mapItem is replaced before the query runs, so the fixed options from mapItemStr are
		// discarded.
		mapItem = new HashMap();
		// Each row is an Object[] holding the two selected columns.
		Collection col = DbHelper.getInstance().executeSqlGetArray(sql, 2);
		Iterator it = col.iterator();
		while (it.hasNext()) {
			Object[] obj = (Object[]) it.next();
			// String concatenation turns a null column into the text "null".
			String trueValue = "" + obj[0];
			String viewText = "" + obj[1];
			String checked = "";
			if (tempV == null || !tempV.equalsIgnoreCase(trueValue)) {
				checked = "false";
			} else {
				checked = "true";
				showStr = viewText;
				// With onlyShowText set, the method returns at the first match, leaving mapItem
				// with only the rows read before it.
				if(onlyShowText){
					return showStr;
				}
			}

			RadioHelperModel rhm = new RadioHelperModel();
			rhm.setTrueValue(trueValue);
			rhm.setChecked(checked);
			rhm.setViewText(viewText);
			// Rows sharing a value keep only the last one.
			mapItem.put(trueValue, rhm);
		}
		return showStr;
	}

	
	private String setRadioValue(String viewHtml,String id, RadioHelperModel rhm,int rowIndex) throws Exception {
		Parser parser1 = new Parser();
		parser1.setInputHTML(viewHtml);
		// Walks every element in the template input HTML that carries the field's id.
		NodeList list1 = parser1.parse(new HasAttributeFilter("id", id));
		for (int j = 0; j < list1.size(); j++) {
			Node n = list1.elementAt(j);
			// Every input of one row gets the same id and name, id + "$B_" + rowIndex + "_E$", for
			// example "f1$B_2_E$", and radios sharing a name form one group in the browser.
			if (n instanceof InputTag) {
				// A bare "checked" attribute is added only when the item's flag equals "true",
				// ignoring case.
				if (rhm.getChecked() != null && rhm.getChecked().equalsIgnoreCase("true")) {
					Attribute tempAttr = new Attribute();
					tempAttr.setName("checked");
					((InputTag) n).setAttribute(tempAttr);
				}
				((InputTag) n).setAttribute("value", rhm.getTrueValue());
				((InputTag) n).setAttribute("id", id + "$B_" + rowIndex + "_E$");

				((InputTag) n).setAttribute("name", id + "$B_" + rowIndex + "_E$");

				String allValue = ((InputTag) n).toHtml();

				// Label text follows the input only for shown, undeleted fields.
				if (this.getIsShow() && !this.getIsDeleted()) {
					allValue = allValue + rhm.getViewText();
				}
				// Positions are relative to viewHtml, because n came from parsing that string.
				viewHtml = WebPageHelper.getChangeStr(viewHtml, ((InputTag) n)
						.getStartPosition(), ((InputTag) n).getEndPosition(),
						allValue);
			}
		}
		return viewHtml;
	}

	/**
	 * 对页面进行动态赋上并不指定行的默认值 如 table或 list 一般只能设置头部一行的默认值
	 * 
	 * @param request
	 * @param rowIndex
	 * @return
	 */
	public String fillDefaultValue(String pageUuid, int rowIndex,
			HttpServletRequest request, String allStr) throws Exception {
		// Runs fillValue with isSetDefault set and a null database model, so every placeholder is
		// filled. The flag is cleared afterwards so that later fillValue calls go back to row
		// matching.
		isSetDefault = true;
		allStr = fillValue(pageUuid, null, rowIndex, request, allStr);
		isSetDefault = false;
		return allStr;
	}

	/**
	 * 从服务端传递过来的值需要转换才可以显示出来
	 * 
	 * @param trueValue
	 * @return
	 * @throws Exception
	 */
	public String changeListValue(String trueValue) throws Exception {
		// The server value is displayed unchanged.
		return trueValue;
	}

	/**
	 * 直接执行事件方法，可用来初始化组件的值如是外面的来源，及初始化文件数据如文档
	 * 
	 * @param wpm
	 * @param commond
	 * @param pm
	 */
	public Object doActionDirect(WebPageModel wpm, String commond,
			ParamModel pm) throws Exception {
		// Handles no direct actions and returns null for every command.
		return null;
	}

	/**
	 * 公用方法，根据传递过来的参数 来 判断执行那个 部分的处理 如：直接输出二进制的图片， 订阅数据服务的数据内容等等
	 * 
	 * @param request
	 * @param wpm
	 * @param commond
	 * @param userId
	 * @return
	 */
	public Object[] doActionHttpResponse(HttpServletRequest request,
			WebPageModel wpm, String commond, String userId) throws Exception {
		// Returns null for every command and user.
		return null;
	}

}
