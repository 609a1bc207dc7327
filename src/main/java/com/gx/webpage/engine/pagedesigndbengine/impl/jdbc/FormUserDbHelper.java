/*
 * Creates and drops the tables behind user forms and lists the tables and columns of a data
 * source, choosing SQL by the database type that DbHelper reports. The single instance holds a
 * data source, an object id DAO and the page design engine, all fetched in the constructor.
 * createTable builds one CREATE TABLE statement from a form model and its field detail models.
 * When the form has a parent form, it first saves a foreign-key field detail through the engine
 * and adds that column to the statement. Every table and field name passes through sqlIdentifier
 * before it is put into SQL. The listing methods hand the work to the Oracle or SQL Server helper,
 * and any other database type raises Err01009.
 */
package com.gx.webpage.engine.pagedesigndbengine.impl.jdbc;

import com.gx.webpage.engine.pagedesigndbengine.valueobject.FormParentChildModel;
import com.gx.webpage.engine.pagedesigndbengine.valueobject.FormsDetailModel;
import com.gx.webpage.engine.pagedesigndbengine.valueobject.FormsModel;
import com.gx.webpage.framework.exception.AppException;
import com.gx.webpage.framework.objectidservice.dao.dataapi.ObjectIdDAO;
import com.gx.webpage.framework.objectidservice.dao.factory.ObjectIdFactory;
import com.gx.webpage.framework.pageconfengine.MessageManager;
import com.gx.webpage.framework.pageconfengine.WebpageConfEngine;
import com.gx.webpage.framework.util.db.DbHelper;
import com.gx.webpage.framework.util.db.EjbConnDB;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

import javax.sql.DataSource;

import org.apache.log4j.Category;

/**
 * @description <ul><li>文件名称:com.gx.webpage.engine.pagedesigndbengine.impl.jdbc.FormUserDbHelper</li><li>简要说明:用户表对应的建表，删表的操作</li></ul>
 */
public class FormUserDbHelper{
	
	/**
	 * logger定义
	 */
	private Category cat = Category.getInstance(FormUserDbHelper.class.getName());
	/**
	 * 单例模式变量
	 */
	private static FormUserDbHelper helper=null;
	/**
	 * objectIdDAO定义，由ObjectIdService返回
	 */
	private ObjectIdDAO objectIdDAO = null;
	/**
	 * 数据库连接池
	 */
	private DataSource ds = null;
	/**
	 * 表单处理引擎
	 */
	private PageDesignDbEngineJdbcImpl fdmgr = null;
	/**
	 * @constructor
	 * @see 是单例模式
	 */
	private FormUserDbHelper() throws Exception{
		// Failures here are logged and passed on, so no instance is kept without its data source
		// or engine; the next call tries again.
		try{
			fdmgr = PageDesignDbEngineJdbcImpl.getInstance();
			String dbConn=WebpageConfEngine.getInstance().getConfModel().getWebpageDs();
			if (ds==null) ds = EjbConnDB.getInstance().getDS(dbConn);
			if (objectIdDAO==null) objectIdDAO = ObjectIdFactory.getObjectIdDAO();
		}catch(Exception ex){
			cat.error("", ex);
			throw ex;
		}
	}
	/**
	 * 本类的实例化方法
	 * @return
	 */
	public static FormUserDbHelper getInstance() throws Exception {
		// The instance is created lazily on first use and reused after that.
		if (helper==null)helper = new FormUserDbHelper();
		return helper;
	}
	/**
	 * 创建表格,并维护外键关系
	 * @param fm
	 * @param col
	 * @return
	 * @throws Exception
	 */
	public boolean createTable(FormsModel fm,Collection col) throws Exception{
		Connection conn = null;
		PreparedStatement pstmt = null;
		try{
			// A null or empty table id fails with Err01008 before any SQL is built or any
			// connection is opened.
			if (fm.getTblId()!=null && fm.getTblId().length()!=0){
				StringBuffer _sql = new StringBuffer("");
				int dbType = DbHelper.getInstance().getDbType() ;
				// The name is checked before it is appended: "T_ORDER" passes, while "1ABC" or "A
				// B" throws IllegalArgumentException.
				_sql.append("create table "+sqlIdentifier(fm.getTblId())+" (");
				// Each table starts with a 20-character UUID primary key; for a database type
				// other than these three, no UUID clause is written.
				if (dbType==DbHelper.ORACLE){
					_sql.append("UUID VARCHAR2(20) NOT NULL PRIMARY KEY,");
				}else if (dbType==DbHelper.MSSQL){
					_sql.append("UUID VARCHAR(20) NOT NULL PRIMARY KEY,");
				}else if (dbType==DbHelper.MYSQL){
					_sql.append("UUID VARCHAR(20) NOT NULL PRIMARY KEY,");
				}
				if (fm.getUuid()!=null && fm.getUuid().length()>0){
					// Parent links are looked up by this form's uuid, so a form without a uuid
					// never gets a foreign-key column.
					Collection pcol= this.fdmgr.findFormPcByChildFormUuid(fm.getUuid());
					if (pcol!=null){
						// 只处理第一个父表单
						Iterator iter = pcol.iterator();
						if (iter.hasNext()){
							FormParentChildModel item = (FormParentChildModel)iter.next();
							FormsModel fmp = this.fdmgr.findForms(item.getParentFormUuid());
							// The foreign-key column is named after the parent table: a parent
							// table ORDERS gives ORDERS_FK.
							String key = sqlIdentifier(fmp.getTblId()+"_FK"); //外键命名规则
							boolean add = true;
							// The comparison ignores case, so a form whose fields already include
							// orders_fk does not get a second copy of the column.
							Iterator itd = col.iterator();
							while (itd.hasNext()){
								FormsDetailModel fdmOld = (FormsDetailModel)itd.next();
								if (fdmOld.getFieldId().equalsIgnoreCase(key)){
									add=false;
									break;
								}
							}
							if (add){
								FormsDetailModel fdm = new FormsDetailModel();
								fdm.setColAcl(FormsDetailModel.COL_ACL_NONE);
								fdm.setFieldId(key);
								fdm.setFieldLength(20);
								fdm.setFieldName(fmp.getTblName()+"外键");
								fdm.setFieldType(FormsDetailModel.TYPE_STRING);
								fdm.setFormUuid(fm.getUuid());
								fdm.setIsAudit(FormsDetailModel.ISAUDIT_FALSE);
								fdm.setIsOtherDoc(FormsDetailModel.ISOTHERDOC_FALSE);
								fdm.setListView(FormsDetailModel.LISTVIEW_TRUE);
								fdm.setNotNull(FormsDetailModel.NOTNULL_TRUE);
								fdm.setUuid("");
								// The new field detail is saved through the engine before the
								// CREATE TABLE statement runs.
								fdm = this.fdmgr.createFormsDetail(fdm);
								_sql.append(key);
								if (dbType==DbHelper.ORACLE){
									// Each column clause ends in a comma, which the trim before
									// execution depends on.
									_sql.append(" VARCHAR2(20), ");
								}else if (dbType==DbHelper.MSSQL){
									_sql.append(" VARCHAR(20), ");
								}else if (dbType==DbHelper.MYSQL){
									_sql.append(" VARCHAR(20), ");
								}
								
							}
						}
					}
				}
				for (Iterator it = col.iterator();it.hasNext();){
					FormsDetailModel fdm = (FormsDetailModel)it.next();
					String fieldId = sqlIdentifier(fdm.getFieldId());
					// String fields get a VARCHAR of the field's length, and every other field
					// type maps to that database's numeric type.
					if (fdm.getFieldType()==FormsDetailModel.TYPE_STRING){
						if (dbType==DbHelper.ORACLE){
							_sql.append(fieldId+" VARCHAR2("+fdm.getFieldLength()+"),");
						}else if (dbType==DbHelper.MSSQL){
							_sql.append(fieldId+" VARCHAR("+fdm.getFieldLength()+"),");
						}else if (dbType==DbHelper.MYSQL){
							_sql.append(fieldId+" VARCHAR("+fdm.getFieldLength()+"),");
						}
					}else{
						if (dbType==DbHelper.ORACLE){
						_sql.append(fieldId+" NUMBER,");
						}else if (dbType==DbHelper.MSSQL){
							_sql.append(fieldId+" NUMERIC,");
						}else if (dbType==DbHelper.MYSQL){
							_sql.append(fieldId+" DOUBLE,");
						}
					}
				}
				String sql = _sql.substring(0);
				// This drops the final character, the trailing comma, and closes the column list:
				// "...,NAME VARCHAR(50)," becomes "...,NAME VARCHAR(50))".
				sql=sql.substring(0,sql.length()-1)+")";
				conn = this.ds.getConnection();
				pstmt = conn.prepareStatement(sql);
				pstmt.executeUpdate();
				return true;
			}else{
				throw new AppException("Err01008");
			}
		}finally{
			// Errors on close are swallowed, so they neither replace the return value nor hide an
			// exception already thrown.
			try{
				if (pstmt!=null)  pstmt.close();
				if (conn!=null) conn.close();
			}catch(Exception e){
				
			}
		}
	}
	/**
	 * 删除数据表操作
	 * @param tblId 数据表的名称
	 * @return
	 * @throws Exception
	 */
	public boolean dropTable(String tblId) throws Exception{
		boolean flag = false;
		Connection conn = null;
		PreparedStatement pstmt = null;
		try{
			// The name is checked the same way as in createTable, so only a plain identifier
			// reaches the DROP statement.
			String sql = "drop table "+sqlIdentifier(tblId);
			conn = this.ds.getConnection();
			pstmt = conn.prepareStatement(sql);
			pstmt.executeUpdate();
			// Any failure propagates as an exception, so the method either returns true or throws.
			flag = true;
		}finally{
			try{
				if (pstmt!=null)  pstmt.close();
				if (conn!=null) conn.close();
			}catch(Exception e){
				
			}
		}
		return flag;
	}	
	/**
	 * 检查表名或字段名是否为不加引号的合法SQL标识符
	 * @param name 标识符
	 * @return 原标识符
	 */
	private static String sqlIdentifier(String name){
		// The first character must be a letter or underscore, and later characters may be letters,
		// digits, '_', '$' or '#'. Character.isLetter also accepts non-ASCII letters.
		if (name==null || name.length()==0
				|| !(Character.isLetter(name.charAt(0)) || name.charAt(0)=='_')){
			throw new IllegalArgumentException("Invalid SQL identifier: "+name);
		}
		for (int i=1;i<name.length();i++){
			char c = name.charAt(i);
			if (!Character.isLetterOrDigit(c) && c!='_' && c!='$' && c!='#'){
				throw new IllegalArgumentException("Invalid SQL identifier: "+name);
			}
		}
		// The name is returned unchanged, so the call can be placed directly inside string
		// concatenation.
		return name;
	}
	/**
	 * 取数据表清单
	 * @param dataSourceName 数据源名称
	 * @return Collection
	 * @throws Exception 抛出异常信息
	 */
	public Collection getTableList(String dataSourceName) throws Exception{
		int type = DbHelper.getInstance().getDbType();
		Collection data = new ArrayList();
		// MySQL has no listing helper, so it falls through to the error branch along with any
		// other type.
		if (type==DbHelper.ORACLE){
			FormUserDbOracle oracle = FormUserDbOracle.getInstance();
			data = oracle.getTableList(dataSourceName);
		}else if (type==DbHelper.MSSQL){
			FormUserDbMsSql mssql = FormUserDbMsSql.getInstance();
			data = mssql.getTableList(dataSourceName);
		}else{
			// The message text for Err01009 is looked up and the data source name is appended to
			// it.
			throw new AppException(MessageManager.getInstance().getMessage("Err01009")+" "+dataSourceName);
		}
		return data;
	}
	/**
	 * 取数据表字段清单
	 * @param dataSourceName 数据源
	 * @param table 表名称
	 * @return Collection
	 * @throws Exception 抛出信息
	 */
	public Collection getTableFieldList(String dataSourceName,String table) throws Exception{
		// The name is upper-cased before it reaches either helper, so a lower-case input matches
		// names stored in upper case.
		table = table.toUpperCase();
		int type = DbHelper.getInstance().getDbType();
		Collection _data = new ArrayList();
		if (type==DbHelper.ORACLE){
			FormUserDbOracle oracle = FormUserDbOracle.getInstance();
			_data = oracle.getTableFieldList(dataSourceName,table);
		}else if (type==DbHelper.MSSQL){
			FormUserDbMsSql mssql = FormUserDbMsSql.getInstance();
			_data = mssql.getTableFieldList(dataSourceName,table);
		}else{
			throw new AppException(MessageManager.getInstance().getMessage("Err01009")+" "+dataSourceName);
		}
		return _data;
	}
}
