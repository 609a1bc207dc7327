/*
 * Builds the default HTML layout, per-field property script and page script for a form UI model,
 * with a different layout for each model type. creatDefaultFormUi picks one of four private
 * builders by type. Each builder loads form metadata through PageDesignDbEngineJdbcImpl and reads
 * text templates from FormUtil.getJspTemplatePath(). It fills each template's $_ placeholders and
 * writes body, propStr and script back onto the same FormsUiModel it returns. Property text is
 * built by rereading baseProperties.txt once per field, filling it, and appending it to propStr
 * after a fixed head and before a type-specific foot. The only shared state is the lazily created
 * singleton.
 */
package com.gx.webpage.engine.pagedesigndbengine.impl.jdbc;

import com.gx.webpage.component.model.WebPageDesignPropertyModel;
import com.gx.webpage.engine.WebPageHelper;
import com.gx.webpage.engine.pagedesigndbengine.valueobject.FormsDetailModel;
import com.gx.webpage.engine.pagedesigndbengine.valueobject.FormsModel;
import com.gx.webpage.engine.pagedesigndbengine.valueobject.FormsUiModel;
import com.gx.webpage.framework.pageconfengine.WebpageConfEngine;
import com.gx.webpage.framework.util.file.FileHelper;
import com.gx.webpage.framework.util.inoutformat.DataBean;
import com.gx.webpage.framework.util.page.FormUtil;
import com.gx.webpage.framework.valueobject.UserInfoCtxModel;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

import org.apache.log4j.Category;

public class FormDesignHelper {
	private Category cat = Category.getInstance(FormDesignHelper.class
			.getName());

	/**
	 * CRLF separator placed after each generated HTML line and between appended property blocks.
	 */
	private static final String vbcrlf = "\r\n";

	private static FormDesignHelper helper = null;

	private FormDesignHelper() {

	}

	/**
	 * Creates the instance on the first call and returns that same object on every later call.
	 */
	public static FormDesignHelper getInstance() {

		if (helper == null) {
			helper = new FormDesignHelper();
		}

		return helper;
	}

	/**
	 * 参照表数据
	 * 
	 * @param row
	 *            ArrayList
	 * @return String
	 * @throws Exception
	 */
	public String CreatRefDataTable(ArrayList row) throws Exception {

		// Each element of row must itself be an ArrayList, or the cast below throws
		// ClassCastException. Cells go through StringBuffer.append(Object), so a null cell renders
		// as "null". For example, [[a, b], [c]] gives
		// "<TR><TD>a</TD><TD>b</TD></TR><TR><TD>c</TD></TR>", and an empty list gives "".
		StringBuffer buffer = new StringBuffer();

		ArrayList tr;
		for (int i = 0; i < row.size(); i++) {
			tr = (ArrayList) row.get(i);
			buffer.append("<TR>");
			for (int j = 0; j < tr.size(); j++) {
				buffer.append("<TD>");
				buffer.append(tr.get(j));
				buffer.append("</TD>");
			}
			buffer.append("</TR>");
		}
		return buffer.substring(0);

	}

	/**
	 * 
	 * @param userId
	 *            String
	 * @param power
	 *            String
	 * @param tableId
	 *            String
	 * @return UserInfoCtxModel
	 */
	public UserInfoCtxModel creatUserInfoCtxModel(String userId, String power,
			String tableId) {
		// Both ACL flags are switched on, and power becomes the single entry of the row/column
		// permission list. The category path is the fixed prefix plus tableId, so tableId "T1"
		// gives "com.gx.webpage.T1".
		UserInfoCtxModel uicm = new UserInfoCtxModel();
		uicm.setUserId(userId);
		uicm.setNeedAcl(true);
		uicm.setNeedAddAcl(true);
		java.util.ArrayList list = new java.util.ArrayList();
		list.add(power);
		uicm.setRowColPerId(list);
		uicm.setRowCatPath("com.gx.webpage." + tableId);
		return uicm;
	}

	/**
	 * 根据类型创建不同的 默认页面样式
	 * 
	 * @param fum
	 *            FormsUiModel
	 * @return FormsUiModel
	 * @throws Exception
	 */
	public FormsUiModel creatDefaultFormUi(FormsUiModel fum) throws Exception {
		// Child, search and empty types each have their own builder; every other type, including
		// TYPE_DESIGN and TYPE_SEARCH_INPUT, falls through to creatDefaultFormUiForDesign.
		if (FormsUiModel.TYPE_CHILD == fum.getType()) {
			return creatDefaultFormUiForChild(fum);
		} else if (FormsUiModel.TYPE_SEARCH == fum.getType()) {
			return creatDefaultFormUiForList(fum);
		} else if (FormsUiModel.TYPE_EMPTY == fum.getType()) {
			return creatEmptyFormUiForDesign(fum);
		} else {
			return creatDefaultFormUiForDesign(fum);
		}

	}

	private String transPoroerty(int i, String str, FormsModel fm,
			String fieldId, String fielda, String fieldName, int indexList,
			FormsUiModel fum) throws Exception {
		// The alias replaces the field id in generated component ids when it is non-null and
		// differs ignoring case; the result is then uppercased. For example, fieldId "age", alias
		// "a" and uuid "U1" give tempStr "A" and component id "A_U1". With a null alias, the id
		// comes from fieldId.
		String tempStr = fieldId;
		if (fielda != null && !fielda.equalsIgnoreCase(fieldId)) {
			tempStr = fielda;
		}
		tempStr = tempStr.toUpperCase();
		// 编号 $_INDEX
		String $_INDEX = String.valueOf(i);
		// 组件ID(在jsp中的id) $_COMPID
		String $_COMPID = tempStr + "_" + fum.getUuid();
		// 组件视图名称 $_DESIGNVIEWNAME
		String $_DESIGNVIEWNAME = fieldName;
		// 组件标签(JSP) $_DESIGNCOMPTAG
		String $_DESIGNCOMPTAG = tempStr + "_" + fum.getUuid();
		// DB真实表名 $_TRUEDBTABLE
		String $_TRUEDBTABLE = fm.getTblId();
		// 真实表字段ID $_TRUEDBCOLUMNID
		String $_TRUEDBCOLUMNID = fieldId;
		// 真实表字段名称$_TRUEDBCOLUMNNAME
		String $_TRUEDBCOLUMNNAME = fielda;
		// 组件在JSP中显示的域名(真实Field对应名称) $_TRUEFIELDID
		String $_TRUEFIELDID = tempStr + "_" + fum.getUuid();
		// 组件是否可修改 $_ISCANMODIFY
		String $_ISCANMODIFY = "true";
		// 组件是否可删除 $_ISDELETED
		String $_ISDELETED = "false";
		// 组件是否显示 $_ISSHOW
		String $_ISSHOW = "true";
		// 组件是否多模式显示 $_ISVIEWMODEL
		String $_ISVIEWMODEL = "false";
		// 组件是否非空 $_ISNOTCANNULL
		String $_ISNOTCANNULL = "false";
		// 视图模式组件ID $_VIEWFIELDID
		String $_VIEWFIELDID = tempStr + "_" + fum.getUuid();
		// 视图模式显示名称 $_VIEWFIELDNAME
		String $_VIEWFIELDNAME = tempStr + "_" + fum.getUuid();
		// 在列表中显示的第几列 $_INDEXINLIST
		String $_INDEXINLIST = "" + indexList;
		// 设计组件宽度 $_DESIGNCOMPWIDTH
		String $_DESIGNCOMPWIDTH = "5";
		// 真实值获取方式 $_TRUEVALUEGETTYPE
		String $_TRUEVALUEGETTYPE = "1";
		// 真实值获取KEY $_TRUEVALUEGETKEY
		String $_TRUEVALUEGETKEY = "";
		// $_INDEX is a prefix of $_INDEXINLIST, so the longer token is substituted first.
		// Otherwise a substring replace of $_INDEX would leave something like "3INLIST" behind.
		str = DataBean.replace(str, "$_INDEXINLIST", $_INDEXINLIST);
		str = DataBean.replace(str, "$_INDEX", $_INDEX);
		str = DataBean.replace(str, "$_COMPID", $_COMPID);
		str = DataBean.replace(str, "$_DESIGNVIEWNAME", $_DESIGNVIEWNAME);
		str = DataBean.replace(str, "$_DESIGNCOMPTAG", $_DESIGNCOMPTAG);
		str = DataBean.replace(str, "$_TRUEDBTABLE", $_TRUEDBTABLE);
		str = DataBean.replace(str, "$_TRUEDBCOLUMNID", $_TRUEDBCOLUMNID);
		// The column-name token takes the raw alias rather than the uppercased tempStr. The list
		// builder has already defaulted the alias to the field, so it is non-null there.
		str = DataBean.replace(str, "$_TRUEDBCOLUMNNAME", $_TRUEDBCOLUMNNAME);
		str = DataBean.replace(str, "$_TRUEFIELDID", $_TRUEFIELDID);
		str = DataBean.replace(str, "$_ISCANMODIFY", $_ISCANMODIFY);
		str = DataBean.replace(str, "$_ISDELETED", $_ISDELETED);
		str = DataBean.replace(str, "$_ISSHOW", $_ISSHOW);
		str = DataBean.replace(str, "$_ISVIEWMODEL", $_ISVIEWMODEL);
		str = DataBean.replace(str, "$_VIEWFIELDID", $_VIEWFIELDID);
		str = DataBean.replace(str, "$_VIEWFIELDNAME", $_VIEWFIELDNAME);
		str = DataBean.replace(str, "$_ISNOTCANNULL", $_ISNOTCANNULL);
		str = DataBean.replace(str, "$_DESIGNCOMPWIDTH", $_DESIGNCOMPWIDTH);
		str = DataBean.replace(str, "$_TRUEVALUEGETTYPE", $_TRUEVALUEGETTYPE);
		str = DataBean.replace(str, "$_TRUEVALUEGETKEY", $_TRUEVALUEGETKEY);

		return str;
	}

	private FormsUiModel creatEmptyFormUiForDesign(FormsUiModel fum)
			throws Exception {

		PageDesignDbEngineJdbcImpl mgr = PageDesignDbEngineJdbcImpl
				.getInstance();

		String path = "";

		// The property script starts from this head. Each builder appends field properties and a
		// closing foot to it.
		String head = WebPageDesignPropertyModel.getInitPropertyModelHead(fum
				.getUuid(), fum.getType(), "");
		FormsModel fm = mgr.findForms(fum.getFormUuid());
		String body = "";
		String propStr = head;
		// 脚本
		String script = "";
		path = FormUtil.getJspTemplatePath() + "baseScript.txt";
		script = FileHelper.readFile(path);

		// The shared page script only needs the page uuid filled in. Every builder reads
		// baseScript.txt and does this same substitution.
		script = DataBean.replace(script, "$_PAGEUUID", fum.getUuid());

		// If the form is not found, the body stays "" and propStr stays the bare head, without the
		// " return pm;" ending.
		if (fm != null) {

			// 生成body
			body = body + "<TABLE id=\"TABLE_" + fum.getUuid() +
					"\" width=100% align=center border=\"0\" cellspacing=\"1\" "
							+ "cellpadding=\"0\" bgcolor=\"#000000\" name=\""
							+ "TABLE_" + fum.getUuid() + "\">" + vbcrlf;
			// The title cell spans 4 columns to match the label/input/label/input grid of the
			// design layout, even though this empty layout adds no field rows.
			body = body +
							"<TR bgcolor=\"#FFFFFF\"><TD  bgcolor=\"#FFFFFF\" "
									+ "class=title1_class align="
									+ "middle colSpan='4'>" +
							fm.getTblName() + "</TD></TR>" + vbcrlf;

			body = body + "</TABLE>" + vbcrlf;
			propStr = propStr + vbcrlf + " return pm;";
		}

		/* 设置 */
		fum.setPropStr(propStr);
		fum.setBody(body);
		fum.setScript(script);
		return fum;
	}

	private FormsUiModel creatDefaultFormUiForDesign(FormsUiModel fum)
			throws Exception {

		PageDesignDbEngineJdbcImpl mgr = PageDesignDbEngineJdbcImpl
				.getInstance();

		String path = "";

		String head = WebPageDesignPropertyModel.getInitPropertyModelHead(fum
				.getUuid(), fum.getType(), "");
		// A missing form leaves body empty and propStr as the bare head, as in the empty builder.
		FormsModel fm = mgr.findForms(fum.getFormUuid());
		String body = "";
		String propStr = head;
		// 脚本
		String script = "";
		int propertyIndex = 0;
		path = FormUtil.getJspTemplatePath() + "baseScript.txt";
		script = FileHelper.readFile(path);

		script = DataBean.replace(script, "$_PAGEUUID", fum.getUuid());

		if (fm != null) {
			// The synthetic UUID field is appended only for TYPE_DESIGN, so it becomes the last
			// field in the grid. Adding to the returned collection requires it to be modifiable.
			Collection col = mgr.findFormsDetailsByFormUuid(fum.getFormUuid());
			FormsDetailModel uuidFdm = new FormsDetailModel();
			uuidFdm.setDefaultValue("");
			uuidFdm.setFieldId("UUID");
			uuidFdm.setFieldLength(20);
			uuidFdm.setFieldName("UUID");
			uuidFdm.setFieldType("字符串");
			uuidFdm.setFormUuid(fum.getFormUuid());
			if (fum.getType() == FormsUiModel.TYPE_DESIGN) {
				col.add(uuidFdm);
			}

			// 生成body
			body = body + "<TABLE id=\"TABLE_" + fum.getUuid() +
					"\" width=100% align=center border=\"0\" cellspacing=\"1\" "
							+ "cellpadding=\"0\" bgcolor=\"#000000\" name=\""
							+ "TABLE_" + fum.getUuid() + "\">" + vbcrlf;
			body = body +
							"<TR bgcolor=\"#FFFFFF\"><TD  bgcolor=\"#FFFFFF\" "
									+ "class=title1_class align="
									+ "middle colSpan='4'>" +
							fm.getTblName() + "</TD></TR>" + vbcrlf;
			// flg is true when the next field must open a new row, which places two fields (four
			// cells) per row. With 3 fields, field 1 opens a row, field 2 closes it, and field 3
			// opens another that is later padded and closed.
			boolean flg = true;
			FormsDetailModel fdm;
			Iterator iter = col.iterator();
			path = FormUtil.getJspTemplatePath() + "baseProperties.txt";
			while (iter.hasNext()) {
				propertyIndex++;
				fdm = (FormsDetailModel) iter.next();
				// Only types 1 and 4 set id. Any other type reaching this method keeps "", so the
				// DIV id becomes "_DIV" and the input id and name are empty.
				String id = "";
				// For TYPE_SEARCH_INPUT, a non-blank default value names the input instead of the
				// field id. For example, default "q" and uuid "U1" give id "q_U1".
				if (fum.getType() == FormsUiModel.TYPE_DESIGN) {
					id = fdm.getFieldId() + "_" + fum.getUuid();
				} else if (fum.getType() == FormsUiModel.TYPE_SEARCH_INPUT) {
					if (fdm.getDefaultValue() != null
							&& fdm.getDefaultValue().trim().length() > 0) {
						id = fdm.getDefaultValue() + "_" + fum.getUuid();
					} else {
						id = fdm.getFieldId() + "_" + fum.getUuid();
					}
				}
				// Label cell then input cell. The input is wrapped in a DIV whose id is the input
				// id plus "_DIV".
				if (flg) {
					body = body + "<TR bgcolor=\"#FFFFFF\">" + vbcrlf;
				}

				body = body + "<TD bgcolor=\"#FFFFFF\">" + fdm.getFieldName() + "</TD>" + vbcrlf;

				body = body +
						"<TD bgcolor=\"#FFFFFF\"><DIV style=\"width : 5\""
								+ " contentEditable=false ID=\"" + id +
						"_DIV\">" +
								"<INPUT type=text class=txtfield_class id=\"" +
						id + "\" name=\"" +
						id + "\"></DIV></TD>" + vbcrlf;

				if (!flg) {
					body = body + "</TR>" + vbcrlf;
				}

				flg = !flg;

				// The template is reread for each field because every field receives its own
				// filled copy. propertyIndex is 1-based, so the first field is filled with 1.
				String propertyStr = FileHelper.readFile(path);
				propertyStr = WebPageHelper.initTxtTransPoroerty(propertyIndex,
						propertyStr, fm, fdm, fum);

				propStr = propStr + vbcrlf + propertyStr;
			}

			// An odd field count leaves the last row open. Two blank cells fill it to four columns
			// before it is closed.
			if (!flg) {
				body = body + "<td bgcolor=\"#FFFFFF\">&nbsp;</td><td bgcolor=\"#FFFFFF\">&nbsp;</td></tr>" + vbcrlf;
			}

			body = body + "</TABLE>" + vbcrlf;

			// Only the design type gets the button table and the basePropertiesFoot.txt ending;
			// search-input ends the script with a literal "return pm;". Other types reaching this
			// method get neither.
			if (fum.getType() == FormsUiModel.TYPE_DESIGN) {
				body = body +
								"<TABLE  border=\"0\" cellspacing=\"1\" cellpadding=\"0\" bgcolor=\"#000000\" "
										+ " width=\"100%\" align=center>" + vbcrlf;

				body = body + "<TBODY><TR bgcolor=\"#FFFFFF\">" + vbcrlf;
				// The add button passes the page uuid to but_default_click. If that handler
				// throws, the error is reported through MSG.err rather than escaping.
				body = body +
								"<TD bgcolor=\"#FFFFFF\"><P align=center><INPUT class=button_class id=but_add title=\"\""
										+ " onclick=\"try{but_default_click('" +
						fum.getUuid() +
						"','but_add','but_add');}"
								+ "catch(e){MSG.err(e, '脚本设置错误或处于调试模式  ');}\" type=\"button\" value=\"新增\"" +
						" name=\"but_add\">" +
								"</P></TD>" + vbcrlf;

				body = body + "</TD></TR></TBODY></TABLE>" + vbcrlf;
				path = FormUtil.getJspTemplatePath() + "basePropertiesFoot.txt";
				String propertyFoot = FileHelper.readFile(path);
				propStr = propStr + vbcrlf + propertyFoot;

			} else if (fum.getType() == FormsUiModel.TYPE_SEARCH_INPUT) {
				String propertyFoot = "return pm;";
				propStr = propStr + vbcrlf + propertyFoot;
			}
		}

		/* 设置 */
		fum.setPropStr(propStr);
		fum.setBody(body);
		fum.setScript(script);
		return fum;
	}

	private FormsUiModel creatDefaultFormUiForChild(FormsUiModel fum)
			throws Exception {

		PageDesignDbEngineJdbcImpl mgr = PageDesignDbEngineJdbcImpl
				.getInstance();

		String path = "";
		String head = WebPageDesignPropertyModel.getInitPropertyModelHead(fum
				.getUuid(), fum.getType(), "");
		FormsModel fm = mgr.findForms(fum.getFormUuid());
		String body = "";
		String propStr = head;
		// 脚本
		String script = "";

		// Unlike the design builder, the child builder always appends the synthetic UUID field,
		// whatever the type.
		path = FormUtil.getJspTemplatePath() + "baseScript.txt";
		script = FileHelper.readFile(path);

		script = DataBean.replace(script, "$_PAGEUUID", fum.getUuid());

		if (fm != null) {
			Collection col = mgr.findFormsDetailsByFormUuid(fum.getFormUuid());
			FormsDetailModel uuidFdm = new FormsDetailModel();
			uuidFdm.setDefaultValue("");
			uuidFdm.setFieldId("UUID");
			uuidFdm.setFieldLength(20);
			uuidFdm.setFieldName("UUID");
			uuidFdm.setFieldType("字符串");
			uuidFdm.setFormUuid(fum.getFormUuid());
			col.add(uuidFdm);

			// 生成body
			body = body + "<TABLE id=\"TABLE_" + fum.getUuid() +
					"\" width=100% align=center border=\"0\" cellspacing=\"1\" "
							+ "cellpadding=\"0\" bgcolor=\"#000000\"  name=\""
							+ "TABLE_" + fum.getUuid() + "\">" + vbcrlf;

			// There is one column per field plus a trailing action column. For example, 3 stored
			// fields plus UUID give col.size() 4 and colSpan=5.
			body = body +
					"<TR  bgcolor=\"#FFFFFF\"><TD bgcolor=\"#FFFFFF\" "
							+ "class=title1_class align=middle colSpan=" +
					(col.size() + 1) + ">" + fm.getTblName() +
					"</TD></TR>" + vbcrlf;
			FormsDetailModel fdm;
			Iterator iter = col.iterator();
			int propertyIndex = 0;
			path = FormUtil.getJspTemplatePath() + "baseProperties.txt";
			// Two rows are built side by side: a header row of field names and a single data row
			// marked IS_DATA_ROW with one input per field.
			String trTitle = "<TR bgcolor=\"#FFFFFF\">"+vbcrlf;
			String trField = "<TR NAME=\"IS_DATA_ROW\" bgcolor=\"#FFFFFF\">"+vbcrlf;
			while (iter.hasNext()) {
				propertyIndex++;
				fdm = (FormsDetailModel) iter.next();
					// Child inputs always use the field id plus the page uuid. Default values are
					// not considered here.
					String id = fdm.getFieldId() + "_" + fum.getUuid();
				trTitle = trTitle + "<TD bgcolor=\"#FFFFFF\">" + fdm.getFieldName() + "</TD>"+vbcrlf;
				trField = trField +
						"<TD bgcolor=\"#FFFFFF\"><DIV style=\"width : 5\""
									+ " contentEditable=false ID=\"" +
						id + "_DIV\">" +
								"<INPUT type=text class=txtfield_class id=\"" +
						id + "\" name=\"" +
						id + "\"></DIV></TD>"+vbcrlf;
				String propertyStr = FileHelper.readFile(path);
				propertyStr = WebPageHelper.initTxtTransPoroerty(propertyIndex,
						propertyStr, fm, fdm, fum);

				propStr = propStr + vbcrlf + propertyStr;
			}
			// The header row ends with an add-row image. The data row ends with both add and
			// delete images. All of them pass the page uuid and the clicked element to
			// childAddNewRow or childDeleteRow, and image paths are rooted at the configured web
			// root name.
			trTitle = trTitle +
							"<td bgcolor=\"#FFFFFF\"><img class=image_class id=add_line name=add_line src='/" +
							WebpageConfEngine.getInstance().getConfModel()
									.getWebRootName() +
							"/webpage/common/image/addRecord.gif' "
									+ "alt=增行 onclick=\"childAddNewRow('" +
							fum.getUuid() +
					"',this);\" onmouseover='button_default_over"
							+ "(this);' onmouseout='button_default_out(this);' onmousedown"
							+ "='button_default_down(this);' onmouseup"
							+ "='button_default_up(this);'></td></TR>"+vbcrlf;
			trField = trField +
					"<td bgcolor=\"#FFFFFF\"><img class=image_class src='/" +
							WebpageConfEngine.getInstance().getConfModel()
									.getWebRootName() +
							"/webpage/common/image/addRecord.gif' alt=增行 "
									+ "onclick=\"childAddNewRow('" +
					fum.getUuid() +
							"',this);\" onmouseover='button_default_over(this);' "
									+ "onmouseout='button_default_out("
									+ "this);' onmousedown='button_default_down(this);' "
									+ "onmouseup='button_default_up(this);'>" +
					"<img src='/" +
							WebpageConfEngine.getInstance().getConfModel()
									.getWebRootName() +
							"/webpage/common/image/delRecordNoValue.gif' alt=删行 "
									+ "onclick=\"childDeleteRow('" +
					fum.getUuid() +
							"',this);\" onmouseover='button_default_over(this);' "
									+ "onmouseout='button_default_out("
									+ "this);' onmousedown='button_default_down(this);' "
									+ "onmouseup='button_default_up(this);'></td></TR>"+vbcrlf;
			
			
			// The header row comes before the data row, and the table is closed after both.
			body = body + trTitle + trField + "</TABLE>" + vbcrlf;
			
			String propertyFoot = "return pm;";
			propStr = propStr + vbcrlf + propertyFoot;

		}

		/* 设置 */
		fum.setPropStr(propStr);
		fum.setBody(body);
		fum.setScript(script);
		return fum;
	}

	private FormsUiModel creatDefaultFormUiForList(FormsUiModel fum)
			throws Exception {

		PageDesignDbEngineJdbcImpl mgr = PageDesignDbEngineJdbcImpl
				.getInstance();
		// The form must exist, because fm is dereferenced here without a null check.
		FormsModel fm = mgr.findForms(fum.getFormUuid());

		String title = fm.getTblName() + " [" + fum.getUiName() + "]";
		String path = FormUtil.getJspTemplatePath() + "/searchListBody.txt";
		String body = FileHelper.readFile(path);
		// The template must contain "#SearchTitle"; otherwise indexOf returns -1 and substring
		// throws. The marker is 12 characters long, so i + 12 resumes right after it.
		int i = body.indexOf("#SearchTitle");
		body = body.substring(0, i) + title + body.substring(i + 12);

		String head = WebPageDesignPropertyModel.getInitPropertyModelHead(fum
				.getUuid(), fum.getType(), "");
		String propStr = head;
		// 脚本
		String script = "";

		path = FormUtil.getJspTemplatePath() + "baseScript.txt";
		script = FileHelper.readFile(path);

		script = DataBean.replace(script, "$_PAGEUUID", fum.getUuid());

		// Each entry is a collection read by position as table, field, alias, title and type, so
		// it needs at least five elements.
		Collection col = DataBean.splitInputCol(fm.getSqlSelectColumn());

		path = FormUtil.getJspTemplatePath() + "baseProperties.txt";

		String ftable;
		String field;
		String fielda;
		String ftitle;
		Collection itemCol;
		Object[] items;
		String type;
		Iterator iter = col.iterator();
		// index starts at 1 and is incremented before use, so list columns count from 0 with the
		// sequence and radio columns first. The first field therefore gets $_INDEXINLIST 2, and
		// the third gets 4.
		int index = 1;

		// 表头前两列为序号列和选择列
		String table = "<tr id=searListTableColTitleTR>" + vbcrlf;
		table = table +
						"<td  class=title2_class style=\"BORDER-top: rgb(0,0,0) 0px groove; BORDER-bottom: rgb(0,0,0) 1px groove; "
								+ "BORDER-left: rgb(0,0,0) 0px groove; BORDER-right: rgb(0,0,0) 1px groove\" "
								+ "width=1 "
								+ "onclick=\"sortlisttable(this);\" "
								+ "onmouseleave=\"listcolummouseleave(this);\" "
								+ "onmouseenter=\"listcolummouseenter(this);\">&nbsp;</td>";
		table = table + "<td  class=title2_class "
				+ "style=\"BORDER-top: rgb(0,0,0) 0px groove; BORDER-bottom: rgb(0,0,0) 1px groove;"
				+ " BORDER-left: rgb(0,0,0) 0px groove; BORDER-right: rgb(0,0,0) 1px groove\" "
				+ "width=1 "
				+ "onclick=\"sortlisttable(this);\" "
				+ "onmouseleave=\"listcolummouseleave(this);\" "
				+ "onmouseenter=\"listcolummouseenter(this);\">&nbsp;</td>";
		int propertyIndex = 0;
		while (iter.hasNext()) {
			propertyIndex++;
			index++;
			itemCol = (Collection) iter.next();
			items = itemCol.toArray();
			ftable = (String) items[0];
			field = (String) items[1];
			fielda = (String) items[2];
			ftitle = (String) items[3];
			type = (String) items[4];
			field = field.trim();

			// A blank alias falls back to the field name, and a blank title falls back to the
			// alias. For example, field "AGE" with an empty alias and a null title yields alias
			// and title "AGE".
			if (fielda == null || fielda.trim().length() == 0) {
				fielda = field;
			} else {
				fielda = fielda.trim();
			}
			if (ftitle == null || ftitle.trim().length() == 0) {
				ftitle = fielda;
			} else {
				ftitle = ftitle.trim();
			}

			// The last header cell gets a 0px right border; all others get 1px.
			if (propertyIndex == col.size()) {
				table = table
						+ "<td  class=title2_class "
								+ "style=\"BORDER-top: rgb(0,0,0) 0px groove; BORDER-bottom: rgb(0,0,0) 1px groove;"
								+ " BORDER-left: rgb(0,0,0) 0px groove; BORDER-right: rgb(0,0,0) 0px groove\"  "
								+ "onclick=\"sortlisttable(this);\"  "
								+ "onmouseleave=\"listcolummouseleave(this);\" "
								+ "onmouseenter=\"listcolummouseenter(this);\">" + ftitle + "</td>";
			} else {
				table = table
						+ "<td class=title2_class "
								+ "style=\"BORDER-top: rgb(0,0,0) 0px groove; BORDER-bottom: rgb(0,0,0) 1px groove;"
								+ " BORDER-left: rgb(0,0,0) 0px groove; BORDER-right: rgb(0,0,0) 1px groove\"  "
								+ "onclick=\"sortlisttable(this);\"  "
								+ "onmouseleave=\"listcolummouseleave(this);\" "
								+ "onmouseenter=\"listcolummouseenter(this);\">"
						+ ftitle + "</td>";
			}

			String propertyStr = FileHelper.readFile(path);

			// Unlike the design and child builders, list properties are filled by the local
			// transPoroerty from the parsed select-column parts rather than from detail records.
			propertyStr = transPoroerty(propertyIndex, propertyStr, fm, field,
					fielda, ftitle, index, fum);

			propStr = propStr + vbcrlf + propertyStr;

		}

		table = table + "</tr>" + vbcrlf;

		// Appends ten placeholder body rows numbered 1 to 10, each with one empty cell per select
		// column. This loop reuses i, which is reassigned just below.
		for (i = 0; i < 10; i++) {
			table = table + getDefaultTd(i + 1, col.size());
		}

		// The template must also contain "#LIST_TABLE_REPLACE", which is 19 characters long, hence
		// i + 19.
		i = body.indexOf("#LIST_TABLE_REPLACE");
		body = body.substring(0, i) + table + body.substring(i + 19);

		path = FormUtil.getJspTemplatePath() + "ListPropertiesFoot.txt";
		String propertyFoot = FileHelper
				.readFile(path);
		propStr = propStr + vbcrlf + propertyFoot;
		fum.setBody(body);

		/* 设置 */
		fum.setPropStr(propStr);
		fum.setScript(script);
		return fum;
	}

	private String getDefaultTd(int index, int csize) {
		// Builds one placeholder row: a number cell, a radio cell, then csize blank cells. Every
		// row's radio shares the name mainKeyRadio, so the browser lets only one row be selected.
		// With csize 0, only the first two cells are produced.
		StringBuffer buf = new StringBuffer();

		buf.append("<tr onclick=\"listItemClick(this);\">" + vbcrlf);
		buf
				.append("<td style=\"BORDER-top: rgb(0,0,0) 0px groove; BORDER-bottom: rgb(0,0,0) 1px groove;"
						+ " BORDER-left: rgb(0,0,0) 0px groove; BORDER-right: rgb(0,0,0) 1px groove\" "
						+ "width=1>");
		buf.append(index);
		buf.append("</td>" + vbcrlf);

		buf
				.append("<td style=\"BORDER-top: rgb(0,0,0) 0px groove; BORDER-bottom: rgb(0,0,0) 1px groove;"
						+ " BORDER-left: rgb(0,0,0) 0px groove; BORDER-right: rgb(0,0,0) 1px groove\"  "
						+ "width=1><input class=radio_class type=\"radio\" name=\"mainKeyRadio\"></td>" + vbcrlf);

		for (int i = 0; i < csize; i++) {
			// The final blank cell drops its right border to 0px, matching the last header cell.
			if (i == csize - 1) {
				buf
						.append("<td style=\"BORDER-top: rgb(0,0,0) 0px groove; BORDER-bottom: rgb(0,0,0) 1px groove; "
								+ "BORDER-left: rgb(0,0,0) 0px groove; BORDER-right: rgb(0,0,0) 0px groove\">&nbsp;</td>" + vbcrlf);
			} else {
				buf
						.append("<td style=\"BORDER-top: rgb(0,0,0) 0px groove; BORDER-bottom: rgb(0,0,0) 1px groove; "
								+ "BORDER-left: rgb(0,0,0) 0px groove; BORDER-right: rgb(0,0,0) 1px groove\">&nbsp;</td>" + vbcrlf);
			}
		}

		buf.append("</tr>" + vbcrlf);
		return buf.substring(0);
	}

}
