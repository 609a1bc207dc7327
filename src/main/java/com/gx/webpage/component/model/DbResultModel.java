/*
 * Holds one database result row as a map from column name to value, and looks columns up by name
 * without regard to case.
 */
package com.gx.webpage.component.model;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * 保存用的单笔数据库查询数据对象
 */
public class DbResultModel implements Serializable {

	//KEY为列名
	private Map mapValues = new HashMap();
	
	
	/**
	 * 从结果model中获得列本身的值，列名不区分大小写
	 * @param colName	列名
	 */
	public String getColumnValue(String colName) throws Exception {
		// Returns the value of the first key equal to colName ignoring case, or "" when none
		// matches.
		String columnValue = "";
		Iterator it = getMapValues().keySet().iterator();
		while(it.hasNext()){
			String key = (String)it.next();
			if(key.equalsIgnoreCase(colName)){
				columnValue = (String)getMapValues().get(key);
				break;
			}
		}
		return columnValue;
	}
	
	public Map getMapValues() {
		return mapValues;
	}
	public void setMapValues(Map mapValues) {
		this.mapValues = mapValues;
	}	
	
}
