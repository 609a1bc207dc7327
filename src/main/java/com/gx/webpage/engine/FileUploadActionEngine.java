/*
 * Turns an upload request into a response that the web page client reads.
 * FileUploadHelper.doUpload returns a collection of "fieldId|uuid" strings, which
 * doActionHttpResponse renders as an HTML table wrapped in a PROPERTYMODEL row. Any exception
 * replaces that content with an ISSERVERERROR row carrying the error text. The result is then
 * framed either as a bare TABLE or, by default here, as a full HTML page that hands the escaped
 * table to window.opener.onDownLoadDone.
 */
package com.gx.webpage.engine;

import com.gx.webpage.framework.util.inoutformat.DataBean;

import java.util.Collection;
import java.util.Iterator;

import javax.servlet.http.HttpServletRequest;

import org.apache.log4j.Category;

public class FileUploadActionEngine {
	
	private Category cat = Category.getInstance(FileUploadActionEngine.class.getName());	
	
	public FileUploadActionEngine() {
		
	}
	
	public String doActionHttpResponse(HttpServletRequest request,String userId) {
		StringBuffer buffer = new StringBuffer();
		boolean isError = false;
		String errStr = "";
		StringBuffer content = new StringBuffer();
		// Unlike the page engines, big mode is on by default here, and only a parameter equal to
		// "false" in any case turns it off: missing, "yes" or "false " keep big mode, while
		// "False" disables it.
		boolean isBigModel = true;
		String isBigModelStr = DataBean.getStr(request,"DATA_TRANS_CONTROL_BIG_MODEL");
		if(isBigModelStr != null && isBigModelStr.equalsIgnoreCase("false")){
			isBigModel = false;
		}
		// Upload responses are never multi, so the outer table is always named 'false'.
		String isMuti = "false";
		try{
			FileUploadHelper fu = FileUploadHelper.getInstance();
			Collection col = fu.doUpload(request);
			StringBuffer tempBuffer = new StringBuffer();
			tempBuffer.append("<table>");
			Iterator it = col.iterator();
			while(it.hasNext()){
				String s = (String)it.next();
				// Each item is split on "|", and its first two parts become the row's first two
				// cells: "photo|ab12" gives the cells photo and ab12.
				String[] tempS = DataBean.splitForArray(s,"|",2);
				String fieldId = tempS[0];
				String uuid = tempS[1];
				tempBuffer.append("<tr><td>");
				tempBuffer.append(fieldId);
				tempBuffer.append("</td>");
				tempBuffer.append("<td>");
				tempBuffer.append(uuid);
				tempBuffer.append("</td>");
				// Every row gets a third cell holding an empty nested table.
				tempBuffer.append("<td><table><tr><td></td></tr></table></td>");
				tempBuffer.append("</tr>");
			}
			tempBuffer.append("</table>");
			content.append("<TR><TD>PROPERTYMODEL</TD></TR>");
			content.append("<TR><TD><TEXTAREA_FOR_WEBPAGE>");
			content.append(tempBuffer.toString());
			content.append("</TEXTAREA_FOR_WEBPAGE></TD></TR>");
		}catch(Exception ex){
			// Failures from the helper or from parsing an item are logged here, and DataBean's
			// error text is kept for the error row.
			cat.error("",ex);
			isError = true;
			errStr = DataBean.getErrStr(ex);
		}
		if(isError){
			// Any partly built content is discarded, so an error response holds only the error
			// rows.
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
			// The data is delivered only when this page has an opener window that defines
			// onDownLoadDone.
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
