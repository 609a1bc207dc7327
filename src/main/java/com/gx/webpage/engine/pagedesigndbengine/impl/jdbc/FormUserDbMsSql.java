/*
 * Lists SQL Server tables, views and columns by calling the sp_tables and sp_columns system
 * procedures on a connection from the named data source. Both methods return a list whose first
 * element is a header row, followed by one list of strings for each kept row. The column list is
 * reshaped into five columns whose header names match the columns selected by the Oracle query in
 * FormUserDbOracle.
 */
package com.gx.webpage.engine.pagedesigndbengine.impl.jdbc;

import com.gx.webpage.framework.util.db.EjbConnDB;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.ResultSet;
import java.util.ArrayList;

/**
 * @description <ul><li>文件名称:com.gx.webpage.engine.pagedesigndbengine.impl.jdbc.FormUserDbMsSql</li><li>简要说明:SQL Server表及字段清单查询</li></ul>
 */
public class FormUserDbMsSql {
	/**
	 * 单例模式变量
	 */
	private static FormUserDbMsSql mgr = null;
	/**
	 * @constructor
	 */
	private FormUserDbMsSql(){
	
	}
	/**
	 * @description 本类的实例化方法
	 * @return
	 */
	public static FormUserDbMsSql getInstance() {
		if (mgr==null)mgr=new FormUserDbMsSql();
		return mgr;
	}		
	/**
	 * @description 取表上的字段清单
	 * @param tableId 表名
	 * @return
	 * @throws Exception
	 */
	public ArrayList getTableFieldList(String dataSourceName,String tableId) throws Exception{
		Connection conn = null;
		ResultSet rs = null;
		CallableStatement cs = null;
		try{
			// 转义单引号，防止SQL注入
			String safeTableId = tableId==null ? null : tableId.replace("'", "''");
			// The table name is embedded as a quoted literal: O'BRIEN becomes 'O''BRIEN'.
			String sql = "EXEC sp_columns @table_name='"+safeTableId+"'";
			// A blank dataSourceName falls back to the webpage data source inside getDS.
			conn = EjbConnDB.getInstance().getDS(dataSourceName).getConnection();
			cs = conn.prepareCall(sql);
			rs = cs.executeQuery();
			ArrayList data = new ArrayList();
			ArrayList listField = new ArrayList();
			listField.add("COLUMN_NAME");
			listField.add("DATA_TYPE");
			listField.add("NULLABLE");
			listField.add("DATA_DEFAULT");
			listField.add("FIELDNAME");
			// Row 0 is the header, and data rows start at index 1.
			data.add(listField);
			while (rs.next()){
				ArrayList col = new ArrayList();
				// A NULLABLE value of 1 maps to Y. Anything else, including a SQL null that
				// String.valueOf turns into "null", maps to N.
				String isNull = String.valueOf(rs.getObject("NULLABLE"));
				if (isNull==null || !isNull.equals("1")){
					isNull="N";
				}else{
					isNull="Y";
				}
				String defValue = String.valueOf(rs.getObject("COLUMN_DEF"));
				// One layer of wrapping parentheses is removed, then one layer of quotes: ('abc')
				// becomes 'abc', then abc.
				if (defValue.startsWith("(")) defValue=defValue.substring(1,defValue.length()-1);
				if (defValue.startsWith("'")) defValue=defValue.substring(1,defValue.length()-1);
				col.add(String.valueOf(rs.getObject("COLUMN_NAME")));
				col.add(String.valueOf(rs.getObject("TYPE_NAME")));
				col.add(isNull);
				col.add(defValue);
				// No form detail lookup is done here, so the FIELDNAME slot repeats the column
				// name.
				col.add(String.valueOf(rs.getObject("COLUMN_NAME")));
				data.add(col);
			}
			return data;
		}catch(Exception err){
			err.printStackTrace();
			throw err;
		}finally{
			// Close errors are printed and rethrown, not swallowed.
			try{
				if (cs!=null) cs.close();
				if (conn!=null) conn.close();
			}catch(Exception e){
				e.printStackTrace();
				throw e;
			}
		} 	   
	}
	/**
	 * @description 取数据库所有的表和视图清单
	 * @return
	 * @throws Exception
	 */
	public ArrayList getTableList(String dataSourceName) throws Exception{
		Connection conn = null;
		ResultSet rs = null;
		CallableStatement cs = null;
		try{
			String sqlForAllTable = "EXEC sp_tables";
			conn = EjbConnDB.getInstance().getDS(dataSourceName).getConnection();
			cs = conn.prepareCall(sqlForAllTable);
			rs = cs.executeQuery();
			ArrayList data = new ArrayList();
			ArrayList listField = new ArrayList();
			listField.add("TABLE_NAME");
			data.add(listField);
			while (rs.next()){
				ArrayList col = new ArrayList();
				String name = String.valueOf(rs.getObject("TABLE_NAME"));
				String type = String.valueOf(rs.getObject("TABLE_TYPE"));
				if (type==null)type="";
				type=type.trim().toUpperCase();
				// Only TABLE and VIEW rows are kept, so a type such as SYSTEM TABLE is skipped.
				if (type.equalsIgnoreCase("TABLE") || type.equalsIgnoreCase("VIEW")){
					col.add(name);
					data.add(col);
				}
			}
			return data;
		}catch(Exception err){
			err.printStackTrace();
			throw err;
		}finally{
			try{
				if (cs!=null) cs.close();
				if (conn!=null) conn.close();
			}catch(Exception e){
				e.printStackTrace();
				throw e;
			}
		}
	}
	/**
	 * Runs a column lookup for table1 on the data source named SQL2000, discards the result and
	 * prints any error.
	 */
	public static void main(String[] args) {
		FormUserDbMsSql dd;
		try {
			dd = new FormUserDbMsSql();
			dd.getTableFieldList("SQL2000", "table1");
		} catch (Exception e) {
			e.printStackTrace();
		}

		

	}
}
