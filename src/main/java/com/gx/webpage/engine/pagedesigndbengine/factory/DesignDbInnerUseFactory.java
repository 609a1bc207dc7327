/*
 * Lazily creates one factory instance. getDesignDbInnerUseApi hands back the
 * PageDesignDbEngineJdbcImpl instance directly, so calls made through it skip the WebPageHelper
 * user setup that Delegate performs.
 */
package com.gx.webpage.engine.pagedesigndbengine.factory;

import com.gx.webpage.engine.pagedesigndbengine.api.DesignDbInnerUseApi;
import com.gx.webpage.engine.pagedesigndbengine.impl.jdbc.PageDesignDbEngineJdbcImpl;

public class DesignDbInnerUseFactory {
	private static DesignDbInnerUseFactory aFactory;

	private DesignDbInnerUseFactory() {
	}

	public static DesignDbInnerUseFactory getInstance() {
		if (aFactory == null)
			aFactory = new DesignDbInnerUseFactory();
		return aFactory;
	}

	public DesignDbInnerUseApi getDesignDbInnerUseApi() throws Exception {
		return PageDesignDbEngineJdbcImpl.getInstance();
	}
}
