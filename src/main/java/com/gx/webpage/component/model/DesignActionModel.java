package com.gx.webpage.component.model;

import javax.servlet.http.HttpServletRequest;

/**
 * action事件处理用的方法
 */
public abstract class DesignActionModel {

	/**
	 * 实际处理动作的方法
	 * @param request		httpRequest
	 * @param sendName		动作名字
	 */
	public abstract Object[] doAction(HttpServletRequest request, String sendName) throws Exception;
	
}
