/*
 * Manages rows of TBL_SYSMENU: menu entries are created, updated and deleted directly with JDBC,
 * while every lookup, including the checks that guard updates and deletes, goes through the search
 * DAO from MenuFactory. Each write gets its own connection from EjbConnDB and closes it in a
 * finally block, so a multi-row delete is a series of separate statements. Validation failures
 * surface as AppException with an Err_Menu code, and other exceptions are logged and wrapped in
 * UnExpectException; in delete, find and update a NullPointerException is instead logged and the
 * method returns its default result. The UserInfoCtxModel is passed through to the DAO, and its
 * row category path is saved and restored around lookups.
 */
package com.gx.webpage.engine.menupage.designdbengine.business;

import com.gx.webpage.engine.WebPageHelper;
import com.gx.webpage.engine.menupage.designdbengine.api.EbiMenuMgr;
import com.gx.webpage.engine.menupage.designdbengine.factory.MenuFactory;
import com.gx.webpage.engine.menupage.designdbengine.valueobject.SysMenuModel;
import com.gx.webpage.framework.exception.AppException;
import com.gx.webpage.framework.exception.UnExpectException;
import com.gx.webpage.framework.objectidservice.dao.factory.ObjectIdFactory;
import com.gx.webpage.framework.util.db.EjbConnDB;
import com.gx.webpage.framework.valueobject.UserInfoCtxModel;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

import javax.servlet.http.HttpServletRequest;

import org.apache.log4j.Category;

public class SysMenuMgr implements EbiMenuMgr {
	private Category cat = Category.getInstance(SysMenuMgr.class.getName());

	/**
	 * 创建系统菜单
	 * @param model SysMenuModel
	 * @param uicm UserInfoCtxModel
	 * @return SysMenuModel
	 */
	public SysMenuModel createSysMenu(SysMenuModel model,
			UserInfoCtxModel uicm) throws UnExpectException {
		boolean isBeginInOneMethod = true; //是否开始事务
		try {

			// A null model is rejected before getNextObjectId is called, so no id is drawn for it.
			if (model == null) {
				throw new AppException("Err_Menu_001");
			}

			// A fresh uuid is always assigned, overwriting any uuid the caller set; it stays on
			// the model even if the insert then fails.
			model.setUuid(ObjectIdFactory.getObjectIdDAO().getNextObjectId());
			String sql = "insert into TBL_SYSMENU (UUID, SYSTEMID, MENULEVEL, INDEXNUM, NAME, DESCRIPTION, ICON, TARGETPAGE, PARENTUUID, PARENTTARGET, PARENTCATPATH) "
					+ " values(?,?,?,?,?,?,?,?,?,?,?)";
			Connection conn = EjbConnDB.getInstance().getDS("").getConnection();
			PreparedStatement pstmt = null;
			try {
				pstmt = conn.prepareStatement(sql);
				// String.valueOf stores a null text field as the string "null", not SQL NULL; the
				// same holds for every text column below and in updateSysMenu.
				pstmt.setString(1, String.valueOf(model.getUuid()));
				pstmt.setInt(2, model.getSystemId());
				pstmt.setInt(3, model.getMenuLevel());
				pstmt.setInt(4, model.getIndexNum());
				pstmt.setString(5, String.valueOf(model.getName()));
				pstmt.setString(6, String.valueOf(model.getDescription()));
				pstmt.setString(7, String.valueOf(model.getIcon()));
				pstmt.setString(8, String.valueOf(model.getTargetPage()));
				pstmt.setString(9, String.valueOf(model.getParentUuid()));
				pstmt.setString(10, String.valueOf(model.getParentTarget()));
				pstmt.setString(11, String.valueOf(model.getParentCatPath()));
				pstmt.executeUpdate();
			} finally {
				if (pstmt != null) {
					pstmt.close();
				}
				// conn is closed here whether or not the insert succeeds; a failure in
				// getConnection itself happens before this try and goes straight to the outer
				// catch.
				conn.close();
			}
		} catch (Exception err) {
			cat.error("", err);

			// AppException is rethrown unchanged so its Err_Menu code reaches the caller. Other
			// exceptions, a NullPointerException too, are wrapped in UnExpectException, so no model
			// is returned for a row that was not written.
			if (err instanceof AppException) {
				throw (AppException) err;
			} else {
				throw new UnExpectException(err);
			}
		}

		// Reached only after executeUpdate succeeds, with the model now carrying its generated
		// uuid.
		return model;
	}

	/**
	 * 删除系统菜单
	 * @param uuid String
	 * @param isForce boolean:true强制删除，即子节点要一起删除，false:有子节点时不能删除
	 * @return boolean
	 */
	public boolean deleteSysMenu(String uuid,boolean isForce,
			UserInfoCtxModel uicm) throws UnExpectException {
		boolean flag = false;
		boolean isBeginInOneMethod = true; //是否开始事务
		try {

			// A null or blank uuid is rejected with Err_Menu_001, the same code createSysMenu uses
			// for a null model.
			if (uuid == null || uuid.trim().length() == 0) {
				throw new AppException("Err_Menu_001");
			}

			SysMenuModel sm = MenuFactory.getInstance().getSearchSysMenuDAO()
					.findSysMenuByUuid(uuid, uicm);

			// An id with no stored menu gives Err_Menu_003; the check covers both a null result
			// and a model whose uuid is blank.
			if (sm == null || sm.getUuid() == null
					|| sm.getUuid().trim().length() <= 0) {
				throw new AppException("Err_Menu_003");
			}
			//开始设置当前节点层次结构
			String parentUuidPath = sm.getParentCatPath();
			// The row category path of uicm is saved, possibly extended with the menu's parent
			// path, and then set back, so uicm leaves this block with its original path; for
			// example "a" with parent path "b" becomes "a.b" and then "a" again.
			String oldRowCatPath = uicm.getRowCatPath();
			//处理当前节点层次结构为有上级时	
			if (parentUuidPath != null && parentUuidPath.trim().length() != 0) {
				parentUuidPath = uicm.getRowCatPath() + "." + parentUuidPath;
				uicm.setRowCatPath(parentUuidPath);
			}

			uicm.setRowCatPath(oldRowCatPath);
			//取得该节点的所有子节点,参数为从当前节点开始
			Collection tempColChildren = MenuFactory.getInstance()
					.getSearchSysMenuDAO()
					.findChildSysMenus(sm.getUuid(), true,false, uicm);
			// The lookup above passes needNestMenu as true; a null or empty result means the menu
			// counts as having no children.
			boolean hasChildren = false;
			if (tempColChildren != null && tempColChildren.size() > 0) {
				hasChildren = true;
			}

			// Without isForce any child blocks deletion with Err_Menu_002; with isForce the menu
			// and every returned child are removed.
			if (!isForce && hasChildren) {
				throw new AppException("Err_Menu_002");
			} else {

				//删除时,包括子节点的删除
				//把当前节点加到集合尾部,共同删除
				tempColChildren.add(sm);

				// The menu itself was appended last, so its children are deleted before it; each
				// row is deleted through its own connection and statement.
				deleteSysMenuAndLinks(tempColChildren, uicm);
				flag = true;
			}
		} catch (Exception err) {
			cat.error("", err);
			if (err instanceof AppException) {
				throw (AppException) err;
			} else {
				// A NullPointerException is recognised by its text, logged and not rethrown, so
				// the method returns false; any other non-application error is wrapped in
				// UnExpectException.
				if (err.toString().indexOf("java.lang.NullPointerException") < 0) {
					throw new UnExpectException(err);
				}
			}
		}

		return flag;
	}

	/**
	 * Removes a single TBL_SYSMENU row by uuid on its own connection, which is closed in finally
	 * whether or not the delete succeeds.
	 */
	private void deleteOneSysMenu(String uuid) throws Exception {
		String sql = "delete from TBL_SYSMENU where uuid=?";
		Connection conn = EjbConnDB.getInstance().getDS("").getConnection();
		PreparedStatement pstmt = null;
		try {
			pstmt = conn.prepareStatement(sql);
			pstmt.setString(1, String.valueOf(uuid));
			pstmt.executeUpdate();
		} finally {
			if (pstmt != null) {
				pstmt.close();
			}
			conn.close();
		}
	}

	/**
	 * Deletes each menu in the iteration order of col, using only the uuid of each SysMenuModel.
	 */
	private void deleteSysMenuAndLinks(Collection col, UserInfoCtxModel uicm)
			throws Exception {
		Iterator it = col.iterator();
		while (it.hasNext()) {
			SysMenuModel sm = (SysMenuModel) it.next();
			deleteOneSysMenu(sm.getUuid());
		}
	}

	/**
	 * 取得指定系统菜单
	 * @param uuid String
	 * @param needSe boolean
	 * @param uicm UserInfoCtxModel
	 * @return SysMenuModel
	 */
	public SysMenuModel findSysMenu(String uuid,boolean needSe,
			UserInfoCtxModel uicm) throws UnExpectException {
		// Starts as an empty model, so a call ending in a swallowed NullPointerException returns
		// an empty model rather than null; a completed lookup replaces it with whatever the DAO
		// returns, which may be null.
		SysMenuModel sm = new SysMenuModel();
		try {
			if (uuid == null || uuid.trim().length() == 0) {
				throw new AppException("Err_Menu_001");
			}

			sm = MenuFactory.getInstance().getSearchSysMenuDAO()
					.findSysMenuByUuid(uuid, uicm);

		} catch (Exception err) {
			cat.error("", err);
			if (err instanceof AppException) {
				throw (AppException) err;
			} else {
				if (err.toString().indexOf("java.lang.NullPointerException") < 0) {
					throw new UnExpectException(err);
				}
			}
		}
		return sm;
	}
	
	/**
	 * 按序号(indexNum)排列菜单集合
	 * @param col Collection
	 * @return Collection
	 */
	private Collection sortCol(Collection col) {
		ArrayList sortCol = new ArrayList();
		Iterator it = col.iterator();
		int maxNum = 0;
		while (it.hasNext()) {
			SysMenuModel sm = (SysMenuModel) it.next();
			if (sm.getIndexNum() > maxNum) {
				maxNum = sm.getIndexNum();
			}
		}
		if (maxNum > 0) {
			Object[] o = new Object[maxNum];
			Iterator it1 = col.iterator();
			while (it1.hasNext()) {
				SysMenuModel sm = (SysMenuModel) it1.next();
				o[sm.getIndexNum() - 1] = sm;
			}
			int j = 0;
			for (int i = 0; i < maxNum; i++) {
				if (o[i] != null) {
					sortCol.add(j, o[i]);
					j++;
				}
			}
			return sortCol;
		} else {
			return sortCol;
		}
	}

	/**
	 * 更新系统菜单
	 * @param model SysMenuModel
	 * @param uicm UserInfoCtxModel
	 * @return boolean
	 */
	public boolean updateSysMenu(SysMenuModel model,
			UserInfoCtxModel uicm) throws UnExpectException {
		boolean flag = false;
		boolean isBeginInOneMethod = true; //是否开始事务
		try {

			// The model must carry the uuid of the row to change, otherwise Err_Menu_001 is
			// thrown.
			if (model == null || model.getUuid() == null
					|| model.getUuid().trim().length() == 0) {
				throw new AppException("Err_Menu_001");
			}

			SysMenuModel oldFm = MenuFactory.getInstance().getSearchSysMenuDAO()
					.findSysMenuByUuid(model.getUuid(), uicm);

			// When no stored menu has this uuid, nothing is written and the method returns false
			// without an exception.
			if (oldFm != null && oldFm.getUuid() != null
					&& oldFm.getUuid().trim().length() > 0) {
//				开始设置当前节点层次结构
				String parentUuidPath = oldFm.getParentCatPath();
				// As in deleteSysMenu, the row category path is extended and then restored, so
				// uicm ends with its original path.
				String oldRowCatPath = uicm.getRowCatPath();
				if (parentUuidPath != null
						&& parentUuidPath.trim().length() != 0) {
					parentUuidPath = oldRowCatPath + "." + parentUuidPath;
					uicm.setRowCatPath(parentUuidPath);
				}
				
				uicm.setRowCatPath(oldRowCatPath);
				
//				当前节点的变更结果:是否将上级节点放在下级节点栏目下
//				取得新的上级系统菜单uuid
				String parentSysMenuUuid = model.getParentUuid();
				// The parent checks run only when a new parent uuid is given; a null or blank
				// parent skips both of them.
				if(parentSysMenuUuid!=null&&parentSysMenuUuid.trim().length()>0)
				{
					// Err_Menu_004 rejects making a menu its own parent.
					if(oldFm.getUuid().equals(parentSysMenuUuid))
					{
//						不能将节点放在其自身节点下
						throw new AppException("Err_Menu_004");
					}
//					取得当前菜单所有子节点
					Collection tempCol = MenuFactory.getInstance().getSearchSysMenuDAO()
					.findChildSysMenus(oldFm.getUuid(),true,false, uicm);
					// Err_Menu_005 rejects a new parent taken from the menu's own nested children,
					// which would form a cycle; for example moving A under its grandchild C finds
					// C in A's child list and throws.
					if(tempCol!=null)
					{
						Iterator tempIt = tempCol.iterator();
						while(tempIt.hasNext())
						{
							SysMenuModel tempDm = (SysMenuModel)tempIt.next();
							if(tempDm.getUuid().equals(parentSysMenuUuid))
							{
//								不能将节点放在其下级节点下
								throw new AppException("Err_Menu_005");
							}
						}
					}
				}
				
				// Every column except UUID is rewritten from the model, so the caller must fill
				// all fields, not only the changed ones; PARENTCATPATH is stored as given and not
				// derived from the new parent.
				String sql = "update TBL_SYSMENU set SYSTEMID=?, MENULEVEL=?, INDEXNUM=?, NAME=?, DESCRIPTION=?, ICON=?, TARGETPAGE=?, PARENTUUID=?, PARENTTARGET=?, PARENTCATPATH=? where uuid=?";
				Connection conn = EjbConnDB.getInstance().getDS("").getConnection();
				PreparedStatement pstmt = null;
				try {
					pstmt = conn.prepareStatement(sql);
					pstmt.setInt(1, model.getSystemId());
					pstmt.setInt(2, model.getMenuLevel());
					pstmt.setInt(3, model.getIndexNum());
					pstmt.setString(4, String.valueOf(model.getName()));
					pstmt.setString(5, String.valueOf(model.getDescription()));
					pstmt.setString(6, String.valueOf(model.getIcon()));
					pstmt.setString(7, String.valueOf(model.getTargetPage()));
					pstmt.setString(8, String.valueOf(model.getParentUuid()));
					pstmt.setString(9, String.valueOf(model.getParentTarget()));
					pstmt.setString(10, String.valueOf(model.getParentCatPath()));
					pstmt.setString(11, String.valueOf(model.getUuid()));
					pstmt.executeUpdate();
				} finally {
					if (pstmt != null) {
						pstmt.close();
					}
					conn.close();
				}
				
				// Set only after the update statement has run on a menu confirmed to exist above.
				flag = true;
			}
		} catch (Exception err) {
			cat.error("", err);
			if (err instanceof AppException) {
				throw (AppException) err;
			} else {
				// As in deleteSysMenu, a NullPointerException is logged and swallowed, leaving
				// false as the result.
				if (err.toString().indexOf("java.lang.NullPointerException") < 0) {
					throw new UnExpectException(err);
				}
			}
		}

		return flag;
	}

	/**
	 * 取得所有第一层系统菜单，并按序号排列
	 * @param needSe boolean
	 * @param uicm UserInfoCtxModel
	 * @return Collection
	 */
	public Collection findAllSysMenus(boolean needSe, UserInfoCtxModel uicm)
			throws Exception {
		// Pure delegation to the search DAO; exceptions pass straight through, unlike in the write
		// methods above, which wrap them.
		return MenuFactory.getInstance().getSearchSysMenuDAO().findAllSysMenus(
				needSe, uicm);
	}

	/**
	 * 取得子菜单，并按序号排列
	 * @param parentSysMenuUuid String
	 * @param needNestMenu boolean
	 * @param needSe boolean
	 * @param uicm UserInfoCtxModel
	 * @return Collection
	 */
	public Collection findChildSysMenus(String parentSysMenuUuid,
			boolean needNestMenu, boolean needSe, UserInfoCtxModel uicm)
			throws Exception {
		// needNestMenu is passed on unchanged; deleteSysMenu and updateSysMenu call the same DAO
		// method with true.
		return MenuFactory.getInstance().getSearchSysMenuDAO().findChildSysMenus(
				parentSysMenuUuid, needNestMenu, needSe, uicm);
	}

	/**
	 * 取得所有指定系统菜单，并按序号排列
	 * @param systemId int
	 * @param needSe boolean
	 * @param uicm UserInfoCtxModel
	 * @return Collection
	 */
	public Collection findSysMenusBySystemId(int systemId, boolean needSe,
			UserInfoCtxModel uicm) throws Exception {
		return MenuFactory.getInstance().getSearchSysMenuDAO().findSysMenusBySystemId(
				systemId, needSe, uicm);
	}

	/**
	 * 取得所有指定系统and指定级别菜单，并按序号排列
	 * @param systemId int
	 * @param menuLevel int
	 * @param needSe boolean
	 * @param uicm UserInfoCtxModel
	 * @return Collection
	 */
	public Collection findSysMenusBySystemIdAndLevel(int systemId,
			int menuLevel, boolean needSe, UserInfoCtxModel uicm,
			HttpServletRequest request)
			throws Exception {
		//设置当前请求的客户端用户
        WebPageHelper.setClient_User(request);
        //	进行业务处理操作
		return MenuFactory.getInstance().getSearchSysMenuDAO()
				.findSysMenusBySystemIdAndLevel(systemId, menuLevel, needSe, uicm);
	}
	
	/**
	 * 取得所有指定系统and指定级别菜单，并按序号排序
	 * @param systemId int
	 * @param menuLevel int
	 * @param needSe boolean
	 * @param uicm UserInfoCtxModel
	 * @return Collection
	 */
	public Collection findSysMenusBySystemIdAndLevelAndParentUuid(int systemId,
			int menuLevel, String parentUuid, boolean needSe, UserInfoCtxModel uicm)
	throws Exception {
		// Delegates directly; unlike findSysMenusBySystemIdAndLevel it takes no request, so no
		// client user is set before the DAO call.
		return MenuFactory.getInstance().getSearchSysMenuDAO()
		.findSysMenusBySystemIdAndLevelAndParentUuid(systemId, menuLevel, parentUuid, needSe, uicm);
	}

}
