package com.gx.webpage.engine.pagesecurityengine.api;

import com.gx.webpage.component.model.AbstractComponentModel;
import com.gx.webpage.component.model.WebPageDbModel;

import javax.servlet.http.HttpServletRequest;

/**
 * Pluggable page security hook. The factory creates the configured implementation by class name,
 * so an implementation needs an accessible no-argument constructor.
 */
public interface PageSecurityEngineApi {
	/**
	 * 根据当前用户或页面安全性控制配置对当前页面渲染
	 * @param request 	http请求
	 * @param userId 当前用户名
	 * @param cm	当前页面对象
	 * @param wpdm	当前页面数据表
	 * @param index	当前子页面编号
	 * @return	处理后的页面对象
	 * @throws Exception
	 */
	public AbstractComponentModel setSecurityWebPageModel(HttpServletRequest request,String userId,AbstractComponentModel cm,WebPageDbModel wpdm,int index) throws Exception;
	/**
	 * 是否能够浏览该页面
	 * @throws Exception
	 */
	public boolean canViewThePage(String userId,String pageUuid,boolean needException) throws Exception;

}
