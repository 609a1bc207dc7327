/*
 * Renders a select-list form component for generated web pages. At design time it fills the
 * component's template files with its properties; at run time fillValue finds the select elements
 * by field id and rebuilds their options. Options come from mapItem, keyed by stored value. When
 * fixOrLive is true it holds fixed entries parsed from mapItemStr; when false it holds rows of a
 * two-column query on fromTable. setFixOrLive must be called before setMapItemStr, because the
 * string is parsed only if fixOrLive is already true. mapItem is instance state shared by
 * fillValue, the view-mode text lookup and changeListValue.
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
import org.htmlparser.nodes.TextNode;
import org.htmlparser.filters.HasAttributeFilter;
import org.htmlparser.tags.Div;
import org.htmlparser.tags.OptionTag;
import org.htmlparser.tags.SelectTag;
import org.htmlparser.util.NodeList;

public class SelectModel extends AbstractComponentModel {
	private Category cat = Category.getInstance(SelectModel.class.getName());

	private boolean fixOrLive;// true为系统预设的固定数值,false为系统的自定义的变动值
	private String fromTable;// 取自实时的表名
	private String fromField1;// 取自实时的字段1
	private String fromField2;// 取自实时的字段2
	/**
	 * Maps stored option value to a RadioHelperModel holding view text and checked flag. As a
	 * HashMap it renders options in hash order, not input or query order, and a repeated key keeps
	 * only the last entry.
	 */
	private Map mapItem = new HashMap();
	private String fromSqlCondition;// 取自实时的sql条件
	private String fromSqlDs;// 取出哪个数据库

	private String mapItemStr;// 固定值
	private boolean addBlankLine;

	/**
	 * Set only while fillDefaultValue runs; while it is true, fillValue processes every matching
	 * select instead of the one picked by index.
	 */
	private boolean isSetDefault = false;// 是否是写入默认值(true时不从数据库中找变量值)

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

	public boolean getAddBlankLine() {
		return addBlankLine;
	}

	public void setAddBlankLine(boolean addBlankLine) {
		this.addBlankLine = addBlankLine;
	}

	public String getMapItemStr() {
		return mapItemStr;
	}

	public void setMapItemStr(String mapItemStr) {
		this.mapItemStr = mapItemStr;
		// Parsing happens only here and only if fixOrLive is already true; setting fixOrLive
		// afterwards leaves mapItem as it was.
		if (fixOrLive)
			transToMapItem();
	}

	private void transToMapItem() {
		// A fresh map on each call, so a blank mapItemStr leaves no options at all.
		mapItem = new HashMap();
		if (this.mapItemStr != null && this.mapItemStr.trim().length() > 0) {
			// The first three entries of each resulting array are used as stored value, view text
			// and checked flag.
			Collection col = DataBean.splitForArrayCol(this.mapItemStr, ",", "|", 3);
			Iterator it = col.iterator();
			while (it.hasNext()) {
				String[] tempStr = (String[]) it.next();
				RadioHelperModel rhm = new RadioHelperModel();
				rhm.setTrueValue(tempStr[0]);
				rhm.setViewText(tempStr[1]);
				rhm.setChecked(tempStr[2]);
				// A repeated stored value replaces the earlier entry.
				mapItem.put(tempStr[0], rhm);

			}
		}
	}

	/**
	 * Looks up this component's registration in the engine's class map by fully qualified class
	 * name.
	 */
	public CompRegisterModel getRegisterModel() throws Exception {
		return (CompRegisterModel) WebpageConfEngine.getInstance().getCompClassMap()
				.get(SelectModel.class.getName());
	}

	public String getDesignHtml(String pageUuid, String compId, String tag) throws Exception {
		String path = getCompOrignPath(SelectModel.class.getName()) + "/view.html";

		if (compId == null || compId.trim().length() == 0)
			compId = tag;
		String viewHtml = FileHelper.readFile(path);
		// Only the $_ID placeholder in view.html is replaced, and with tag, not compId.
		viewHtml = DataBean.replace(viewHtml, "$_ID", tag);
		return viewHtml;
	}

	/**
	 * Appends this component's own rows, each an upper-cased property name and its current value,
	 * after the shared design rows and client properties, then closes the table.
	 */
	public String genDesignTable() throws Exception {
		StringBuffer buffer = genCompDesignTable();
		buffer.append(genClientProperty());
		buffer.append("<tr><td>");
		buffer.append("FixOrLive".toUpperCase());
		buffer.append("</td><td>");
		buffer.append(getFixOrLive());
		buffer.append("</td></tr>");
		buffer.append("<tr><td>");
		buffer.append("FromTable".toUpperCase());
		buffer.append("</td><td>");
		buffer.append(DataBean.getStr(getFromTable()));
		buffer.append("</td></tr>");
		buffer.append("<tr><td>");
		buffer.append("FromField1".toUpperCase());
		buffer.append("</td><td>");
		buffer.append(DataBean.getStr(getFromField1()));
		buffer.append("</td></tr>");
		buffer.append("<tr><td>");
		buffer.append("FromField2".toUpperCase());
		buffer.append("</td><td>");
		buffer.append(DataBean.getStr(getFromField2()));
		buffer.append("</td></tr>");
		buffer.append("<tr><td>");
		buffer.append("FromSqlCondition".toUpperCase());
		buffer.append("</td><td>");
		buffer.append(DataBean.getStr(getFromSqlCondition()));
		buffer.append("</td></tr>");
		buffer.append("<tr><td>");
		buffer.append("FromSqlDs".toUpperCase());
		buffer.append("</td><td>");
		buffer.append(DataBean.getStr(getFromSqlDs()));
		buffer.append("</td></tr>");
		buffer.append("<tr><td>");
		buffer.append("MapItemStr".toUpperCase());
		buffer.append("</td><td>");
		buffer.append(DataBean.getStr(getMapItemStr()));
		buffer.append("</td></tr>");
		buffer.append("<tr><td>");
		buffer.append("AddBlankLine".toUpperCase());
		buffer.append("</td><td>");
		buffer.append(getAddBlankLine());
		buffer.append("</td></tr>");
		buffer.append("</table>");
		return buffer.toString();
	}

	public String genDesignPropertyTxt(String pageUuid, int index, WebPageDesignPropertyModel wpdpm) throws Exception {
		String path = getCompOrignPath(SelectModel.class.getName()) + "/baseProperties.txt";
		String propertyStr = FileHelper.readFile(path);
		// Shared placeholders are substituted first, then this component's own ones in
		// transPoroerty.
		propertyStr = transCompPoroerty(index, propertyStr, wpdpm);
		propertyStr = transPoroerty(index, propertyStr, wpdpm);
		return propertyStr;
	}

	// AddBlankLine,FixOrLive,MapItemStr,FromTable,FromField1,FromField2,FromSqlCondition,FromSqlDs
	private String transPoroerty(int index, String template, WebPageDesignPropertyModel wpdpm) throws Exception {

		String $_INDEX = String.valueOf(index);
		// Values come from the submitted key map under upper-case keys; a missing one reaches
		// replace as null.
		String $_FIXORLIVE = (String) wpdpm.getKeyValue().get("FIXORLIVE");
		String $_FROMTABLE = (String) wpdpm.getKeyValue().get("FROMTABLE");
		String $_FROMFIELD1 = (String) wpdpm.getKeyValue().get("FROMFIELD1");
		String $_FROMFIELD2 = (String) wpdpm.getKeyValue().get("FROMFIELD2");
		String $_FROMSQLCONDITION = (String) wpdpm.getKeyValue().get("FROMSQLCONDITION");
		String $_FROMSQLDS = (String) wpdpm.getKeyValue().get("FROMSQLDS");
		String $_MAPITEMSTR = (String) wpdpm.getKeyValue().get("MAPITEMSTR");
		String $_ADDBLANKLINE = (String) wpdpm.getKeyValue().get("ADDBLANKLINE");

		// The two flags default to "false" when absent or blank, so the template always receives
		// boolean text for them; e.g. an empty ADDBLANKLINE yields "false".
		if ($_FIXORLIVE == null || $_FIXORLIVE.trim().length() == 0)
			$_FIXORLIVE = "false";
		if ($_ADDBLANKLINE == null || $_ADDBLANKLINE.trim().length() == 0)
			$_ADDBLANKLINE = "false";

		template = DataBean.replace(template, "$_INDEX", $_INDEX);
		template = DataBean.replace(template, "$_FIXORLIVE", $_FIXORLIVE);
		template = DataBean.replace(template, "$_FROMTABLE", $_FROMTABLE);
		template = DataBean.replace(template, "$_FROMFIELD1", $_FROMFIELD1);
		template = DataBean.replace(template, "$_FROMFIELD2", $_FROMFIELD2);
		template = DataBean.replace(template, "$_FROMSQLCONDITION", $_FROMSQLCONDITION);
		template = DataBean.replace(template, "$_FROMSQLDS", $_FROMSQLDS);
		template = DataBean.replace(template, "$_MAPITEMSTR", $_MAPITEMSTR);
		template = DataBean.replace(template, "$_ADDBLANKLINE", $_ADDBLANKLINE);
		return template;
	}

	/**
	 * Same substitution as transPoroerty, but it takes the values from this model's fields rather
	 * than from submitted input.
	 */
	private String transPoroertyByModel(int index, String template) throws Exception {
		String $_INDEX = String.valueOf(index);
		String $_FIXORLIVE = "" + getFixOrLive();
		String $_FROMTABLE = getFromTable();
		String $_FROMFIELD1 = getFromField1();
		String $_FROMFIELD2 = getFromField2();
		String $_FROMSQLCONDITION = getFromSqlCondition();
		String $_FROMSQLDS = getFromSqlDs();
		String $_MAPITEMSTR = getMapItemStr();
		String $_ADDBLANKLINE = "" + getAddBlankLine();

		if ($_FIXORLIVE == null || $_FIXORLIVE.trim().length() == 0)
			$_FIXORLIVE = "false";
		if ($_ADDBLANKLINE == null || $_ADDBLANKLINE.trim().length() == 0)
			$_ADDBLANKLINE = "false";

		template = DataBean.replace(template, "$_INDEX", $_INDEX);
		template = DataBean.replace(template, "$_FIXORLIVE", $_FIXORLIVE);
		template = DataBean.replace(template, "$_FROMTABLE", $_FROMTABLE);
		template = DataBean.replace(template, "$_FROMFIELD1", $_FROMFIELD1);
		template = DataBean.replace(template, "$_FROMFIELD2", $_FROMFIELD2);
		template = DataBean.replace(template, "$_FROMSQLCONDITION", $_FROMSQLCONDITION);
		template = DataBean.replace(template, "$_FROMSQLDS", $_FROMSQLDS);
		template = DataBean.replace(template, "$_MAPITEMSTR", $_MAPITEMSTR);
		template = DataBean.replace(template, "$_ADDBLANKLINE", $_ADDBLANKLINE);
		return template;
	}

	public String genDesignPropertyTxtByModel(int index) throws Exception {
		String path = getCompOrignPath(SelectModel.class.getName()) + "/baseProperties.txt";
		String propertyStr = FileHelper.readFile(path);
		propertyStr = transCompPoroertyByModel(index, propertyStr);
		propertyStr = transPoroertyByModel(index, propertyStr);
		return propertyStr;
	}

	/**
	 * No server-side check is made for this component.
	 */
	public void serverValidate(String[] value) throws Exception {

	}

	public String genClientProperty() throws Exception {
		StringBuffer buffer = genCompClientProperty();
		return buffer.toString();
	}

	public String fillServerValue(HttpServletRequest request, int index) throws Exception {
		return "";
	}

	public String removeDesignHtml(String allStr) throws Exception {
		Parser parser = new Parser();
		parser.setInputHTML(allStr);
		// Wrapper elements carry the field id plus "_DIV". Each match is cast to Div, so matches
		// are expected to be div tags with an end tag.
		NodeList list = parser.parse(new HasAttributeFilter("id",
				getTrueFieldId() + "_DIV"));
		// From the last match back, so that a splice leaves the positions of the earlier matches as parsed.
		for (int i = list.size() - 1; i >= 0; i--) {
			Node node = list.elementAt(i);
			// Cuts from the div's start through its closing tag, removing the wrapper and
			// everything inside it.
			allStr = WebPageHelper.getChangeStr(allStr, ((Div) node).getStartPosition(), ((Div) node).getEndTag()
					.getEndPosition(), "");
		}
		return allStr;
	}

	public String fillValue(String pageUuid, WebPageDbModel pdm, int index, HttpServletRequest request, String allStr)
			throws Exception {
		Parser parser = new Parser();
		parser.setInputHTML(allStr);
		// Every element whose id equals the field id is matched; only the SelectTag nodes among
		// them are rewritten.
		NodeList list = parser.parse(new HasAttributeFilter("id", getTrueFieldId()));
		// The offset counts selects already cut out as deleted, so index is shifted back to a
		// position among the remaining matches.
		int offSetAtStart = getOffSet();
		// From the last match back, so that a splice leaves the positions of the earlier matches as parsed.
		for (int i = list.size() - 1; i >= 0; i--) {
			// Outside default filling, only one match is handled: e.g. index 3 with offset 1
			// handles the match at position 2. During default filling, all matches are handled.
			if (!isSetDefault && i != index - offSetAtStart) {
				continue;
			}

			Node n = list.elementAt(i);
			if (n instanceof SelectTag) {
				if (getIsDeleted()) {
					// A deleted component's select is cut out completely, and the offset is raised
					// so later indexes skip it.
					allStr = WebPageHelper.getChangeStr(allStr, ((SelectTag) n).getStartPosition(), ((SelectTag) n)
							.getEndTag().getEndPosition(), "");
					setOffSet(getOffSet() + 1);
					continue;
				}
				// A hidden select still gets its options filled below.
				if (!getIsShow()) {
					((SelectTag) n).setAttribute("style", "\"display:none\"");
				} else {

					// In view mode the whole select is replaced by the text of the selected item,
					// or by an empty string when nothing matches; no options are built.
					if (getIsViewModel()) {
						((SelectTag) n).setAttribute("READONLY", "true");
						String showStr = getShowStr(request, pdm, index);
						allStr = WebPageHelper.getChangeStr(allStr, ((SelectTag) n).getStartPosition(), ((SelectTag) n)
								.getEndTag().getEndPosition(), showStr);
						continue;
					}

					if (!getIsCanModify()) {
						((SelectTag) n).setAttribute("READONLY", "true");
					} else
						((SelectTag) n).removeAttribute("READONLY");
				}

				// Refreshes the checked flags, and for live data the map itself, against the
				// stored value before the options are written.
				if (!fixOrLive) {
					setLiveMapItem(request, pdm, index, false);
				} else {
					setFixMapItem(request, pdm, index, false);
				}
				StringBuffer tempBuffer = new StringBuffer("");
				if (addBlankLine) {
					// The first option in the template is the pattern for every generated option,
					// so the select must contain at least one option. The blank entry gets an
					// empty value and empty text.
					OptionTag opt = ((SelectTag) n).getOptionTags()[0];
					opt.setAttribute("value", "");
					opt.setChildren(new NodeList(new TextNode("")));
					tempBuffer.append(opt.toHtml());
				}

				Iterator it = mapItem.keySet().iterator();
				while (it.hasNext()) {
					String keyStr = (String) it.next();
					RadioHelperModel rhm = (RadioHelperModel) mapItem.get(keyStr);

					// The same option tag is reused and mutated for each entry. Each entry's HTML
					// is captured right away, so later mutations do not change text already
					// appended.
					OptionTag opt = ((SelectTag) n).getOptionTags()[0];
					String tempStr = setSelectOption(opt, getTrueFieldId(), rhm, index);
					tempBuffer.append(tempStr);
				}

				// getText gives the opening tag's content including the attributes set above, so
				// the rebuilt select keeps the style and READONLY changes while all its original
				// options are dropped.
				allStr = WebPageHelper.getChangeStr(allStr, ((SelectTag) n).getStartPosition(), ((SelectTag) n)
						.getEndTag().getEndPosition(), "<" + ((SelectTag) n).getText() + ">" + tempBuffer.toString() + "</select>");
			}
		}

		return allStr;
	}

	private String getShowStr(HttpServletRequest request, WebPageDbModel pdm, int index) throws Exception {

		String showStr = "";
		if (!fixOrLive) {
			showStr = setLiveMapItem(request, pdm, index, true);
		} else {
			showStr = setFixMapItem(request, pdm, index, true);
		}
		return showStr;
	}

	private String setFixMapItem(HttpServletRequest request, WebPageDbModel pdm, int index, boolean onlyShowText)
			throws Exception {

		String showStr = "";
		// The stored value for this field at this index, compared case-insensitively with each
		// key; a null value matches nothing.
		String tempV = getTrueValue(request, pdm, getTrueDbColumnId(), index, false);
		Iterator it = mapItem.keySet().iterator();
		while (it.hasNext()) {
			String key = (String) it.next();
			RadioHelperModel rhm = (RadioHelperModel) mapItem.get(key);
			// If two keys differ only in case, both get checked, and the text of the last one
			// visited wins unless onlyShowText stops at the first.
			if (key.equalsIgnoreCase(tempV)) {
				rhm.setChecked("true");
				showStr = rhm.getViewText();
				// Stopping early leaves the checked flags of entries not yet visited unchanged;
				// view mode uses only the returned text.
				if (onlyShowText)
					break;
			} else {
				rhm.setChecked("false");
			}
			// Replacing the value of an existing key is not a structural change, so the key-set
			// iteration goes on without ConcurrentModificationException.
			mapItem.put(key, rhm);
		}
		return showStr;
	}

	private String setLiveMapItem(HttpServletRequest request, WebPageDbModel pdm, int index, boolean onlyShowText)
			throws Exception {
		String showStr = "";
		String tempV = getTrueValue(request, pdm, getTrueDbColumnId(), index, false);
		// "where 1=1" lets the optional condition always be appended with " and ".
		String sql = "select " + getFromField1() + "," + getFromField2() + " from " + getFromTable() + " where 1=1 ";
		if (getFromSqlCondition() != null && getFromSqlCondition().trim().length() > 0) {
			// The condition is first resolved against the page data for this index.
			sql = sql + " and " + WebPageHelper.analyzeToClientModelStr(pdm, index, getFromSqlCondition());
		}
		// Each call discards the previous entries, so the options reflect the current query
		// result.
		mapItem = new HashMap();
		// Each row is an array of the two selected columns: first the stored value, then the shown
		// text.
		Collection col = DbHelper.getInstance().executeSqlGetArray(sql, 2);
		Iterator it = col.iterator();
		while (it.hasNext()) {
			Object[] obj = (Object[]) it.next();
			// Concatenation turns a null column into the text "null".
			String trueValue = "" + obj[0];
			String viewText = "" + obj[1];
			String checked = "";
			if (tempV != null && tempV.equalsIgnoreCase(trueValue)) {
				checked = "true";
				showStr = viewText;
				// With onlyShowText the loop stops before storing the matching row, so mapItem
				// then holds only the rows read before it.
				if (onlyShowText)
					break;
			} else {
				checked = "false";
			}
			RadioHelperModel rhm = new RadioHelperModel();
			rhm.setTrueValue(trueValue);
			rhm.setChecked(checked);
			rhm.setViewText(viewText);
			mapItem.put(trueValue, rhm);
		}

		return showStr;
	}

	/**
	 * Scans the fixed map without stopping, so among keys equal ignoring case the last one visited
	 * decides. Returns "" when none matches and leaves checked flags untouched.
	 */
	private String setListFixMapItem(String theTrueValue) throws Exception {
		String retStr = "";
		Iterator it = mapItem.keySet().iterator();
		while (it.hasNext()) {
			String key = (String) it.next();
			RadioHelperModel rhm = (RadioHelperModel) mapItem.get(key);
			if (key.equalsIgnoreCase(theTrueValue)) {
				retStr = rhm.getViewText();
			}
		}
		return retStr;
	}

	private String setListLiveMapItem(String theTrueValue) throws Exception {
		String retStr = "";
		// A non-empty mapItem is used as a cache: the first case-insensitive match is returned, or
		// "", and no query is run.
		if (mapItem != null && mapItem.size() != 0) {
			Iterator it = mapItem.keySet().iterator();
			while (it.hasNext()) {
				String key = (String) it.next();
				RadioHelperModel rhm = (RadioHelperModel) mapItem.get(key);
				if (key.equalsIgnoreCase(theTrueValue)) {
					retStr = rhm.getViewText();
					break;
				}
			}
			return retStr;
		}
		String sql = "select " + getFromField1() + "," + getFromField2() + " from " + getFromTable() + " where 1=1 ";
		if (getFromSqlCondition() != null && getFromSqlCondition().trim().length() > 0) {
			// Here the condition is appended as written, without the page-data resolution used in
			// setLiveMapItem.
			sql = sql + " and " + getFromSqlCondition();
		}
		Collection col = DbHelper.getInstance().executeSqlGetArray(sql, 2);
		Iterator it = col.iterator();
		while (it.hasNext()) {
			Object[] obj = (Object[]) it.next();
			// These direct casts require both columns to come back as String, unlike the
			// concatenation in setLiveMapItem.
			String trueValue = (String) obj[0];
			String viewText = (String) obj[1];
			String checked = "";
			if (theTrueValue != null && theTrueValue.equalsIgnoreCase(trueValue)) {
				checked = "true";
				retStr = viewText;
			} else {
				checked = "false";
			}
			RadioHelperModel rhm = new RadioHelperModel();
			rhm.setTrueValue(trueValue);
			rhm.setChecked(checked);
			rhm.setViewText(viewText);
			// Rows are added to the existing map, and later calls are then answered from it.
			mapItem.put(trueValue, rhm);
		}

		return retStr;
	}

	private String setSelectOption(OptionTag opt, String id, RadioHelperModel rhm, int index) throws Exception {
		if (rhm.getChecked() != null && rhm.getChecked().equalsIgnoreCase("true")) {
			// A valueless attribute renders as a bare selected; for an unchecked entry, any
			// selected left over from an earlier use of the shared tag is removed.
			Attribute tempAttr = new Attribute();
			tempAttr.setName("selected");
			opt.setAttribute(tempAttr);
		} else {
			opt.removeAttribute("selected");
		}
		opt.setAttribute("value", rhm.getTrueValue());
		opt.setChildren(new NodeList(new TextNode(rhm.getViewText())));
		return opt.toHtml();
	}

	public String fillDefaultValue(String pageUuid, int index, HttpServletRequest request, String allStr)
			throws Exception {
		// The flag makes fillValue handle every matching select, with pdm passed as null. It is
		// cleared afterwards so normal filling goes back to a single index.
		isSetDefault = true;
		allStr = fillValue(pageUuid, null, index, request, allStr);
		isSetDefault = false;
		return allStr;
	}

	/**
	 * Turns a stored value into its display text from the fixed or live map; a value with no entry
	 * gives "".
	 */
	public String changeListValue(String trueValue) throws Exception {
		if (!fixOrLive) {
			trueValue = setListLiveMapItem(trueValue);
		} else {
			trueValue = setListFixMapItem(trueValue);
		}
		return trueValue;
	}

	/**
	 * No direct actions are handled; the result is always null.
	 */
	public Object doActionDirect(WebPageModel wpm, String commond, ParamModel paramModel) throws Exception {
		return null;
	}

	/**
	 * No HTTP actions are handled; the result is always null.
	 */
	public Object[] doActionHttpResponse(HttpServletRequest request, WebPageModel wpm, String commond, String userId)
			throws Exception {
		return null;
	}

}
