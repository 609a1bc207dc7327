/*
 * Routes each request by its path info to one engine call and writes the returned string back as
 * GB2312 HTML. /download instead streams an attachment's bytes and returns early. Every engine
 * exception is wrapped in a ServletException. An unknown path gets a 404 and calls no engine.
 */
package com.gx.webpage.engine;

import com.gx.webpage.engine.fileuploaddbengine.factory.FileUploadDbEngineFactory;
import com.gx.webpage.engine.fileuploaddbengine.valueobject.AccessoryModel;
import com.gx.webpage.engine.treepage.TreePageShowEngine;
import com.gx.webpage.framework.util.inoutformat.DataBean;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * 把每个请求交给对应的引擎，写回引擎返回的内容（GB2312）
 * PAGEUUID为页面，USERID为用户；页面查看时其余的参数为查询条件（字段名与值）
 */
public class WebPageServlet extends HttpServlet
{
	protected void service(HttpServletRequest request, HttpServletResponse response)
			throws ServletException, IOException
	{
		// This must run before the first getParameter call, because the container ignores an
		// encoding set after parameters have been parsed.
		request.setCharacterEncoding("GB2312");
		// getPathInfo is null when nothing follows the servlet mapping; mapping that to "" sends
		// it to the 404 branch instead of throwing on equals.
		String route = request.getPathInfo() == null ? "" : request.getPathInfo();
		String pageUuid = request.getParameter("PAGEUUID");
		String userId = request.getParameter("USERID");
		String str;
		try
		{
			if (route.equals("/download"))
			{
				AccessoryModel am = FileUploadDbEngineFactory.getInstance().getFileUploadDbEngineApi()
						.getAccessoryByUuid(request.getParameter("UUID"), true);
				response.setContentType("application/octet-stream");
				// The file name is sent in filename* form. URLEncoder turns a space into '+', so
				// it is replaced with %20; for example, "my plan.txt" is sent as my%20plan.txt.
				response.setHeader("Content-Disposition", "attachment; filename*=UTF-8''"
						+ URLEncoder.encode(DataBean.getStr(am.getFileName()), "UTF-8").replace("+", "%20"));
				// An attachment with null content gets the headers and an empty body.
				if (am.getContent() != null)
					response.getOutputStream().write(am.getContent());
				// Returns before the text/html writer below, because getWriter cannot be used once
				// getOutputStream has been.
				return;
			}
			else if (route.equals("/view"))
			{
				// Every parameter except PAGEUUID and USERID becomes a query condition. Since
				// getParameter is used, only the first value of a repeated parameter is kept.
				Map queryMap = new HashMap();
				for (Enumeration names = request.getParameterNames(); names.hasMoreElements();)
				{
					String name = (String) names.nextElement();
					if (!name.equals("PAGEUUID") && !name.equals("USERID"))
						queryMap.put(name, request.getParameter(name));
				}
				str = new PageShowEngine().getPageView(pageUuid, queryMap, userId, false, null, request);
			}
			else if (route.equals("/default"))
				str = new PageShowEngine().getPageFillDefaultValue(pageUuid, DataBean.getInt(request, "INDEX"), request);
			else if (route.equals("/list"))
				str = new PageShowEngine().getListPageView(pageUuid, userId);
			else if (route.equals("/script"))
				str = new PageShowEngine().getPageScript(pageUuid, userId, request);
			else if (route.equals("/client"))
				str = new PageShowEngine().getClientProperty(pageUuid, userId, request);
			else if (route.equals("/action"))
				str = new PageActionEngine().doActionHttpResponse(request, userId);
			else if (route.equals("/design"))
				str = new PageDesignActionEngine().doActionHttpResponse(request);
			else if (route.equals("/run"))
				str = new PageRunActionEngine().doActionHttpResponse(request);
			else if (route.equals("/upload"))
				str = new FileUploadActionEngine().doActionHttpResponse(request, userId);
			else if (route.equals("/tree"))
				str = new TreePageShowEngine().getPageView(pageUuid, userId);
			else if (route.equals("/treescript"))
				str = new TreePageShowEngine().getPageScript(pageUuid);
			else
			{
				response.sendError(HttpServletResponse.SC_NOT_FOUND);
				return;
			}
		}
		catch (Exception ex)
		{
			throw new ServletException(ex);
		}
		// Reached only from the engine branches; the download and 404 paths have already returned.
		response.setContentType("text/html; charset=GB2312");
		response.getWriter().write(str);
	}
}
