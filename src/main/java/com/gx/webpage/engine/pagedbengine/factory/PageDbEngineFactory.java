/*
 * Hands out the page data engine as a lazily created singleton factory.
 */
package com.gx.webpage.engine.pagedbengine.factory;

import com.gx.webpage.engine.pagedbengine.api.PageDbEngineApi;
import com.gx.webpage.engine.pagedbengine.impl.jdbc.PageDbEngineJdbcImpl;

public class PageDbEngineFactory {
	static private PageDbEngineFactory instance = null;

	private PageDbEngineFactory() {
	}

	public static PageDbEngineFactory getInstance() {
		if (instance == null) {
			instance = new PageDbEngineFactory();
		}
		return instance;
	}
	/**
	 * Each call returns a new JDBC-backed engine, so callers do not share engine state.
	 */
	public PageDbEngineApi getPageDbEngineApi(){
		return new PageDbEngineJdbcImpl();
	}
}
