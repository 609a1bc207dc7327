/*
 * Stores form designs through JDBC: form headers in tbl_Forms, their field details in
 * tbl_FormsDetail, parent/child links in tbl_FormParentChild, UI records in TBL_FORMSUI and
 * TBL_FORMSDETAILUI, and UI design files on disk. One lazily created shared instance holds a
 * DataSource and an object-id source, both resolved in the constructor from configuration. Each
 * data method opens its own connection from that DataSource, runs one or more prepared statements,
 * and closes everything in a finally block that ignores close errors. Publishing looks a form up
 * by tblId, optionally builds its physical table through FormUserDbHelper, then updates the
 * status; unpublishing resets the status and may drop the table. Rows are mapped to models by
 * column position, so the helpers depend on the physical column order of each table.
 */
package com.gx.webpage.engine.pagedesigndbengine.impl.jdbc;

import com.gx.webpage.engine.pagedesigndbengine.api.DesignDbInnerUseApi;
import com.gx.webpage.engine.pagedesigndbengine.valueobject.FormParentChildModel;
import com.gx.webpage.engine.pagedesigndbengine.valueobject.FormsDetailModel;
import com.gx.webpage.engine.pagedesigndbengine.valueobject.FormsDetailUiModel;
import com.gx.webpage.engine.pagedesigndbengine.valueobject.FormsModel;
import com.gx.webpage.engine.pagedesigndbengine.valueobject.FormsUiModel;
import com.gx.webpage.framework.exception.AppException;
import com.gx.webpage.framework.objectidservice.dao.dataapi.ObjectIdDAO;
import com.gx.webpage.framework.objectidservice.dao.factory.ObjectIdFactory;
import com.gx.webpage.framework.pageconfengine.WebpageConfEngine;
import com.gx.webpage.framework.util.db.EjbConnDB;
import com.gx.webpage.framework.util.file.FileHelper;
import com.gx.webpage.framework.util.inoutformat.DataBean;
import com.gx.webpage.framework.util.page.FormUtil;

import java.io.File;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;

import javax.sql.DataSource;

import org.apache.log4j.Category;

public class PageDesignDbEngineJdbcImpl implements DesignDbInnerUseApi{
	/**
	 * Logger named after the runtime class; publishForm, unPublishForm, canUse and DataSqlFecther
	 * write caught exceptions to it before rethrowing or returning false.
	 */
	private Category cat=Category.getInstance(this.getClass().getName());
    /**
     * Source of new uuids for forms, links, UI records and details; set in the constructor, and
     * createFormsDetail fetches a fresh one from the factory on every call and stores it back
     * here.
     */
    private ObjectIdDAO objectIdDAO=null;
    /**
     * DataSource found by the configured webpage data-source name; every method except
     * DataSqlFecther takes its connections from it.
     */
    private DataSource ds = null;
    
	// 当前类的对象
	private static PageDesignDbEngineJdbcImpl mgr = null;


	/**
	 * 取得当前类的对象
	 * 
	 * @return PageDesignDbEngineJdbcImpl
	 */
	public static PageDesignDbEngineJdbcImpl getInstance() throws Exception {
		// 如果当前类对象为空，则创建当前类对象
		if (mgr == null) {
			// Built only while mgr is still null, so the configuration read and DataSource lookup
			// normally run once; if the constructor throws, mgr stays null and the next call tries
			// again.
			mgr = new PageDesignDbEngineJdbcImpl();

		}
		// Several public methods call getInstance() internally, so they act on this shared
		// object's ds and objectIdDAO no matter which reference the caller holds.
		return mgr;
	}
    /**
     * 初始化
     */
    private PageDesignDbEngineJdbcImpl() throws Exception {
        //取得数据源
        String dbConn = WebpageConfEngine.getInstance().getConfModel().
                        getWebpageDs();
        // Field initializers run before the constructor body, so ds is always null here and the
        // lookup by the configured name always happens.
        if (ds == null) {
            ds = EjbConnDB.getInstance().getDS(dbConn);
        }
        if (objectIdDAO == null) {
            // The id source comes from ObjectIdFactory; createForms, createFormParentChild,
            // copyFormUi and createFormsUi use it to assign uuids before inserting.
            objectIdDAO = ObjectIdFactory.getObjectIdDAO();
        }

    }

    /**
     * 发布某表单，实际发布表
     * @param tblId
     * @param needDb
     * @return boolean
     * @throws Exception
     */
    public boolean publishForm(String tblId,boolean needDb)throws Exception{
        // Returns true on success; on any failure the exception is logged and rethrown, so callers
        // never get false back through this method.
        boolean flag=false;
        try{
            FormsModel fm=new FormsModel();
            // The lookup is case-insensitive on tblId; when no row matches, an empty FormsModel
            // with a null uuid comes back and the later status update then throws AppException
            // Err01001.
            fm=getInstance().findFormsByTblId(tblId);

            // With needDb set, the physical table is created from the form header and its detail
            // rows before the status changes, so a failing createTable leaves the form in its old
            // status.
            if(needDb){
                Collection col=new ArrayList();
                // Detail rows come ordered by their uuid, which is the order createTable receives
                // them in.
                col=getInstance().findFormsDetailsByFormUuid(fm.getUuid());
                FormUserDbHelper.getInstance().createTable(fm,col);
            }
            // The status becomes STATUS_PUBLISHED only after the optional table creation has
            // succeeded.
            getInstance().updateFormsStatus(fm.getUuid(),FormsModel.STATUS_PUBLISHED);

            flag=true;
        }catch(Exception err){
            // The error is logged with an empty message and then rethrown unchanged.
            cat.error("",err);
            flag=false;throw err;
            }
        return flag;
    }
    /**
     * 取消发布某表单，
     * 需要时同时删除对应的数据库表
     * @param tblId
     * @param needDb  是否还要同时操作数据库
     * @return boolean
     * @throws Exception
     */
    public boolean unPublishForm(String tblId,boolean needDb)throws Exception{
        // Mirror of publishForm: returns true on success, otherwise logs and rethrows.
        boolean flag=false;
        try{
            FormsModel fm=new FormsModel();
            // Same case-insensitive tblId lookup as in publishForm; an unknown tblId leads to
            // Err01001 from updateFormsStatus.
            fm=getInstance().findFormsByTblId(tblId);

            // The status reset runs in its own call with its own connection before the drop, so a
            // failing dropTable does not put the status back.
            getInstance().updateFormsStatus(fm.getUuid(),FormsModel.STATUS_TEST);
            if(needDb){
                // dropTable is given the tblId, not the form uuid, because it matches the name
                // against the database's table list.
                getInstance().dropTable(tblId);
            }
            flag=true;
        }catch(Exception err){
            cat.error("",err);
            flag=false;throw err;
            }
        return flag;
    }

    /**
     * 查询表单是否可使用
     * 表单状态是发布，且其所有子表单都是发布状态时可使用；
     * 没有子表单则不可使用
     * @return boolean
     */
    public boolean canUse(String formUuid)throws Exception{
        // Every exception, including the AppExceptions raised below, is caught at the end and
        // turned into false, so this method answers false rather than throwing.
        boolean flag=false;
        try{
            // A blank uuid raises Err01001, which the catch below logs and maps to false.
            if(formUuid==null||formUuid.trim().length()==0){
                throw new AppException("Err01001");
            }
            FormsModel temp;
            Collection tempCol;
            // findForms returns null for a blank uuid and an empty model when no row exists; both
            // cases fall into the Err01002 branch.
            FormsModel fm=findForms(formUuid);
            if(fm==null||fm.getUuid()==null||fm.getUuid().trim().length()==0){
                throw new AppException("Err01002");
            }
            //表单是否启用
            if(fm.getStatus()!=FormsModel.STATUS_PUBLISHED){
                // A form that is not published is unusable regardless of its children.
                return false;
            }
            //取得其子节点
            tempCol=findFormPcByParentFormUuid(fm.getUuid());
            //没有子节点，则无法使用
            if(tempCol==null||tempCol.size()==0){
                // A published form with no child links is reported as unusable.
                return false;
            }
            flag=true;
            // Every child must be published; example: children A published and B in STATUS_TEST
            // gives false as soon as B is reached, and the loop stops there.
            Iterator it =tempCol.iterator();
            while(it.hasNext()){
                FormParentChildModel fpcm=(FormParentChildModel)it.next();
                temp=findForms(fpcm.getChildFormUuid());
                if(temp.getStatus()!=FormsModel.STATUS_PUBLISHED){
                    flag=false;
                    break;
                }
            }


        }catch(Exception err){
            // Logging here also covers the validation AppExceptions thrown above, which become a
            // false result.
            cat.error("",err);
            flag=false;
        }
        return flag;
    }

    /**
     * 对应unPublishForm方法
     * @param tblId
     * @return
     */
    private boolean dropTable(String tblId) throws Exception{
        boolean flag=false;
        Connection conn = null;
        PreparedStatement pstmt = null;

        try {

            // Used only by unPublishForm; returns true after the drop statement runs, otherwise
            // throws.
            conn = ds.getConnection();
            DatabaseMetaData md = conn.getMetaData();
            String tableName = null;
            if (tblId != null) {
                // Lists only TABLE-type objects in the connection's current catalog, across all
                // schemas, and matches the trimmed tblId case-insensitively, e.g. "UserTbl "
                // matches a table listed as USERTBL.
                ResultSet trs = md.getTables(conn.getCatalog(), null, null, new String[]{"TABLE"});
                try {
                    while (trs.next()) {
                        String name = trs.getString("TABLE_NAME");
                        if (name != null && name.equalsIgnoreCase(tblId.trim())) {
                            // The name is kept exactly as the metadata reports it, so the drop
                            // uses the database's own spelling and case.
                            tableName = name;
                            break;
                        }
                    }
                } finally {
                    // The metadata result set is closed before the drop runs, even when the scan
                    // throws.
                    trs.close();
                }
            }
            if (tableName == null) {
                // A null tblId or no matching table ends here with an SQLException, which the
                // finally block lets propagate after closing the connection.
                throw new SQLException("table not found: " + tblId);
            }
            // JDBC reports a single space when identifier quoting is unsupported, which the
            // trimmed-length check treats as no quoting.
            String quote = md.getIdentifierQuoteString();
            if (quote != null && quote.trim().length() > 0) {
                // Quote characters inside the name are doubled before wrapping; with a
                // double-quote character, a table named a"b becomes "a""b".
                tableName = quote + tableName.replace(quote, quote + quote) + quote;
            }
            // A table name cannot be a bound parameter, so the quoted name is concatenated into
            // the statement text.
            String sql = "drop table "+tableName;
            pstmt = conn.prepareStatement(sql);
            pstmt.executeUpdate();
            flag=true;
        } finally {
            try {
                if (pstmt != null) {
                    pstmt.close();
                }
                if (conn != null) {
                    conn.close();
                }
            }
            catch (Exception ex1) {
            }
        }
        return flag;
    }

    /**
     * 创建父子关系
     * 父子关系父子节点唯一
     * @param model
     * @return
     */
    public FormParentChildModel createFormParentChild(FormParentChildModel model) throws Exception{
        // Returns the same model object with its new uuid set.
        Connection conn = null;
        PreparedStatement pstmt = null;
        try{
            if(model==null){
                throw new AppException("Err01001");
            }
            // Both parent and child uuids must be non-blank, or findFormPcByPcUuid raises
            // Err01001; an existing link for the same pair raises Err01003, so each parent/child
            // pair is stored at most once by this method.
            FormParentChildModel tempFm=findFormPcByPcUuid(model.getParentFormUuid(),model.getChildFormUuid());
             if(tempFm.getUuid()!=null&&tempFm.getUuid().trim().length()>0){
                 throw new AppException("Err01003");
             }
            //取得uuid
             model.setUuid(objectIdDAO.getNextObjectId());

            // Positional insert of uuid, parent uuid and child uuid; the same column order is read
            // back by getFormParentChildModel(s).
            String sql = "insert into tbl_FormParentChild values(?,?,?)";

            //不进行父子关系的合理性判断

            //取得数据库链接
            conn = ds.getConnection();

            pstmt = conn.prepareStatement(sql);
            pstmt.setString(1,model.getUuid());
            pstmt.setString(2,model.getParentFormUuid());
            pstmt.setString(3,model.getChildFormUuid());
            pstmt.executeUpdate();
        }finally{
            try {
                if (pstmt != null) {
                    pstmt.close();
                }
                if (conn != null) {
                    conn.close();
                }
            }
            catch (Exception ex1) {
            }
        }
        return model;
    }
    /**
     * 根据UUID删除某个父子关系
     * @param uuid
     * @return
     * @throws Exception
     */
    public boolean deleteFormParentChild(String uuid)throws Exception{
        // Returns true once the delete runs, even when no row had that uuid.
        boolean flag=false;
        Connection conn = null;
        PreparedStatement pstmt = null;
        try{
            // A blank uuid raises Err01001 before any connection is opened.
            if(uuid==null||uuid.trim().length()==0){
                throw new AppException("Err01001");
            }

            String sql="delete from tbl_FormParentChild where uuid=?";


            //取得数据库链接
            conn = ds.getConnection();

            pstmt = conn.prepareStatement(sql);
            pstmt.setString(1,uuid);
            pstmt.executeUpdate();
            flag=true;
        }finally{
            try {
                if (pstmt != null) {
                    pstmt.close();
                }
                if (conn != null) {
                    conn.close();
                }
            }
            catch (Exception ex1) {
            }
        }
        return flag;
    }
    /**
     * 查询父子节点关系
     * @param uuid
     * @return
     * @throws Exception
     */
    public FormParentChildModel findFormParentChild(String uuid)throws Exception{
        // Returns a model whose fields stay null when no row matches, never null itself.
        FormParentChildModel fpcm=new FormParentChildModel();
        Connection conn = null;
        PreparedStatement pstmt = null;
        ResultSet rs = null;
        try{
            if(uuid==null||uuid.trim().length()==0){
                throw new AppException("Err01001");
            }

            String sql="select * from tbl_FormParentChild where uuid=?";


            //取得数据库链接
            conn = ds.getConnection();

            pstmt = conn.prepareStatement(sql);
            pstmt.setString(1,uuid);

            rs=pstmt.executeQuery();

            // Only the first row of the result is mapped.
            fpcm=getFormParentChildModel(rs);

        }finally{
            try {
                if (rs != null) {
                    rs.close();
                }
                if (pstmt != null) {
                    pstmt.close();
                }
                if (conn != null) {
                    conn.close();
                }
            }
            catch (Exception ex1) {
            }
        }
        return fpcm;
    }

    /**
     * 查询父子关系
     * @param parentUuid
     * @param childUuid
     * @return
     * @throws Exception
     */
    public FormParentChildModel findFormPcByPcUuid(String parentUuid,String childUuid)throws Exception{
        // Returns an empty model when no link exists; createFormParentChild relies on the empty
        // uuid to detect that no link is present.
        FormParentChildModel fpcm=new FormParentChildModel();
        Connection conn = null;
        PreparedStatement pstmt = null;
        ResultSet rs = null;
        try{
            // Both uuids are required; a blank in either raises Err01001.
            if(parentUuid==null||parentUuid.trim().length()==0
                ||childUuid==null||childUuid.trim().length()==0){
                throw new AppException("Err01001");
            }

            String sql="select * from tbl_FormParentChild where parentFormUuid=? and childFormUuid=?";


            //取得数据库链接
            conn = ds.getConnection();

            pstmt = conn.prepareStatement(sql);
            pstmt.setString(1,parentUuid);
            pstmt.setString(2,childUuid);

            rs=pstmt.executeQuery();

            // If duplicates exist, only the first row is returned.
            fpcm=getFormParentChildModel(rs);

        }finally{
            try {
                if (rs != null) {
                    rs.close();
                }
                if (pstmt != null) {
                    pstmt.close();
                }
                if (conn != null) {
                    conn.close();
                }
            }
            catch (Exception ex1) {
            }
        }
        return fpcm;
    }

    /**
     * 根据父ID查询所有子关系
     * @return Collection of FormParentChildModel
     */
    public Collection findFormPcByParentFormUuid(String parentUuid) throws Exception{
        // Returns all links in which the given form is the parent; an unknown parent gives an
        // empty collection.
        Collection col=new ArrayList();
        Connection conn = null;
        PreparedStatement pstmt = null;
        ResultSet rs = null;
        try {
            if(parentUuid==null||parentUuid.trim().length()==0){
                throw new AppException("Err01001");
            }

            // Ordering by uuid makes the child order follow the order of the link ids.
            String sql="select * from tbl_FormParentChild where parentFormUuid=? order by uuid";


            //取得数据库链接
            conn = ds.getConnection();

            pstmt = conn.prepareStatement(sql);
            pstmt.setString(1,parentUuid);

            rs=pstmt.executeQuery();

            col=getFormParentChildModels(rs);

            // The rows are fully read into the collection before the finally block closes the
            // result set, so returning from inside the try is fine.
            return col;
        }
        finally {
            try {
                if (rs != null) {
                    rs.close();
                }
                if (pstmt != null) {
                    pstmt.close();
                }
                if (conn != null) {
                    conn.close();
                }
            }
            catch (Exception ex1) {
            }
        }
    }

    /**
     * 根据子ID查询所有父关系
     * @return Collection of FormParentChildModel
     */
    public Collection findFormPcByChildFormUuid(String childUuid) throws Exception{
        // Returns all links in which the given form is the child; the order is by link uuid.
        Collection col=new ArrayList();
        Connection conn = null;
        PreparedStatement pstmt = null;
        ResultSet rs = null;
        try {
            if(childUuid==null||childUuid.trim().length()==0){
                // A blank child uuid raises Err01001.
                throw new AppException("Err01001");
            }

            String sql="select * from tbl_FormParentChild where childFormUuid=? order by uuid";

            //取得数据库链接
            conn = ds.getConnection();

            pstmt = conn.prepareStatement(sql);
            pstmt.setString(1,childUuid);

            rs=pstmt.executeQuery();

            col=getFormParentChildModels(rs);

            return col;
        }
        finally {
            try {
                if (rs != null) {
                    rs.close();
                }
                if (pstmt != null) {
                    pstmt.close();
                }
                if (conn != null) {
                    conn.close();
                }
            }
            catch (Exception ex1) {
            }
        }
    }

    /**
     * 查询所有父子关系
     * @return Collection of FormParentChildModel
     */
    public Collection findAllFormPc() throws Exception{
        // Returns every parent/child link ordered by uuid; empty collection when the table has no
        // rows.
        Collection col=new ArrayList();
        Connection conn = null;
        PreparedStatement pstmt = null;
        ResultSet rs = null;
        try {

            String sql="select * from tbl_FormParentChild order by uuid";

            //取得数据库链接
            conn = ds.getConnection();

            pstmt = conn.prepareStatement(sql);

            rs=pstmt.executeQuery();

            col=getFormParentChildModels(rs);

            return col;
        }
        finally {
            try {
                if (rs != null) {
                    rs.close();
                }
                if (pstmt != null) {
                    pstmt.close();
                }
                if (conn != null) {
                    conn.close();
                }
            }
            catch (Exception ex1) {
            }
        }
    }

    /**
     * 创建表单
     * 根据tableId,不能存在两个相同的tbl表。
     * 同时默认为未启用状态。
     * @param
     */
    public FormsModel createForms(FormsModel model,boolean isChild,String parentFormUuid) throws Exception{
        // Returns the same model with its new uuid and STATUS_TEST status filled in.
        Connection conn = null;
        PreparedStatement pstmt = null;

        try{
            if(model==null){
                throw new AppException("Err01001");
            }
            // Uniqueness is checked case-insensitively on tblId; a blank tblId already raises
            // Err01001 inside findFormsByTblId.
            FormsModel tempFm=findFormsByTblId(model.getTblId());
            //该表单必须不存在
             if(tempFm.getUuid()!=null&&tempFm.getUuid().trim().length()>0){
                 // Any existing form with the same tblId, in any letter case, causes Err01018.
                 throw new AppException("Err01018");
             }
            //取得uuid
             model.setUuid(objectIdDAO.getNextObjectId());
             // New forms always start in STATUS_TEST, whatever status the caller put on the model.
             model.setStatus(FormsModel.STATUS_TEST);
            // Twelve positional values in tbl_Forms column order; getFormsModel reads the same
            // positions 1 to 12, so the two must change together.
            String sql = "insert into tbl_Forms values(?,?,?,?,?,?,?,?,?,?,?,?)";

            //取得数据库链接
            conn = ds.getConnection();

            pstmt = conn.prepareStatement(sql);

            pstmt.setString(1,model.getUuid());
            pstmt.setString(2,model.getTblId());
            pstmt.setString(3,model.getTblName());
            pstmt.setString(4,model.getDescription());
            pstmt.setInt(5,model.getStatus());
            pstmt.setInt(6,model.getTableAcl());
            pstmt.setInt(7,model.getRowAcl());
            pstmt.setInt(8,model.getType());
            pstmt.setString(9,model.getSqlSelectColumn());
            pstmt.setString(10,model.getSqlFromColumn());
            pstmt.setString(11,model.getSqlWhereColumn());
            //baseSql按原样保存（字符串常量区分大小写）
            pstmt.setString(12,model.getBaseSql());
            pstmt.executeUpdate();

            // The child link is created after the form row is inserted, through
            // createFormParentChild on a separate connection; a blank parentFormUuid then raises
            // Err01001 while the form row stays inserted.
            if(isChild){
                FormParentChildModel fpcm=new FormParentChildModel();
                fpcm.setParentFormUuid(parentFormUuid);
                fpcm.setChildFormUuid(model.getUuid());
                this.createFormParentChild(fpcm);
            }
            return model;
        }finally{
            try {
                if (pstmt != null) {
                    pstmt.close();
                }
                if (conn != null) {
                    conn.close();
                }
            }
            catch (Exception ex1) {
            }
        }
    }

    /**
     * 删除表单
     * 根据UUID
     * 若该表单下有子字段（FORMSDETAIL）则抛出异常。
     * @param uuid
     * @return
     */
    public boolean deleteForms(String uuid) throws Exception{
        // Returns true after both deletes run, even if the uuid matched no rows.
        boolean flag=false;
        Connection conn = null;
        PreparedStatement pstmt = null;
        try{
            if(uuid==null||uuid.trim().length()==0){
                throw new AppException("Err01001");
            }
            // A form that still has any detail rows is refused with Err01004, so details must be
            // removed first, e.g. through deleteAllFormsDetail.
            Collection tempCol=findFormsDetailsByFormUuid(uuid);
            if(tempCol!=null&&tempCol.size()>0){
                throw new AppException("Err01004");
            }


            // The form row is deleted before its links, using the same connection.
            String sql="delete from tbl_Forms where uuid=?";


            //取得数据库链接
            conn = ds.getConnection();

            pstmt = conn.prepareStatement(sql);
            pstmt.setString(1,uuid);
            pstmt.executeUpdate();
            //同时删除对应父子关系
            sql="delete from tbl_FormParentChild where PARENTFORMUUID=? or CHILDFORMUUID=?";
            pstmt = conn.prepareStatement(sql);
            pstmt.setString(1,uuid);
            pstmt.setString(2,uuid);
            pstmt.executeUpdate();
            flag=true;
        }finally{
            try {
                if (pstmt != null) {
                    pstmt.close();
                }
                if (conn != null) {
                    conn.close();
                }
            }
            catch (Exception ex1) {
            }
        }
        return flag;
    }
    /**
     * 查询表单
     * 根据UUID
     * @param uuid
     * @return
     */
    public FormsModel findForms(String uuid) throws Exception{
        // Returns null for a blank uuid and an empty model when no row matches.
        FormsModel fm=new FormsModel();
        Connection conn = null;
        PreparedStatement pstmt = null;
        ResultSet rs = null;
        try{
            // Unlike the other finders, a blank uuid is not an error here; callers such as canUse
            // test for null.
            if(uuid==null||uuid.trim().length()==0){
                return null;
            }

            String sql="select * from tbl_Forms where uuid=?";


            //取得数据库链接
            conn = ds.getConnection();

            pstmt = conn.prepareStatement(sql);
            pstmt.setString(1,uuid);

            rs=pstmt.executeQuery();

            // Only the first row is mapped.
            fm=getFormsModel(rs);

        }finally{
            try {
                if (rs != null) {
                    rs.close();
                }
                if (pstmt != null) {
                    pstmt.close();
                }
                if (conn != null) {
                    conn.close();
                }
            }
            catch (Exception ex1) {
            }
        }
        return fm;
    }

    /**
     * 查询表单
     * 根据TABLEID
     * @param tblId
     * @return
     */
    public FormsModel findFormsByTblId(String tblId) throws Exception{
        // Returns an empty model when no form has this tblId.
        FormsModel fm=new FormsModel();
        Connection conn = null;
        PreparedStatement pstmt = null;
        ResultSet rs = null;
        try{
            if(tblId==null||tblId.trim().length()==0){
                throw new AppException("Err01001");
            }

            // Both sides are upper-cased, so "emp" finds a row stored as "Emp"; if several rows
            // differ only by case, the first returned row wins.
            String sql="select * from tbl_Forms where upper(tblId)=?";


            //取得数据库链接
            conn = ds.getConnection();

            pstmt = conn.prepareStatement(sql);
            pstmt.setString(1,tblId.toUpperCase());

            rs=pstmt.executeQuery();

            fm=getFormsModel(rs);

        }finally{
            try {
                if (rs != null) {
                    rs.close();
                }
                if (pstmt != null) {
                    pstmt.close();
                }
                if (conn != null) {
                    conn.close();
                }
            }
            catch (Exception ex1) {
            }
        }
        return fm;
    }

    /**
     * 查询表单
     * 根据FORMUI中的ID,得到FROM
     * @param
     * @return
     */
    public FormsModel findFormsByPageUuid(String pageUuid) throws Exception{
        // Returns an empty model when the UI uuid is unknown.
        FormsModel fm=new FormsModel();
        Connection conn = null;
        PreparedStatement pstmt = null;
        ResultSet rs = null;
        try{
            if(pageUuid==null||pageUuid.trim().length()==0){
                throw new AppException("Err01001");
            }

            // The subquery maps a UI record's uuid to its owning form uuid in one round trip.
            String sql="select * from tbl_Forms where uuid=(select formuuid from tbl_formsui where uuid=?)";


            //取得数据库链接
            conn = ds.getConnection();

            pstmt = conn.prepareStatement(sql);
            pstmt.setString(1,pageUuid);
            rs=pstmt.executeQuery();

            fm=getFormsModel(rs);

        }finally{
            try {
                if (rs != null) {
                    rs.close();
                }
                if (pstmt != null) {
                    pstmt.close();
                }
                if (conn != null) {
                    conn.close();
                }
            }
            catch (Exception ex1) {
            }
        }
        return fm;
    }

    /**
     * Returns the forms whose type column equals the argument, sorted by tblId; empty collection
     * when none match.
     */
    public Collection findAllFormsByType(int type) throws Exception{
        Collection col=new ArrayList();
        Connection conn = null;
        PreparedStatement pstmt = null;
        ResultSet rs = null;

        try{
            String sql = "";

                //取得数据库链接
                sql = "select * from tbl_Forms where type=? ORDER BY TBLID";
                // The query text is fixed; only the type value is bound.
                conn = ds.getConnection();

                pstmt = conn.prepareStatement(sql);
                pstmt.setInt(1, type);


            rs=pstmt.executeQuery();

            col=getFormsModels(rs);

            return col;
        }finally{
            try {
                if (rs != null) {
                    rs.close();
                }
                if (pstmt != null) {
                    pstmt.close();
                }
                if (conn != null) {
                    conn.close();
                }
            }
            catch (Exception ex1) {
            }
        }
    }
    /**
     * 查询所有表单
     * @return
     */
    public Collection findAllFormses() throws Exception{
        // Returns every form ordered by uuid; empty collection when the table is empty.
        Collection col=new ArrayList();
        Connection conn = null;
        PreparedStatement pstmt = null;
        ResultSet rs = null;
        try{
            String sql = "";

                //取得数据库链接
                sql = "select * from tbl_Forms  order by uuid";
                conn = ds.getConnection();

                pstmt = conn.prepareStatement(sql);


            rs=pstmt.executeQuery();

            col=getFormsModels(rs);

            return col;
        }finally{
            try {
                if (rs != null) {
                    rs.close();
                }
                if (pstmt != null) {
                    pstmt.close();
                }
                if (conn != null) {
                    conn.close();
                }
            }
            catch (Exception ex1) {
            }
        }
    }
    /**
     * 更改表单
     * 得到uuid
     * 表单必须处在未发布状态
     * 同时重建该表单作为子节点的父子关系
     * @param
     * @return
     */
    public boolean updateForms(FormsModel model,boolean isChild,String parentFormUuid) throws Exception{
        // Returns true after the update and link rebuild; failures surface as exceptions.
        boolean flag=false;
        Connection conn = null;
        PreparedStatement pstmt = null;

        try{
            // The uuid on the model is the key; a missing or blank uuid raises Err01001.
            if(model==null||model.getUuid()==null||model.getUuid().trim().length()==0){
                throw new AppException("Err01001");
            }
            //判断表是否处在发布状态
            FormsModel fm=findForms(model.getUuid());
            // A published form cannot be edited and raises Err01005; unpublish it first.
            if(fm.getStatus()==FormsModel.STATUS_PUBLISHED){
                throw new AppException("Err01005");
            }


            // Status and uuid are not written here; status changes go only through
            // updateFormsStatus.
            String sql = "update tbl_Forms set tblId=?,tblName=?,description=?,TABLE_ACL=?,ROW_ACL=?,type=?,sqlSelectColumn=?,sqlFromColumn=?,sqlWhereColumn=?,baseSql=? where uuid=?";

            //取得数据库链接
            conn = ds.getConnection();

            pstmt = conn.prepareStatement(sql);

            pstmt.setString(1,model.getTblId());
            pstmt.setString(2,model.getTblName());
            pstmt.setString(3,model.getDescription());
            pstmt.setInt(4,model.getTableAcl());
            pstmt.setInt(5,model.getRowAcl());
            pstmt.setInt(6,model.getType());
            pstmt.setString(7,model.getSqlSelectColumn());
            pstmt.setString(8,model.getSqlFromColumn());
            pstmt.setString(9,model.getSqlWhereColumn());
            //baseSql按原样保存（字符串常量区分大小写）
            pstmt.setString(10,model.getBaseSql());
            pstmt.setString(11,model.getUuid());
            pstmt.executeUpdate();
            //同时删除对应父子关系
            sql="delete from tbl_FormParentChild where CHILDFORMUUID=?";
            // Every link where this form is the child is removed first, so after this call the
            // form has at most one parent link, created below only when isChild is true; links
            // where it is the parent are left alone.
            pstmt = conn.prepareStatement(sql);
            pstmt.setString(1,model.getUuid());
            pstmt.executeUpdate();
            if(isChild){
                FormParentChildModel fpcm=new FormParentChildModel();
                fpcm.setParentFormUuid(parentFormUuid);
                fpcm.setChildFormUuid(model.getUuid());
                // The new link is created through createFormParentChild on its own connection, so
                // a blank parentFormUuid raises Err01001 after the header update has already run.
                this.createFormParentChild(fpcm);
            }

            flag=true;
        }finally{
            try {
                if (pstmt != null) {
                    pstmt.close();
                }
                if (conn != null) {
                    conn.close();
                }
            }
            catch (Exception ex1) {
            }
        }
        return flag;
    }
    /**
     * 更改表单状态
     * 得到uuid
     * @param
     * @return
     */
    public boolean updateFormsStatus(String uuid,int status) throws Exception{
        // Returns true once the update runs, even if no row has that uuid; the status value is
        // written without any range check.
        boolean flag=false;
        Connection conn = null;
        PreparedStatement pstmt = null;

        try{
            if(uuid==null||uuid.trim().length()==0){
                throw new AppException("Err01001");
            }

            String sql = "update tbl_Forms set status=? where uuid=?";

            //取得数据库链接
            conn = ds.getConnection();

            pstmt = conn.prepareStatement(sql);

            pstmt.setInt(1,status);
            pstmt.setString(2,uuid);
            pstmt.executeUpdate();

            flag=true;
        }finally{
            try {
                if (pstmt != null) {
                    pstmt.close();
                }
                if (conn != null) {
                    conn.close();
                }
            }
            catch (Exception ex1) {
            }
        }
        return flag;
    }



    /**
     * Adds a new UI record for newFm with a fresh uuid, then copies the old UI's page, properties
     * and script files into a folder named by the new uuid. Each file's text is passed through
     * DataBean.replace with the old and new uuids. The database row is inserted before any file
     * work, so a file error leaves the new row in place.
     */
    public boolean copyFormUi(String oldFromUiUuid, FormsUiModel newFm)throws Exception{
        boolean flag=false;
        Connection conn=null;
        PreparedStatement pstmt = null;

        try{
            String sql="";
            // The caller's newFm object gets the new uuid assigned in place.
            newFm.setUuid(objectIdDAO.getNextObjectId());
                // Column order here matches createFormsUi's insert: FORMUUID, UINAME, PATH, type,
                // UUID.
                sql="insert into TBL_FORMSUI (FORMUUID, UINAME, PATH, type, UUID) values(?,?,?,?,?)";
                //取得数据库链接
                conn = ds.getConnection();

                pstmt = conn.prepareStatement(sql);
                pstmt.setString(1,newFm.getFormUuid());
                pstmt.setString(2,newFm.getUiName());
                pstmt.setString(3,newFm.getPublishPath());
                pstmt.setInt(4,newFm.getType());
                pstmt.setString(5,newFm.getUuid());
                pstmt.executeUpdate();
                //复制文件
                String oldPage=FileHelper.readFile(FileHelper.getDefaultPath()+"webpage/userJsp/"+oldFromUiUuid+"/page.html");
                String newPage=DataBean.replace(oldPage,oldFromUiUuid,newFm.getUuid());
                String oldProp=FileHelper.readFile(FileHelper.getDefaultPath()+"webpage/userJsp/"+oldFromUiUuid+"/page-properties.txt");
                String newProp=DataBean.replace(oldProp,oldFromUiUuid,newFm.getUuid());
                String oldScript=FileHelper.readFile(FileHelper.getDefaultPath()+"webpage/userJsp/"+oldFromUiUuid+"/script.txt");
                String newScript=DataBean.replace(oldScript,oldFromUiUuid,newFm.getUuid());
                // The three rewritten texts are written under the new uuid's folder with the same
                // file names.
                FileHelper.writeFile(FileHelper.getDefaultPath()+"webpage/userJsp/"+newFm.getUuid()+"/page.html",newPage);
                FileHelper.writeFile(FileHelper.getDefaultPath()+"webpage/userJsp/"+newFm.getUuid()+"/page-properties.txt",newProp);
                FileHelper.writeFile(FileHelper.getDefaultPath()+"webpage/userJsp/"+newFm.getUuid()+"/script.txt",newScript);

            flag=true;
        }finally{
            try {
                if (pstmt != null) {
                    pstmt.close();
                }
                if (conn != null) {
                    conn.close();
                }
            }
            catch (Exception ex1) {
            }
        }
        return flag;
    }

    /**
     * 创建表单界面触发
     * 如果是新建且没有body则生成并保存默认的页面
     * 如果已有uuid则只更新界面信息
     * @param model
     * @return FormsUiModel
     */
    public FormsUiModel createFormsUi(FormsUiModel model) throws Exception{
        // Returns the model, which may be replaced by the default-UI model when a default page is
        // generated.
        Connection conn = null;
        PreparedStatement pstmt = null;
        try{
            boolean isFirst=false;
            String sql = "";
            // A blank uuid means a new record: a uuid is generated and an insert is used;
            // otherwise the row with that uuid is updated.
            if(model.getUuid()==null||model.getUuid().trim().length()==0){
                isFirst=true;
                model.setUuid(objectIdDAO.getNextObjectId());
                // Insert and update bind the same five values in the same order, FORMUUID, UINAME,
                // PATH, type and then UUID, so the shared binding below works for both statements.
                sql="insert into TBL_FORMSUI (FORMUUID, UINAME, PATH, type, UUID) values(?,?,?,?,?)";
            }else{
                sql="update TBL_FORMSUI set FORMUUID=?, UINAME=?, PATH=?,type=? where UUID=?";
            }

            //取得数据库链接
            conn = ds.getConnection();

            pstmt = conn.prepareStatement(sql);

            pstmt.setString(1,model.getFormUuid());
            pstmt.setString(2,model.getUiName());
            pstmt.setString(3,model.getPublishPath());
            pstmt.setInt(4,model.getType());
            pstmt.setString(5,model.getUuid());
            pstmt.executeUpdate();

            // Files are only ever written for a newly inserted record; an update never touches the
            // design folder.
            if(isFirst){
                //是否需生成默认编辑界面并保存

                if(model.getBody()==null||model.getBody().trim().length()==0){
                    // Only an empty or missing body triggers generation; the helper's returned
                    // model replaces the caller's model and supplies the body, properties and
                    // script written below.
                    model=FormDesignHelper.getInstance().creatDefaultFormUi(model);
                    //保存到设计目录
                    String path=FormUtil.getDesingSavePath()+model.getUuid();
                    // The design folder is named by the UI uuid under the design save path; mkdirs
                    // is retried once if the folder still does not exist.
                    File pf=new File(path);
                    pf.mkdirs();
                    if(!pf.exists()){
                        pf.mkdirs();
                    }

                    // These three file names are the ones findFormsUi reads (page and script) and
                    // deleteFormUi removes.
                    FileHelper.writeFile(path+"/page.html",model.getBody());
                    FileHelper.writeFile(path+"/page-properties.txt",model.getPropStr());
                    FileHelper.writeFile(path+"/script.txt",model.getScript());

                }
            }
            return model;
        }finally{
            try {
                if (pstmt != null) {
                    pstmt.close();
                }
                if (conn != null) {
                    conn.close();
                }
            }
            catch (Exception ex1) {
            }
        }

    }

    /**
     * 删除界面触发
     * 1.根据uuid删除对应的界面
     * @param
     * @return
     * @throws Exception
     */
    public boolean deleteFormUi(String uuid)throws Exception{
        // Returns true after both deletes run, even when nothing matched.
        boolean flag=false;
        Connection conn = null;
        PreparedStatement pstmt = null;
        try{
            // A blank uuid raises Err01001 before any files or rows are touched.
            if(uuid==null||uuid.trim().length()==0){
                throw new AppException("Err01001");
            }
            //删除相关文件
            String path=FormUtil.getDesingSavePath()+uuid;
            File pf=new File(path);
            if(pf.exists()){
                File pageFile=new File(path+"/page.html");
                pageFile.delete();
                File scriptFile=new File(path+"/script.txt");
                scriptFile.delete();
                new File(path+"/page-properties.txt").delete();
                pf.delete();
            }


//          取得连接
            conn = ds.getConnection();
            // The UI row is deleted first, then its detail-UI rows, both on the same connection.
            String sql = "delete from TBL_FORMSUI where UUID=?";

            pstmt = conn.prepareStatement(sql);

            pstmt.setString(1,uuid);
            pstmt.executeUpdate();

            // TBL_FORMSDETAILUI stores the UI uuid in its FORMUUID column, the same column
            // findFormsDetailUi and updateFormsDetailUi filter on.
            sql = "delete from TBL_FORMSDETAILUI where FORMUUID=?";

            pstmt = conn.prepareStatement(sql);

            pstmt.setString(1,uuid);
            pstmt.executeUpdate();
            flag=true;
            return flag;
        }finally{
            try {
                if (pstmt != null) {
                    pstmt.close();
                }
                if (conn != null) {
                    conn.close();
                }
            }
            catch (Exception ex1) {
            }
        }


    }

    /**
     * 根据formUuid找到界面信息
     * @param formUuid
     * @return
     * @throws Exception
     */
    public Collection findAllFormsUi(String formUuid)throws Exception {
        // Returns fully loaded FormsUiModel objects for one form, ordered by UI uuid.
        ArrayList col = new ArrayList();
        Connection conn = null;
        PreparedStatement pstmt = null;
        ResultSet rs = null;
        try {
            // A blank formUuid raises Err01001.
            if (formUuid == null || formUuid.trim().length() == 0) {
                throw new AppException("Err01001");
            }
            //对每个界面信息取得每个FormsUiModel对象
            String sql = "select UUID from TBL_FORMSUI where FORMUUID=?  order by uuid";
            //取得数据库链接
            conn = ds.getConnection();

            pstmt = conn.prepareStatement(sql);
            pstmt.setString(1, formUuid);
            rs = pstmt.executeQuery();
            while (rs != null && rs.next()) {
                // Any failure loading one UI, such as a missing row, is swallowed and that UI is
                // simply left out of the result.
                try {
                    String uuid = rs.getString(1);
                    FormsUiModel model = findFormsUi(uuid);
                    if (model != null) {
                        col.add(model);
                    }
                }
                catch (Exception err) {
                }
            }

            return col;
        }
        finally {
            try {
                if (rs != null) {
                    rs.close();
                }
                if (pstmt != null) {
                    pstmt.close();
                }
                if (conn != null) {
                    conn.close();
                }
            }
            catch (Exception ex1) {
            }
        }
    }
    /**
     * 根据界面uuid查询对应的FormsUiModel
     * @param uuid
     * @return
     * @throws Exception
     */
    public FormsUiModel findFormsUi(String uuid)throws Exception {

        // Returns the UI record with its body and script loaded from the design folder; missing
        // rows raise Err01006.
        Connection conn = null;
        PreparedStatement pstmt = null;
        ResultSet rs = null;
        try {
            // A blank uuid raises Err01001.
            if (uuid == null || uuid.trim().length() == 0) {
                throw new AppException("Err01001");
            }
            FormsUiModel model = new FormsUiModel();
            String sql = "select UUID, FORMUUID, UINAME, PATH,type from TBL_FORMSUI where UUID=?  order by uuid";
            //取得数据库链接
            conn = ds.getConnection();

            pstmt = conn.prepareStatement(sql);
            pstmt.setString(1, uuid);
            rs = pstmt.executeQuery();

            // getFormsUiModel reads columns by position in the order of this select list.
            model = getFormsUiModel(rs);
            // An empty model means no row matched the uuid.
            if (model.getUuid() == null || model.getUuid().length() == 0) {
                throw new AppException("Err01006");
            }

            // Only page.html and script.txt are loaded; page-properties.txt is not read here.
            String path = FormUtil.getDesingSavePath()+uuid;
            model.setBody(FileHelper.readFile(path + "/page.html"));
            model.setScript(FileHelper.readFile(path + "/script.txt"));
            return model;
        }
        finally {
            try {
                if (rs != null) {
                    rs.close();
                }
                if (pstmt != null) {
                    pstmt.close();
                }
                if (conn != null) {
                    conn.close();
                }
            }
            catch (Exception ex1) {
            }
        }

    }
    /**
     * 根据类型查询对应的界面
     *
     */
    public Collection findFormsUiByType(String formUuid,int type)throws Exception {
        // Returns the UIs matching an optional form and an optional type, each loaded through
        // findFormsUi.
        Connection conn = null;
        PreparedStatement pstmt = null;
        ResultSet rs = null;
        Collection col = new ArrayList();
        try {
            //取得数据库链接语句
            String sql = "";

            // A negative type disables the type filter and an empty formUuid disables the form
            // filter, giving four query shapes; the form check tests length without trimming, so
            // whitespace counts as a given uuid.
            if (formUuid != null && formUuid.length() > 0) {
                sql =
                    "select UUID, FORMUUID, UINAME, PATH,type from TBL_FORMSUI where " + (type >= 0 ? "type=? AND " : "") + "FORMUUID=?";
            }
            else {
                if (type >= 0) {
                    sql =
                        "select UUID, FORMUUID, UINAME, PATH,type from TBL_FORMSUI where type=?";
                }
                else {
                    sql=
                        "select UUID, FORMUUID, UINAME, PATH,type from TBL_FORMSUI";
                }
            }
            //取得数据库链接
            conn = ds.getConnection();

            pstmt = conn.prepareStatement(sql);
            // Parameter positions follow the filters used: ("F1", 2) binds type 2 at position 1
            // and F1 at position 2, while ("F1", -1) binds F1 at position 1.
            if (type >= 0) {
                pstmt.setInt(1, type);
            }
            if (formUuid != null && formUuid.length() > 0) {
                pstmt.setString(type >= 0 ? 2 : 1, formUuid);
            }

            rs = pstmt.executeQuery();
            
            // The rows are not mapped directly; each uuid is reloaded by findFormsUi so body and
            // script are filled in.
            while (rs != null && rs.next()) {
                // A UI whose reload throws is skipped silently.
                try {
                    String uuid = rs.getString(1);
                    FormsUiModel model = findFormsUi(uuid);
                    if (model != null) {
                        col.add(model);
                    }
                }
                catch (Exception err) {
                }
            }
            return col;
        }
        finally {
            try {
                if (rs != null) {
                    rs.close();
                }
                if (pstmt != null) {
                    pstmt.close();
                }
                if (conn != null) {
                    conn.close();
                }
            }
            catch (Exception ex1) {
            }
        }
   }

    /**
     * 创建某个界面的明细（FormsDetailUi）
     * 输入FormsDetailUiModel,原样返回该FormsDetailUiModel。
     * 1.因为某个节点可能为空，所以不对关键字段进行判断。
     * 若某关键字段为空则是无效（里面没东西）。
     * @param model
     * @return
     */
    public FormsDetailUiModel createFormsDetailUi(FormsDetailUiModel model) throws Exception{
        // Returns the caller's model unchanged; no uuid is generated, so the caller must supply
        // the detail and UI keys.
        Connection conn = null;
        PreparedStatement pstmt = null;
        try{
            // Only a null model is rejected; empty key fields are inserted as they are.
            if(model==null){
                throw new AppException("Err01001");
            }

            // Positional values: detail uuid, UI uuid, UI type, system function;
            // getFormsDetailUiModel reads back the same positions.
            String sql = "insert into TBL_FORMSDETAILUI values(?,?,?,?)";

            //取得数据库链接
            conn = ds.getConnection();

            pstmt = conn.prepareStatement(sql);
            pstmt.setString(1,model.getDetailUuid());
            pstmt.setString(2,model.getFormUiUuid());
            pstmt.setInt(3,model.getUiType());
            pstmt.setString(4,model.getSysFunction());
            pstmt.executeUpdate();
        }finally{
            try {
                if (pstmt != null) {
                    pstmt.close();
                }
                if (conn != null) {
                    conn.close();
                }
            }
            catch (Exception ex1) {
            }
        }
        return model;
    }

    /**
     * 查询表单界面明细（FormsDetailUi）
     * 输入表单界面uuid以及明细uuid
     * 1.因为某个节点可能为空，所以不对关键字段进行判断。
     * 若某关键字段为空则是无效（里面没东西）。
     * @param
     * @return
     */
    public FormsDetailUiModel findFormsDetailUi(String uiUuid,String detailUuid)throws Exception{
        // Returns null when no row matches, unlike the finders that return empty models.
        Connection conn = null;
        PreparedStatement pstmt = null;
        ResultSet rs = null;
        try{
            // Err01001 is raised only when both keys are blank; with one blank key the query still
            // runs and binds it as given.
            if((uiUuid==null||uiUuid.trim().length()==0)
                &&(detailUuid==null||detailUuid.trim().length()==0)){
                throw new AppException("Err01001");
            }

            String sql = "select * from TBL_FORMSDETAILUI where FORMUUID=? AND DETAILUUID=?";

            //取得数据库链接
            conn = ds.getConnection();

            pstmt = conn.prepareStatement(sql);
            pstmt.setString(1,uiUuid);
            pstmt.setString(2,detailUuid);
            rs=pstmt.executeQuery();
            return getFormsDetailUiModel(rs);

        }finally{
            try {
                if (rs != null) {
                    rs.close();
                }
                if (pstmt != null) {
                    pstmt.close();
                }
                if (conn != null) {
                    conn.close();
                }
            }
            catch (Exception ex1) {
            }
        }

    }
    /**
     * 从结果集得到FormsDetailUiModel对象
     * @param rs
     * @return
     */
    private FormsDetailUiModel getFormsDetailUiModel(ResultSet rs) throws Exception{
        // Maps only the first row; null result set or no rows yields null.
        if(rs==null){
            return null;
        }
        if (rs.next()) {
            FormsDetailUiModel model=new FormsDetailUiModel();
            model.setDetailUuid(rs.getString(1));
            model.setFormUiUuid(rs.getString(2));
            model.setUiType(rs.getInt(3));
            model.setSysFunction(rs.getString(4));
            return model;
        }
        return null;
    }

    /**
     * 更改表单界面明细（FormsDetailUi）
     * 1.关键字为FORMUIUUID和DETAILUUID
     * 若某关键字段为空则是无效（里面没东西）。
     * @param
     * @return
     */
    public boolean updateFormsDetailUi(FormsDetailUiModel model)throws Exception{
        // Returns true after the update runs, even when no row matches both keys.
        boolean flag=false;
        Connection conn = null;
        PreparedStatement pstmt = null;
        try{
            // Both the UI uuid and the detail uuid are required; either blank raises Err01001.
            if(model==null||model.getFormUiUuid()==null||model.getFormUiUuid().trim().length()==0
                ||model.getDetailUuid()==null||model.getDetailUuid().trim().length()==0
                ){
                throw new AppException("Err01001");
            }


            // Only UITYPE and SYSFUNCTION change; the two keys select the row.
            String sql = "update TBL_FORMSDETAILUI set UITYPE=?,SYSFUNCTION=? where FORMUUID=? AND DETAILUUID=?";

            //取得数据库链接
            conn = ds.getConnection();

            pstmt = conn.prepareStatement(sql);
            pstmt.setInt(1,model.getUiType());
            pstmt.setString(2,model.getSysFunction());
            pstmt.setString(3,model.getFormUiUuid());
            pstmt.setString(4,model.getDetailUuid());
            pstmt.executeUpdate();
            flag=true;
            return flag;
        }finally{
            try {
                if (pstmt != null) {
                    pstmt.close();
                }
                if (conn != null) {
                    conn.close();
                }
            }
            catch (Exception ex1) {
            }
        }


    }

    /**
     * Updates a form header and then syncs its detail rows with a delimited string of search
     * fields: matching rows are updated, new ones inserted, and leftovers deleted. Because
     * updateForms runs with isChild false, any link where this form is a child is removed. Updates
     * to a published form are refused by updateForms with Err01005.
     */
    public boolean updateFormsForSearchDef(FormsModel model,String detailStr)throws Exception{
        boolean flag=false;
        flag=this.updateForms(model,false,"");
        if(flag==false){
            return false;
        }
        // The code casts each element of the result to a Collection and reads six strings by
        // position: table, field, default value, title, type, logic.
        Collection col=DataBean.splitStr(detailStr,"|",",");
        //取得原来的
        Collection oldCol=this.findFormsDetailsByFormUuid(model.getUuid());
        HashMap oldMap=new HashMap();
        Iterator iter1=oldCol.iterator();
        while(iter1.hasNext()){
            FormsDetailModel item=(FormsDetailModel)iter1.next();
            // Existing details are keyed by fieldId, plus "_a_" and the trimmed default value when
            // that is not null; e.g. NAME with default n1 gives NAME_a_n1.
            String key=item.getFieldId();
            if(item.getDefaultValue()!=null){
                key +="_a_"+item.getDefaultValue().trim();
            }

            oldMap.put(key,item);
        }
        Iterator iter=null;
        Collection itemCol=new ArrayList();
        iter=col.iterator();
        while(iter.hasNext()){
            itemCol=(Collection)iter.next();
            Object[] items=itemCol.toArray();
            String table=(String)items[0];
            String field=(String)items[1];
            String fielda=(String)items[2];
            String title=(String)items[3];
            String type=(String)items[4];
            String logic = (String)items[5];

            FormsDetailModel fdm=null;
            // The incoming key is built the same way from the trimmed field and a non-blank
            // default value, e.g. field " NAME" with default "n1" gives NAME_a_n1.
            String key=field.trim();
            if(fielda!=null&&fielda.trim().length()>0){
                key +="_a_"+fielda.trim();
            }
            if(oldMap.containsKey(key)){
                //替换
                fdm=(FormsDetailModel)oldMap.get(key);
                // A matched old detail is removed from the map so it is reused instead of deleted;
                // if the same key appears twice in the input, the second occurrence creates a new
                // detail.
                oldMap.remove(key);
            }else{
                fdm=new FormsDetailModel();
            }
            fdm.setFormUuid(model.getUuid());
            fdm.setTableId(table);
            fdm.setFieldId(field);
            fdm.setDefaultValue(fielda);
            fdm.setFieldName(title);
            fdm.setFieldType(type);
            fdm.setLogic(logic);
            // Details without a uuid are new and inserted; reused ones keep their uuid and are
            // updated through the shared instance.
            if(fdm.getUuid()==null||fdm.getUuid().trim().length()==0){
                //增加
                this.createFormsDetail(fdm);
            }else{
                mgr.updateFormsDetail(fdm);
            }

        }

        //剩余删除
        iter=oldMap.keySet().iterator();
        while(iter.hasNext()){
            Object item=iter.next();
            FormsDetailModel fdm=(FormsDetailModel)oldMap.get(item);
            this.deleteFormsDetail(fdm.getUuid());
        }

        return true;
    }
    /**
     * 从结果集得到FormsModel对象
     * @param rs
     * @return
     */
    private FormsModel getFormsModel(ResultSet rs) throws Exception{
        // Never returns null: a null result set or no rows gives an empty model with a null uuid,
        // which callers test to mean not found.
        FormsModel model=new FormsModel();
        if(rs==null){
            return model;
        }
        // Only the first row is read, by position 1 to 12 in tbl_Forms column order, matching the
        // insert in createForms.
        if (rs.next()) {
            model.setUuid(rs.getString(1));
            model.setTblId(rs.getString(2));
            model.setTblName(rs.getString(3));
            model.setDescription(rs.getString(4));
            model.setStatus(rs.getInt(5));
            model.setTableAcl(rs.getInt(6));
            model.setRowAcl(rs.getInt(7));
            model.setType(rs.getInt(8));
            model.setSqlSelectColumn(rs.getString(9));
            model.setSqlFromColumn(rs.getString(10));
            model.setSqlWhereColumn(rs.getString(11));
            model.setBaseSql(rs.getString(12));
        }
        return model;
    }
    /**
     * 从结果集得到FormParentChildModel对象
     * @param rs
     * @return
     */
    private FormParentChildModel getFormParentChildModel(ResultSet rs) throws Exception{
        // Returns an empty model for a null result set or no rows; columns 1 to 3 are uuid, parent
        // uuid and child uuid.
        FormParentChildModel model=new FormParentChildModel();
        if(rs==null){
            return model;
        }
        if (rs.next()) {
            model.setUuid(rs.getString(1));
            model.setParentFormUuid(rs.getString(2));
            model.setChildFormUuid(rs.getString(3));
        }
        return model;
    }
    /**
     * 从结果集得到FormsUiModel对象
     * @param rs
     * @return
     */
    private FormsUiModel getFormsUiModel(ResultSet rs) throws Exception{
        // Positions follow findFormsUi's select list: UUID, FORMUUID, UINAME, PATH, type.
        FormsUiModel model=new FormsUiModel();
        if(rs==null){
            return model;
        }
        if (rs.next()) {
            model.setUuid(rs.getString(1));
            model.setFormUuid(rs.getString(2));
            model.setUiName(rs.getString(3));
            model.setPublishPath(rs.getString(4));
            model.setType(rs.getInt(5));
        }
        return model;
    }

    /**
     * 从结果集查询得到FormsModel集合对象Collection
     * @param rs
     * @return
     */
    private Collection getFormsModels(ResultSet rs) throws Exception{
        // Same positional mapping as getFormsModel, for every row; returns an empty collection
        // when there are no rows.
        Collection col =new ArrayList();
        if(rs==null){
            return col;
        }
        while (rs.next()) {
            FormsModel model=new FormsModel();
            model.setUuid(rs.getString(1));
            model.setTblId(rs.getString(2));
            model.setTblName(rs.getString(3));
            model.setDescription(rs.getString(4));
            model.setStatus(rs.getInt(5));
            model.setTableAcl(rs.getInt(6));
            model.setRowAcl(rs.getInt(7));
            model.setType(rs.getInt(8));
            model.setSqlSelectColumn(rs.getString(9));
            model.setSqlFromColumn(rs.getString(10));
            model.setSqlWhereColumn(rs.getString(11));
            model.setBaseSql(rs.getString(12));

            col.add(model);
        }
        return col;
    }
    /**
     * 从结果集查询得到FormParentChildModel集合对象Collection
     * @param rs
     * @return
     */
    private Collection getFormParentChildModels(ResultSet rs) throws Exception{
        // One model per row, in the result set's order; empty collection when there are no rows.
        Collection col =new ArrayList();
        if(rs==null){
            return col;
        }
        while (rs.next()) {
            FormParentChildModel model=new FormParentChildModel();
            model.setUuid(rs.getString(1));
            model.setParentFormUuid(rs.getString(2));
            model.setChildFormUuid(rs.getString(3));

            col.add(model);
        }
        return col;
    }

    /**
     * 从结果集得到FormsDetailModel对象
     * @param rs
     * @return
     */
    private FormsDetailModel getFormsDetailModel(ResultSet rs) throws Exception{
        // Returns an empty model when there is no row, so findFormsDetail never returns null.
        FormsDetailModel model=new FormsDetailModel();
        if(rs==null){
            return model;
        }
        // Sixteen columns are read by position in the same order createFormsDetail inserts them;
        // changing either side requires changing the other.
        if (rs.next()) {
            model.setUuid(rs.getString(1));
            model.setOtherDocType(rs.getInt(2));
            model.setOperIndex(rs.getInt(3));
            model.setNotNull(rs.getInt(4));
            model.setListView(rs.getInt(5));
            model.setIsOtherDoc(rs.getInt(6));
            model.setIsAudit(rs.getInt(7));
            model.setFormUuid(rs.getString(8));
            model.setFieldType(rs.getInt(9));
            model.setFieldName(rs.getString(10));
            model.setFieldLength(rs.getInt(11));
            model.setFieldId(rs.getString(12));
            model.setDefaultValue(rs.getString(13));
            model.setColAcl(rs.getInt(14));
            model.setTableId(rs.getString(15));
            model.setLogic(rs.getString(16));

        }
        return model;
    }

    /**
     * 从结果集查询得到FormsDetailModel集合
     * @param rs
     * @return
     */
    private Collection getFormsDetailModels(ResultSet rs) throws Exception{
        // Same sixteen-column mapping as getFormsDetailModel, applied to every row.
        Collection col =new ArrayList();
        if(rs==null){
            return col;
        }
        while (rs.next()) {
            FormsDetailModel model=new FormsDetailModel();
            model.setUuid(rs.getString(1));
            model.setOtherDocType(rs.getInt(2));
            model.setOperIndex(rs.getInt(3));
            model.setNotNull(rs.getInt(4));
            model.setListView(rs.getInt(5));
            model.setIsOtherDoc(rs.getInt(6));
            model.setIsAudit(rs.getInt(7));
            model.setFormUuid(rs.getString(8));
            model.setFieldType(rs.getInt(9));
            model.setFieldName(rs.getString(10));
            model.setFieldLength(rs.getInt(11));
            model.setFieldId(rs.getString(12));
            model.setDefaultValue(rs.getString(13));
            model.setColAcl(rs.getInt(14));
            model.setTableId(rs.getString(15));
            model.setLogic(rs.getString(16));

            col.add(model);
        }
        return col;
    }
    /**
     * 根据某条记录ID，建立某项明细
     * 输入时FormsDetailModel对象中的所有属性，
     * 返回时应该包含自动产生的明细ID
     * 1.因为某个节点可能为空，所以不对关键字段进行判断。
     * 若某关键字段为空则是无效（里面没东西）。
     * @param model
     * @return
     */
    public FormsDetailModel createFormsDetail(FormsDetailModel model) throws Exception{
        // Returns the caller's model with its newly generated uuid.
        Connection conn = null;
        PreparedStatement pstmt = null;
        try{
            // Only a null model is rejected; no status check on the owning form is made here.
            if(model==null){
                throw new AppException("Err01001");
            }

            // A fresh id source is fetched from the factory and replaces the shared field before
            // the uuid is drawn.
            objectIdDAO=ObjectIdFactory.getObjectIdDAO();
            //取得uuid
             model.setUuid(objectIdDAO.getNextObjectId());


            // Sixteen positional values in the order getFormsDetailModel reads them back.
            String sql = "insert into tbl_FormsDetail values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";

            //取得数据库链接
            conn = ds.getConnection();

            pstmt = conn.prepareStatement(sql);
            pstmt.setString(1,model.getUuid());
            pstmt.setInt(2,model.getOtherDocType());
            pstmt.setInt(3,model.getOperIndex());
            pstmt.setInt(4,model.getNotNull());
            pstmt.setInt(5,model.getListView());
            pstmt.setInt(6,model.getIsOtherDoc());
            pstmt.setInt(7,model.getIsAudit());
            pstmt.setString(8,model.getFormUuid());
            pstmt.setInt(9,model.getFieldType());
            pstmt.setString(10,model.getFieldName());
            pstmt.setInt(11,model.getFieldLength());
            pstmt.setString(12,model.getFieldId());
            pstmt.setString(13,model.getDefaultValue());
            pstmt.setInt(14,model.getColAcl());
            pstmt.setString(15,model.getTableId());
            pstmt.setString(16,model.getLogic());
            pstmt.executeUpdate();
        }finally{
            try {
                if (pstmt != null) {
                    pstmt.close();
                }
                if (conn != null) {
                    conn.close();
                }
            }
            catch (Exception ex1) {
            }
        }
        return model;
    }
    /**
     * 删除某记录明细
     * 根据UUID，表单处在发布状态时不能删除
     * @param uuid
     * @return
     */
    public boolean deleteFormsDetail(String uuid) throws Exception{
        // Returns true after the delete runs.
        boolean flag=false;
        Connection conn = null;
        PreparedStatement pstmt = null;
        try{
            if(uuid==null||uuid.trim().length()==0){
                throw new AppException("Err01001");
            }

            // The detail row is read first to find its owning form; a detail of a published form
            // raises Err01007.
            FormsDetailModel temp=findFormsDetail(uuid);
            FormsModel fm=findForms(temp.getFormUuid());
            if(fm.getStatus()==FormsModel.STATUS_PUBLISHED){
                throw new AppException("Err01007");
            }

            String sql="delete from tbl_FormsDetail where uuid=?";


            //取得数据库链接
            conn = ds.getConnection();

            pstmt = conn.prepareStatement(sql);
            pstmt.setString(1,uuid);
            pstmt.executeUpdate();
            flag=true;
        }finally{
            try {
                if (pstmt != null) {
                    pstmt.close();
                }
                if (conn != null) {
                    conn.close();
                }
            }
            catch (Exception ex1) {
            }
        }
        return flag;
    }

    /**
     * 删除所有记录明细
     * 根据表单UUID
     * @param formUuid
     * @return
     */
    public boolean deleteAllFormsDetail(String formUuid) throws Exception{
        // Returns true after deleting every detail row of the form.
        boolean flag=false;
        Connection conn = null;
        PreparedStatement pstmt = null;
        try{
            if(formUuid==null||formUuid.trim().length()==0){
                throw new AppException("Err01001");
            }

            // Refused with Err01007 when the form is published; deleteForms needs this cleanup
            // done first.
            FormsModel fm=findForms(formUuid);
            if(fm.getStatus()==FormsModel.STATUS_PUBLISHED){
                throw new AppException("Err01007");
            }

            String sql="delete from tbl_FormsDetail where FORMUUID=?";


            //取得数据库链接
            conn = ds.getConnection();

            pstmt = conn.prepareStatement(sql);
            pstmt.setString(1,formUuid);
            pstmt.executeUpdate();
            flag=true;
        }finally{
            try {
                if (pstmt != null) {
                    pstmt.close();
                }
                if (conn != null) {
                    conn.close();
                }
            }
            catch (Exception ex1) {
            }
        }
        return flag;
    }
    /**
     * 查询某记录明细
     * 根据UUID
     * @param uuid
     * @return
     */
    public FormsDetailModel findFormsDetail(String uuid) throws Exception{
        // Returns an empty model when no row matches.
        FormsDetailModel fdm=new FormsDetailModel();
        Connection conn = null;
        PreparedStatement pstmt = null;
        ResultSet rs = null;
        try{
            // A blank uuid raises Err01001.
            if(uuid==null||uuid.trim().length()==0){
                throw new AppException("Err01001");
            }

            String sql="select * from tbl_FormsDetail where uuid=?";


            //取得数据库链接
            conn = ds.getConnection();

            pstmt = conn.prepareStatement(sql);
            pstmt.setString(1,uuid);

            rs=pstmt.executeQuery();

            fdm=getFormsDetailModel(rs);

        }finally{
            try {
                if (rs != null) {
                    rs.close();
                }
                if (pstmt != null) {
                    pstmt.close();
                }
                if (conn != null) {
                    conn.close();
                }
            }
            catch (Exception ex1) {
            }
        }
        return fdm;
    }
    /**
     * 查询所有某记录明细
     * @param
     * @return
     */
    public Collection findAllFormsDetails() throws Exception{
        // Returns every detail row ordered by uuid.
        Collection col=new ArrayList();
        Connection conn = null;
        PreparedStatement pstmt = null;
        ResultSet rs = null;
        try {

            String sql="select * from tbl_FormsDetail order by uuid";

            //取得数据库链接
            conn = ds.getConnection();

            pstmt = conn.prepareStatement(sql);

            rs=pstmt.executeQuery();

            col=getFormsDetailModels(rs);

            return col;
        }
        finally {
            try {
                if (rs != null) {
                    rs.close();
                }
                if (pstmt != null) {
                    pstmt.close();
                }
                if (conn != null) {
                    conn.close();
                }
            }
            catch (Exception ex1) {
            }
        }
    }

    /**
     * 查询某表单下的记录明细
     * @param
     * @return
     */
    public Collection findFormsDetailsByFormUuid(String formUuid) throws Exception{
        // Returns the form's detail rows ordered by uuid; empty collection when none match.
        Collection col=new ArrayList();
        Connection conn = null;
        PreparedStatement pstmt = null;
        ResultSet rs = null;
        try {

            // There is no blank check; a null formUuid binds SQL NULL, and an equality test
            // against NULL matches no rows, so an empty collection comes back.
            String sql="select * from tbl_FormsDetail where formUuid=? order by uuid";

            //取得数据库链接
            conn = ds.getConnection();

            pstmt = conn.prepareStatement(sql);
            pstmt.setString(1,formUuid);

            rs=pstmt.executeQuery();

            col=getFormsDetailModels(rs);

            return col;
        }
        finally {
            try {
                if (rs != null) {
                    rs.close();
                }
                if (pstmt != null) {
                    pstmt.close();
                }
                if (conn != null) {
                    conn.close();
                }
            }
            catch (Exception ex1) {
            }
        }
    }
    /**
     * 更改某记录明细
     * 关键字为该明细的UUID
     * 若某关键字段为空则是无效（里面没东西）。
     * 例如从页面进来的字段：姓名“null”
     * 更新状态：若该表单处在设计状态才可以修改
     * @param model
     * @return
     */
    public boolean updateFormsDetail(FormsDetailModel model)throws Exception{
        // Returns true after the update runs.
        boolean flag=false;
        Connection conn = null;
        PreparedStatement pstmt = null;
        try{
            // The detail uuid is the key; blank raises Err01001.
            if(model==null||model.getUuid()==null||model.getUuid().trim().length()==0){
                throw new AppException("Err01001");
            }
            //判断表是否处在发布状态
            FormsModel fm=findForms(model.getFormUuid());
            // The status check uses the form uuid carried by the model, so editing a detail of a
            // published form raises Err01005.
            if(fm.getStatus()==FormsModel.STATUS_PUBLISHED){
                throw new AppException("Err01005");
            }


            // Every column except uuid is rewritten, including formUuid, so this can also move a
            // detail to another form; bind positions 1 to 16 follow this column list, not the
            // table's physical order.
            String sql = "update tbl_FormsDetail set formUuid=?,fieldId=?,fieldName=?,fieldType=?,fieldLength=?,operIndex=?,defaultValue=?,listView=?,notNull=?,isAudit=?,isOtherDoc=?,otherDocType=?,COL_ACL=?,TABLEID=?,LOGIC=?where uuid=?";

            //取得数据库链接
            conn = ds.getConnection();

            pstmt = conn.prepareStatement(sql);

            pstmt.setString(1,model.getFormUuid());
            pstmt.setString(2,model.getFieldId());
            pstmt.setString(3,model.getFieldName());
            pstmt.setInt(4,model.getFieldType());
            pstmt.setInt(5,model.getFieldLength());
            pstmt.setInt(6,model.getOperIndex());
            pstmt.setString(7,model.getDefaultValue());
            pstmt.setInt(8,model.getListView());
            pstmt.setInt(9,model.getNotNull());
            pstmt.setInt(10,model.getIsAudit());
            pstmt.setInt(11,model.getIsOtherDoc());
            pstmt.setInt(12,model.getOtherDocType());
            pstmt.setInt(13,model.getColAcl());
            pstmt.setString(14,model.getTableId());
            pstmt.setString(15,model.getLogic());

            pstmt.setString(16,model.getUuid());
            pstmt.executeUpdate();


            flag=true;
        }finally{
            try {
                if (pstmt != null) {
                    pstmt.close();
                }
                if (conn != null) {
                    conn.close();
                }
            }
            catch (Exception ex1) {
            }
        }
        return flag;
    }
    /**
     * 显示某数据源下某表的所有字段
     * @param dataSourceName
     * @param table
     * @return
     */
    public Collection getTableFieldList(String dataSourceName,String table) throws Exception{
        // Delegates to FormUserDbHelper, which lists the fields of a table in the named data
        // source.
        return FormUserDbHelper.getInstance().getTableFieldList(dataSourceName,table);
    }
    /**
     * 使用数据源查找可用的表名
     * @param dataSourceName String 数据源名
     * @throws Exception
     * @return Collection
     */
    public Collection getTableList(String dataSourceName)throws Exception{

        // Delegates to FormUserDbHelper to list the tables of the named data source.
        return FormUserDbHelper.getInstance().getTableList(dataSourceName);

    }
    /**
     * 根据传入的参考表内容产生临时表，供后续
     * dealRef使用。
     * @param row ArrayList 参考表内容
     * @throws Exception
     * @return String
     */
    public String CreatRefDataTable(ArrayList row)throws Exception{

        // Delegates to FormDesignHelper, which builds a table from the given rows and returns a
        // String.
        return FormDesignHelper.getInstance().CreatRefDataTable(row);

    }
    /**
     * 根据传入的sql查找数据
     * @param dataSourceName String 数据源名
     * @param sql String 查找语句
     * @throws Exception
     * @return ArrayList
     */
    public ArrayList DataSqlFecther(String dataSourceName,String sql)throws Exception{
        // Runs the given query against a named data source rather than ds and returns a list whose
        // first element is the list of column names, followed by one list of column values per
        // row.
        Connection conn = null;
        PreparedStatement pstmt = null;
        ResultSet rs = null;
        try{
            //取得数据库链接
            conn = EjbConnDB.getInstance().getDS(dataSourceName).getConnection();
            //取得Statement对象
            pstmt=conn.prepareStatement(sql);
            rs=pstmt.executeQuery();
            // JDBC columns are numbered from 1, so the bound is the count plus one; with 3 columns
            // colCount is 4 and the loops visit 1, 2, 3.
            int colCount=rs.getMetaData().getColumnCount()+1;
            ArrayList data=new ArrayList();
            ArrayList title=new ArrayList();
            for(int i=1;i<colCount;i++){
                title.add(rs.getMetaData().getColumnName(i));
            }
            // The header row is always present, so an empty result yields a list with just the
            // column names.
            data.add(title);
            while(rs.next()){
                ArrayList tr=new ArrayList();
                for(int i=1;i<colCount;i++){
                    // Values are taken with getObject, so each cell keeps whatever Java type the
                    // driver maps the column to.
                    tr.add(rs.getObject(i));
                }
                data.add(tr);
            }

            return data;
        }catch(Exception err){
            // Errors are logged and rethrown; the finally block still closes the result set,
            // statement and connection.
            cat.error("",err);
            throw err;
        }finally{
            try {
                if (rs != null) {
                    rs.close();
                }
                if (pstmt != null) {
                    pstmt.close();
                }
                if (conn != null) {
                    conn.close();
                }
            }
            catch (Exception ex1) {
            }
        }


    }

}
