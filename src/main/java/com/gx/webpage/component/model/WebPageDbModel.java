/*
 * Turns one form submission into column arrays keyed by database column id or design tag, for each
 * component of the given page model. The request constructor makes two passes: the first copies
 * each submitted String[] and records the longest as maxRow. The second rebuilds columns that are
 * missing or start blank to maxRow rows, keeping rows the user filled and asking the component for
 * the rest. Readers then fetch columns by case-insensitive name.
 */
package com.gx.webpage.component.model;

import com.gx.webpage.framework.exception.AppException;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import javax.servlet.http.HttpServletRequest;

import org.apache.log4j.Category;

public class WebPageDbModel implements Serializable {
	/**
	 * Transient, so the logger is left out of serialization; only the request constructor's error
	 * path writes to it.
	 */
	private transient Category cat = Category.getInstance(WebPageDbModel.class.getName());
	
	private String pageUuid;
	//关键Map,key是字段Id，value是一列的所有值，数组方式存储(同名id的值在保存为Map时成为数组)
	private Map mapValues=new HashMap();
	/**
	 * Largest value count seen in the first pass; every array rebuilt in the second pass gets this
	 * length, so the first pass must finish before any rebuild.
	 */
	private int maxRow;
	
	/**
	 * Read only by getSortMaxRows, which expects keys naming a loop level and values that are
	 * numeric strings.
	 */
	private Map mapMaxRows=new HashMap();
	
	public WebPageDbModel(){
		
	}
	//构造函数
	public WebPageDbModel(HttpServletRequest request,WebPageModel wpm,boolean isComposite,boolean isDb) throws Exception{
		try {
			// Each parameter maps to a String[]; lookups use the upper-cased field id, so a
			// parameter sent in lower case is treated as missing.
			Map requestMap=request.getParameterMap();
			Map map=wpm.getComponentMap();
			Set set=map.keySet();
			Iterator it=set.iterator();
			AbstractComponentModel cm=null;
			String key=null;
			String [] valueTmp=null;
			Map mapValue=new HashMap();
			String field_id="";
			String uc_field_id="";
			while(it.hasNext()){
				key=(String)it.next();
				cm=(AbstractComponentModel)map.get(key);
				if(isDb){//数据库字段Id
					field_id=cm.getTrueDbColumnId();
				}else{
					field_id=cm.getDesignCompTag();//存储到数组(false)DesignCompTag
				}
				if(field_id!=null&&field_id.trim().length()>0){
					uc_field_id=cm.getTrueFieldId();//这严格要求get请求里是大写的字段名
					valueTmp=(String[])requestMap.get(uc_field_id.toUpperCase());
					//取最大列数
					if(valueTmp!=null){
						// Example: field A posted with 3 values and field B with 2 leaves maxRow
						// at 3.
						if(valueTmp.length>maxRow){
							maxRow=valueTmp.length;
						}
						if(isComposite){//复合校验
							cm.serverValidate(valueTmp);
						}
						// Two components with the same key share one entry; the one iterated later
						// overwrites the other.
						mapValue.put(field_id, valueTmp);
					}
				}
			}
			it=set.iterator();
			//从服务器补齐值
			while(it.hasNext()){
				key=(String)it.next();
				cm=(AbstractComponentModel)map.get(key);
				field_id="";
				if(isDb){
					field_id=cm.getTrueDbColumnId();
				}else{
					field_id=cm.getDesignCompTag();//存储到数组(false)DesignCompTag
				}
				if(field_id!=null&&field_id.trim().length()>0){
					uc_field_id=cm.getTrueFieldId();//这严格要求get请求里是大写的字段名
					valueTmp=(String[])requestMap.get(uc_field_id.toUpperCase());
					boolean needServer=false;
					if(valueTmp!=null){
						// A submitted field whose first value is blank is rebuilt here, replacing
						// its first-pass entry; rows the user filled keep their values. With
						// isComposite it is therefore validated twice.
						if(valueTmp[0]==null||valueTmp[0].trim().length()==0){//存在字段名，但却没有上送值
							needServer=true;
						}
					}else{
						needServer=true;
					}
					//存在的值被复合控件判断过
					if(needServer){
						String [] postValues=valueTmp;
						// Example with maxRow 3 and posted {"", "x"}: rows 0 and 2 come from
						// fillServerValue, row 1 keeps "x", and a row whose server value is blank
						// stays null. With nothing posted at all, maxRow is 0 and the array is
						// empty.
						valueTmp=new String [this.maxRow];
						for(int c=0;c<valueTmp.length;c++){
							if(postValues!=null&&c<postValues.length&&postValues[c]!=null&&postValues[c].trim().length()>0){//用户上送了值的行保留该值
								valueTmp[c]=postValues[c];
								continue;
							}
							String temp=cm.fillServerValue(request, c);
							if(temp!=null&&temp.trim().length()>0){//数组的顺序决定了一切
								valueTmp[c]=temp;
							}
						}
						if(isComposite){//复合校验
							cm.serverValidate(valueTmp);
						}
						mapValue.put(field_id, valueTmp);
					}
				}
			}
			this.setPageUuid(wpm.getPageUuid());
			this.mapValues=mapValue;
		}catch(Exception err){
			cat.error("",err);
			// Any failure, including one from serverValidate, is logged and rethrown as this
			// message code, so no half-filled object reaches the caller.
			throw new AppException("Err_WebPageDbModel_001");
		}
	}
	//取得一个Object数组，0值keys,1值values（按循环层级排序）
	public Object[] getSortMaxRows(){
		Object[] obj=null;
		if(this.mapMaxRows.keySet().size()>0){
			obj=new Object[2];
			String[] keys=new String[this.mapMaxRows.keySet().size()];
			int[] values=new int[this.mapMaxRows.keySet().size()];
			int index=0;
			for(int level=1;level<=5;level++){
				Iterator it=this.mapMaxRows.keySet().iterator();
				while(it.hasNext()){
					String theKey=(String)it.next();
					if(theKey.toUpperCase().indexOf("WEBPAGE_LOOP_"+String.valueOf(level))>=0){
						keys[index]=theKey;
						String theValue=(String) this.mapMaxRows.get(theKey);
						values[index]=Integer.parseInt(theValue);
						index++;
					}
				}
			}
			obj[0]=keys;
			obj[1]=values;
		}
		return obj;
	}
	//取得列数据
	public String [] getColumnValue(String column) throws Exception{
		String [] value=new String[1];
		Iterator it=this.getMapValues().keySet().iterator();
		while(it.hasNext()){
			String key=(String)it.next();
			if(key.equalsIgnoreCase(column)){
				value=(String[])this.getMapValues().get(key);
				break;
			}
		}
		return value;
	}
	/**
	 * Returns the entry at index, or an empty string when index is past the end; for an unknown
	 * column, index 0 yields null, since the fallback array has one null entry.
	 */
	public String getColumnValue(String column,int index) throws Exception{
		String [] tempS=getColumnValue(column);
		String tempV="";
		if(tempS!=null&&tempS.length>index){
			tempV=tempS[index];
		}
		return tempV;
		
	}
	//------------------------------
	public String getPageUuid() {
		return pageUuid;
	}
	public void setPageUuid(String pageUuid) {
		this.pageUuid = pageUuid;
	}
	public Map getMapValues() {
		return mapValues;
	}
	public void setMapValues(Map mapValues) {
		this.mapValues = mapValues;
	}
	public int getMaxRow() {
		return maxRow;
	}
	public void setMaxRow(int maxRow) {
		this.maxRow = maxRow;
	}
	public Map getMapMaxRows() {
		return mapMaxRows;
	}
	public void setMapMaxRows(Map mapMaxRows) {
		this.mapMaxRows = mapMaxRows;
	}
	
}
