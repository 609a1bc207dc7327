/*
 * Provides JDBC query and update helpers over data sources that EjbConnDB resolves by name.
 * getInstance looks up the configured default data source once and keeps it in the static ds
 * field. executeSql, executeSqlGetCol and executeSqlGetArray take a connection from ds on each
 * call and close it in finally. DataSqlFecther instead resolves the named data source on every
 * call. It returns a header row followed by the data rows.
 */
package com.gx.webpage.framework.util.db;

import com.gx.webpage.framework.pageconfengine.WebpageConfEngine;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Collection;

import javax.sql.DataSource;

import org.apache.log4j.Category;

/**
 * 此类主要提供和数据库有关的操作
 */
public class DbHelper
{
    private Category cat=Category.getInstance(DbHelper.class.getName());
    private static DbHelper helper = null;
	private static DataSource ds = null;
	public static int UNKNOW = 0;
	public static int ORACLE = 1;
	public static int MSSQL = 2;
	public static int MYSQL = 3;
    private DbHelper()
    {
    }

    public static DbHelper getInstance() throws Exception 
	{
		// The default data source is resolved only when the first instance is created, so later
		// calls reuse ds even if the configuration changes.
		if (helper == null)
		{
			String dbConn = WebpageConfEngine.getInstance().getConfModel().getWebpageDs();
			// The constructor is private, so every instance comes from this method, and ds is set
			// before any instance method reads it.
			ds=EjbConnDB.getInstance().getDS(dbConn);
			helper = new DbHelper();
		}
		return helper;
	}
	

	/**
	 * 获取系统的数据库类型
	 * @return
	 * @throws Exception
	 */
	public int getDbType() throws Exception
    {
		return WebpageConfEngine.getInstance().getConfModel().getDbType();
    }

	/**
	 * sql语句获取数据
	 * @param dataSourceName 数据源
	 * @param sql sql语句
	 * @return 数据
	 * @throws Exception
	 */
	public Collection DataSqlFecther(String dataSourceName,String sql) throws Exception
	{
		String ref = "";
		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		try
		{
			// A null or blank name makes EjbConnDB fall back to the configured default data
			// source.
			conn = EjbConnDB.getInstance().getDS(dataSourceName).getConnection();
			pstmt = conn.prepareStatement(sql);
			rs = pstmt.executeQuery();
			ref = "";
			// colCount is one past the column count, which gives the loops JDBC's 1-based indexes.
			// For example, 3 columns give colCount 4, so i runs 1, 2, 3.
			int colCount = rs.getMetaData().getColumnCount() + 1;

			ArrayList data = new ArrayList();
			ArrayList title = new ArrayList();

			for(int i = 1; i < colCount; i++)
				title.add(rs.getMetaData().getColumnName(i));

			// The first element is always the list of column names, so a query with no rows still
			// returns a collection of size one.
			data.add(title);

			while (rs.next())
			{
				ArrayList tr = new ArrayList();
				for(int i = 1; i < colCount; i++)
					tr.add(rs.getObject(i));
				data.add(tr);
			}
			return data;
		}
		finally
		{
			// Exceptions from closing are swallowed, so they neither replace the query's own
			// exception nor stop a returned result.
			try
			{
				if (rs != null)
					rs.close();
				if (pstmt != null)
					pstmt.close();
				if (conn != null)
					conn.close();
			}
			catch (Exception e)
			{
			}
		}
	}

	/**
	 * 执行sql语句
	 * @param sql sql语句
	 * @return 总是返回false，执行失败时抛出异常
	 * @throws Exception
	 */
	public boolean executeSql(String sql) throws Exception
    {
		Statement stmt = null;
		boolean flag = false;
		Connection con = ds.getConnection();
		try
        {
			stmt = con.createStatement();
			// The affected row count returned by executeUpdate is discarded.
			stmt.executeUpdate(sql);
			stmt.close();
		}
		finally
        {
			con.close();
		}
		return flag;
	}

	/**
	 * 执行sql语句
	 * @param sql sql语句
	 * @return String数据
	 * @throws Exception
	 */
	public Collection executeSqlGetCol(String sql) throws Exception
    {
		Statement stmt = null;
		Collection col = new ArrayList();
		Connection con = ds.getConnection();

		ResultSet rs = null;

		try
        {
			stmt = con.createStatement();
			rs = stmt.executeQuery(sql);

			// Only the first column of each row is kept, read as a string. No rows give an empty
			// collection.
			while (rs.next())
				col.add(rs.getString(1));

			rs.close();

			stmt.close();

			return col;
		}
		finally
        {
			con.close();
		}
	}

	/**
	 * 执行sql语句
	 * @param sql sql语句
	 * @return
	 * @throws Exception
	 */
	public Collection executeSqlGetArray(String sql, int arrayLen) throws Exception
    {
		Collection col = new ArrayList();
		Statement stmt = null;
		Connection con = ds.getConnection();

		ResultSet rs = null;

		try
        {
			stmt = con.createStatement();
			rs = stmt.executeQuery(sql);

			while (rs.next())
            {
				// Each row becomes an array holding columns 1 to arrayLen. A smaller arrayLen
				// drops the trailing columns, and a larger one makes getObject throw SQLException.
				Object obj[] = new Object[arrayLen];
				for(int i = 0; i < arrayLen; i++)
					obj[i] = rs.getObject(i + 1);
				col.add(obj);
			}

			rs.close();
			stmt.close();

			return col;
		}
		finally
        {
			con.close();
		}
	}
}
