/*
 * Adds the numeric codes for aclType and a lazily created, shared context for the system user.
 */
package com.gx.webpage.framework.valueobject;

public class UserInfoCtxModel extends UserInfoCtxData {
	private static UserInfoCtxModel sysUicm = null;
	public static int ACLTYPE_TABLE = 1;// 表范围赋权
	public static int ACLTYPE_ROW = 2;// 单表行赋权
	public static int ACLTYPE_COL = 3;// 单表列赋权
	public static int ACLTYPE_ROW_COL = 4;// 单表行，列赋权

	public UserInfoCtxModel() {
	}

	public UserInfoCtxModel(UserInfoCtxData uicd) {
		super(uicd);
	}

	public UserInfoCtxModel(UserInfoCtxModel uicm) {
		this((UserInfoCtxData) uicm);
	}

	/**
	 * Synchronized so concurrent first calls build only one instance; every caller receives that
	 * same object, so its setters affect all holders.
	 */
	public static synchronized UserInfoCtxModel getSysUicm() {
		if (null == sysUicm) {
			sysUicm = new UserInfoCtxModel();
			String sysUserId = "System";
			sysUicm.setUserId(sysUserId);
		}
		return sysUicm;
	}
}
