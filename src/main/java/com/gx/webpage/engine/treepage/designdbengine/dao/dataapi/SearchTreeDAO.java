package com.gx.webpage.engine.treepage.designdbengine.dao.dataapi;

import com.gx.webpage.engine.treepage.designdbengine.valueobject.TreeModel;
import com.gx.webpage.framework.valueobject.UserInfoCtxModel;

import java.util.List;

/**
 * 搜索树定义信息。
 */
public interface SearchTreeDAO {

	/**
	 * 搜索单个树对象。
	 */
	public abstract TreeModel findTreeByUuid(String uuid, UserInfoCtxModel userInfo)
			throws Exception;

	/**
	 * 查询所有树对象。
	 */
	public abstract List findAllTrees(boolean isFilterSe, UserInfoCtxModel userInfo)
			throws Exception;

	/**
	 * 搜索子树。
	 */
	public abstract List findChildTrees(String UuidOfParentTree,
			boolean needAllNest, boolean isFilterSe, UserInfoCtxModel userInfo)
			throws Exception;

	/**
	 * 搜索同一棵树定义下的所有树。
	 */
	public abstract List findTreesByTreeId(String treeId,boolean isFilterSe, UserInfoCtxModel userInfo)
			throws Exception;
}
