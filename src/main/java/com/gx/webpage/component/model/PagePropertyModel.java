/*
 * Contract for page property models: render an HTML design table and generate setter source code
 * from a key-value model or from itself.
 */
package com.gx.webpage.component.model;

public interface PagePropertyModel {
	
	
	public String genDesignTable(String pageUuid, boolean inRun) throws Exception;
	
	public String genPropSaveStr(WebPageDesignPropertyModel wpdpm) throws Exception;

	public String genPropSaveStrByModel() throws Exception;
}
