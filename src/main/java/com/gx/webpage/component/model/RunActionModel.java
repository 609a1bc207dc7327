/*
 * Abstract runner: subclasses handle a named action for an HTTP request and return an array of
 * results.
 */
package com.gx.webpage.component.model;

import javax.servlet.http.HttpServletRequest;

public abstract class RunActionModel {
	
	public abstract Object[] doAction(HttpServletRequest req,String action) throws Exception;

}
