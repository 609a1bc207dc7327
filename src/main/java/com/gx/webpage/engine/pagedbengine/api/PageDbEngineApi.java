/*
 * Contract for reading, creating, updating and deleting the stored data behind a designed web
 * page. Every operation takes a WebPageDbModel of page data and the acting user id, and may throw
 * any exception.
 */
package com.gx.webpage.engine.pagedbengine.api;

import com.gx.webpage.component.model.WebPageDbModel;
import com.gx.webpage.component.model.WebPageModel;

import java.util.Map;

public interface PageDbEngineApi {
	public WebPageDbModel getPageDbModel(String pageUuid, String mainTable,
			Map quaryMap, String userId) throws Exception;

	public String createPageDbModel(WebPageDbModel pageDbModel, String userId)
			throws Exception;

	public boolean updatePageModel(WebPageDbModel pageDbModel, String userId)
			throws Exception;

	public boolean deleteMainPageModel(WebPageModel webPageModel,
			WebPageDbModel pageDbModel, String userId) throws Exception;
	
	public boolean deleteOnePageModel(WebPageDbModel pageDbModel, String userId) throws Exception;
}
