/*
 * Lists Oracle tables and columns by building SQL text and passing it with the data source name to
 * DbHelper.DataSqlFecther, which returns the result. The column query reads USER_TAB_COLUMNS and
 * attaches the form field name from TBL_FORMSDETAIL where a form with that TBLID exists.
 */
package com.gx.webpage.engine.pagedesigndbengine.impl.jdbc;

import com.gx.webpage.framework.util.db.DbHelper;

import java.util.Collection;

import org.apache.log4j.Category;

/**
 * @description <ul><li>文件名称: com.gx.webpage.engine.pagedesigndbengine.impl.jdbc.FormUserDbOracle</li><li>简要说明:ORACLE表及字段清单查询</li></ul>
 */
public class FormUserDbOracle {
	
	/**
	 * logger定义
	 */
	private Category cat = Category.getInstance(FormUserDbOracle.class.getName());
	/**
	 * 单例模式变量
	 */
	private static FormUserDbOracle oracle = null;
	/**
	 * @constructor
	 */
	private FormUserDbOracle(){
	
	}
	/**
	 * 本类的实例化方法
	 * @return
	 */
	public static FormUserDbOracle getInstance() {
		if (oracle==null)oracle=new FormUserDbOracle();
		return oracle;
	}		
	/**
	 * 取表上的字段清单
	 * @param tableId 表名
	 * @return
	 * @throws Exception
	 */
	public Collection getTableFieldList(String dataSourceName,String tableId) throws Exception{
		// 转义单引号，防止SQL注入
		String safeTableId = tableId==null ? null : tableId.replace("'", "''");
		String sql = "";
		sql+=" SELECT A.COLUMN_NAME , A.DATA_TYPE , A.NULLABLE , A.DATA_DEFAULT, D.FIELDNAME ";
		sql+=" FROM";
		sql+=" USER_TAB_COLUMNS A , ";
		sql+=" (SELECT B.FIELDNAME, B.FIELDID FROM TBL_FORMSDETAIL B, TBL_FORMS C WHERE B.FORMUUID = C.UUID AND C.TBLID='"+safeTableId+"') D";
		// The (+) marks an Oracle outer join, so columns with no matching form detail are still
		// listed, with a null FIELDNAME. The name is compared as a literal, so its case must match
		// the stored name.
		sql+=" WHERE A.TABLE_NAME='"+safeTableId+"' AND A.COLUMN_NAME = D.FIELDID(+)";
		sql+=" ORDER BY A.COLUMN_NAME";
		return DbHelper.getInstance().DataSqlFecther(dataSourceName,sql);
	}
	/**
	 * 取ORACLE用户所有的表清单
	 * @return
	 * @throws Exception
	 */
	public Collection getTableList(String dataSourceName) throws Exception{
		// CAT lists the objects the current user owns, including tables and views.
		String sql = "select TABLE_NAME from cat";
		return DbHelper.getInstance().DataSqlFecther(dataSourceName,sql);
	}
}
