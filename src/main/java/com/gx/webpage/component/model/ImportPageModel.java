/*
 * Holds the settings of one imported page: the parent and imported page uuids, the view name and
 * tag, and a parameter map. The map starts empty, and setParamMap replaces it rather than merging
 * into it. The static getDesignHtml works apart from these fields and builds the design HTML from
 * a shared template.
 */
package com.gx.webpage.component.model;

import com.gx.webpage.framework.util.file.FileHelper;
import com.gx.webpage.framework.util.inoutformat.DataBean;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * 引入页面功能用的model
 */
public class ImportPageModel implements Serializable {

	//父页面的uuid
	private String parentPageUuid;
	//引入页面的uuid
	private String importPageUuid;
	//视图名
	private String viewName;
	//参数值map
	private Map paramMap = new HashMap();
	//视图标签
	private String viewTag;
	
	
	public String getParentPageUuid() {
		return parentPageUuid;
	}
	public void setParentPageUuid(String parentPageUuid) {
		this.parentPageUuid = parentPageUuid;
	}
	public String getImportPageUuid() {
		return importPageUuid;
	}
	public void setImportPageUuid(String importPageUuid) {
		this.importPageUuid = importPageUuid;
	}
	public String getViewName() {
		return viewName;
	}
	public void setViewName(String viewName) {
		this.viewName = viewName;
	}
	public Map getParamMap() {
		return paramMap;
	}
	public void setParamMap(Map paramMap) {
		this.paramMap = paramMap;
	}
	public String getViewTag() {
		return viewTag;
	}
	public void setViewTag(String viewTag) {
		this.viewTag = viewTag;
	}



	
	/**
	 * 读取引入页面的设计html模版，并替换其中的$_ID
	 * @param importPageName	替换$_ID用的值
	 */
	public static String getDesignHtml(String importPageName) throws Exception {
		// Reads the fixed view.html template under FileHelper's default path and substitutes
		// importPageName for $_ID. The same file is read on each call, so the name is the only
		// thing that differs between results.
		String fileContent = "";
		String path = FileHelper.getDefaultPath() + "webpage/common/module/ImportPage/view.html";
		fileContent = FileHelper.readFile(path);
		fileContent = DataBean.replace(fileContent, "$_ID", importPageName);
		return fileContent;
	}
}
