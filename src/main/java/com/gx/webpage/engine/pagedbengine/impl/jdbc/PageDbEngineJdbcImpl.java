/*
 * Reads and writes page form data with plain JDBC against the configured webpage data source. Each
 * public method finds the page's form table through DesignDbInnerUseFactory
 * (findFormsByPageUuid(...).getTblId()) and passes it to a private helper that builds
 * parameterised SQL. Before that SQL runs, the helper calls checkColumns to match column names
 * against the table's metadata. Row data travels in WebPageDbModel as a map from column name to a
 * String[] of per-row values, with the row count kept in maxRow. Every helper opens its own
 * connection and closes it in a finally block, so no connection is held between calls.
 */
package com.gx.webpage.engine.pagedbengine.impl.jdbc;

import com.gx.webpage.component.model.ImportPageModel;
import com.gx.webpage.component.model.WebPageDbModel;
import com.gx.webpage.component.model.WebPageModel;
import com.gx.webpage.engine.WebPageHelper;
import com.gx.webpage.engine.pagedbengine.api.PageDbEngineApi;
import com.gx.webpage.engine.pagedesigndbengine.factory.DesignDbInnerUseFactory;
import com.gx.webpage.framework.exception.AppException;
import com.gx.webpage.framework.objectidservice.dao.factory.ObjectIdFactory;
import com.gx.webpage.framework.pageconfengine.ConfModel;
import com.gx.webpage.framework.pageconfengine.WebpageConfEngine;
import com.gx.webpage.framework.util.db.EjbConnDB;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Category;

public class PageDbEngineJdbcImpl implements PageDbEngineApi {
	private Category cat = Category.getInstance(PageDbEngineJdbcImpl.class.getName());

	public WebPageDbModel getPageDbModel(String pageUuid, String mainTable,
			Map quaryMap, String userId) throws Exception {
		// Selects the rows of mainTable that match every entry of quaryMap, with each key used as
		// a column name.
		return this.findPageModel("", mainTable, quaryMap);
	}

	public boolean deleteOnePageModel(WebPageDbModel pdm, String userId)
			throws Exception {
		boolean flag = false;
		// 查该Page对应的表单
		String tableId = DesignDbInnerUseFactory.getInstance()
				.getDesignDbInnerUseApi().findFormsByPageUuid(pdm.getPageUuid())
				.getTblId();
		// 构造该主表页面的删除条件
		Map mainParamMap = new HashMap();
		// Only the first row's UUID is used, so at most the record with that UUID is removed.
		mainParamMap.put("UUID", pdm.getColumnValue("UUID", 0));
		flag=this.deleteSingleObjectModel(mainParamMap, tableId);
		return flag;
	}

	public boolean deleteMainPageModel(WebPageModel wpm, WebPageDbModel pdm,
			String userId) throws Exception {
		boolean flag = false;
		// 查该Page对应的表单
		String tableId = DesignDbInnerUseFactory.getInstance()
				.getDesignDbInnerUseApi().findFormsByPageUuid(pdm.getPageUuid())
				.getTblId();
		// 构造该主表页面的删除条件
		Map mainParamMap = new HashMap();
		// The main record goes first; imported child pages are then cleaned up one by one.
		mainParamMap.put("UUID", pdm.getColumnValue("UUID", 0));
		flag=this.deleteSingleObjectModel(mainParamMap, tableId);
		// 删除各引入子页面中关联的数据
		Map childMap = wpm.getMapImportPage();
		Iterator it = childMap.keySet().iterator();
		while (it.hasNext()) {
			String childPageUuid = (String) it.next();
			ImportPageModel ipm = (ImportPageModel) childMap
					.get(childPageUuid);
			WebPageModel nowWpm = WebPageHelper
					.getWebPageModelByPageUuid(childPageUuid, true);
			String childTableId = DesignDbInnerUseFactory.getInstance()
					.getDesignDbInnerUseApi().findFormsByPageUuid(
							nowWpm.getPageUuid()).getTblId();
			Map paramMap = ipm.getParamMap();
			Map childParamMap = new HashMap();
			Iterator itParamMap = paramMap.keySet().iterator();
			while (itParamMap.hasNext()) {
				String key = (String) itParamMap.next();
				String value = (String) paramMap.get(key);
				// Example: paramMap {"UUID" -> "PARENT_ID"} deletes child rows where PARENT_ID
				// equals this page's first-row UUID.
				childParamMap.put(value, pdm.getColumnValue(key, 0));
			}
			flag=this.deleteSingleObjectModel(childParamMap, childTableId);
		}
		// With no imported pages this is the main delete's result; otherwise it reflects only the
		// last child delete.
		return flag;
	}

	public boolean updatePageModel(WebPageDbModel pdm, String userId)
			throws Exception {
		boolean flag = false;
		// 查该Page对应的表单
		String tableId = DesignDbInnerUseFactory.getInstance()
				.getDesignDbInnerUseApi().findFormsByPageUuid(pdm.getPageUuid())
				.getTblId();
		// 构造该主表页面的数据SQL
		flag=this.updateSingleObjectModel(pdm, tableId);
		// Only row 0 of the model is written, matched by its UUID column.
		return flag;
	}

	/**
	 * 新增页面数据.
	 * 
	 * @return String: 最后插入记录的UUID<br>
	 */
	public String createPageDbModel(WebPageDbModel pdm, String userId)
			throws Exception {
		String uuidStr = "";
		// 查该Page对应的表单
		String tableId = DesignDbInnerUseFactory.getInstance()
				.getDesignDbInnerUseApi().findFormsByPageUuid(pdm.getPageUuid())
				.getTblId();
		// 下列方法分析及生成SQL语句，并执行
		uuidStr = this.createObjectModel(pdm.getMaxRow(), pdm.getMapValues(),
				tableId);
		// maxRow sets how many rows are inserted, so a model with maxRow 0 inserts nothing and
		// returns "".
		return uuidStr;
	}

	/**
	 * 逐行插入表单记录.
	 * 
	 * @param rowIndex
	 *            int : 行数
	 * @param mapValues
	 *            Map : 字段名与各行值
	 * @param creattblId
	 *            String : 表名
	 * @return String: 最后插入记录的UUID<br>
	 */
	private String createObjectModel(int rowIndex, Map mapValues,
			String creattblId) throws Exception {
		Connection conn = null;
		PreparedStatement pstmt = null;
		String uuid = "";
		// All column names are checked once up front, so an unknown column throws SQLException
		// before any row is inserted.
		this.checkColumns(creattblId, mapValues.keySet().toArray());
		try {
			for (int index = 0; index < rowIndex; index++) {
				// Every row draws a fresh id from ObjectIdFactory; only the last one survives to
				// be returned.
				uuid = ObjectIdFactory.getObjectIdDAO().getNextObjectId();
				String tsql = "";
				String dsql = "";
				// The SQL text and the bindings below both use this one keys array, so parameter
				// positions match columns. Example: keys {UUID, NAME} give "insert into T (
				// UUID,NAME ) values( ?,?)".
				Object[] keys = mapValues.keySet().toArray();
				for (int i = 0; i < keys.length; i++) {
					if (tsql.length() > 0) {
						tsql = tsql + ",";
						dsql = dsql + ",";
					}
					tsql = tsql + (String) (keys[i]);
					dsql = dsql + "?";
				}
				String sql = "insert into " + creattblId + " ( " + tsql + " "
						+ ") values( " + dsql + ")";
				conn = EjbConnDB.getInstance().getDS(
						WebpageConfEngine.getInstance().getConfModel()
								.getWebpageDs()).getConnection();
				pstmt = conn.prepareStatement(sql);
				for (int i = 0; i < keys.length; i++) {
					String key = (String) keys[i];
					// A uuid column, in any letter case, always gets the generated id, never a
					// submitted value.
					if (key.equalsIgnoreCase("uuid")) {
						pstmt.setObject(i + 1, uuid);
					} else {
						String[] values = (String[]) mapValues.get(key);
						String value = "";
						// A column with fewer values than the current row gets "". Example: values
						// {"a"} at index 1 binds "".
						if(values.length>index){
							if(values[index]!=null){
								value=values[index];
							}
						}
						// Oracle receives the string as is; SQL Server receives null for a blank
						// or whitespace-only value.
						if (WebpageConfEngine.getInstance().getConfModel()
								.getDbType() == ConfModel.DB_TYPE_ORACLE) {
							pstmt.setObject(i + 1, value);
						} else if (WebpageConfEngine.getInstance()
								.getConfModel().getDbType() == ConfModel.DB_TYPE_SQLSERVER) {
							if(value == null){
								pstmt.setObject(i + 1, null);
							}else{
								if(value.trim().length() == 0){
									pstmt.setObject(i + 1, null);
								}else{
									pstmt.setObject(i + 1, value);
								}
							}
						}
					}
				}
				pstmt.executeUpdate();
				// 每行使用独立连接，执行后即释放
				pstmt.close();
				// Reset so the finally block does not close this statement and connection a second
				// time.
				pstmt = null;
				conn.close();
				conn = null;
			}
		} finally {
			try {
				if (pstmt != null) {
					pstmt.close();
				}
				if (conn != null) {
					conn.close();
				}
			} catch (Exception e) {
				// Close failures are logged and not rethrown, so they never hide an insert error.
				cat.error("",e);
			}
		}
		return uuid;
	}

	/**
	 * 按查询条件读取主表数据.
	 * 
	 * @param mainTable
	 *            String : 表名
	 * @param quaryMap
	 *            Map : 查询条件, 字段名与值
	 * @return WebPageDbModel; 页面数据模型
	 */
	private WebPageDbModel findPageModel(String dataSourceName,
			String mainTable, Map quaryMap) throws Exception {
		WebPageDbModel pdm = new WebPageDbModel();
		String tableId = mainTable;
		// 从数据库读取数据
		StringBuffer sql = new StringBuffer();
		sql.append("SELECT * FROM ");
		sql.append(tableId);
		Map tableQuaryMap = quaryMap;
		// Query keys are validated before they are written into the WHERE clause.
		this.checkColumns(tableId, tableQuaryMap.keySet().toArray());
		Iterator iter = tableQuaryMap.keySet().iterator();
		// An empty quaryMap gives no WHERE clause, so every row of the table is read.
		if (iter.hasNext()) {
			sql.append(" WHERE ");
		}
		List params = new ArrayList();
		while (iter.hasNext()) {
			Object key = iter.next();
			Object value = tableQuaryMap.get(key);
			sql.append(String.valueOf(key));
			sql.append("=?");
			// Each value is bound as String.valueOf, so a null value becomes the text "null".
			// Example: {STATUS=1, TYPE=A} gives "SELECT * FROM T WHERE STATUS=? AND TYPE=?" with
			// ["1","A"], in keySet order.
			params.add(String.valueOf(value));
			if (iter.hasNext()) {
				sql.append(" AND ");
			}
		}
		this.setPageDbModelBySql(pdm, "", sql.toString(), tableId, params);
		return pdm;
	}

	/**
	 * 使用SQL语句从数据库中读取数据, 按列追加到页面数据模型中.
	 * 
	 * @param pdm
	 *            WebPageDbModel : 接收数据的模型.
	 * @param sql
	 *            String : 查询数据的sql.
	 * @param params
	 *            List : sql参数值.
	 */
	private void setPageDbModelBySql(WebPageDbModel pdm, String dataSourceName,
			String sql, String tableId, List params) throws Exception {
		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		try {
			conn = EjbConnDB.getInstance().getDS(
					WebpageConfEngine.getInstance().getConfModel()
							.getWebpageDs()).getConnection();
			pstmt = conn.prepareStatement(sql);
			for (int i = 0; i < params.size(); i++) {
				pstmt.setObject(i + 1, params.get(i));
			}
			rs = pstmt.executeQuery();
			ResultSetMetaData rsm = rs.getMetaData();
			// The bound is one past the column count because JDBC columns are numbered from 1.
			int colCount = rsm.getColumnCount() + 1;
			for (int i = 1; i < colCount; i++) {
				// Every result column starts with an empty array, so columns exist in the model
				// even when no row matches.
				pdm.getMapValues().put(rsm.getColumnName(i), new String[0]);
			}
			while (rs.next()) {
				for (int i = 1; i < colCount; i++) {
					String[] oldArray = (String[]) pdm.getMapValues().get(
							rsm.getColumnName(i));
					// Each row copies the array one element larger, so after n rows every column
					// array has length n.
					String[] newArray = new String[oldArray.length + 1];
					System.arraycopy(oldArray, 0, newArray, 0, oldArray.length);
					Object obj = rs.getObject(i);
					String v = "";
					// SQL NULL is stored as "".
					if (obj == null) {
					} else {
						v = String.valueOf(obj);
					}
					newArray[oldArray.length] = v;
					pdm.getMapValues().put(rsm.getColumnName(i), newArray);
				}
				// maxRow grows by one per row read, added to whatever count the model already had.
				pdm.setMaxRow(pdm.getMaxRow() + 1);
			}
			rs.close();
		} finally {
			try {
				if (pstmt != null) {
					pstmt.close();
				}
				if (conn != null) {
					conn.close();
				}
			} catch (Exception e) {
			}
		}
	}

	/**
	 * 按UUID更新单条记录.
	 * 
	 * @param pdm
	 *            WebPageDbModel: 页面数据, 取第一行
	 * @param tblId
	 *            String: 表名
	 * @return boolean: 更新是否成功<br>
	 */
	private boolean updateSingleObjectModel(WebPageDbModel pdm, String tblId)
			throws Exception {
		boolean flag = false;
		Connection conn = null;
		PreparedStatement pstmt = null;
		try {
			Map mapValues = pdm.getMapValues();
			// A blank table name or empty value map runs no SQL and returns false.
			if (tblId == null || tblId.trim().length() == 0
					|| mapValues == null || mapValues.size() == 0) {
			} else {
				String uuid = pdm.getColumnValue("UUID", 0);
				if (uuid == null || uuid.length() == 0) {
					// Without a UUID there is no row to target, so this fails with error code
					// Err_PageDb_001.
					throw new AppException("Err_PageDb_001");
				}
				String sql = "update " + tblId + " set ";
				String tsql = "";
				// 构建参数SQL
				Object[] keys = mapValues.keySet().toArray();
				this.checkColumns(tblId, keys);
				for (int i = 0; i < keys.length; i++) {
					if (tsql.length() > 0) {
						tsql = tsql + ", ";
					}
					// Every key goes into the SET list, UUID included. Example: keys {UUID, NAME}
					// give "update T set UUID=?, NAME=? where uuid=?".
					tsql = tsql + keys[i] + "=?";
				}
				sql += tsql + " where uuid=?";
				conn = EjbConnDB.getInstance().getDS(
						WebpageConfEngine.getInstance().getConfModel()
								.getWebpageDs()).getConnection();
				pstmt = conn.prepareStatement(sql);
				int i = 0;
				for (i = 0; i < keys.length; i++) {
					String key = (String) keys[i];
					String value = pdm.getColumnValue(key, 0);
					if (value == null) {
						// Null becomes "", which the SQL Server branch then binds as null and
						// Oracle binds as "".
						value = "";
					}
					if (WebpageConfEngine.getInstance().getConfModel()
							.getDbType() == ConfModel.DB_TYPE_ORACLE) {
						pstmt.setObject(i + 1, value);
					} else if (WebpageConfEngine.getInstance().getConfModel()
							.getDbType() == ConfModel.DB_TYPE_SQLSERVER) {
						if(value == null){
							pstmt.setObject(i + 1, null);
						}else{
							if(value.trim().length() == 0){
								pstmt.setObject(i + 1, null);
							}else{
								pstmt.setObject(i + 1, value);
							}
						}
					}
				}
				// After the loop i equals keys.length, so this binds the WHERE uuid parameter, the
				// last one.
				pstmt.setObject(i + 1, uuid);
				pstmt.executeUpdate();
				// True means the statement ran, not that any row matched.
				flag = true;
			}
		} finally {
			try {
				if (pstmt != null) {
					pstmt.close();
				}
				if (conn != null) {
					conn.close();
				}
			} catch (Exception e) {
			}
		}
		return flag;
	}

	/**
	 * 按条件删除表中记录.
	 * 
	 * @param paramMap
	 *            Map : 删除条件, 字段名与值
	 * @param tblId
	 *            String : 表名
	 * @return boolean : 删除是否执行.<br>
	 */
	private boolean deleteSingleObjectModel(Map paramMap, String tblId)
			throws Exception {
		boolean flag = false;
		Connection conn = null;
		PreparedStatement pstmt = null;
		try {
			// Because an empty map is rejected here, every delete issued has a WHERE clause.
			if (tblId == null || tblId.trim().length() == 0 || paramMap.isEmpty()) {
			} else {
				String sqlT = "";
				// 构建参数SQL
				Object[] fields = paramMap.keySet().toArray();
				this.checkColumns(tblId, fields);
				for (int i = 0; i < fields.length; i++) {
					if (sqlT.length() > 0) {
						sqlT = sqlT + " AND ";
					}
					// All conditions must hold together (joined with AND). Example: {UUID=x} gives
					// "delete from T  where UUID=?".
					sqlT = sqlT + fields[i] + "=?";
				}
				String sql = "delete from " + tblId + " ";
				if (sqlT.length() > 0) {
					sql = sql + " where " + sqlT;
				}
				conn = EjbConnDB.getInstance().getDS(
						WebpageConfEngine.getInstance().getConfModel()
								.getWebpageDs()).getConnection();
				pstmt = conn.prepareStatement(sql);
				for (int i = 0; i < fields.length; i++) {
					Object value = paramMap.get(fields[i]);
					// Values are bound as the objects found in the map, without conversion to
					// strings.
					pstmt.setObject(i + 1, value);
				}
				pstmt.executeUpdate();
				flag = true;
			}
		} finally {
			try {
				if (pstmt != null) {
					pstmt.close();
				}
				if (conn != null) {
					conn.close();
				}
			} catch (Exception e) {
			}
		}
		return flag;
	}

	/**
	 * 校验字段名均为表中实际存在的列.
	 * 
	 * @param tableId
	 *            String : 表名
	 * @param columns
	 *            Object[] : 字段名
	 */
	private void checkColumns(String tableId, Object[] columns)
			throws Exception {
		// With nothing to check, the database is not queried.
		if (columns == null || columns.length == 0) {
			return;
		}
		List names = new ArrayList();
		Connection conn = null;
		PreparedStatement pstmt = null;
		try {
			conn = EjbConnDB.getInstance().getDS(
					WebpageConfEngine.getInstance().getConfModel()
							.getWebpageDs()).getConnection();
			// WHERE 1=0 returns no rows, but the result metadata still lists every column of the
			// table.
			pstmt = conn.prepareStatement("SELECT * FROM " + tableId
					+ " WHERE 1=0");
			ResultSet rs = pstmt.executeQuery();
			ResultSetMetaData rsm = rs.getMetaData();
			for (int i = 1; i <= rsm.getColumnCount(); i++) {
				names.add(rsm.getColumnName(i));
			}
			rs.close();
		} finally {
			try {
				if (pstmt != null) {
					pstmt.close();
				}
				if (conn != null) {
					conn.close();
				}
			} catch (Exception e) {
			}
		}
		for (int i = 0; i < columns.length; i++) {
			String column = String.valueOf(columns[i]);
			boolean found = false;
			for (int j = 0; j < names.size() && !found; j++) {
				// Matching ignores case, so "name" is accepted for a column reported as NAME.
				found = column.equalsIgnoreCase((String) names.get(j));
			}
			if (!found) {
				// The first column name not found in the table aborts the whole operation.
				throw new SQLException("Unknown column: " + column);
			}
		}
	}
}
