/*
 * Base for page components: it holds the properties every component shares in the designer and at
 * runtime, plus helpers that subclasses build on. Two template helpers fill the same $_
 * placeholders in design-view text: transCompPoroerty takes values from a
 * WebPageDesignPropertyModel key map and transCompPoroertyByModel from this object's getters, and
 * both apply the same defaults for blank flags, width and value type. genCompDesignTable and
 * genCompClientProperty render properties as HTML rows, getCompOrignPath resolves a registered
 * component's design path, doServerValidateNull enforces the required flag, and getTrueValue
 * fetches a runtime value from the source that trueValueGetType selects.
 */
package com.gx.webpage.component.model;

import com.gx.webpage.framework.exception.AppException;
import com.gx.webpage.framework.pageconfengine.CompRegisterModel;
import com.gx.webpage.framework.pageconfengine.WebpageConfEngine;
import com.gx.webpage.framework.util.file.FileHelper;
import com.gx.webpage.framework.util.inoutformat.DataBean;
import com.gx.webpage.framework.util.script.RunScript;

import java.io.Serializable;

import javax.servlet.http.HttpServletRequest;

/**
 * 组件接口的抽象类，实现部分公共方法
 */
public abstract class AbstractComponentModel implements Serializable{

	/**
	 * 公共属性
	 */	
	//是否显示
	private boolean isShow = true;
	//是否可以修改
	private boolean isCanModify = true;
	//是否删除
	private boolean isDeleted = false;
	//是否视图模式
	private boolean isViewModel = false;
	//是否不能为空
	private boolean isNotCanNull = false;
	//CompId（控件Id）
	private String compId;
	//数据库表
	private String trueDbTable;
	//数据库列id
	private String trueDbColumnId;
	//数据库列名
	private String trueDbColumnName;
	//数据对应真实字段
	private String trueFieldId;
	//设计视图名字
	private String designViewName;
	//设计组件标签
	private String designCompTag;
	//设计组件宽度
	private String designCompWidth;
	//获得真实值的类型
	private int trueValueGetType = 1;
	//获得真实值的key（根据组件取值类型来确定）
	private String trueValueGetKey;
	
	
	
	/**
	 * 重要参数
	 */
	//偏移量
	private int offSet = 0;
	//index（当前组件所在的序号）
	private int indexInList = 0;
		
	
	/**
	 * 常量参数
	 */
	//取值类型为db
	protected int TRUEVALUEGETTYPE_DB = 1;
	//取值类型为request parameter
	protected int TRUEVALUEGETTYPE_REQUEST_PARAMETER = 2;
	//取值类型为request attribute
	protected int TRUEVALUEGETTYPE_REQUEST_ATTRIBUTE = 3;
	//取值类型为session
	protected int TRUEVALUEGETTYPE_SESSION = 4;	
	//取值类型为java script
	protected int TRUEVALUEGETTYPE_JAVA_SCRIPT = 5;	
	//取值类型为valueApi
	protected int TRUEVALUEGETTYPE_VALUE_API = 6;
	
	
	/**
	 * 公共属性 set get
	 */			
	public boolean getIsNotCanNull() {
		// Accessors read and write the fields directly with no checks. A fresh component reports
		// the declared defaults: shown, modifiable, not deleted, not in view mode, not required,
		// value type 1, and offset and list index 0.
		return isNotCanNull;
	}
	public void setIsNotCanNull(boolean isNotCanNull) {
		this.isNotCanNull = isNotCanNull;
	}
	public boolean getIsShow() {
		return isShow;
	}
	public void setIsShow(boolean isShow) {
		this.isShow = isShow;
	}
	public boolean getIsCanModify() {
		return isCanModify;
	}
	public void setIsCanModify(boolean isCanModify) {
		this.isCanModify = isCanModify;
	}
	public boolean getIsDeleted() {
		return isDeleted;
	}
	public void setIsDeleted(boolean isDeleted) {
		this.isDeleted = isDeleted;
	}
	public boolean getIsViewModel() {
		return isViewModel;
	}
	public void setIsViewModel(boolean isViewModel) {
		this.isViewModel = isViewModel;
	}
	public String getTrueDbTable() {
		return trueDbTable;
	}
	public void setTrueDbTable(String trueDbTable) {
		this.trueDbTable = trueDbTable;
	}
	public String getDesignCompWidth() {
		return designCompWidth;
	}
	public void setDesignCompWidth(String designCompWidth) {
		this.designCompWidth = designCompWidth;
	}
	public String getTrueDbColumnId() {
		return trueDbColumnId;
	}
	public void setTrueDbColumnId(String trueDbColumnId) {
		this.trueDbColumnId = trueDbColumnId;
	}
	public String getTrueDbColumnName() {
		return trueDbColumnName;
	}
	public void setTrueDbColumnName(String trueDbColumnName) {
		this.trueDbColumnName = trueDbColumnName;
	}
	public String getTrueFieldId() {
		return trueFieldId;
	}
	public void setTrueFieldId(String trueFieldId) {
		this.trueFieldId = trueFieldId;
	}
	/**
	 * compId fills $_COMPID in both template helpers and the COMPID row of the design table.
	 */
	public String getCompId() {
		return compId;
	}
	public void setCompId(String compId) {
		this.compId = compId;
	}
	public String getDesignViewName() {
		return designViewName;
	}
	public void setDesignViewName(String designViewName) {
		this.designViewName = designViewName;
	}
	public String getDesignCompTag() {
		return designCompTag;
	}
	public void setDesignCompTag(String designCompTag) {
		this.designCompTag = designCompTag;
	}
	public int getOffSet() {
		return offSet;
	}
	public void setOffSet(int offset) {
		this.offSet = offset;
	}
	/**
	 * indexInList is written into templates as $_INDEXINLIST and shown as a row by
	 * genCompClientProperty.
	 */
	public int getIndexInList() {
		return indexInList;
	}
	public void setIndexInList(int index) {
		this.indexInList = index;
	}
	/**
	 * getTrueValue compares this number with the TRUEVALUEGETTYPE_ constants 1 to 6; any other
	 * number leaves it with only the blank fallback.
	 */
	public int getTrueValueGetType() {
		return trueValueGetType;
	}
	public void setTrueValueGetType(int type) {
		this.trueValueGetType = type;
	}
	/**
	 * What the key names depends on the value type: a request parameter (2), a request attribute
	 * (3), a session attribute (4) or the script text to run (5). Types 1 and 6 ignore it.
	 */
	public String getTrueValueGetKey() {
		return trueValueGetKey;
	}
	public void setTrueValueGetKey(String trueValueGetKey) {
		this.trueValueGetKey = trueValueGetKey;
	}
	
	
	/**
	 * 返回注册用model
	 */
	public abstract CompRegisterModel getRegisterModel() throws Exception;
	
	/**
	 * 去除设计视图的组件控件的html设置
	 * @param designHtml	组件在设计视图的html
	 */
	public abstract String removeDesignHtml(String designHtml) throws Exception;
	
	/**
	 * 根据model生成组件的设计视图的属性txt
	 */
	public abstract String genDesignPropertyTxtByModel(int index) throws Exception;
	
	/**
	 * 获得组件在设计视图中的html
	 * @param pageUuid		页面uuid
	 * @param compId		组件Id
	 * @param tag			设计组件标签
	 */
	public abstract String getDesignHtml(String pageUuid, String compId, String tag) throws Exception;
	
	/**
	 * 生成组件在设计视图的属性table
	 */
	public abstract String genDesignTable() throws Exception;
	
	/**
	 * 生成组件的设计视图的属性txt
	 * @param pageUuid		页面uuid
	 * @param index			页面上的index
	 */
	public abstract String genDesignPropertyTxt(String pageUuid, int index, WebPageDesignPropertyModel wpdpm) throws Exception;
	
	
	/**
	 * 设计视图转化用方法，把设计视图中组件Div上的属性同步到数据上
	 */
	protected String transCompPoroerty(int index, String read, WebPageDesignPropertyModel wpdpm) throws Exception {
		// Every property except the index is read from wpdpm's key map under its upper-case name
		// and cast to String, so a non-String value there throws ClassCastException; the index
		// comes from the argument.
		String d$_INDEX = String.valueOf(index);
    	String d$_COMPID = (String)wpdpm.getKeyValue().get("COMPID");
    	String d$_DESIGNVIEWNAME = (String)wpdpm.getKeyValue().get("DESIGNVIEWNAME");
		String d$_DESIGNCOMPTAG = (String)wpdpm.getKeyValue().get("DESIGNCOMPTAG");
    	String d$_TRUEDBTABLE = (String)wpdpm.getKeyValue().get("TRUEDBTABLE");
    	String d$_TRUEDBCOLUMNID = (String)wpdpm.getKeyValue().get("TRUEDBCOLUMNID");
    	String d$_TRUEDBCOLUMNNAME = (String)wpdpm.getKeyValue().get("TRUEDBCOLUMNNAME");
    	String d$_TRUEFIELDID = (String)wpdpm.getKeyValue().get("TRUEFIELDID");
    	String d$_ISCANMODIFY = (String)wpdpm.getKeyValue().get("ISCANMODIFY");
    	String d$_ISDELETED = (String)wpdpm.getKeyValue().get("ISDELETED");
    	String d$_ISSHOW = (String)wpdpm.getKeyValue().get("ISSHOW");
    	String d$_ISVIEWMODEL = (String)wpdpm.getKeyValue().get("ISVIEWMODEL");
    	String d$_ISNOTCANNULL = (String)wpdpm.getKeyValue().get("ISNOTCANNULL");
    	String d$_INDEXINLIST = (String)wpdpm.getKeyValue().get("INDEXINLIST");
    	String d$_DESIGNCOMPWIDTH = (String)wpdpm.getKeyValue().get("DESIGNCOMPWIDTH");
    	String d$_TRUEVALUEGETTYPE = (String)wpdpm.getKeyValue().get("TRUEVALUEGETTYPE");
    	String d$_TRUEVALUEGETKEY = (String)wpdpm.getKeyValue().get("TRUEVALUEGETKEY");
    	
    	//初始化
		if(d$_ISCANMODIFY == null || d$_ISCANMODIFY.trim().length() == 0) d$_ISCANMODIFY = "true";
		// Whitespace-only values count as missing, so a key holding " " takes the default. Any
		// non-blank text, even text other than true or false, is passed through unchanged.
		if(d$_ISDELETED == null || d$_ISDELETED.trim().length() == 0) d$_ISDELETED = "false";
		if(d$_ISSHOW == null || d$_ISSHOW.trim().length() == 0) d$_ISSHOW = "true";
		if(d$_ISVIEWMODEL == null || d$_ISVIEWMODEL.trim().length() == 0) d$_ISVIEWMODEL = "false";
		if(d$_ISNOTCANNULL == null || d$_ISNOTCANNULL.trim().length() == 0) d$_ISNOTCANNULL = "false";
		// A blank width becomes "5" and a blank value type becomes "1", the database type,
		// mirroring the field defaults. The ids, table, column, field, key and INDEXINLIST values
		// get no default and go to the replacements as found.
		if(d$_DESIGNCOMPWIDTH == null || d$_DESIGNCOMPWIDTH.trim().length() == 0) d$_DESIGNCOMPWIDTH = "5";
		if(d$_TRUEVALUEGETTYPE == null || d$_TRUEVALUEGETTYPE.trim().length() == 0) d$_TRUEVALUEGETTYPE = "1";

		// $_INDEXINLIST is replaced before $_INDEX because $_INDEX is a prefix of it. With a plain
		// substring replace in the other order, a template holding $_INDEXINLIST with index 3
		// would end up as 3INLIST.
		read = DataBean.replace(read, "$_INDEXINLIST", d$_INDEXINLIST);
		read = DataBean.replace(read, "$_INDEX", d$_INDEX);
		read = DataBean.replace(read, "$_COMPID", d$_COMPID);
		read = DataBean.replace(read, "$_DESIGNVIEWNAME", d$_DESIGNVIEWNAME);
		read = DataBean.replace(read, "$_DESIGNCOMPTAG", d$_DESIGNCOMPTAG);
		read = DataBean.replace(read, "$_TRUEDBTABLE", d$_TRUEDBTABLE);
		read = DataBean.replace(read, "$_TRUEDBCOLUMNID", d$_TRUEDBCOLUMNID);
		read = DataBean.replace(read, "$_TRUEDBCOLUMNNAME", d$_TRUEDBCOLUMNNAME);
		read = DataBean.replace(read, "$_TRUEFIELDID", d$_TRUEFIELDID);
		read = DataBean.replace(read, "$_ISCANMODIFY", d$_ISCANMODIFY);
		read = DataBean.replace(read, "$_ISDELETED", d$_ISDELETED);
		read = DataBean.replace(read, "$_ISSHOW", d$_ISSHOW);
		read = DataBean.replace(read, "$_ISVIEWMODEL", d$_ISVIEWMODEL);
		read = DataBean.replace(read, "$_ISNOTCANNULL", d$_ISNOTCANNULL);
		read = DataBean.replace(read, "$_DESIGNCOMPWIDTH", d$_DESIGNCOMPWIDTH);
		read = DataBean.replace(read, "$_TRUEVALUEGETTYPE", d$_TRUEVALUEGETTYPE);
		read = DataBean.replace(read, "$_TRUEVALUEGETKEY", d$_TRUEVALUEGETKEY);
		
		return read;
	}
	
	
	/**
     * 设计视图转化用方法，把model中的参数同步到设计视图中组件Div的属性上
     */
    protected String transCompPoroertyByModel(int index, String read) throws Exception {
    	// Uses the same placeholders in the same order as transCompPoroerty, but takes each value
    	// from this object's getters, so the template reflects the model rather than the
    	// designer's key map. Booleans and ints become text by concatenation: false gives "false"
    	// and index 2 gives "2".
    	String d$_INDEX = String.valueOf(index);
    	String d$_COMPID = getCompId();
    	String d$_DESIGNVIEWNAME = getDesignViewName();
    	String d$_DESIGNCOMPTAG = getDesignCompTag();
    	String d$_TRUEDBTABLE = getTrueDbTable();
    	String d$_TRUEDBCOLUMNID = getTrueDbColumnId();
    	String d$_TRUEDBCOLUMNNAME = getTrueDbColumnName();
    	String d$_TRUEFIELDID = getTrueFieldId();
    	String d$_ISCANMODIFY = getIsCanModify() + "";
    	String d$_ISDELETED = getIsDeleted() + "";
    	String d$_ISSHOW = getIsShow() + "";
    	String d$_ISVIEWMODEL = getIsViewModel() + "";
    	String d$_ISNOTCANNULL = getIsNotCanNull() + "";
    	String d$_INDEXINLIST = getIndexInList() + "";
    	String d$_DESIGNCOMPWIDTH = getDesignCompWidth();
    	String d$_TRUEVALUEGETKEY = getTrueValueGetKey();
    	String d$_TRUEVALUEGETTYPE = getTrueValueGetType() + "";
    	
    	//初始化
    	if(d$_ISCANMODIFY == null || d$_ISCANMODIFY.trim().length() == 0) d$_ISCANMODIFY = "true";
		if(d$_ISDELETED == null || d$_ISDELETED.trim().length() == 0) d$_ISDELETED = "false";
		if(d$_ISSHOW == null || d$_ISSHOW.trim().length() == 0) d$_ISSHOW = "true";
		if(d$_ISVIEWMODEL == null || d$_ISVIEWMODEL.trim().length() == 0) d$_ISVIEWMODEL = "false";
		if(d$_ISNOTCANNULL == null || d$_ISNOTCANNULL.trim().length() == 0) d$_ISNOTCANNULL = "false";
		// Only a null or blank designCompWidth takes the "5" default here; text values such as
		// compId and trueValueGetKey are passed on even when null.
		if(d$_DESIGNCOMPWIDTH == null || d$_DESIGNCOMPWIDTH.trim().length() == 0) d$_DESIGNCOMPWIDTH = "5";
		if(d$_TRUEVALUEGETTYPE == null || d$_TRUEVALUEGETTYPE.trim().length() == 0) d$_TRUEVALUEGETTYPE = "1";

		// Keep $_INDEXINLIST ahead of $_INDEX for the same prefix reason as in transCompPoroerty.
		read = DataBean.replace(read, "$_INDEXINLIST", d$_INDEXINLIST);
		read = DataBean.replace(read, "$_INDEX", d$_INDEX);
		read = DataBean.replace(read, "$_COMPID", d$_COMPID);
		read = DataBean.replace(read, "$_DESIGNVIEWNAME", d$_DESIGNVIEWNAME);
		read = DataBean.replace(read, "$_DESIGNCOMPTAG", d$_DESIGNCOMPTAG);
		read = DataBean.replace(read, "$_TRUEDBTABLE", d$_TRUEDBTABLE);
		read = DataBean.replace(read, "$_TRUEDBCOLUMNID", d$_TRUEDBCOLUMNID);
		read = DataBean.replace(read, "$_TRUEDBCOLUMNNAME", d$_TRUEDBCOLUMNNAME);
		read = DataBean.replace(read, "$_TRUEFIELDID", d$_TRUEFIELDID);
		read = DataBean.replace(read, "$_ISCANMODIFY", d$_ISCANMODIFY);
		read = DataBean.replace(read, "$_ISDELETED", d$_ISDELETED);
		read = DataBean.replace(read, "$_ISSHOW", d$_ISSHOW);
		read = DataBean.replace(read, "$_ISVIEWMODEL", d$_ISVIEWMODEL);
		read = DataBean.replace(read, "$_ISNOTCANNULL", d$_ISNOTCANNULL);
		read = DataBean.replace(read, "$_DESIGNCOMPWIDTH", d$_DESIGNCOMPWIDTH);
		read = DataBean.replace(read, "$_TRUEVALUEGETTYPE", d$_TRUEVALUEGETTYPE);
		read = DataBean.replace(read, "$_TRUEVALUEGETKEY", d$_TRUEVALUEGETKEY);
    	
		return read;
	}
	
	/**
	 * 生成组件公共属性的设计table，共用
	 */
	protected StringBuffer genCompDesignTable(){
		// Builds a table with one label-and-value row per shared property. Null text values come
		// out as the word null, since StringBuffer.append of a null String appends "null".
		StringBuffer sb = new StringBuffer("");
		sb.append("<table>");
		
			sb.append("<tr>");
			sb.append("<td>");
			// Labels are upper-cased literals, so this row reads COMPID, the same spelling used as
			// a key in transCompPoroerty.
			sb.append("compId".toUpperCase());
			sb.append("</td><td>");
			sb.append(getCompId());
			sb.append("</td>");
			sb.append("</tr>");
			
			sb.append("<tr>");
			sb.append("<td>");
			sb.append("DesignViewName".toUpperCase());
			sb.append("</td><td>");
			sb.append(getDesignViewName());
			sb.append("</td>");
			sb.append("</tr>");
			
			sb.append("<tr>");
			sb.append("<td>");
			sb.append("DesignCompTag".toUpperCase());
			sb.append("</td><td>");
			sb.append(getDesignCompTag());
			sb.append("</td>");
			sb.append("</tr>");
			
			sb.append("<tr>");
			sb.append("<td>");
			sb.append("TrueDbColumnId".toUpperCase());
			sb.append("</td><td>");
			sb.append(getTrueDbColumnId());
			sb.append("</td>");
			sb.append("</tr>");
			
			sb.append("<tr>");
			sb.append("<td>");
			sb.append("TrueDbColumnName".toUpperCase());
			sb.append("</td><td>");			
			sb.append(getTrueDbColumnName());
			sb.append("</td>");
			sb.append("</tr>");
			
			sb.append("<tr>");
			sb.append("<td>");
			sb.append("TrueDbTable".toUpperCase());
			sb.append("</td><td>");
			sb.append(getTrueDbTable());
			sb.append("</td>");
			sb.append("</tr>");
			
			sb.append("<tr>");
			sb.append("<td>");
			sb.append("TrueFieldId".toUpperCase());
			sb.append("</td><td>");
			sb.append(getTrueFieldId());
			sb.append("</td>");
			sb.append("</tr>");
			
			sb.append("<tr>");
			sb.append("<td>");
			sb.append("IsCanModify".toUpperCase());
			sb.append("</td><td>");
			// Booleans print as true or false.
			sb.append(getIsCanModify());
			sb.append("</td>");
			sb.append("</tr>");
			
			sb.append("<tr>");
			sb.append("<td>");
			sb.append("IsDeleted".toUpperCase());
			sb.append("</td><td>");
			sb.append(getIsDeleted());
			sb.append("</td>");
			sb.append("</tr>");
			
			sb.append("<tr>");
			sb.append("<td>");
			sb.append("IsShow".toUpperCase());
			sb.append("</td><td>");
			sb.append(getIsShow());
			sb.append("</td>");
			sb.append("</tr>");
			
			sb.append("<tr>");
			sb.append("<td>");
			sb.append("IsViewModel".toUpperCase());
			sb.append("</td><td>");
			sb.append(getIsViewModel());
			sb.append("</td>");
			sb.append("</tr>");
			
			sb.append("<tr>");
			sb.append("<td>");
			sb.append("DesignCompWidth".toUpperCase());
			sb.append("</td><td>");
			// An unset width shows as null here, not the "5" default used by the template helpers.
			sb.append(getDesignCompWidth());
			sb.append("</td>");
			sb.append("</tr>");
			
			sb.append("<tr>");
			sb.append("<td>");
			sb.append("TrueValueGetKey".toUpperCase());
			sb.append("</td><td>");
			sb.append(getTrueValueGetKey());
			sb.append("</td>");
			sb.append("</tr>");
			
			sb.append("<tr>");
			sb.append("<td>");
			sb.append("TrueValueGetType".toUpperCase());
			sb.append("</td><td>");
			// The value type prints as its number, for example 1 for the database type.
			sb.append(getTrueValueGetType());
			sb.append("</td>");
			sb.append("</tr>");
		
		// The buffer ends after the last row with the table still open, so further rows can be
		// appended to it.
		return sb;
	}
	
	/**
	 * 取得组件的源目录
	 * @param registername		组件名
	 * @return 返回组件的源目录
	 */
	protected String getCompOrignPath(String registername) throws Exception {
		// registername must be a registered component name, since the looked-up CompRegisterModel
		// is dereferenced directly.
		String orignPath = "";
		CompRegisterModel crm = (CompRegisterModel)(WebpageConfEngine.getInstance().getCompClassMap().get(registername));
		String orign = crm.getOriginDesignPath();
		
		//取得真实路径
		if(orign.startsWith("/")){
			// A path starting with / loses its first segment and the rest is appended to the
			// default path. For "/app/webpage/x.html", substring(1) is "app/webpage/x.html", site
			// is 3, and substring(4) leaves "/webpage/x.html". With no second slash, site is -1
			// and the whole path, leading slash included, is appended.
			int site = orign.substring(1).indexOf("/");
			orignPath = FileHelper.getDefaultPath() + orign.substring(site+1);
		}else{
			// Paths without a leading slash are returned as given, not joined to the default path.
			orignPath = orign;
		}
		
		return orignPath;
	}
	
	/**
	 * 生成组件的Client状态资料
	 */
	protected StringBuffer genCompClientProperty() throws Exception {
		// Emits only two bare rows, IsNotCanNull and IndexInList, with no table tag, in the same
		// row format as genCompDesignTable.
		StringBuffer sb = new StringBuffer("");
			
			sb.append("<tr>");
			sb.append("<td>");
			sb.append("IsNotCanNull".toUpperCase());
			sb.append("</td><td>");
			sb.append(getIsNotCanNull());
			sb.append("</td>");
			sb.append("</tr>");	
				
			sb.append("<tr>");
			sb.append("<td>");
			sb.append("IndexInList".toUpperCase());
			sb.append("</td><td>");
			sb.append(getIndexInList());
			sb.append("</td>");
			sb.append("</tr>");	
		
		return sb;
	}
	
	/**
	 * 处理List的value输出方法
	 * @param value		原始输入值
	 */
	public abstract String changeListValue(String value) throws Exception;
	
	/**
	 * 填写值用方法，填写pdm中取到的值
	 * @param pageUuid	页面uuid
	 * @param pdm		从数据库中读取到的数据model
	 * @param index		当前条数
	 * @param request	request对象
	 * @param allStr	页面html
	 */
	public abstract String fillValue(String pageUuid, WebPageDbModel pdm, int index,  HttpServletRequest request, String allStr) throws Exception;
	
	/**
	 * 获得默认值
	 * @param pageUuid		页面uuid
	 * @param index			当前条数
	 * @param request		request对象
	 * @param allStr		页面html
	 */
	public abstract String fillDefaultValue(String pageUuid, int index,  HttpServletRequest request, String allStr) throws Exception;
	
	/**
	 * 直接调用组件方法使用的接口
	 */
	public abstract Object doActionDirect(WebPageModel wpm, String commond, ParamModel paramModel) throws Exception;
	
	/**
	 * 直接调用组件方法使用的接口（对应httpReponse的版本）
	 */
	public abstract Object[] doActionHttpResponse(HttpServletRequest request, WebPageModel wpm, String commond, String userId) throws Exception;
	
	/**
	 * 服务端验证用方法 
	 *  传入的是从客户端收到的值
	 */
	public abstract void serverValidate(String[] sourceValues) throws Exception;
	
	/**
	 * 填写载入页面上的组件用
	 */
	public abstract String fillServerValue(HttpServletRequest request, int index) throws Exception;
	
	/**
	 * 生成组件的Client状态资料
	 */
	public abstract String genClientProperty() throws Exception;
	
	
	/**
	 * 服务端null验证方法
	 */
	protected void doServerValidateNull(String[] values) throws Exception{
		// Throws Err_Comp_001 on the first null, empty or whitespace-only entry, but only for a
		// required component; an optional one passes any input. A non-null empty array has no
		// entries to check, so it passes even when the component is required.
		if(values != null){
			for(int i=0;i<values.length;i++){
				String tempV = "";
				tempV = values[i];
				if(tempV == null || tempV.trim().length() == 0){
					if(getIsNotCanNull()){
						throw new AppException("Err_Comp_001");
					}
				}
			}
		} else {
			// No value array at all fails only a required field, as a blank entry does.
			if(getIsNotCanNull()){
				throw new AppException("Err_Comp_001");
			}
		}
	}
	
	/**
	 * 获得真实值
	 * @param request			request对象
	 * @param pdm				db查询结果model
	 * @param sourceId			取值类型为db时用的列id
	 * @param index				行index
	 * @param needTrans			值为空时是否返回sql用的空字符串
	 */
	public String getTrueValue(HttpServletRequest request, WebPageDbModel pdm, String sourceId, int index, boolean needTrans) throws Exception{
		
		// Stays empty when the type matches none of 1 to 6, or when the database or value-API type
		// gets a null pdm; that empty value then takes the blank fallback below.
		String retValue = "";
		//如果component的取值类型是从db来的
		if(getTrueValueGetType() == TRUEVALUEGETTYPE_DB){
			if(pdm != null){
				// The database type reads column sourceId at row index.
				retValue = pdm.getColumnValue(sourceId, index);
			}
		//如果component的取值类型是从parameter来的
		}else if(getTrueValueGetType() == TRUEVALUEGETTYPE_REQUEST_PARAMETER){
			// Types 2 to 4 need a non-null request, which is dereferenced directly.
			retValue = request.getParameter(getTrueValueGetKey());
		//如果component的取值类型是从request的attribute来的
		}else if(getTrueValueGetType() == TRUEVALUEGETTYPE_REQUEST_ATTRIBUTE){
			// The attribute is cast to String, so a stored object of another type throws
			// ClassCastException.
			retValue = (String)request.getAttribute(getTrueValueGetKey());
		//如果component的取值类型是从session当中来的
		}else if(getTrueValueGetType() == TRUEVALUEGETTYPE_SESSION){
			// getSession() with no argument creates a session if the request has none.
			retValue = (String)request.getSession().getAttribute(getTrueValueGetKey());
		//如果component的取值类型是java script，执行脚本取值
		}else if(getTrueValueGetType() == TRUEVALUEGETTYPE_JAVA_SCRIPT){
			// The key is run as script text through RunScript, with an empty second argument.
			retValue = RunScript.runScript(getTrueValueGetKey(), "");
		//如果component的取值类型是value api，用designCompTag从pdm取值
		}else if(getTrueValueGetType() == TRUEVALUEGETTYPE_VALUE_API){
			if(pdm != null){
				// Unlike the database type, this looks up the column named by designCompTag, not
				// sourceId.
				retValue = pdm.getColumnValue(getDesignCompTag(), index);
			}
		}
		
		//赋值
		if(retValue == null || retValue.trim().length() == 0){
			if(needTrans){
				retValue = "''";
			} else {
				retValue = "";
			}
		}
		return retValue;
	}
}
