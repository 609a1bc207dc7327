package com.gx.webpage.engine.menupage.designdbengine.api;

import com.gx.webpage.engine.menupage.designdbengine.valueobject.SysMenuModel;
import com.gx.webpage.framework.valueobject.UserInfoCtxModel;

import java.util.Collection;

import javax.servlet.http.HttpServletRequest;

/**
 * Menu management contract. Every method takes the caller's UserInfoCtxModel, which the
 * implementation passes on to the menu search DAO. Deleting with isForce false is refused while
 * the menu has children. findSysMenusBySystemIdAndLevel also takes the HTTP request, which the
 * implementation uses to set the current client user before running the query.
 */
public interface EbiMenuMgr {

	/**
	 * 创建系统菜单
	 * @param model SysMenuModel
	 * @param uicm UserInfoCtxModel
	 * @return SysMenuModel
	 */
	public SysMenuModel createSysMenu(SysMenuModel model,UserInfoCtxModel uicm) throws Exception;

	/**
	 * 删除系统菜单
	 * @param uuid String
	 * @param isForce true:连同子节点一起删除，false:有子节点时不能删除
	 * @return boolean
	 */
	public boolean deleteSysMenu(String uuid,boolean isForce,UserInfoCtxModel uicm
			) throws Exception;

	/**
	 * 取得所有第一层系统菜单，并按序号排列
	 * @param needSe boolean
	 * @param uicm UserInfoCtxModel
	 * @return Collection
	 */
	public Collection findAllSysMenus(boolean needSe,UserInfoCtxModel uicm
			) throws Exception;

	/**
	 * 取得子菜单，并按序号排列
	 * @param parentSysMenuUuid String
	 * @param needNestMenu boolean
	 * @param needSe boolean
	 * @param uicm UserInfoCtxModel
	 * @return Collection
	 */
	public Collection findChildSysMenus(String parentSysMenuUuid,boolean needNestMenu,boolean needSe,UserInfoCtxModel uicm
			) throws Exception;

	/**
	 * 取得所有指定系统菜单，并按序号排列
	 * @param systemId int
	 * @param needSe boolean
	 * @param uicm UserInfoCtxModel
	 * @return Collection
	 */
	public Collection findSysMenusBySystemId(int systemId,boolean needSe,UserInfoCtxModel uicm
			) throws Exception;

	/**
	 * 取得所有指定系统and指定级别菜单，并按序号排列
	 * @param systemId int
	 * @param menuLevel int
	 * @param needSe boolean
	 * @param uicm UserInfoCtxModel
	 * @return Collection
	 */
	public Collection findSysMenusBySystemIdAndLevel(int systemId,int menuLevel,boolean needSe,
			UserInfoCtxModel uicm,javax.servlet.http.HttpServletRequest request) throws Exception;
	
	/**
	 * 取得所有指定系统and指定级别菜单，并按序号排序
	 * @param systemId int
	 * @param menuLevel int
	 * @param needSe boolean
	 * @param uicm UserInfoCtxModel
	 * @return Collection
	 */
	public Collection findSysMenusBySystemIdAndLevelAndParentUuid(int systemId,int menuLevel, String parentUuid,boolean needSe,
			UserInfoCtxModel uicm) throws Exception;

	/**
	 * 取得指定系统菜单
	 * @param uuid String
	 * @param needSe boolean
	 * @param uicm UserInfoCtxModel
	 * @return SysMenuModel
	 */
	public SysMenuModel findSysMenu(String uuid,boolean needSe,UserInfoCtxModel uicm
			) throws Exception;

	/**
	 * 更新系统菜单
	 * @param model SysMenuModel
	 * @param uicm UserInfoCtxModel
	 * @return boolean
	 */
	public boolean updateSysMenu(SysMenuModel model,UserInfoCtxModel uicm
			) throws Exception;
}
