/*
 * Reads tree definition rows from TBL_TREESDEFINE over JDBC and turns them into TreeModel objects.
 * Every query goes through executeSql, which takes a connection from the data source fetched on
 * the first getInstance call, binds string parameters to a prepared statement and hands the result
 * set to prepareResult. Child lookups either stop at direct children or recurse to gather
 * descendants at all depths.
 */
package com.gx.webpage.engine.treepage.designdbengine.dao.dataimpl.jdbc.oracle.search;

import com.gx.webpage.engine.treepage.designdbengine.dao.dataapi.SearchTreeDAO;
import com.gx.webpage.engine.treepage.designdbengine.valueobject.TreeModel;
import com.gx.webpage.framework.util.db.EjbConnDB;
import com.gx.webpage.framework.valueobject.UserInfoCtxModel;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.sql.DataSource;

import org.apache.log4j.Category;

public class OracleSearchTreeDAO implements SearchTreeDAO {
	private Category cat = Category.getInstance(OracleSearchTreeDAO.class
			.getName());

	private static DataSource ds = null;

	private static OracleSearchTreeDAO instance = null;

	private OracleSearchTreeDAO() {
	}

	/**
	 * The data source is fetched on the first call, together with creating the single instance;
	 * later calls reuse both.
	 */
	public static OracleSearchTreeDAO getInstance() throws Exception {
		if (instance == null) {
			ds = EjbConnDB.getInstance().getDS("");
			instance = new OracleSearchTreeDAO();
		}
		return instance;
	}

	public TreeModel findTreeByUuid(String uuid,
			UserInfoCtxModel userInfo) throws Exception {

		String sql = "select * from TBL_TREESDEFINE where uuid=?";
		List list = executeSql(sql, new String[] { uuid });
		// When no row matches, an empty TreeModel is returned instead of null.
		TreeModel tm = new TreeModel();
		if (list != null && list.size() > 0) {
			tm = (TreeModel) list.iterator().next();
		}
		return tm;
	}

	public List findAllTrees(boolean isFilterSe, UserInfoCtxModel userInfo)
			throws Exception {
		String sql = "select * from TBL_TREESDEFINE order by uuid";
		return executeSql(sql, new String[0]);
	}

	public List findChildTrees(String UuidOfParentTree,
			boolean needAllNest, boolean isFilterSe, UserInfoCtxModel userInfo)
			throws Exception {
		List list = new ArrayList();
		if (needAllNest) {
			list = findAllLevelChildTrees(UuidOfParentTree, list);
		} else {
			list = findOneLevelChildTree(UuidOfParentTree);
		}
		return list;
	}

	public List findTreesByTreeId(String treeId,boolean isFilterSe, UserInfoCtxModel userInfo)
			throws Exception {

		String sql = "select * from TBL_TREESDEFINE where treeId=? order by uuid";
		return executeSql(sql, new String[] { treeId });
	}

	/**
	 * Direct children are appended before any grandchildren. For A with children B and C, and D
	 * under B, the list becomes B, C, then D.
	 */
	private List findAllLevelChildTrees(String UuidOfParentTree, List list)
			throws Exception {
		List tempList = findOneLevelChildTree(UuidOfParentTree);
		if (tempList == null || tempList.size() == 0) {
			return list;
		}
		// 本级树列表
		list.addAll(tempList);
		// 遍历下级树，递归本级树下的下级树
		Iterator it = tempList.iterator();
		while (it.hasNext()) {
			TreeModel tm = (TreeModel) it.next();
			// The recursive call appends into the shared list, so its return value is not needed
			// here.
			findAllLevelChildTrees(tm.getUuid(), list);
		}
		return list;
	}

	private List findOneLevelChildTree(String UuidOfParentTree)
			throws Exception {
		String sql = "select * from TBL_TREESDEFINE where ParentUuid=? order by uuid";
		return executeSql(sql, new String[] { UuidOfParentTree });
	}

	// 按顺序绑定参数后执行查询。
	private List executeSql( String sql, String[] params) throws Exception {
		PreparedStatement stmt = null;
		List list = new ArrayList();
		Connection con = ds.getConnection();
		try {
			stmt = con.prepareStatement(sql);
			// JDBC parameter indexes start at 1, hence p + 1, and every value is bound as a
			// string.
			for (int p = 0; p < params.length; p++) {
				stmt.setString(p + 1, params[p]);
			}
			ResultSet rs = stmt.executeQuery();
			list = prepareResult(rs);
			rs.close();
			stmt.close();
		} finally {
			if (stmt != null) {
				stmt.close();
			}
			// Closing the connection in finally makes sure it is closed even when the query or the
			// row mapping throws.
			con.close();
		}
		return list;
	}

	private List prepareResult(ResultSet rs) throws SQLException {
		ArrayList list = new ArrayList();
		// The set holds the uuids already mapped. A row is kept only when adding its uuid grows
		// the set, so rows u1, u1, u2 yield two models.
		Set set = new HashSet();
		int begin = 0;
		int end = 0;
		while (rs.next()) {
			int i = 1;
			TreeModel tm = new TreeModel();
			begin = set.size();
			// Columns are read by position from select *, in the order UUID, TREEID,
			// VIEWDBCOLUMNDESC, TRUEDBCOLUMN, BASESQL, ISFOLDER, NEEDNESTING, ISROOT, NODETYPE,
			// PARENTUUID, PCDBCOLUMN. A table laid out in any other column order would fill the
			// wrong fields.
			tm.setUuid(rs.getString(i++));
			set.add(tm.getUuid());
			end = set.size();
			if (end > begin) {
				tm.setTreeId(rs.getString(i++));
				tm.setViewDbColumnDesc(rs.getString(i++));
				tm.setTrueDbColumn(rs.getString(i++));
				tm.setBaseSql(rs.getString(i++));
				tm.setIsFolder(rs.getInt(i++));
				tm.setNeedNesting(rs.getInt(i++));
				tm.setIsRoot(rs.getInt(i++));
				tm.setNodeType(rs.getInt(i++));
				tm.setParentUuid(rs.getString(i++));
				tm.setPCDbColumn(rs.getString(i++));
				list.add(tm);
			}
		}
		return list;
	}

}
