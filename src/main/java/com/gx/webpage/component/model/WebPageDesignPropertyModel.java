/*
 * Renders design-time property rows for a page as HTML table markup built by string concatenation.
 * The full-page method writes one four-cell row per component, then a marker row for list pages,
 * then one row per imported page with its parameters as a nested table. The single-component and
 * placeholder import methods produce the same four-cell shape on their own. Page tables, form ids
 * and UI names come from the page design engine on each call. A separate method fills a header
 * template with page uuid, type and value class, and instances only carry a label, description,
 * remark, type code and a key-value map.
 */
package com.gx.webpage.component.model;

import com.gx.webpage.engine.WebPageHelper;
import com.gx.webpage.engine.pagedesigndbengine.factory.PageDesignDbEngineFactory;
import com.gx.webpage.framework.util.file.FileHelper;
import com.gx.webpage.framework.util.inoutformat.DataBean;
import com.gx.webpage.framework.util.page.FormUtil;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import javax.servlet.http.HttpServletRequest;

import org.apache.log4j.Category;

public class WebPageDesignPropertyModel {
	private Category cat = Category.getInstance(WebPageDesignPropertyModel.class.getName());
	
	/**
	 * Instance constants rather than static ones; nothing here compares modelType with them.
	 */
	public final int TYPE_DATA=1;
	public final int TYPE_IMPORT=2;
	public final int TYPE_PAGE=3;
	
	private String label;//展示的名字
	/**
	 * 描述信息，灵活查询或者客户化的Sql
	 * 或者指向列表setmain的时候的对象路径
	 */
	private String description;
	/**
	 * Exposed only through its getter and setter; nothing in this class reads it.
	 */
	private Map keyValue=new HashMap();
	//备注
	private String remark;
	//1数据属性1/2/3
	private int modelType;
	
	/**
	 * 手工组装WebPageDesignPropertyModel对象到二维表，逐个组件一个三维的组合体
	 * 显示组件基本信息
	 * @param pageUuid
	 * @param request
	 */
	public static String propertyModelToDesignStr(String pageUuid,HttpServletRequest request) throws Exception{
		StringBuffer buffer = new StringBuffer("");
		//一个组装当前的pageUuid专有的组件
		WebPageModel pm = WebPageHelper.getWebPageModelByPageUuid(pageUuid,false);
		// Looked up once and reused as the main-table part of every import row.
		String mainTable=PageDesignDbEngineFactory.getInstance().getPageDbEngineApi().findFormsByPageUuid(pageUuid, request).getTblId();
		buffer.append("<table>");
		Map map = pm.getComponentMap();
		Set set = map.keySet();
		// Rows follow HashMap iteration order, so component order in the output is not fixed.
		Iterator it = set.iterator();
		
		while (it.hasNext()) {
			String id = (String) it.next();
			AbstractComponentModel cm = (AbstractComponentModel) map.get(id);
			//性值组件标识，性值组件来自哪个数据表，性值组件的名称
			buffer.append("<tr><td>"+cm.getCompId()+"|"+cm.getDesignCompTag()
							+"|"+cm.getTrueDbTable()+"|"+cm.getDesignViewName()+"</td>");
			
			// Cells two to four hold the registered component id, its type, and the component's
			// own design table.
			buffer.append("<td>");
			buffer.append(cm.getRegisterModel().getId());
			buffer.append("</td>");
			
			buffer.append("<td>");
			buffer.append(cm.getRegisterModel().getCompType());
			buffer.append("</td>");
			
			buffer.append("<td>");
			buffer.append(cm.genDesignTable());
			buffer.append("</td></tr>");
		}
		//等标记,严格说这只是加入了一个组件而已
		if(pm.getPageType()==WebPageModel.PAGE_TYPE_LIST){//simpleList
			buffer.append("<tr><td>"+"IS_PAGE_TRUE"+"</td>");
			buffer.append("<td>");
			buffer.append(WebPageModel.PAGE_TYPE_LIST);
			buffer.append("</td>");
			buffer.append("<td>");
			buffer.append(PageDesignDbEngineFactory.getInstance().getPageDbEngineApi().findFormsByPageUuid(pageUuid, request).getUuid());
			buffer.append("</td>");
			
			buffer.append("<td>");
			buffer.append(pm.getPpm().genDesignTable("",false));
			buffer.append("</td></tr>");
		}
		//再装配import组件
		Map mapImport=pm.getMapImportPage();
		Iterator itImport=mapImport.keySet().iterator();
		while(itImport.hasNext()){
			//主给从：所有主页，主动态表，从页码，从动态表，从界面名称
			String importPageUuid=(String) itImport.next();
			ImportPageModel ipm = (ImportPageModel) mapImport.get(importPageUuid);
			// Each import row costs two more engine lookups, one for the child table and one for
			// its UI name.
			String childTable=PageDesignDbEngineFactory.getInstance().getPageDbEngineApi().findFormsByPageUuid(importPageUuid, request).getTblId();
			String childViewName=PageDesignDbEngineFactory.getInstance().getPageDbEngineApi().findFormsUi(importPageUuid, request).getUiName();
			//第一列是组件属性标识，页面自己稍微计算
			buffer.append("<tr><td>"+"IS_IMPORT_PAGE_TRUE"+"</td>");
			buffer.append("<td>");
			//所有主页，主动态表，从页码，从动态表，从界面名称
			buffer.append(pageUuid+"|"+mainTable+"|"+
							importPageUuid+"|"+childTable+"|"+childViewName);
			buffer.append("</td>");
			buffer.append("<td>");
			//必定是List，所以简化的内容就是对应的Div和main
			buffer.append(ipm.getViewTag()+"|"+ipm.getViewName());
			buffer.append("</td>");
			
			// Parameter values are cast to String, so the import page's param map must hold
			// strings; an empty map yields an empty nested table.
			buffer.append("<td><table>");
			Map tempMap=ipm.getParamMap();
			Iterator tempIt=tempMap.keySet().iterator();
			while(tempIt.hasNext()){
				String importKey=(String) tempIt.next();
				String importValue=(String) tempMap.get(importKey);
				buffer.append("<tr>");
				buffer.append("<td>");
				buffer.append(importKey);
				buffer.append("</td>");
				buffer.append("<td>");
				buffer.append(importValue);
				buffer.append("</td>");
				buffer.append("</tr>");
			}
			buffer.append("</table></td></tr>");
		}
		buffer.append("</table>");
		return buffer.toString();
	}
	/**
	 * 手工组装WebPageDesignPropertyModel对象到单个字符串，逐个组件一个三维的组合体
	 * 显示一个组件的基本信息
	 * @param cm
	 */
	public static String getOneCompPropertyDesignStr(AbstractComponentModel cm) throws Exception{
		StringBuffer buffer = new StringBuffer();
		//一个组装当前CM
		buffer.append("<table>");
		//组件标识，组件的字段标识，动态表名，性值组件的名称
		buffer.append("<tr><td>"+cm.getCompId()+"|"+cm.getDesignCompTag()
						+"|"+cm.getTrueDbTable()+"|"+cm.getDesignViewName()+"</td>");
		
		buffer.append("<td>");
		buffer.append(cm.getRegisterModel().getId());
		buffer.append("</td>");
		
		buffer.append("<td>");
		buffer.append(cm.getRegisterModel().getCompType());
		buffer.append("</td>");
		
		buffer.append("<td>");
		buffer.append(cm.genDesignTable());
		buffer.append("</td>");
		
		buffer.append("</tr></table>");
		return buffer.toString();
	}
	/**
	 * 手工组装WebPageDesignPropertyModel对象到单个字符串，逐个组件一个三维的组合体
	 * 显示一个导入页的基本信息
	 * @param pageUuid
	 * @param tag
	 * @param request
	 */
	public static String getOneImportPagePropertyDesignStr(String pageUuid,String tag,HttpServletRequest request) throws Exception{
		StringBuffer buffer = new StringBuffer();
		//主给从
		String mainTable=PageDesignDbEngineFactory.getInstance().getPageDbEngineApi().findFormsByPageUuid(pageUuid, request).getTblId();
		//这里主要考虑从的内容，因为显示一个增量的从页面的特征
		buffer.append("<table>");
		buffer.append("<tr><td>"+"IS_IMPORT_PAGE_TRUE"+"</td>");
		buffer.append("<td>");
		//编辑模式只有List一种情况，所以主和主表就能决定全部
		buffer.append(pageUuid+"|"+mainTable+"| "+
						"| | ");
		buffer.append("</td>");
		
		buffer.append("<td>");
		//必定是List，所以简化的内容就是对应的Div和main
		buffer.append(tag+"_DIV|"+tag);
		buffer.append("</td>");
		
		buffer.append("<td><table><tr><td></td><td></td></tr></table></td>");
		buffer.append("</tr>");
		buffer.append("</table>");
		return buffer.toString();
	}
	/**
	 * 读取basePropertiesHead.txt模板，并替换其中的页面参数
	 * @param pageUuid
	 * @param pageType
	 * @param valueClass
	 */
	public static String getInitPropertyModelHead(String pageUuid,int pageType,String valueClass) throws Exception{
		// The template directory is joined directly to the file name, so no separator is added
		// here.
		String path=FormUtil.getJspTemplatePath()+"basePropertiesHead.txt";
		String head=FileHelper.readFile(path);
		head=transHead(head, pageUuid, pageType, valueClass);
		return head;
	}
	/**
	 * Swaps three placeholders for their values; pageType 3 becomes the text 3, and a null or
	 * blank valueClass becomes an empty string.
	 */
	private static String transHead(String head,String pageUuid,
			int pageType,String valueClass) throws Exception{
		String $_PAGEUUID=pageUuid;
		String $_PAGETYPE=String.valueOf(pageType);
		String $_VALUECLASS=valueClass;
		if(valueClass==null||valueClass.trim().length()==0){
			$_VALUECLASS="";
		}
		head = DataBean.replace(head, "$_PAGEUUID", $_PAGEUUID);
		head = DataBean.replace(head, "$_PAGETYPE", $_PAGETYPE);
		head = DataBean.replace(head, "$_VALUECLASS", $_VALUECLASS);
		return head;
	}
	
	//----------------------------Get/Setxxx----------------------------
	public String getStr2() {
		return description;
	}
	public String getStr1() {
		return label;
	}

	public void setStr1(String label) {
		this.label = label;
	}
	public void setStr2(String description) {
		this.description = description;
	}

	public int getModelType() {
		return modelType;
	}

	public void setModelType(int modelType) {
		this.modelType = modelType;
	}

	public String getStr3() {
		return remark;
	}

	public void setStr3(String remark) {
		this.remark = remark;
	}

	public Map getKeyValue() {
		return keyValue;
	}

	public void setKeyValue(Map keyValue) {
		this.keyValue = keyValue;
	}
	
}
