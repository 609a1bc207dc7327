package com.gx.webpage.engine.menupage.designdbengine.dao.dataapi;

import com.gx.webpage.engine.menupage.designdbengine.valueobject.SysMenuModel;
import com.gx.webpage.framework.valueobject.UserInfoCtxModel;

import java.util.List;

/**
 * <p>Description: 本组件实现对tbl_sysmenu的搜索</p>
 */

public interface SearchSysMenuDAO {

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
  public SysMenuModel findSysMenuByUuid(String uuid,UserInfoCtxModel uicm) throws Exception;

  /**
   * 获取当前全部菜单，
   * 1 按照菜单等级和菜单本身Index升序排列
   *
   * @param needSe boolean
   * @param uicm UserInfoCtxModel
   * @throws Exception
   * @return List
   */
  public List findAllSysMenus(boolean needSe,UserInfoCtxModel uicm) throws Exception;

  /**
   * 根据父节点uuid获取其所属的下一级菜单点，
   * 1 按照菜单等级和菜单本身Index升序排列
   * 2 如果needNestMenu==false,则只获取下一级(一层)
   *   如果needNestMenu==true,则获取所有子层
   *
   * @param parentSysMenuUuid
   * @param needNestMenu boolean
   * @param needSe boolean
   * @param uicm UserInfoCtxModel
   * @throws Exception
   * @return List
   */
  public List findChildSysMenus(String parentSysMenuUuid,boolean needNestMenu,boolean needSe,UserInfoCtxModel uicm) throws Exception;

  /**
   * 根据系统定义Id，按照菜单等级和菜单本身index排序返回全部的菜单信息
   *
   * @param systemId int
   * @param needSe boolean
   * @param uicm UserInfoCtxModel
   * @throws Exception
   * @return List
   */
  public List findSysMenusBySystemId(int systemId,boolean needSe,UserInfoCtxModel uicm) throws Exception;

  /**
   *
   * 根据系统定义Id和菜单等级；按照菜单等级和菜单本身index排序返回全部的菜单信息
   *
   * @param systemId int
   * @param needSe boolean
   * @param menuLevel int
   * @param uicm UserInfoCtxModel
   * @throws Exception
   * @return List
   */
  public List findSysMenusBySystemIdAndLevel(int systemId,int menuLevel,boolean needSe,UserInfoCtxModel uicm) throws Exception;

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
  public List findSysMenusBySystemIdAndLevelAndParentUuid(int systemId,int menuLevel,String parentUuid,boolean needSe,UserInfoCtxModel uicm) throws Exception;
}
