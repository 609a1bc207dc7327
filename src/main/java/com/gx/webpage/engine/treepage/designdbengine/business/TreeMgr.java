/*
 * Manages rows of TBL_TREESDEFINE, where each row describes one tree node by its uuid, parent
 * uuid, and display and query settings. Writes are built as literal SQL strings, with each text
 * value passed through escapeSql, and run through DbHelper. Reads go to the search DAO obtained
 * from Factory. Deletes and updates first load the stored row and its descendants through that
 * DAO, so they can refuse to leave children behind or to create a parent cycle. Failures are
 * logged, and AppExceptions carry error codes such as Err_TreeDb_001 for missing input.
 */
package com.gx.webpage.engine.treepage.designdbengine.business;

import com.gx.webpage.engine.treepage.designdbengine.api.EbiTreeMgr;
import com.gx.webpage.engine.treepage.designdbengine.factory.Factory;
import com.gx.webpage.engine.treepage.designdbengine.valueobject.TreeModel;
import com.gx.webpage.framework.exception.AppException;
import com.gx.webpage.framework.objectidservice.dao.factory.ObjectIdFactory;
import com.gx.webpage.framework.util.db.DbHelper;
import com.gx.webpage.framework.valueobject.UserInfoCtxModel;

import java.util.Collection;
import java.util.Iterator;

import org.apache.log4j.Category;

public class TreeMgr implements EbiTreeMgr {
	private Category cat = Category.getInstance(TreeMgr.class.getName());

	public TreeMgr() {
	}

	// 转义字符串中的单引号，用于拼接 SQL 字面量。
	private static String escapeSql(String value) {
		// Doubling each quote keeps the value inside a single SQL literal, so O'Brien becomes
		// O''Brien; a null value is returned unchanged as null.
		return value == null ? null : value.replace("'", "''");
	}

	public TreeModel createTree(TreeModel tree, UserInfoCtxModel userInfo)
			throws Exception {
		try {
			if (tree == null) {
				throw new AppException("Err_TreeDb_001");
			}
			// A fresh id is assigned before the insert and replaces any uuid the caller set; the
			// same object, now carrying that id, is returned.
			tree.setUuid(ObjectIdFactory.getObjectIdDAO().getNextObjectId());
			StringBuffer sqlBuf = new StringBuffer();
			// The column list is in the same order in which the search DAO's prepareResult reads
			// columns by position. The four flag values are numbers and are appended without
			// quotes; every other value is quoted.
			sqlBuf.append("insert into TBL_TREESDEFINE (")
					.append(
							"UUID, TREEID, VIEWDBCOLUMNDESC, TRUEDBCOLUMN, BASESQL, ISFOLDER, NEEDNESTING, ISROOT, NODETYPE, PARENTUUID, PCDBCOLUMN) ")
					.append("  values('").append(escapeSql(tree.getUuid())).append("','")
					.append(escapeSql(tree.getTreeId()))
					.append("','").append(escapeSql(tree.getViewDbColumnDesc())).append(
							"','").append(escapeSql(tree.getTrueDbColumn())).append("','")
					.append(escapeSql(tree.getBaseSql())).append("',").append(tree.getIsFolder()).append(",")
					.append(tree.getNeedNesting()).append(",")
					.append(tree.getIsRoot()).append(",").append(tree.getNodeType()).append(",")
					.append("'").append(escapeSql(tree
							.getParentUuid())).append("','").append(escapeSql(tree.getPCDbColumn())).append("')");

			DbHelper.getInstance().executeSql(sqlBuf.toString());

		} catch (Exception err) {
			cat.error("", err);
			if (err instanceof AppException) {
				throw (AppException) err;
			}
			// A NullPointerException too, so no tree is returned for a row that was not written.
			throw err;
		}
		return tree;
	}

	/**
	 * Deletes a tree definition and, when needUnbind is true, all of its descendants; it returns
	 * true once every delete has run without throwing.
	 */
	public boolean deleteTree(String uuid, boolean needUnbind, UserInfoCtxModel userInfo)
			throws Exception {
		boolean isSuccess = false;
		try {
			if (uuid == null || uuid.trim().length() == 0) {
				throw new AppException("Err_TreeDb_001");
			}
			TreeModel tm = Factory.getInstance().getSearchTreeDAO().findTreeByUuid(
					uuid, userInfo);
			// The DAO returns an empty model rather than null when no row matches, so a blank uuid
			// is what marks a missing tree.
			if (tm == null || tm.getUuid() == null
					|| tm.getUuid().trim().length() <= 0) {
				throw new AppException("Err_TreeDb_003");
			}
			// Passing needAllNest as true gathers descendants at every depth, not only the direct
			// children.
			Collection tempColChildren = Factory.getInstance().getSearchTreeDAO().findChildTrees(tm
					.getUuid(), true, false, userInfo);
			boolean has = false;
			if (tempColChildren != null && tempColChildren.size() > 0) {
				has = true;
			}
			// Without needUnbind, any child at all blocks the delete with Err_TreeDb_002.
			if (!needUnbind && has) {
				throw new AppException("Err_TreeDb_002");
			}
			// The tree itself is appended last, so it is deleted after its descendants. For A with
			// children B and C, and D under B, the deletes run B, C, D, then A.
			tempColChildren.add(tm);
			deleteTreeAndLinks(tempColChildren, userInfo);
			isSuccess = true;

		} catch (Exception err) {
			cat.error("", err);
			if (err instanceof AppException) {
				throw (AppException) err;
			}
			// Other exceptions propagate, but a NullPointerException is only logged, and the
			// method then returns false.
			if (err.toString().indexOf("java.lang.NullPointerException") < 0) {
				throw err;
			}
		}
		return isSuccess;
	}

	private void deleteOneTree(String uuid) throws Exception {

		StringBuffer sqlBuf = new StringBuffer();
		sqlBuf.append("delete from TBL_TREESDEFINE where uuid='")
				.append(escapeSql(uuid)).append("'");

		DbHelper.getInstance().executeSql(sqlBuf.toString());
	}

	/**
	 * Issues one delete per model, in the collection's iteration order.
	 */
	private void deleteTreeAndLinks(Collection tempCol, UserInfoCtxModel userInfo)
			throws Exception {
		Iterator it = tempCol.iterator();
		while (it.hasNext()) {
			TreeModel tm = (TreeModel) it.next();
			deleteOneTree(tm.getUuid());
		}
	}

	public TreeModel findTreeByUuid(String uuid, UserInfoCtxModel userInfo)
			throws Exception {
		// This starts as an empty model, so if the lookup throws a NullPointerException the caller
		// still gets a non-null result with no uuid.
		TreeModel tm =new TreeModel();
		try {
			if (uuid == null || uuid.trim().length() == 0) {
				throw new AppException("Err_TreeDb_001");
			}
			tm = Factory.getInstance().getSearchTreeDAO().findTreeByUuid(uuid,
					userInfo);
		} catch (Exception err) {
			cat.error("", err);
			if (err instanceof AppException) {
				throw (AppException) err;
			}
			if (err.toString().indexOf("java.lang.NullPointerException") < 0) {
				throw err;
			}
		}
		return tm;
	}

	/**
	 * Returns false without writing anything when no stored row has the given uuid.
	 */
	public boolean updateTree(TreeModel tree, UserInfoCtxModel userInfo)
			throws Exception {
		boolean isSuccess = false;
		try {
			if (tree == null || tree.getUuid() == null
					|| tree.getUuid().trim().length() == 0) {
				throw new AppException("Err_TreeDb_001");
			}
			TreeModel oldFm = Factory.getInstance().getSearchTreeDAO().findTreeByUuid(tree
					.getUuid(), userInfo);
			if (oldFm == null || oldFm.getUuid() == null
					|| oldFm.getUuid().trim().length() <= 0) {
				return isSuccess;
			}
			// 判断目标树是不是选中树的子树。
			do {
				// The do/while(false) block lets break skip the remaining checks once there is no
				// parent to test or no child list.
				String parentTreeUuid = tree.getParentUuid();
				if (parentTreeUuid == null || parentTreeUuid.trim().length() <= 0) {
					break;
				}
				if (oldFm.getUuid().equals(parentTreeUuid)) { // 自己不能是自己的父。
					throw new AppException("Err_TreeDb_004");
				}
				// All descendants are loaded so that a move under a grandchild is caught as well.
				// With A→B→C, setting A's parent to C throws Err_TreeDb_005.
				Collection tempCol = Factory.getInstance().getSearchTreeDAO().findChildTrees(oldFm
						.getUuid(), true, false, userInfo);
				if (tempCol == null) {
					break;
				}
				TreeModel tempDm = null;
				Iterator tempIt = tempCol.iterator();
				while (tempIt.hasNext()) {
					tempDm = (TreeModel) tempIt.next();
					if (tempDm.getUuid().equals(parentTreeUuid)) {
						throw new AppException("Err_TreeDb_005");
					}
				}
			} while (false);

			// 以下是做修改的操作。
			StringBuffer sqlBuf = new StringBuffer();
			// Every column, the uuid included, is rewritten from the given model, so each field on
			// it replaces the stored value.
			sqlBuf.append("update TBL_TREESDEFINE set UUID='").append(escapeSql(tree
					.getUuid())).append("', TREEID='").append(escapeSql(tree.getTreeId())).append("', VIEWDBCOLUMNDESC='").append(escapeSql(tree
					.getViewDbColumnDesc())).append("', TRUEDBCOLUMN='").append(escapeSql(tree.getTrueDbColumn())).append(
					"', BASESQL='").append(escapeSql(tree.getBaseSql())).append("', ISFOLDER=").append(tree
					.getIsFolder()).append(", NEEDNESTING=").append(tree.getNeedNesting()).append(
							", ISROOT=")
					.append(tree.getIsRoot()).append(", ").append("NODETYPE=").append(tree.getNodeType()).append(
							", PARENTUUID='")
					.append(escapeSql(tree.getParentUuid())).append("', PCDBCOLUMN='").append(escapeSql(tree.getPCDbColumn()))
					.append("' where UUID='").append(escapeSql(tree.getUuid())).append("'");
			DbHelper.getInstance().executeSql(sqlBuf.toString());
			isSuccess = true;
		} catch (Exception err) {
			cat.error("", err);
			if (err instanceof AppException) {
				throw (AppException) err;
			}
			if (err.toString().indexOf("java.lang.NullPointerException") < 0) {
				throw err;
			}
		}
		return isSuccess;
	}

	public Collection findAllTrees(boolean isFilterSe, UserInfoCtxModel userInfo)
			throws Exception {
		return Factory.getInstance().getSearchTreeDAO().findAllTrees(isFilterSe,
				userInfo);
	}

	/**
	 * Not declared in EbiTreeMgr, so callers need a TreeMgr reference to use it. It passes its
	 * arguments straight to the search DAO.
	 */
	public Collection findChildTrees(String parentTreeUuid, boolean needAllNest,
			boolean isFilterSe, UserInfoCtxModel userInfo) throws Exception {
		return Factory.getInstance().getSearchTreeDAO().findChildTrees(parentTreeUuid ,
				 needAllNest,
				 isFilterSe,
				userInfo);
	}
	public Collection findTreesByTreeId(String treeId, boolean isFilterSe,
			UserInfoCtxModel userInfo) throws Exception {
		return Factory.getInstance().getSearchTreeDAO().findTreesByTreeId(treeId ,
				 isFilterSe,
				userInfo);
	}

}
