/*
 * Stores file attachments as rows of tbl_accessory through JDBC, with the file bytes in a binary
 * content column. The constructor fetches one DataSource, and each public method borrows its own
 * connection from it and closes it before returning, so an instance holds no open connection
 * between calls. opeAccessoryModel chooses insert or update by first looking for the uuid,
 * deleteAccessoryModel removes a row by uuid, and getAccessoryByUuid reads one row through
 * getAccessoryModel, with or without the content column. Failures while writing are logged and
 * reported as an empty uuid, while read and delete failures propagate to the caller.
 */
package com.gx.webpage.engine.fileuploaddbengine.impl.jdbc;

import com.gx.webpage.engine.fileuploaddbengine.api.FileUploadDbEngineApi;
import com.gx.webpage.engine.fileuploaddbengine.valueobject.AccessoryModel;
import com.gx.webpage.framework.objectidservice.dao.factory.ObjectIdFactory;
import com.gx.webpage.framework.util.db.DbHelper;
import com.gx.webpage.framework.util.db.EjbConnDB;

import java.io.ByteArrayInputStream;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Collection;

import javax.sql.DataSource;

import org.apache.log4j.Category;

public class FileUploadDbEngineJdbcImpl implements FileUploadDbEngineApi
{
	
	private Category cat = Category.getInstance(FileUploadDbEngineJdbcImpl.class.getName());
	
	private DataSource ds = null;
	
	public FileUploadDbEngineJdbcImpl()throws Exception
	{
		// Looked up once per instance; every method below takes its connections from this source.
		ds = EjbConnDB.getInstance().getDS("");
	}

	/**
	 * 创建或修改附件
	 * 如果没有输入uuid，程序会新增一条记录，否则程序会用输入参数修改指定附件
	 * @param am
	 * @return 新增或修改的附件的UUID
	 */
	public String opeAccessoryModel(AccessoryModel am) throws Exception
	{
		// Stays empty unless executeUpdate completes, so the caller receives "" when any step of
		// the write fails.
		String retStr = "";
		java.sql.Connection conn = null;
		PreparedStatement pstmt = null;
		try
		{
			conn = ds.getConnection();
			String sql = "";
			boolean isAdd = true;
			// A missing or blank uuid always means insert; a supplied uuid means update only if a
			// row with it exists, otherwise a new uuid replaces it and a row is inserted.
			if(am.getUuid()!=null && am.getUuid().trim().length()>0)
			{
				String tempSql = "select uuid from tbl_accessory where uuid=?";
				PreparedStatement tempPstmt = conn.prepareStatement(tempSql);
				try
				{
					tempPstmt.setString(1, am.getUuid());
					ResultSet tempRs = tempPstmt.executeQuery();
					try
					{
						if(tempRs.next())
						{
							isAdd = false;
						}
					}
					finally
					{
						tempRs.close();
					}
				}
				finally
				{
					tempPstmt.close();
				}
			}
			
			if(isAdd)
			{
				// The model is changed in place, so the caller's object carries the new uuid even
				// if the insert later fails.
				String uuid = ObjectIdFactory.getObjectIdDAO().getNextObjectId();
				am.setUuid(uuid);
				sql = "insert into tbl_accessory (uuid,entityUuid,fileName,savepath,saveType,content) values(?,?,?,?,?,?)";
				pstmt = conn.prepareStatement(sql);
				pstmt.setString(1, am.getUuid());
				pstmt.setString(2, am.getEntityUuid());
				pstmt.setString(3, am.getFileName());
				pstmt.setString(4, am.getSavePath());
				pstmt.setInt(5, am.getSaveType());
				// Non-empty content is streamed with its exact length; null or zero-length content
				// is handed to setBytes unchanged.
				if(am.getContent()!=null && am.getContent().length>0)
				{
					ByteArrayInputStream byin = new ByteArrayInputStream(am.getContent());
					pstmt.setBinaryStream(6, byin, am.getContent().length);
					// Closing a ByteArrayInputStream has no effect, so the statement can still
					// read the bytes when executeUpdate runs.
					byin.close();
				}
				else
				{
					pstmt.setBytes(6, am.getContent());
				}
			}
			else
			{
				// An update rewrites every column from the model, including content, so fields
				// left unset in the model replace the stored values.
				sql = "update tbl_accessory set entityUuid=?,fileName=?,savepath=?,saveType=?,content=? where uuid=?";
				pstmt = conn.prepareStatement(sql);
				pstmt.setString(1, am.getEntityUuid());
				pstmt.setString(2, am.getFileName());
				pstmt.setString(3, am.getSavePath());
				pstmt.setInt(4, am.getSaveType());
				if(am.getContent()!=null && am.getContent().length>0)
				{
					ByteArrayInputStream byin = new ByteArrayInputStream(am.getContent());
					pstmt.setBinaryStream(5, byin, am.getContent().length);
					byin.close();
				}
				else
				{
					pstmt.setBytes(5, am.getContent());
				}
				pstmt.setString(6, am.getUuid());
			}
			pstmt.executeUpdate();
			retStr = am.getUuid();
		}
		catch(Exception err)
		{
			// The exception is logged and not rethrown; the finally block still closes the
			// statement and connection, and "" is returned.
			cat.error("",err);
		}
		finally
		{
			if(pstmt!=null)
			{
				pstmt.close();
			}
			if(conn!=null)
			{
				conn.close();
			}
		}
		return retStr;
	}

	/**
	 * 删除附件
	 * @param uuid
	 * @return
	 */
	public boolean deleteAccessoryModel(String uuid) throws Exception
	{
		String sql = "delete from tbl_accessory where uuid=?";
		boolean flag = false;
		Connection conn = null;
		PreparedStatement pstmt = null;
		try
		{
			conn = ds.getConnection();
			pstmt = conn.prepareStatement(sql);
			// String.valueOf binds a null uuid as the text "null" rather than as SQL NULL.
			pstmt.setString(1, String.valueOf(uuid));
			pstmt.executeUpdate();
			// True means the statement ran, not that a row was removed: a uuid with no row still
			// returns true. Exceptions propagate after the finally block closes the resources.
			flag = true;
		}
		finally
		{
			if(pstmt!=null)
			{
				pstmt.close();
			}
			if(conn!=null)
			{
				conn.close();
			}
		}
		return flag;
	}

	/**
	 * 依uuid取得指定附件
	 * @param uuid
	 * @param withContent 是否获取内容
	 * @return
	 */
	public AccessoryModel getAccessoryByUuid(String uuid, boolean withContent) throws Exception
	{
		AccessoryModel am = null;
		
		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		try
		{
			conn = ds.getConnection();
			String sql = "";
			if(withContent)
			{
				// The index-based reads in getAccessoryModel rely on select * returning uuid,
				// entityUuid, fileName, savePath, saveType and content in that column order.
				sql = "select * from tbl_accessory where uuid=?";
			}
			else
			{
				// Lists exactly the five columns getAccessoryModel reads by position, leaving
				// content out.
				sql = "select uuid,entityUuid,fileName,savePath,saveType from tbl_accessory where uuid=?";
			}
			pstmt = conn.prepareStatement(sql);
			pstmt.setString(1, uuid);
			rs = pstmt.executeQuery();
			am = getAccessoryModel(rs,withContent);
		}
		finally
		{
			if(rs!=null)
			{
				rs.close();
			}
			if(pstmt!=null)
			{
				pstmt.close();
			}
			if(conn!=null)
			{
				conn.close();
			}
		}
		return am;
	}

	
	/**
	 * Reads at most the first row; when rs is null or has no row it returns a new AccessoryModel
	 * with no fields set rather than null, so callers check the uuid to detect a missing
	 * attachment.
	 */
	private AccessoryModel getAccessoryModel(ResultSet rs,boolean withContent)throws Exception
	{
		AccessoryModel model = new AccessoryModel();
		if(rs==null)
		{
			return model;
		}
		else
		{
			if(rs.next())
			{
				model.setUuid(rs.getString(1));
				model.setEntityUuid(rs.getString(2));
				model.setFileName(rs.getString(3));
				model.setSavePath(rs.getString(4));
				model.setSaveType(rs.getInt(5));
				if(withContent)
				{
					model.setContent(rs.getBytes(6));
				}
			}
			return model;
		}
	}
}
