package com.gx.webpage.engine.treepage;

import java.io.Serializable;

/**
 * Request fields for tree add and modify. isRoot 1 marks a root; any other value marks a non-root
 * node.
 */
public class TreeResponseModel implements Serializable{
	//树
	private String treeId;
	//是否设置为根节点:1-是
	private int isRoot;

	private String uuid;
	/**
	 * @return the treeId
	 */
	public String getTreeId() {
		return treeId;
	}

	/**
	 * @param treeId the treeId to set
	 */
	public void setTreeId(String treeId) {
		this.treeId = treeId;
	}

	/**
	 * @return the isRoot
	 */
	public int getIsRoot() {
		return isRoot;
	}

	/**
	 * @param isRoot the isRoot to set
	 */
	public void setIsRoot(int isRoot) {
		this.isRoot = isRoot;
	}

	/**
	 * @return the uuid
	 */
	public String getUuid() {
		return uuid;
	}

	/**
	 * @param uuid the uuid to set
	 */
	public void setUuid(String uuid) {
		this.uuid = uuid;
	}
	
}
