/*
 * Handles run-time requests in the same way as the design engine, without the client-user setup
 * step. It instantiates the RunActionModel class named by MODEL_CLASS, or the default run model,
 * and calls its doAction with the action id. The returned content at index 0 and multi flag at
 * index 1 are framed as a bare TABLE or as a big-mode HTML page for window.opener.onDownLoadDone.
 * Any exception becomes an ISSERVERERROR row.
 */
package com.gx.webpage.engine;

import com.gx.webpage.component.model.RunActionModel;
import com.gx.webpage.framework.util.inoutformat.DataBean;

import javax.servlet.http.HttpServletRequest;

import org.apache.log4j.Category;

/* 处理运行态方面的执行逻辑 */
public class PageRunActionEngine {
	
	private Category cat = Category.getInstance(PageRunActionEngine.class.getName());
	
	public PageRunActionEngine() {
		
	}
	
	public String doActionHttpResponse(HttpServletRequest request) {
		StringBuffer buffer = new StringBuffer();
		boolean isError = false;
		String errStr = "";
		StringBuffer content = new StringBuffer();
		boolean isBigModel = false;
		String isBigModelStr = DataBean.getStr(request,"DATA_TRANS_CONTROL_BIG_MODEL");
		if(isBigModelStr != null && isBigModelStr.equalsIgnoreCase("true")){
			isBigModel = true;
		}
		String actionID = DataBean.getStr(request,"DATA_TRANS_CONTROL_ID");
		String isMuti = "false";
		try{
			String modelClass = DataBean.getStr(request,"MODEL_CLASS");
			// An empty, whitespace-only or missing MODEL_CLASS selects WebPageRunActionModel.
			if(modelClass == null || modelClass.trim().length() == 0){
				modelClass = "com.gx.webpage.component.model.WebPageRunActionModel";
			}
			//先不初始化地载入，不是RunActionModel的类不实例化
			Class cls = Class.forName(modelClass, false, PageRunActionEngine.class.getClassLoader());
			if(!RunActionModel.class.isAssignableFrom(cls)){
				// A class that is not a RunActionModel is rejected before any instance exists, and
				// its name travels in the exception to the error row.
				throw new ClassCastException(modelClass);
			}
			// The model class needs an accessible no-argument constructor, or the request reports
			// a server error.
			RunActionModel wpram = (RunActionModel)cls.newInstance();
			Object[] obj = wpram.doAction(request,actionID);
			// The order here is content first, then the flag, the reverse of the component models
			// used by PageActionEngine.
			content = (StringBuffer)obj[0];
			isMuti = (String)obj[1];
		}catch(Exception ex){
			cat.error("",ex);
			isError = true;
			errStr = DataBean.getErrStr(ex);
		}
		if(isError){
			content = new StringBuffer();
			content.append("<TR><TD>ISSERVERERROR</TD><TD>ERRMESSAGE</TD></TR>");
			content.append("<TR><TD>true</TD><TD><TEXTAREA_FOR_WEBPAGE>");
			content.append(errStr);
			content.append("</TEXTAREA_FOR_WEBPAGE></TD></TR>");
		}
		// Big mode runs only when DATA_TRANS_CONTROL_BIG_MODEL equals "true" in any case;
		// otherwise the bare TABLE is returned.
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
		return buffer.substring(0);
	}
}
