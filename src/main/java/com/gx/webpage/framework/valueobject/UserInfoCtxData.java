/*
 * Carries one user's identity and access-control settings as a serializable value: who the user
 * is, whether permission checks apply, which grant type aclType selects, and the category path or
 * permission ids that row or column grants use. All state is set through the constructors or plain
 * setters. No method validates, derives or cross-checks values, so nothing ties aclType to which
 * of rowCatPath, rowColPerId or colCatPathAndPerId is actually filled.
 */
package com.gx.webpage.framework.valueobject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

public class UserInfoCtxData implements Serializable {
	static final long serialVersionUID = -1543066295949148156L;
	private String userId;
	private String userUuid;
	private boolean needAcl = false;// 是否需要进行权限判断，默认为否
	/**
	 * Default 0 matches none of the ACLTYPE_* codes (1 to 4) declared in UserInfoCtxModel, so a
	 * fresh instance has no grant type until one is set.
	 */
	private int aclType = 0;// 权限数据类型
	private String rowCatPath = "";// 直接对表进行赋权的cetCatPath
	/**
	 * The Collection here and the Map below start empty rather than null, so a default-constructed
	 * instance can be iterated at once; constructors and setters may still replace them with null.
	 */
	private Collection rowColPerId = new ArrayList();// 直接对表进行赋权的
	// userPermissionHCatPermission关联表id
	private Map colCatPathAndPerId = new HashMap();// 对字段实行细化赋权时候采用，与上面选择使用
	private boolean needAddAcl = false;// 是否在添加的时候对该数据进行赋权，默认为否
	private boolean needUpdateAcl = false;// 是否在更新的时候对该数据进行赋权，默认为否
	private boolean needDeleteAcl = false;// 是否在删除的时候对该数据进行赋权，默认为否

	/**
	 * If creator user invoke, then data value of need handle acl param set, by
	 * invoke setNeedAddAcl(), setNeedUpdateAcl(), setNeedDeleteAcl();<br>
	 * If the user want to access something from system, the needAcl param value
	 * must be true. Default is false;
	 */
	public UserInfoCtxData() {
	}

	/**
	 * Stores each argument as given, with no null checks; the parameter colRowPerId lands in the
	 * field rowColPerId, and the Collection and Map are kept by reference.
	 */
	public UserInfoCtxData(String userId, String userUuid, boolean needAcl,
			int aclType, String rowCatPath, Collection colRowPerId,
			Map colCatPathAndPerId, boolean needAddAcl, boolean needUpdateAcl,
			boolean needDeleteAcl) {
		super();
		this.userId = userId;
		this.userUuid = userUuid;
		this.needAcl = needAcl;
		this.aclType = aclType;
		this.rowCatPath = rowCatPath;
		this.colCatPathAndPerId = colCatPathAndPerId;
		this.rowColPerId = colRowPerId;
		this.needAddAcl = needAddAcl;
		this.needUpdateAcl = needUpdateAcl;
		this.needDeleteAcl = needDeleteAcl;
	}

	/**
	 * Copies field by field, but the Collection and Map objects are shared with otherData, so
	 * adding an id through either instance's getter shows in both; a null otherData throws
	 * NullPointerException.
	 */
	public UserInfoCtxData(UserInfoCtxData otherData) {
		this.userId = otherData.userId;
		this.userUuid = otherData.userUuid;
		this.needAcl = otherData.needAcl;
		this.aclType = otherData.aclType;
		this.rowCatPath = otherData.rowCatPath;
		this.colCatPathAndPerId = otherData.colCatPathAndPerId;
		this.rowColPerId = otherData.rowColPerId;
		this.needAddAcl = otherData.needAddAcl;
		this.needUpdateAcl = otherData.needUpdateAcl;
		this.needDeleteAcl = otherData.needDeleteAcl;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getUserUuid() {
		return userUuid;
	}

	public void setUserUuid(String userUuid) {
		this.userUuid = userUuid;
	}

	public boolean getNeedAcl() {
		return needAcl;
	}

	public void setNeedAcl(boolean needAcl) {
		this.needAcl = needAcl;
	}

	public int getAclType() {
		return aclType;
	}

	public void setAclType(int aclType) {
		this.aclType = aclType;
	}

	public void setRowCatPath(String rowCatPath) {
		this.rowCatPath = rowCatPath;
	}

	public String getRowCatPath() {
		return rowCatPath;
	}

	public void setColCatPathAndPerId(Map colCatPathAndPerId) {
		this.colCatPathAndPerId = colCatPathAndPerId;
	}

	public Map getColCatPathAndPerId() {
		return colCatPathAndPerId;
	}

	public void setRowColPerId(Collection rowColPerId) {
		this.rowColPerId = rowColPerId;
	}

	/**
	 * Returns the live collection, so callers can add or remove permission ids in place without
	 * calling the setter.
	 */
	public Collection getRowColPerId() {
		return rowColPerId;
	}

	public boolean getNeedAddAcl() {
		return needAddAcl;
	}

	public void setNeedAddAcl(boolean needAddAcl) {
		this.needAddAcl = needAddAcl;
	}

	public boolean getNeedUpdateAcl() {
		return needUpdateAcl;
	}

	public void setNeedUpdateAcl(boolean needUpdateAcl) {
		this.needUpdateAcl = needUpdateAcl;
	}

	public boolean getNeedDeleteAcl() {
		return needDeleteAcl;
	}

	public void setNeedDeleteAcl(boolean needDeleteAcl) {
		this.needDeleteAcl = needDeleteAcl;
	}

	/**
	 * Appends every field as name=value inside braces, printing the Map and Collection through
	 * their own toString.
	 */
	public String toString() {
		StringBuffer str = new StringBuffer("{");
		str.append("userId=" + this.userId
				+ "userUuid=" + this.userUuid + "needAcl="
				+ this.needAcl + "aclType=" + this.aclType
				+ "rowCatPath=" + this.rowCatPath
				+ "colCatPathAndPerId=" + this.colCatPathAndPerId
				+ "rowColPerId=" + this.rowColPerId
				+ "needAddAcl=" + this.needAddAcl
				+ "needUpdateAcl=" + this.needUpdateAcl
				+ "needDeleteAcl=" + this.needDeleteAcl);
		str.append('}');
		return (str.toString());
	}
}
