/*
 * Declares the operations on tree definitions: create, delete, update, look up by uuid, list all,
 * and list the trees that share a tree id. Every method takes the caller's user context and may
 * throw any Exception.
 */
package com.gx.webpage.engine.treepage.designdbengine.api;

import com.gx.webpage.engine.treepage.designdbengine.valueobject.TreeModel;
import com.gx.webpage.framework.valueobject.UserInfoCtxModel;

import java.util.Collection;

public interface EbiTreeMgr {

	public abstract TreeModel createTree(TreeModel tree,
			UserInfoCtxModel userInfo) throws Exception;

	public abstract boolean deleteTree(String uuid, boolean needUnbind,
			UserInfoCtxModel userInfo) throws Exception;

	public abstract Collection findAllTrees(boolean isFilterSe,
			UserInfoCtxModel userInfo) throws Exception;

	public abstract TreeModel findTreeByUuid(String uuid,
			UserInfoCtxModel userInfo) throws Exception;

	public abstract boolean updateTree(TreeModel tree,
			UserInfoCtxModel userInfo) throws Exception;
	
	public abstract Collection findTreesByTreeId(String treeId,boolean isFilterSe,
			UserInfoCtxModel userInfo) throws Exception;
}
