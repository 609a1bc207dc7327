/*
 * Hands out sequential identifiers kept in a one-row counter table, zero-padded to twenty
 * characters. A lazily built singleton resolves its data source once from the page configuration.
 * Each synchronized call reads the counter, stores the next value on a fresh connection and pads
 * the result.
 */
package com.gx.webpage.framework.objectidservice.dao.dataimpl;

import com.gx.webpage.framework.objectidservice.dao.dataapi.ObjectIdDAO;
import com.gx.webpage.framework.pageconfengine.WebpageConfEngine;
import com.gx.webpage.framework.util.db.EjbConnDB;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import javax.sql.DataSource;

import org.apache.log4j.Category;

public class ObjectIdDAOImpl implements ObjectIdDAO{
   private Category cat = Category.getInstance(ObjectIdDAOImpl.class.getName());
   private static ObjectIdDAOImpl oi = null;
   private static DataSource ds = null;

   private ObjectIdDAOImpl() throws Exception{
		ds = EjbConnDB.getInstance().getDS(WebpageConfEngine.getInstance().getConfModel().getWebpageDs());
   }

   /**
    * Synchronized so that concurrent first calls create one instance and resolve the data source
    * once.
    */
   public static synchronized ObjectIdDAOImpl getInstance() throws Exception{
		if (oi==null){
			oi = new ObjectIdDAOImpl();
		}
		return oi;
	}

   /**
    *  返回下一个流水号
    *
    *    返回的就是str串
    */
   public synchronized String getNextObjectId()throws Exception{
       String objectId = "";
       String nextUuid = "";
       Connection con = ds.getConnection();
       PreparedStatement  pstmt = null;
	   try {
		   String sql = "select uuid from tbl_objectId";
		   boolean needAdd = false;
		   pstmt = con.prepareStatement(sql);
		   ResultSet rs = pstmt.executeQuery();
		   // Only the first row counts; e.g. a stored 41 gives 42, while non-numeric text throws
		   // NumberFormatException.
		   if(rs.next()){
			   objectId = rs.getString(1);
			   nextUuid = "".valueOf(Integer.parseInt(objectId)+1);
			   rs.close();
			   pstmt.close();
		   }else{
			   //如果tbl_objectId表中无记录就插入一条记录
			   nextUuid = "1";
			   needAdd = true;
		   }
		   if(needAdd){
				sql = "insert into tbl_objectId values('"+nextUuid+"')";
		   }else{
			   sql = "update tbl_objectId set uuid='"+nextUuid+"'";
		   }
		   pstmt = con.prepareStatement(sql);
		   pstmt.executeUpdate();
		   nextUuid = fillDigit(nextUuid);
		   pstmt.close();
	   } finally{
		 // Runs on success or failure, so the connection is returned before any exception
		 // propagates.
		 con.close();
	   }
	   return nextUuid;
   }


   private String fillDigit(String str) throws Exception {
	   // Twenty zeros fix the width: 42 becomes eighteen zeros then 42, and longer input keeps
	   // only its last twenty characters.
	   String fillStr = "00000000000000000000";
	   str = fillStr + str;
	   str = str.substring(str.length() - fillStr.length());
	   return str;
	 }
}
