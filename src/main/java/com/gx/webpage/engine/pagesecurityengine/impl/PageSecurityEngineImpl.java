/*
 * Default page-security engine: page models pass through unchanged, and viewing is denied for only
 * one fixed pair of user and page uuid.
 */
package com.gx.webpage.engine.pagesecurityengine.impl;

import com.gx.webpage.component.model.AbstractComponentModel;
import com.gx.webpage.component.model.WebPageDbModel;
import com.gx.webpage.engine.pagesecurityengine.api.PageSecurityEngineApi;
import com.gx.webpage.framework.exception.AppException;

import javax.servlet.http.HttpServletRequest;

/**
 * 默认"对页面安全性处理"接口的实现
 */

public class PageSecurityEngineImpl implements PageSecurityEngineApi {

	@Override
	public AbstractComponentModel setSecurityWebPageModel(HttpServletRequest request,String userId, AbstractComponentModel cm,
			WebPageDbModel wpdm, int index) throws Exception {
		return cm;
	}

	@Override
	public boolean canViewThePage(String userId,String pageUuid,boolean needException) throws Exception {
		boolean flag=true;
		// Both comparisons ignore case, and a null user or page never matches, so it is allowed.
		if(userId!=null&&userId.equalsIgnoreCase("cc1")&&pageUuid!=null&&pageUuid.equalsIgnoreCase("00000000000000007615")){
			flag=false;
		}
		// With needException false, a denial is reported as false instead of an AppException.
		if(!flag&&needException)
		{
			throw new AppException("没有权限访问本页面！！！！");
		}
		
		return flag;
	}

}
