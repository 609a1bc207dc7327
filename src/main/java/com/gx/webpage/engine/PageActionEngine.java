/*
 * Routes page-level actions to the component that owns them. Both methods load the WebPageModel
 * for a page uuid, scan its component map for the first component whose compId matches
 * case-insensitively, and delegate to it. doActionDirect returns the component's result to the
 * caller. doActionHttpResponse frames the component's flag and content as a TABLE or as a big-mode
 * HTML page, and turns any exception into an ISSERVERERROR row.
 */
package com.gx.webpage.engine;

import com.gx.webpage.component.model.AbstractComponentModel;
import com.gx.webpage.component.model.ParamModel;
import com.gx.webpage.component.model.WebPageModel;
import com.gx.webpage.framework.util.inoutformat.DataBean;

import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import javax.servlet.http.HttpServletRequest;

import org.apache.log4j.Category;

public class PageActionEngine {
	
	private Category cat = Category.getInstance(PageActionEngine.class.getName());
	
	public PageActionEngine() {
		
	}
	
	/**
	 * Returns null when no component matches, and lets exceptions from loading the page or from
	 * the component reach the caller.
	 */
	public Object doActionDirect(String pageUuid,String compId,String commond,ParamModel paramModel)
	throws Exception{
		Object obj = null;
		WebPageModel pm = WebPageHelper.getWebPageModelByPageUuid(pageUuid,true);
		Map map = pm.getComponentMap();
		Set set = map.keySet();
		Iterator it = set.iterator();
		while(it.hasNext()){
			String id = (String)it.next();
			AbstractComponentModel cm = (AbstractComponentModel)map.get(id);
			// The map key is ignored and the match uses the model's own compId; if two components
			// share it, the first one the map's iterator yields wins.
			if(cm.getCompId().equalsIgnoreCase(compId)){
				obj = cm.doActionDirect(pm,commond,paramModel);
				break;
			}
		}
		return obj;
	}
	
	public String doActionHttpResponse(HttpServletRequest request,String userId) {
		StringBuffer buffer = new StringBuffer();
		boolean isError = false;
		String errStr = "";
		StringBuffer content = new StringBuffer();
		// Big mode is off by default, and only a parameter equal to "true" in any case turns it
		// on.
		boolean isBigModel = false;
		String isBigModelStr = DataBean.getStr(request,"DATA_TRANS_CONTROL_BIG_MODEL");
		if(isBigModelStr != null && isBigModelStr.equalsIgnoreCase("true")){
			isBigModel = true;
		}
		// The action id is forwarded unchanged to the matched component.
		String actionID = DataBean.getStr(request,"DATA_TRANS_CONTROL_ID");
		String isMuti = "false";
		try{
			String pageUuid = DataBean.getStr(request,"PAGEUUID");
			String compId = DataBean.getStr(request,"COMPID");
			WebPageModel pm = WebPageHelper.getWebPageModelByPageUuid(pageUuid,true);
			Map map = pm.getComponentMap();
			Set set = map.keySet();
			Iterator it = set.iterator();
			// If no component matches, isMuti stays "false" and content stays empty, so small mode
			// returns "<TABLE NAME='false'></TABLE>".
			while(it.hasNext()){
				String id = (String)it.next();
				AbstractComponentModel cm = (AbstractComponentModel)map.get(id);
				if(cm.getCompId().equalsIgnoreCase(compId)){
					// Components return the multi flag at index 0 and the content at index 1, the
					// reverse of the order the design and run models use; a wrong type fails the
					// cast and is reported as a server error.
					Object[] obj = cm.doActionHttpResponse(request,pm,actionID,userId);
					isMuti = (String)obj[0];
					content = (StringBuffer)obj[1];
					break;
				}
			}
		}catch(Exception ex){
			cat.error("",ex);
			isError = true;
			errStr = DataBean.getErrStr(ex);
		}
		if(isError){
			// Content is rebuilt from scratch, so the error rows replace whatever a component may
			// have returned.
			content = new StringBuffer();
			content.append("<TR><TD>ISSERVERERROR</TD><TD>ERRMESSAGE</TD></TR>");
			content.append("<TR><TD>true</TD><TD><TEXTAREA_FOR_WEBPAGE>");
			content.append(errStr);
			content.append("</TEXTAREA_FOR_WEBPAGE></TD></TR>");
		}
		if(isBigModel){
			buffer.append("<html><head>");
			buffer.append("<meta HTTP-EQUIV=\"Content-Type\" CONTENT=\"text/html; charset=gb2312\">");
			buffer.append("</head><body>");
			buffer.append("<textarea id=TxtDataArea><TABLE NAME='");
			buffer.append(isMuti);
			buffer.append("'>");
			//textarea中的内容转义，客户端取innerText时得到原文
			buffer.append(DataBean.replace(DataBean.replace(content.toString(), "&", "&amp;"), "<", "&lt;"));
			buffer.append("</TABLE></textarea>");
			buffer.append("<script language=\"javascript\">");
			buffer.append("window.opener.onDownLoadDone(TxtDataArea.innerText);");
			buffer.append("</script></body></html>");
		}else{
			buffer.append("<TABLE NAME='");
			buffer.append(isMuti);
			buffer.append("'>");
			buffer.append(content);
			buffer.append("</TABLE>");
		}
		// substring(0) returns the whole buffer as a String.
		return buffer.substring(0);
	}	
}
