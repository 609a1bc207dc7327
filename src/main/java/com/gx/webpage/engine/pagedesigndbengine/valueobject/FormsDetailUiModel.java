/*
 * Model for a field's input control, adding control-kind codes 0 to 15, from plain text, date and
 * number inputs to reference, checkbox, radio, list, file, password and child-search controls,
 * plus constructors that build an empty instance or copy a data or model source.
 */
package com.gx.webpage.engine.pagedesigndbengine.valueobject;

import com.gx.webpage.engine.pagedesigndbengine.datamodel.FormsDetailUiData;

@SuppressWarnings("serial")
public class FormsDetailUiModel extends FormsDetailUiData{
	//相关常量定义
	public static final int UI_TYPE_NORMALTXT=0;
	public static final int UI_TYPE_DATE=1;
	public static final int UI_TYPE_TIME=2;
	public static final int UI_TYPE_DATETIME=3;
	public static final int UI_TYPE_INTEGER=4;
	public static final int UI_TYPE_NUMBER=5;
	public static final int UI_TYPE_REFDATA=6;
	public static final int UI_TYPE_SYSDATA=7;
	public static final int UI_TYPE_TEXTAREA=8;
	public static final int UI_TYPE_CHECKBOX=9;
	public static final int UI_TYPE_RADIO=10;
	public static final int UI_TYPE_LISTBOX=11;
	public static final int UI_TYPE_FILE=12;
	public static final int UI_TYPE_PASSWORD=13;
	public static final int UI_TYPE_MULT_DATA=14;
	public static final int UI_TYPE_CHILD_SEARCH=15;
	
    public FormsDetailUiModel() {
    	
    }
    
    public FormsDetailUiModel(FormsDetailUiData source) {
    	super(source);
    }
    public FormsDetailUiModel(FormsDetailUiModel source){
    	this((FormsDetailUiData)source);
    }
    
}
