/*
 * Reads menu rows from tbl_SysMenu through a JDBC DataSource that is fetched once, when the
 * singleton is first created. Each public finder builds a SELECT and hands it to one of two
 * executeSql overloads: one runs fixed SQL with int values appended, the other binds a single
 * string parameter. Both open a connection per call, turn the rows into SysMenuModel objects with
 * prepareResult, and close the statement and connection. Child lookups either query one ParentUuid
 * level or recurse, running one query per node found.
 */
package com.gx.webpage.engine.menupage.designdbengine.dao.dataimpl.jdbc.oracle.search;

import com.gx.webpage.engine.menupage.designdbengine.dao.dataapi.SearchSysMenuDAO;
import com.gx.webpage.engine.menupage.designdbengine.valueobject.SysMenuModel;
import com.gx.webpage.framework.util.db.EjbConnDB;
import com.gx.webpage.framework.valueobject.UserInfoCtxModel;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.sql.DataSource;

import org.apache.log4j.Category;

/**
 * <p>Description: 本组件实现对tbl_sysmenu的搜索</p>
 * 目的:主要实现对设置数据库类型的菜单进行各种搜索查询
 * 基本原则:1 每个搜索结果内容按照 类型->序号从次至高排列
 *          2 搜索模型为： 搜索特定条件下的值，并在值相同的情况下，根据需要搜索其子值。
 */
public class OracleSearchSysMenuDAO implements SearchSysMenuDAO{

    private Category cat = Category.getInstance(OracleSearchSysMenuDAO.class.getName());

    /**
     * Shared by every query and assigned only inside getInstance; the constructor is private, so
     * no instance exists before it is set.
     */
    private static DataSource ds = null;

    private static OracleSearchSysMenuDAO aOracleSysMenuDAO = null;

    private OracleSearchSysMenuDAO() {
    }

    /**
     * The first call looks up the DataSource from EjbConnDB under an empty name and builds the
     * instance; later calls return that same object.
     */
    public static OracleSearchSysMenuDAO getInstance() throws Exception{
        if(aOracleSysMenuDAO == null){
             ds = EjbConnDB.getInstance().getDS("");
             aOracleSysMenuDAO = new OracleSearchSysMenuDAO();
        }
        return aOracleSysMenuDAO;
    }

    /**
     * 
     * <pre>
     * 根据菜单唯一标识uuid获取其信息
     * procedure process:
     * 1 获取指定uuid的菜单信息
     * </pre>
     *
     * @param uuid
     * @param uicm
     * @return 返回具体的信息，SysMenuModel；如果没有则返回空的sysmenu
     * @throws Exception
     */
    public SysMenuModel findSysMenuByUuid(String uuid,UserInfoCtxModel uicm)throws Exception{
        //procedure process:
        //1 获取指定uuid的菜单信息
        StringBuffer sqlStr = new StringBuffer("select * from tbl_SysMenu where uuid=?");
        List list = this.executeSql(sqlStr.toString(), uuid);
        // The result is an empty SysMenuModel rather than null when no row matches, so callers
        // must check fields such as getUuid for null.
        SysMenuModel sm = new SysMenuModel();
        if (list != null && list.size() > 0) {
            // Only the first mapped row is taken; prepareResult has already dropped repeated
            // uuids.
            sm = (SysMenuModel) list.iterator().next();
        }
        return sm;
    }

    /**
     * 获取当前全部菜单，
     * 1 按照菜单等级和菜单本身Index升序排列
     *
     * @param needSe boolean
     * @return List
     */
    public List findAllSysMenus(boolean needSe,UserInfoCtxModel uicm)throws Exception{
        String sql = "select * from tbl_SysMenu order by MENULEVEL,indexNum";
        List list = executeSql(sql);
        return list;
    }

    /**
     * 根据父节点uuid获取其所属的下一级菜单点，
     * 1 按照菜单等级和菜单本身Index升序排列
     * 2 如果needNestMenu==false,则只获取下一级(一层)
     *   如果needNestMenu==true,则获取所有子层
     *
     * @param parentSysMenuUuid String
     * @param needNestMenu boolean
     * @param needSe boolean
     * @return List
     */
    public List findChildSysMenus(String parentSysMenuUuid,boolean needNestMenu,boolean needSe,UserInfoCtxModel uicm)throws Exception{
        // This starting list is the accumulator that the recursive branch fills in place.
        List list = new ArrayList();
        if(needNestMenu){
            //全部子层结构递归获取
            list = findAllLevelChildSysMenus(parentSysMenuUuid,list);
        }else{
            //只获取一级同属界点
            list = findOneLevelChildSysMenu(parentSysMenuUuid);
        }
        return list;
    }

    /**
     * 根据系统定义Id，按照菜单等级和菜单本身index排序返回全部的菜单信息
     *
     * @param systemId int
     * @param needSe boolean
     * @return List
     */
    public List findSysMenusBySystemId(int systemId,boolean needSe,UserInfoCtxModel uicm)throws Exception{
      StringBuffer sql = new StringBuffer();
      // systemId is an int, so it is appended as digits; only string values go through bound
      // parameters.
      sql.append("select * from tbl_SysMenu where systemId=").append(systemId).append(" order by MENULEVEL,indexNum");
      List list = executeSql(sql.toString());
      return list;
    }

    /**
     * 根据系统定义Id和菜单等级；按照菜单等级和菜单本身index排序返回全部的菜单信息
     *
     * @param systemId int
     * @param menuLevel int
     * @param needSe boolean
     * @return List
     */
    public List findSysMenusBySystemIdAndLevel(int systemId,int menuLevel,boolean needSe,UserInfoCtxModel uicm)throws Exception{
      StringBuffer sql = new StringBuffer();
      sql.append("select * from tbl_SysMenu where systemId=").append(systemId).append(" and menulevel=").append(menuLevel);
      // Every row here shares one menulevel, so the ordering that takes effect is by indexNum.
      sql.append(" order by MENULEVEL,indexNum");
      List list = executeSql(sql.toString());
      return list;
    }

    /**
     * 根据系统定义Id和菜单等级、父节点uuid；按照菜单等级和菜单本身index排序返回全部的菜单信息
     *
     * @param systemId int
     * @param menuLevel int
     * @param parentUuid String
     * @param needSe boolean
     * @param uicm UserInfoCtxModel
     * @return List
     */
    public List findSysMenusBySystemIdAndLevelAndParentUuid(int systemId,int menuLevel,String parentUuid,boolean needSe,UserInfoCtxModel uicm)throws Exception{
      StringBuffer sql = new StringBuffer();
      sql.append("select * from tbl_SysMenu where systemId=").append(systemId).append(" and menulevel=").append(menuLevel);
      // The string parentUuid is bound through the placeholder, which makes this the
      // single-parameter executeSql overload.
      sql.append(" and parentUuid=?");
      sql.append(" order by MENULEVEL,indexNum");
      List list = executeSql(sql.toString(), parentUuid);
      return list;
    }

    /**
     * 递归获取指定界点下的所有
     *
     * @param parentSysMenuUuid String
     * @param list List
     * @return List
     */
    private List findAllLevelChildSysMenus(String parentSysMenuUuid,List list)throws Exception{
        // One query per call, so the number of queries grows with the number of nodes in the
        // subtree.
        List tempList = findOneLevelChildSysMenu(parentSysMenuUuid);
        //递归结束、退出
        if(tempList==null || tempList.size()==0)return list;
        // Direct children are appended before descending. For root R with children A and B, where
        // A has A1 and B has B1, the list becomes [A, B, A1, B1].
        list.addAll(tempList);
        SysMenuModel sm;
        Iterator it = tempList.iterator();
        while(it.hasNext()){
             sm=(SysMenuModel)it.next();
             // The return value is ignored because each recursive call appends into the same list
             // object.
             findAllLevelChildSysMenus(sm.getUuid(),list);
        }
        return list;
    }

    /**
     * 只获取一级同属界点
     *
     * @param parentSysMenuUuid String
     * @return List
     */
    private List findOneLevelChildSysMenu(String parentSysMenuUuid)throws Exception{
            StringBuffer sql = new StringBuffer();
            sql.append("select * from tbl_SysMenu where ParentUuid=?");
            sql.append(" order by MENULEVEL,indexNum");
            List list = executeSql(sql.toString(), parentSysMenuUuid);
            return list;
    }

    /**
     * 执行语句
     *
     * @param sql String
     * @throws Exception
     * @return List
     */
    private List executeSql(String sql)throws Exception{
        Statement stmt = null;
        List list = new ArrayList();

        //开启连接
        Connection con = ds.getConnection();
        // The statement, and with it its result set, and the connection are closed in finally
        // even when the query or mapping throws.
        try{
          stmt = con.createStatement();
          ResultSet rs = stmt.executeQuery(sql);
          // prepareResult reads the result set until it is exhausted, so rs can be closed right
          // after.
          list = prepareResult(rs);
          rs.close();
          stmt.close();
        }finally{
          if(stmt != null) stmt.close();
          con.close();
        }
        return list;
    }

    /**
     * 以绑定参数方式执行带一个字符串参数的语句
     *
     * @param sql String
     * @param param String
     * @throws Exception
     * @return List
     */
    private List executeSql(String sql,String param)throws Exception{
        PreparedStatement stmt = null;
        List list = new ArrayList();

        //开启连接
        Connection con = ds.getConnection();
        try{
          stmt = con.prepareStatement(sql);
          // The SQL must contain exactly one '?', which is bound at index 1.
          stmt.setString(1, param);
          ResultSet rs = stmt.executeQuery();
          list = prepareResult(rs);
          rs.close();
          stmt.close();
        }finally{
          if(stmt != null) stmt.close();
          con.close();
        }
        return list;
    }

    /**
     * Columns are read by position from select *, in this order: uuid, systemId, menuLevel,
     * indexNum, name, description, icon, targetPage, parentUuid, parentTarget, parentCatPath.
     * Adding or reordering table columns would shift this mapping.
     */
    private List prepareResult(ResultSet rs)throws SQLException{
        ArrayList list = new ArrayList();
        Set set = new HashSet();
        int begin = 0;
        int end = 0;


        int i;
        SysMenuModel sm;
        while(rs.next()){
           // The column index restarts at 1 for each row.
           i = 1;
           sm = new SysMenuModel();
           begin = set.size();
           sm.setUuid(rs.getString(i++));
           set.add(sm.getUuid());
           // The set grows only for a uuid not seen before. For rows with uuids A, B, A, the size
           // goes 1, 2, 2, so the third row is skipped and the list is [A, B].
           end = set.size();

           if(end > begin){
           sm.setSystemId(rs.getInt(i++));
           sm.setMenuLevel(rs.getInt(i++));
           sm.setIndexNum(rs.getInt(i++));
           sm.setName(rs.getString(i++));
           sm.setDescription(rs.getString(i++));
           sm.setIcon(rs.getString(i++));
           sm.setTargetPage(rs.getString(i++));
           sm.setParentUuid(rs.getString(i++));
           sm.setParentTarget(rs.getString(i++));
           sm.setParentCatPath(rs.getString(i++));

           list.add(sm);
           }
        }
        return list;
    }
}
