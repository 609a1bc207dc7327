/*
 * Provides a reference (lookup) field component for the page engine: design HTML and property text
 * come from template files with their $_ placeholders replaced, and at run time the field's value
 * is written into page HTML, optionally turned from a stored key into display text by querying
 * sqlTable (sqlField1 as key column, sqlField2 as display column). The HTML methods parse the page
 * with htmlparser, find elements by id and splice rewritten markup back in by the parsed start and
 * end positions. fillDefaultValue drives fillValue with the isSetDefault flag raised. The
 * inherited offSet counts rows removed from the HTML so that a row index maps onto the matches
 * that remain. doActionDirect and doActionHttpResponse answer client commands with query results.
 */
package com.gx.webpage.component.compmodel.app;

import com.gx.webpage.component.model.AbstractComponentModel;
import com.gx.webpage.component.model.ParamModel;
import com.gx.webpage.component.model.WebPageDbModel;
import com.gx.webpage.component.model.WebPageDesignPropertyModel;
import com.gx.webpage.component.model.WebPageModel;
import com.gx.webpage.engine.WebPageHelper;
import com.gx.webpage.framework.exception.AppException;
import com.gx.webpage.framework.pageconfengine.CompRegisterModel;
import com.gx.webpage.framework.pageconfengine.WebpageConfEngine;
import com.gx.webpage.framework.util.db.DbHelper;
import com.gx.webpage.framework.util.db.EjbConnDB;
import com.gx.webpage.framework.util.file.FileHelper;
import com.gx.webpage.framework.util.inoutformat.DataBean;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Collection;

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
 * 参照组件
 */
public class ReferenceModel extends AbstractComponentModel {

	private Category cat = Category.getInstance(ReferenceModel.class.getName());

	/**
	 * Raised only while fillDefaultValue runs; while true, fillValue fills every matching input
	 * instead of only the one for the row index.
	 */
	private boolean isSetDefault = false;

	/**
	 * When true, fillValue shows the lookup text for the stored value and also writes the raw
	 * value into the true field via setTrueFieldValue.
	 */
	private boolean needSql;// 需要从sql表中取ID对应的内容

	private String sqlTable;// 表名称

	private String sqlDs;// 使用的数据源

	/**
	 * Used as the key column in WHERE clauses and as the first selected column of the CHANGE
	 * query.
	 */
	private String sqlField1;// 关联字段1

	/**
	 * The column whose value is returned as display text for a key.
	 */
	private String sqlField2;// 关联字段2

	/**
	 * Designer's condition, ANDed onto the TRUE_TO_VIEW query and listed as SQLCONDITION in the
	 * client properties.
	 */
	private String sqlCondition;// SQL查询条件

	/**
	 * Id attribute that fillValue searches for to find the inputs to fill.
	 */
	private String viewFieldId;// 画面显示项目的ID

	private String viewFieldName;// 画面显示项目的名称

	public boolean getNeedSql() {
		return needSql;
	}

	public void setNeedSql(boolean needSql) {
		this.needSql = needSql;
	}

	public String getSqlTable() {
		return sqlTable;
	}

	public void setSqlTable(String sqlTable) {
		this.sqlTable = sqlTable;
	}

	public String getSqlDs() {
		return sqlDs;
	}

	public void setSqlDs(String sqlDs) {
		this.sqlDs = sqlDs;
	}

	public String getSqlField1() {
		return sqlField1;
	}

	public void setSqlField1(String sqlField1) {
		this.sqlField1 = sqlField1;
	}

	public String getSqlField2() {
		return sqlField2;
	}

	public void setSqlField2(String sqlField2) {
		this.sqlField2 = sqlField2;
	}

	public String getSqlCondition() {
		return sqlCondition;
	}

	public void setSqlCondition(String sqlCondition) {
		this.sqlCondition = sqlCondition;
	}

	public String getViewFieldId() {
		return viewFieldId;
	}

	public void setViewFieldId(String viewFieldId) {
		this.viewFieldId = viewFieldId;
	}

	public String getViewFieldName() {
		return viewFieldName;
	}

	public void setViewFieldName(String viewFieldName) {
		this.viewFieldName = viewFieldName;
	}

	/**
	 * Reads view.html from the component's template folder and substitutes placeholders; a null or
	 * blank compId falls back to the tag, e.g. tag "REF1" yields id "REF1" and hidden id
	 * "REF1_HIDDEN".
	 */
	public String getDesignHtml(String pageUuid, String compId, String tag) throws Exception {
		String path = getCompOrignPath(ReferenceModel.class.getName()) + "/view.html";
		// 设定组件ID
		if (compId == null || compId.trim().length() == 0) {
			compId = tag;
		}
		String viewHtml = FileHelper.readFile(path);
		viewHtml = DataBean.replace(viewHtml, "$_ID_HIDDEN", tag + "_HIDDEN");
		viewHtml = DataBean.replace(viewHtml, "$_ID", tag);
		viewHtml = DataBean.replace(viewHtml, "$_PAGEUUID", pageUuid);
		viewHtml = DataBean.replace(viewHtml, "$_COMPID", compId);
		return viewHtml;
	}

	/**
	 * Fills baseProperties.txt first with the shared component properties, then with this
	 * component's own keys taken from wpdpm.
	 */
	public String genDesignPropertyTxt(String pageUuid, int index, WebPageDesignPropertyModel wpdpm) throws Exception {
		String path = getCompOrignPath(ReferenceModel.class.getName()) + "/baseProperties.txt";
		String propertyStr = FileHelper.readFile(path);

		propertyStr = transCompPoroerty(index, propertyStr, wpdpm);
		propertyStr = transPoroerty(index, propertyStr, wpdpm);

		return propertyStr;
	}

	/**
	 * Looks up this component's registration in the configuration engine's class map, keyed by the
	 * class name.
	 */
	public CompRegisterModel getRegisterModel() throws Exception {
		return (CompRegisterModel) WebpageConfEngine.getInstance().getCompClassMap().get(
				ReferenceModel.class.getName());
	}

	/**
	 * No server-side check is done for this component.
	 */
	public void serverValidate(String[] value) throws Exception {
	}

	// 生成属性一览中项目
	public String genClientProperty() throws Exception {
		StringBuffer buffer = genCompClientProperty();

		buffer.append("<tr><td>");
		buffer.append("SqlCondition".toUpperCase());
		buffer.append("</td><td>");
		buffer.append(getSqlCondition());
		buffer.append("</td></tr>");
		return buffer.toString();

	}

	// 生成Design的Table部分
	public String genDesignTable() throws Exception {
		// Adds the runtime rows, then one row per SQL and view-field setting, then closes the
		// table.
		StringBuffer buffer = genCompDesignTable();

		// 运行时属性一览
		buffer.append(genClientProperty());

		buffer.append("<tr><td>");
		buffer.append("NeedSql".toUpperCase());
		buffer.append("</td><td>");
		buffer.append(getNeedSql());
		buffer.append("</td></tr>");
		buffer.append("<tr><td>");
		buffer.append("SqlDs".toUpperCase());
		buffer.append("</td><td>");
		buffer.append(getSqlDs());
		buffer.append("</td></tr>");
		buffer.append("<tr><td>");
		buffer.append("SqlField1".toUpperCase());
		buffer.append("</td><td>");
		buffer.append(getSqlField1());
		buffer.append("</td></tr>");
		buffer.append("<tr><td>");
		buffer.append("SqlField2".toUpperCase());
		buffer.append("</td><td>");
		buffer.append(getSqlField2());
		buffer.append("</td></tr>");
		buffer.append("<tr><td>");
		buffer.append("SqlTable".toUpperCase());
		buffer.append("</td><td>");
		buffer.append(getSqlTable());
		buffer.append("</td></tr>");
		buffer.append("<tr><td>");
		buffer.append("ViewFieldId".toUpperCase());
		buffer.append("</td><td>");
		buffer.append(getViewFieldId());
		buffer.append("</td></tr>");
		buffer.append("<tr><td>");
		buffer.append("ViewFieldName".toUpperCase());
		buffer.append("</td><td>");
		buffer.append(getViewFieldName());
		buffer.append("</td></tr>");

		buffer.append("</table>");
		return buffer.toString();
	}

	public String fillServerValue(HttpServletRequest request, int index) throws Exception {
		return "";
	}

	// 删除设计用的DIV段落
	public String removeDesignHtml(String allStr) throws Exception {
		Parser parser = new Parser();
		parser.setInputHTML(allStr);
		NodeList nodes = parser.parse(new HasAttributeFilter("id", getTrueFieldId() + "_DIV"));
		// From the last match back, so that a splice leaves the positions of the earlier matches as parsed.
		for (int i = nodes.size() - 1; i >= 0; i--) {
			Node node = nodes.elementAt(i);
			allStr = WebPageHelper.getChangeStr(allStr, ((Div) node).getStartPosition(), ((Div) node).getEndTag()
					.getEndPosition(), "");
		}
		return allStr;

	}

	/**
	 * Outside default filling only the match at position index minus the entry offSet is touched,
	 * because rows removed earlier are no longer in the HTML; e.g. index 3 with offSet 1 fills the
	 * third match (position 2).
	 */
	public String fillValue(String pageUuid, WebPageDbModel pdm, int index, HttpServletRequest request, String allStr)
			throws Exception {
		Parser parser = new Parser();
		parser.setInputHTML(allStr);
		NodeList nodes = parser.parse(new HasAttributeFilter("id", viewFieldId));
		// Read once before the loop, because deleting or view-mode rendering raises offSet inside
		// it, and the row test must use the entry value.
		int offSetAtStart = getOffSet();
		// From the last match back, so that a splice leaves the positions of the earlier matches as parsed.
		for (int i = nodes.size() - 1; i >= 0; i--) {
			if (isSetDefault || i == index - offSetAtStart) {
				Node n = nodes.elementAt(i);

				if (n instanceof InputTag) {
					// Deleted rows lose everything between the parent div's start and end tags but
					// keep the div; offSet grows so later rows map onto the remaining matches.
					if (getIsDeleted()) {
						// 删除该项目所在的DIV段落
						if (n.getParent() instanceof Div)// 显示部分
						{
							// 去掉该段内容
							allStr = WebPageHelper.getChangeStr(allStr, n.getParent().getEndPosition(),
									((Div) n.getParent()).getEndTag().getStartPosition(), "");
							setOffSet(getOffSet() + 1);

						}
					} else {
						// 通过从true函数取值这里tureValue将是一个字符串
						String tempV = "";
						// With needSql the value is fetched with the last argument false and
						// translated to display text through the lookup table; otherwise it is
						// fetched with true and used as is.
						if (needSql) {
							String trueValue = getTrueValue(request, pdm, getTrueDbColumnId(), index, false);
							tempV = getValueBySql(trueValue);
						} else {
							tempV = getTrueValue(request, pdm, getTrueDbColumnId(), index, true);
						}
						// A null or blank result is replaced by the two-character text '' before
						// it is written out.
						if (tempV == null || tempV.trim().length() == 0) {
							tempV = "''";
						}
						// Hidden field: the div is hidden, the input becomes type hidden, C/S
						// child inputs are hidden too, and the whole div is re-serialized into the
						// page.
						if (!getIsShow()) {
							((Div) n.getParent()).setAttribute("style", "\"display:none\"");
							((InputTag) n).setAttribute("type", "hidden");
							((InputTag) n).setAttribute("value", Translate.encode(tempV));
							removeCAndD(n.getParent());
							allStr = WebPageHelper.getChangeStr(allStr, n.getParent().getStartPosition(),
									((Div) n.getParent()).getEndTag().getEndPosition(), n.getParent().toHtml());
						} else if (getIsViewModel()) {
							allStr = WebPageHelper.getChangeStr(allStr, n.getParent().getEndPosition(),
									((Div) n.getParent()).getEndTag().getStartPosition(), Translate.encode(tempV));
							setOffSet(getOffSet() + 1);
						} else if (!getIsCanModify()) {
							((InputTag) n).setAttribute("READONLY", "true");
							((InputTag) n).setAttribute("value", Translate.encode(tempV));
							removeCAndD(n.getParent());
							allStr = WebPageHelper.getChangeStr(allStr, n.getParent().getStartPosition(),
									((Div) n.getParent()).getEndTag().getEndPosition(), n.getParent().toHtml());
						} else {
							((InputTag) n).removeAttribute("READONLY");
							((InputTag) n).setAttribute("value", Translate.encode(tempV));
							allStr = WebPageHelper.getChangeStr(allStr, n.getStartPosition(), n.getEndPosition(), n
									.toHtml());
						}
						// With the row's own match only, so that in default filling it moves none of the matches still to be spliced.
						if (needSql && i == index - offSetAtStart) {
							allStr = setTrueFieldValue(request, pdm, index, allStr);
						}
					}
				}
			}
		}
		return allStr;
	}

	/**
	 * Only direct children are checked: any input whose value is C or S, in any case, is turned
	 * into a hidden input.
	 */
	private void removeCAndD(Node parent) throws Exception {
		NodeList list = parent.getChildren();
		for (int i = 0; i < list.size(); i++) {
			Node n = list.elementAt(i);
			if (n instanceof InputTag && ((InputTag) n).getAttribute("value") != null) {
				if (((InputTag) n).getAttribute("value").equalsIgnoreCase("C")
						|| ((InputTag) n).getAttribute("value").equalsIgnoreCase("S")) {
					((InputTag) n).setAttribute("type", "hidden");
				}
			}
		}
	}

	/**
	 * Passes no data model and raises isSetDefault so every matching input gets the default, then
	 * lowers the flag again.
	 */
	public String fillDefaultValue(String pageUuid, int index, HttpServletRequest request, String allStr)
			throws Exception {
		isSetDefault = true;
		allStr = fillValue(pageUuid, null, index, request, allStr);
		isSetDefault = false;
		return allStr;
	}

	// 将ID转换为VALUE
	public String changeListValue(String trueValue) throws Exception {
		if (trueValue != null && trueValue.trim().length() > 0) {
			trueValue = getValueBySql(trueValue);
		}
		return trueValue;
	}

	// 返回标题行和SQL查询结果
	public Object doActionDirect(WebPageModel wpm, String commond, ParamModel paramModel) throws Exception {
		Object obj = null;
		if (commond.toUpperCase().equals("CHANGE")) {
			Collection col = new ArrayList();
			// "where 1=1" lets the optional condition be appended with " and " whether or not one
			// is given.
			String sql = "select " + getSqlField1() + "," + getSqlField2() + " from " + getSqlTable()
					+ " where 1=1 ";
			// The parameter model is cast to ReferenceParamModel, so a different ParamModel
			// subclass raises ClassCastException.
			if (paramModel != null && ((ReferenceParamModel) paramModel).getSqlCondition() != null
					&& ((ReferenceParamModel) paramModel).getSqlCondition().trim().length() > 0) {
				sql = sql + " and " + ((ReferenceParamModel) paramModel).getSqlCondition();
			}
			Collection row = new ArrayList();
			row.add(getSqlField1());
			row.add(getSqlField2());
			col.add(row);
			obj = getSqlRecords(col, sql, 2);

		}
		return obj;
	}

	// 返回处理结果是否转发下级组件 消息在request中，处理结果可以向下转发，也可以直送向响应流输出
	public Object[] doActionHttpResponse(HttpServletRequest request, WebPageModel wpm, String commond, String userId)
			throws Exception {
		Object[] result = new Object[2];
		StringBuffer buffer = new StringBuffer();
		if (commond.equalsIgnoreCase("TRUE_TO_VIEW")) {
			// 根据SQL选项生成VALUE和ID对应表项
			String viewValue = "";
			// Single quotes in NOWVALUE are doubled before the value goes inside the LIKE pattern
			// '%...%'.
			String nowValue = escapeSql(DataBean.getStr(request, "NOWVALUE"));
			String sql = "select " + getSqlField2() + " from " + getSqlTable() + " where " + getSqlField1() + " like '%"
					+ nowValue + "%'";
			// The designer's condition (sent to the page as SQLCONDITION), not condition text from the request.
			String sqlCondition = getSqlCondition();
			if (sqlCondition != null && sqlCondition.trim().length() > 0) {
				sql = sql + " and " + sqlCondition;
			}
			Collection col = DbHelper.getInstance().executeSqlGetCol(sql);
			// No display value found raises AppException with code Err_Reference_001.
			if (col == null || col.size() <= 0) {
				// 转换出错
				throw new AppException("Err_Reference_001");
			}
			// Only the first value returned by each query is used; an empty key result leaves
			// strId blank.
			viewValue = (String) col.iterator().next();
			sql = "select " + getSqlField1() + " from " + getSqlTable() + " where " + getSqlField1() + " like '%"
					+ nowValue + "%'";
			col = DbHelper.getInstance().executeSqlGetCol(sql);
			String strId = "";
			if (col != null && col.size() > 0) {
				strId = (String) col.iterator().next();
			}
			// Header row with the literal labels trueValue and viewValue, then one data row with
			// the key and the display text.
			buffer.append("<TR>");
			buffer.append("<TD>");
			buffer.append("trueValue");
			buffer.append("</TD>");
			buffer.append("<TD>");
			buffer.append("viewValue");
			buffer.append("</TD>");
			buffer.append("</TR>");
			buffer.append("<TR>");
			buffer.append("<td>");
			buffer.append(strId);
			buffer.append("</td>");
			buffer.append("<td>");
			buffer.append(viewValue);
			buffer.append("</td>");
			buffer.append("</tr>");
			result[0] = "false";
			result[1] = buffer;
		}
		return result;
	}

	/**
	 * Reads the uppercase keys from wpdpm's key map; a missing or blank NEEDSQL becomes "false",
	 * other missing keys are passed to the replace call as null.
	 */
	private String transPoroerty(int index, String text, WebPageDesignPropertyModel wpdpm) throws Exception {
		String $_INDEX = String.valueOf(index);
		// 特殊属性
		String $_VIEWFIELDID = (String) wpdpm.getKeyValue().get("VIEWFIELDID");
		String $_VIEWFIELDNAME = (String) wpdpm.getKeyValue().get("VIEWFIELDNAME");
		String $_NEEDSQL = (String) wpdpm.getKeyValue().get("NEEDSQL");
		String $_SQLDS = (String) wpdpm.getKeyValue().get("SQLDS");
		String $_SQLTABLE = (String) wpdpm.getKeyValue().get("SQLTABLE");
		String $_SQLFIELD1 = (String) wpdpm.getKeyValue().get("SQLFIELD1");
		String $_SQLFIELD2 = (String) wpdpm.getKeyValue().get("SQLFIELD2");
		String $_SQLCONDITION = (String) wpdpm.getKeyValue().get("SQLCONDITION");
		if ($_NEEDSQL == null || $_NEEDSQL.trim().length() == 0) {
			$_NEEDSQL = String.valueOf(Boolean.FALSE);
		}

		// 替换
		text = DataBean.replace(text, "$_SQLCONDITION", $_SQLCONDITION);
		text = DataBean.replace(text, "$_VIEWFIELDNAME", $_VIEWFIELDNAME);
		text = DataBean.replace(text, "$_INDEX", $_INDEX);
		text = DataBean.replace(text, "$_NEEDSQL", $_NEEDSQL);
		text = DataBean.replace(text, "$_SQLDS", $_SQLDS);
		text = DataBean.replace(text, "$_SQLTABLE", $_SQLTABLE);
		text = DataBean.replace(text, "$_SQLFIELD1", $_SQLFIELD1);
		text = DataBean.replace(text, "$_SQLFIELD2", $_SQLFIELD2);
		text = DataBean.replace(text, "$_VIEWFIELDID", $_VIEWFIELDID);
		return text;
	}

	/**
	 * Same substitution as transPoroerty but from this model's fields; $_NEEDSQL is always "true"
	 * or "false" here, so its default branch never applies.
	 */
	private String transPoroertyByModel(int index, String text) throws Exception {
		String $_INDEX = String.valueOf(index);
		// 特殊属性
		String $_VIEWFIELDID = getViewFieldId();
		String $_VIEWFIELDNAME = getViewFieldName();
		String $_NEEDSQL = getNeedSql() + "";
		String $_SQLDS = getSqlDs();
		String $_SQLTABLE = getSqlTable();
		String $_SQLFIELD1 = getSqlField1();
		String $_SQLFIELD2 = getSqlField2();
		String $_SQLCONDITION = getSqlCondition();
		if ($_NEEDSQL == null || $_NEEDSQL.trim().length() == 0) {
			$_NEEDSQL = String.valueOf(Boolean.FALSE);
		}

		// 替换
		text = DataBean.replace(text, "$_SQLCONDITION", $_SQLCONDITION);
		text = DataBean.replace(text, "$_VIEWFIELDNAME", $_VIEWFIELDNAME);
		text = DataBean.replace(text, "$_INDEX", $_INDEX);
		text = DataBean.replace(text, "$_NEEDSQL", $_NEEDSQL);
		text = DataBean.replace(text, "$_SQLDS", $_SQLDS);
		text = DataBean.replace(text, "$_SQLTABLE", $_SQLTABLE);
		text = DataBean.replace(text, "$_SQLFIELD1", $_SQLFIELD1);
		text = DataBean.replace(text, "$_SQLFIELD2", $_SQLFIELD2);
		text = DataBean.replace(text, "$_VIEWFIELDID", $_VIEWFIELDID);
		return text;
	}

	/**
	 * Builds the property text from this model's current settings instead of a design-property
	 * model.
	 */
	public String genDesignPropertyTxtByModel(int index) throws Exception {
		String path = getCompOrignPath(ReferenceModel.class.getName()) + "/baseProperties.txt";
		String propertyStr = FileHelper.readFile(path);

		propertyStr = transCompPoroertyByModel(index, propertyStr);
		propertyStr = transPoroertyByModel(index, propertyStr);

		return propertyStr;
	}

	/**
	 * Writes the value fetched with the last argument true into the true-field input at position
	 * index minus the current offSet, replacing only that tag.
	 */
	private String setTrueFieldValue(HttpServletRequest request, WebPageDbModel pdm, int index, String allStr)
			throws Exception {
		Parser parser = new Parser();
		parser.setInputHTML(allStr);
		NodeList list = parser.parse(new HasAttributeFilter("id", getTrueFieldId()));
		for (int i = 0; i < list.size(); i++) {
			if (i == index - getOffSet()) {
				Node n = list.elementAt(i);
				if (n instanceof InputTag) {
					String tempV = "";
					tempV = getTrueValue(request, pdm, getTrueDbColumnId(), index, true);
					((InputTag) n).setAttribute("value", Translate.encode(tempV));
					allStr = WebPageHelper.getChangeStr(allStr, n.getStartPosition(), n.getEndPosition(), n.toHtml());
				}
			}
		}
		return allStr;
	}

	/**
	 * Exact-match lookup of the display column for a key; the first row wins and "" is returned
	 * when none match.
	 */
	private String getValueBySql(String trueValue) throws Exception {
		String value = "";
		String sql = "select " + getSqlField2() + " from " + getSqlTable() + " where " + getSqlField1() + "='"
				+ escapeSql(trueValue) + "'";
		Collection col = DbHelper.getInstance().executeSqlGetCol(sql);
		if (col != null && col.size() > 0) {
			value = (String) col.iterator().next();
		}
		return value;

	}

	// 转义SQL字符串字面量中的单引号
	private String escapeSql(String value) {
		// Doubles each single quote, e.g. O'Neil becomes O''Neil, so the value stays inside its
		// quoted literal; null stays null.
		return value == null ? null : value.replace("'", "''");
	}

	/**
	 * Uses a connection from the configured webpage data source and appends each record, as
	 * colCount strings with SQL NULL turned into "", after whatever col already holds, such as the
	 * header row.
	 */
	private Collection getSqlRecords(Collection col, String sql, int colCount) throws Exception {
		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		try {
			conn = EjbConnDB.getInstance().getDS(
					WebpageConfEngine.getInstance().getConfModel().getWebpageDs()).getConnection();
			pstmt = conn.prepareStatement(sql);
			rs = pstmt.executeQuery();
			while (rs.next()) {
				Collection row = new ArrayList();
				for (int i = 1; i <= colCount; i++) {
					Object obj = rs.getObject(i);
					String v = obj == null ? "" : String.valueOf(obj);
					row.add(v);
				}
				col.add(row);
			}
			rs.close();
			pstmt.close();
		} finally {
			// Closing the connection in finally releases it even when the query fails.
			conn.close();
		}
		return col;
	}
}
