/*
 * Holds four component permission flags, for being shown, modifiable, deleted and in view mode,
 * each with a getter and setter named with an "Is" prefix. A new instance starts shown and
 * modifiable, not deleted and not in view mode, and can be serialized.
 */
package com.gx.webpage.component.model;

import java.io.Serializable;

public class PermissionModel implements Serializable {

	private boolean isShow = true;// 是否显示

	private boolean isCanModify = true;// 是否可修改的

	private boolean isDeleted = false;//是否删除

	private boolean isViewModel = false;//是否查看模式

	public boolean getIsShow() {
		return isShow;
	}

	public void setIsShow(boolean isShow) {
		this.isShow = isShow;
	}

	public boolean getIsCanModify() {
		return isCanModify;
	}

	public void setIsCanModify(boolean isCanModify) {
		this.isCanModify = isCanModify;
	}

	public boolean getIsDeleted() {
		return isDeleted;
	}

	public void setIsDeleted(boolean isDeleted) {
		this.isDeleted = isDeleted;
	}

	public boolean getIsViewModel() {
		return isViewModel;
	}

	public void setIsViewModel(boolean isViewModel) {
		this.isViewModel = isViewModel;
	}

}
