/*
 * Form-level model holding constants for publish status, table and row access checks and table
 * versus view type, with getters that turn the inherited status, tableAcl and rowAcl codes into
 * display captions, returning an empty string for unmatched codes.
 */
package com.gx.webpage.engine.pagedesigndbengine.valueobject;

import com.gx.webpage.engine.pagedesigndbengine.datamodel.FormsData;

@SuppressWarnings("serial")
public class FormsModel extends FormsData{
	
	public static final int STATUS_PUBLISHED=1;
	public static final int STATUS_TEST=2;
	
	public static final String CAP_STATUS_PUBLISHED="已发布";
	public static final String CAP_STATUS_TEST="未发布";
	
	public static final String CAP_ACL_NONE="不检测";
	public static final String CAP_ACL_USE="检测";
	/**
	 * Table and row access share the two captions above and both use 0 for no check, so an int
	 * left at 0 reads as not checked.
	 */
	public static final int TABLE_ACL_NONE=0;
	public static final int TABLE_ACL_USE=1;
	public static final int ROW_ACL_NONE=0;
	public static final int ROW_ACL_USE=1;
	
	public static final int TYPE_TABLE=1;
	public static final int TYPE_VIEW=2;
	
    public FormsModel() {
    	
    }
    
    public FormsModel(FormsData source) {
    	super(source);
    }
    
    /**
     * Casting to the data type sends the call to the copying constructor instead of back into this
     * one.
     */
    public FormsModel(FormsModel source){
    	this((FormsData)source);
    }
    
    public String getTableAclCap(){
    	String result="";
    	switch(tableAcl){
			case TABLE_ACL_NONE:{
				result=CAP_ACL_NONE;
				break;
			}
			case TABLE_ACL_USE:{
				result=CAP_ACL_USE;
				break;
			}
		}
    	return result;
    }
    
    public String getRowAclCap(){
    	String result="";
    	switch(rowAcl){
			case ROW_ACL_NONE:{
				result=CAP_ACL_NONE;
				break;
			}
			case ROW_ACL_USE:{
				result=CAP_ACL_USE;
				break;
			}
		}
    	return result;
    }
    
    public String getPublishCap(){
    	String result="";
    	switch(status){
			case STATUS_PUBLISHED:{
				result=CAP_STATUS_PUBLISHED;
				break;
			}
			case STATUS_TEST:{
				result=CAP_STATUS_TEST;
				break;
			}
		}
    	return result;
    }
    
}
