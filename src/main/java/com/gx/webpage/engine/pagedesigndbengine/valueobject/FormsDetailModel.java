/*
 * Describes one form field with integer codes for its data type, list visibility, nullability,
 * audit, attachment kind and column access, each paired with a display caption. The caption
 * getters switch on inherited field values and return an empty string for any code without a case.
 * getTheLogicString turns a filter value into an SQL comparison fragment by field type and the
 * inherited logic operator. setFieldType(String) maps type names, including those getTypeDef
 * returns, back to the codes.
 */
package com.gx.webpage.engine.pagedesigndbengine.valueobject;

import java.math.BigDecimal;

import com.gx.webpage.engine.pagedesigndbengine.datamodel.FormsDetailData;

@SuppressWarnings("serial")
public class FormsDetailModel extends FormsDetailData{
	//字段类型定义
	public static final String CAP_TYPE_STRING="字符串";
	public static final String CAP_TYPE_INT="整形数字";
	public static final String CAP_TYPE_FLOAT="单精度数字";
	public static final String CAP_TYPE_DOUBLE="双精度数字";
	public static final String CAP_TYPE_LONG_NUM="长整形数字";
	public static final String CAP_TYPE_LONG_DATE="日期";
	public static final String CAP_TYPE_LONG_TIME="时间";
	public static final String CAP_TYPE_LONG_DATETIME="日期时间";
	/**
	 * Type names returned by getTypeDef; setFieldType(String) maps each one back to the same code,
	 * so the two round-trip.
	 */
	public static final String DEF_TYPE_STRING="String";
	public static final String DEF_TYPE_INT="Integer";
	public static final String DEF_TYPE_FLOAT="Float";
	public static final String DEF_TYPE_DOUBLE="Double";
	public static final String DEF_TYPE_LONG_NUM="Long";
	public static final String DEF_TYPE_LONG_DATE="Date";
	public static final String DEF_TYPE_LONG_TIME="Time";
	public static final String DEF_TYPE_LONG_DATETIME="DateTime";
	
	/**
	 * Integer codes stored in fieldType; getTypeCap and getTypeDef switch on them, and
	 * isNumericFieldType treats codes 2 to 5 as numbers.
	 */
	public static final int TYPE_STRING=1;
	public static final int TYPE_INT=2;
	public static final int TYPE_FLOAT=3;
	public static final int TYPE_DOUBLE=4;
	public static final int TYPE_LONG_NUM=5;
	public static final int TYPE_LONG_DATE=6;
	public static final int TYPE_LONG_TIME=7;
	public static final int TYPE_LONG_DATETIME=8;
	
	//在列表中是否显示
	public static final String CAP_LISTVIEW_TRUE="显示";
	public static final String CAP_LISTVIEW_FALSE="不显示";
	
	public static final int LISTVIEW_TRUE=1;
	public static final int LISTVIEW_FALSE=2;
	
	//是否可以为空
	public static final String CAP_NOTNULL_TRUE="不可以";
	public static final String CAP_NOTNULL_FALSE="可以";
	/**
	 * NOTNULL_TRUE pairs with the caption for "not allowed", because the captions answer whether
	 * the field may be empty.
	 */
	public static final int NOTNULL_TRUE=1;
	public static final int NOTNULL_FALSE=2;
	public static final String CAP_YES="是";
	public static final String CAP_NO="否";
	//是否纳入审计
	public static final int ISAUDIT_TRUE=1;
	public static final int ISAUDIT_FALSE=2;
	
	//是否该字段为副文本/二进制 字段
	public static final int ISOTHERDOC_TRUE=1;
	public static final int ISOTHERDOC_FALSE=2;
	
	//副文本的类型定义
	public static final String CAP_OTHERDOCTYPE_WORD="WORD文档";
	public static final String CAP_OTHERDOCTYPE_EXCEL="EXCEL文档";
	public static final String CAP_OTHERDOCTYPE_TXT="普通文本文件";
	public static final String CAP_OTHERDOCTYPE_HTML="HTML文件";
	
	public static final int OTHERDOCTYPE_WORD=1;
	public static final int OTHERDOCTYPE_EXCEL=2;
	public static final int OTHERDOCTYPE_TXT=3;
	public static final int OTHERDOCTYPE_HTML=4;
	
	//是否启用字段级权限
	public static final String CAP_ACL_NONE="不检测";
	public static final String CAP_ACL_USE="检测";
	/**
	 * Column access codes start at 0, unlike the 1-based flags above, so a colAcl left at 0 reads
	 * as no check.
	 */
	public static final int COL_ACL_NONE=0;
	public static final int COL_ACL_USE=1;
	
    public FormsDetailModel() {
    	
    }
    
    public FormsDetailModel(FormsDetailData source) {
    	super(source);
    }
    /**
     * The cast selects the data-type constructor; without it this(source) would resolve to this
     * same constructor and fail to compile as a recursive call.
     */
    public FormsDetailModel(FormsDetailModel source){
    	this((FormsDetailData)source);
    }
    
    /**
     * Returns the caption for otherDocType, or an empty string when the code is not 1 to 4.
     */
    public String getOtherDocCap(){
    	String result="";
    	switch(otherDocType){
			case OTHERDOCTYPE_WORD:{
				result=CAP_OTHERDOCTYPE_WORD;
				break;
			}
			case OTHERDOCTYPE_EXCEL:{
				result=CAP_OTHERDOCTYPE_EXCEL;
				break;
			}
			case OTHERDOCTYPE_TXT:{
				result=CAP_OTHERDOCTYPE_TXT;
				break;
			}
			case OTHERDOCTYPE_HTML:{
				result=CAP_OTHERDOCTYPE_HTML;
				break;
			}
			
		}
    	return result;
    }
    public String getIsOtherDocCap(){
    	String result="";
    	switch(isOtherDoc){
			case ISOTHERDOC_TRUE:{
				result=CAP_YES;
				break;
			}
			case ISOTHERDOC_FALSE:{
				result=CAP_NO;
				break;
			}
		}
    	return result;
    }
    
    public String getIsAuditCap(){
    	String result="";
    	switch(isAudit){
			case ISAUDIT_TRUE:{
				result=CAP_YES;
				break;
			}
			case ISAUDIT_FALSE:{
				result=CAP_NO;
				break;
			}
		}
    	return result;
    }
    
    public String getNotNullCap(){
    	String result="";
    	switch(notNull){
			case NOTNULL_TRUE:{
				result=CAP_NOTNULL_TRUE;
				break;
			}
			case NOTNULL_FALSE:{
				result=CAP_NOTNULL_FALSE;
				break;
			}
		}
    	return result;
    }
    
    //获取逻辑关系字符串
    public String getTheLogicString(String data){
    	String result="";
    	if(this.getFieldType()==TYPE_STRING){
    		//字符串值中的单引号需转义，避免破坏SQL语句
    		String quoted=data==null?null:data.replace("'","''");
    		// Operator names are compared ignoring case, so LIKE also selects the wildcard form;
    		// any other operator text goes into the fragment unchanged.
    		if(this.getLogic().equalsIgnoreCase("like")){
    			result=" like "+"'"+"%"+quoted+"%"+"' ";
    		}else if(this.getLogic().equalsIgnoreCase("right like")){
    			result=" like "+"'"+quoted+"%"+"' ";
    		}else if(this.getLogic().equalsIgnoreCase("left like")){
    			result=" like "+"'"+"%"+quoted+"' ";
    		}else{
    			result=" "+this.getLogic()+" "+"'"+quoted+"' ";
    		}
    	}else{
    		// Numeric values are parsed only as a check: a non-numeric string throws
    		// NumberFormatException before any fragment is built, and a valid one is inserted
    		// unquoted and untrimmed, so >= with 12.5 gives " >= 12.5 ".
    		if(data!=null&&isNumericFieldType()){
    			//数值型字段的值必须是合法数字
    			new BigDecimal(data.trim());
    		}else if(data!=null){
    			//日期、时间型字段的值作为字符串常量，单引号需转义
    			data="'"+data.replace("'","''")+"'";
    		}
    		// A null value on a non-string field skips both branches and is concatenated as the
    		// text null.
    		result=" "+this.getLogic()+" "+data+" ";
    	}
    	return result;
    }

    /**
     * True only for the int, float, double and long codes; date, time and datetime fields fall to
     * the quoted branch.
     */
    private boolean isNumericFieldType(){
    	int type=this.getFieldType();
    	return type==TYPE_INT||type==TYPE_FLOAT||type==TYPE_DOUBLE||type==TYPE_LONG_NUM;
    }
    
    public String getListViewCap(){
    	String result="";
    	switch(listView){
			case LISTVIEW_TRUE:{
				result=CAP_LISTVIEW_TRUE;
				break;
			}
			case LISTVIEW_FALSE:{
				result=CAP_LISTVIEW_FALSE;
				break;
			}
		}
    	return result;
    }
    
    /**
     * Maps fieldType to its display caption; a code outside 1 to 8 gives an empty string.
     */
    public String getTypeCap(){
    	String result="";
    	switch(fieldType){
    		case TYPE_STRING:{
    			result=CAP_TYPE_STRING;
    			break;
    		}
    		case TYPE_INT:{
    			result=CAP_TYPE_INT;
    			break;
    		}
    		case TYPE_FLOAT:{
    			result=CAP_TYPE_FLOAT;
    			break;
    		}
    		case TYPE_DOUBLE:{
    			result=CAP_TYPE_DOUBLE;
    			break;
    		}
    		case TYPE_LONG_NUM:{
    			result=CAP_TYPE_LONG_NUM;
    			break;
    		}
    		case TYPE_LONG_DATE:{
    			result=CAP_TYPE_LONG_DATE;
    			break;
    		}
    		case TYPE_LONG_TIME:{
    			result=CAP_TYPE_LONG_TIME;
    			break;
    		}
    		case TYPE_LONG_DATETIME:{
    			result=CAP_TYPE_LONG_DATETIME;
    			break;
    		}
    	}
    	return result;
    }
    
    public String getTypeDef(){
    	String result="";
    	switch(fieldType){
    		case TYPE_STRING:{
    			result=DEF_TYPE_STRING;
    			break;
    		}
    		case TYPE_INT:{
    			result=DEF_TYPE_INT;
    			break;
    		}
    		case TYPE_FLOAT:{
    			result=DEF_TYPE_FLOAT;
    			break;
    		}
    		case TYPE_DOUBLE:{
    			result=DEF_TYPE_DOUBLE;
    			break;
    		}
    		case TYPE_LONG_NUM:{
    			result=DEF_TYPE_LONG_NUM;
    			break;
    		}
    		case TYPE_LONG_DATE:{
    			result=DEF_TYPE_LONG_DATE;
    			break;
    		}
    		case TYPE_LONG_TIME:{
    			result=DEF_TYPE_LONG_TIME;
    			break;
    		}
    		case TYPE_LONG_DATETIME:{
    			result=DEF_TYPE_LONG_DATETIME;
    			break;
    		}
    	}
    	return result;
    }
    
    public String getColAclCap(){
    	String result="";
    	switch(colAcl){
			case COL_ACL_NONE:{
				result=CAP_ACL_NONE;
				break;
			}
			case COL_ACL_USE:{
				result=CAP_ACL_USE;
				break;
			}
		}
    	return result;
    }
    
	/**
	 * Overloads the inherited int setter. Each name is matched exactly and case-sensitively,
	 * Number and Double both give TYPE_DOUBLE, and null or any unmatched name, String included,
	 * keeps the default TYPE_STRING. At most one check can match, so their order does not change
	 * the result.
	 */
	public void setFieldType(String fieldTypeName) {
		int theFieldType=TYPE_STRING;
		if(fieldTypeName!=null&&fieldTypeName.equals("Number")){
			theFieldType=TYPE_DOUBLE;
		}
		if(fieldTypeName!=null&&fieldTypeName.equals("Integer")){
			theFieldType=TYPE_INT;
		}
		if(fieldTypeName!=null&&fieldTypeName.equals("Long")){
			theFieldType=TYPE_LONG_NUM;
		}
		if(fieldTypeName!=null&&fieldTypeName.equals("Float")){
			theFieldType=TYPE_FLOAT;
		}
		if(fieldTypeName!=null&&fieldTypeName.equals("Double")){
			theFieldType=TYPE_DOUBLE;
		}
		if(fieldTypeName!=null&&fieldTypeName.equals("Date")){
			theFieldType=TYPE_LONG_DATE;
		}
		if(fieldTypeName!=null&&fieldTypeName.equals("DateTime")){
			theFieldType=TYPE_LONG_DATETIME;
		}
		if(fieldTypeName!=null&&fieldTypeName.equals("Time")){
			theFieldType=TYPE_LONG_TIME;
		}
		super.setFieldType(theFieldType);
	}
    
}
