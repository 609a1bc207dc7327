/*
 * Handles a command string for an HTTP request with a page model and a button model, returning a
 * String result.
 */
package com.gx.webpage.component.model;

import com.gx.webpage.component.compmodel.base.ButtonModel;

import javax.servlet.http.HttpServletRequest;

public interface WebPageActionApi {
	
	public String doAction(HttpServletRequest request, String commond, WebPageModel wpm, ButtonModel bm) throws Exception;
}
