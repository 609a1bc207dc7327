/*
 * Builds the configured page-security engine: the single lazily created factory reads a class name
 * from the page configuration and instantiates it by reflection.
 */
package com.gx.webpage.engine.pagesecurityengine.factory;

import com.gx.webpage.engine.pagesecurityengine.api.PageSecurityEngineApi;
import com.gx.webpage.framework.pageconfengine.WebpageConfEngine;

import org.apache.log4j.Category;

public class PageSecurityEngineFactory {
	
	private PageSecurityEngineFactory(){
		
	}
	private static PageSecurityEngineFactory aFactory;

	public static PageSecurityEngineFactory getInstance(){
		if(aFactory==null){
			aFactory=new PageSecurityEngineFactory();
		}
		return aFactory;
	}
	
	private Category cat = Category.getInstance(PageSecurityEngineFactory.class.getName());
	/**
	 * 返回配置的页面安全性处理实现类，失败时返回null
	 * @return
	 */
	public PageSecurityEngineApi getPageSecurityEngineApi(){
		PageSecurityEngineApi api=null;
		try{
			String securityClass=WebpageConfEngine.getInstance().getConfModel().getSecurityClass();
			// Each call makes a new instance; a missing class, a class without a public
			// no-argument constructor, or one not implementing the interface lands in the catch,
			// so the caller gets null.
			api=(PageSecurityEngineApi)Class.forName(securityClass).newInstance();
		}catch(Exception err){
			cat.error("",err);
		}
		return api;
	}
}
