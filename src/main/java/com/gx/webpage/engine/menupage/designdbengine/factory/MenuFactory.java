/*
 * A lazily created singleton that hands out the menu search DAO (the shared Oracle singleton) and
 * a fresh SysMenuMgr on each request.
 */
package com.gx.webpage.engine.menupage.designdbengine.factory;

import com.gx.webpage.engine.menupage.designdbengine.api.EbiMenuMgr;
import com.gx.webpage.engine.menupage.designdbengine.business.SysMenuMgr;
import com.gx.webpage.engine.menupage.designdbengine.dao.dataapi.SearchSysMenuDAO;
import com.gx.webpage.engine.menupage.designdbengine.dao.dataimpl.jdbc.oracle.search.OracleSearchSysMenuDAO;

/**
 * <p>Description: 产生实现功能单态类</p>
 */
public class MenuFactory {

    private static MenuFactory aMenuFactory = null;

    private MenuFactory() {
    }

    public static MenuFactory getInstance(){
        if(aMenuFactory == null){
            aMenuFactory = new MenuFactory();
        }
        return aMenuFactory;
    }

    /**
     * 获取搜索菜单内容接口
     *
     * @throws Exception
     * @return SearchSysMenuDAO
     */
    public SearchSysMenuDAO getSearchSysMenuDAO()throws Exception{
        // Returns the same OracleSearchSysMenuDAO on every call; the first call also makes it
        // fetch its DataSource.
        return OracleSearchSysMenuDAO.getInstance();
    }

    /**
     * 获取菜单管理功能接口
     *
     * @throws Exception
     * @return EbiMenuMgr
     */
    public EbiMenuMgr getEbiMenuMgr()throws Exception{
        // A new manager object is built on each call, unlike the search DAO.
        return new SysMenuMgr();
    }


}
