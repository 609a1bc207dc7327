/*
 * Parameter model carrying an SQL condition that ReferenceModel.doActionDirect appends to its
 * CHANGE query.
 */
package com.gx.webpage.component.compmodel.app;

import com.gx.webpage.component.model.ParamModel;

public class ReferenceParamModel extends ParamModel {

	private String sqlCondition;//组件可以使用SQL查询条件

	public String getSqlCondition() {
		return sqlCondition;
	}

	public void setSqlCondition(String sqlCondition) {
		this.sqlCondition = sqlCondition;
	}
}
