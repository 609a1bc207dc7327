/*
 * Holds the design model of one page: its components keyed by id, the imported pages keyed by
 * their uuid, a page type code, shared page properties and the record key class. The two lookups
 * scan componentMap in HashMap order and return null when nothing matches.
 */
package com.gx.webpage.component.model;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.apache.log4j.Category;

public class WebPageModel implements Serializable {
	private transient Category cat = Category.getInstance(WebPageModel.class.getName());
	
	/**
	 * Codes held in pageType; list is 3 and search input 4, out of step with declaration order,
	 * and 9 marks an empty page.
	 */
	public final static int PAGE_TYPE_MAIN=1;
	public final static int PAGE_TYPE_CHILD=2;
	public final static int PAGE_TYPE_SEARCHINPUT=4;
	public final static int PAGE_TYPE_LIST=3;
	public final static int PAGE_TYPE_EMPTY=9;
	//用于获取所有域
	private String pageUuid;
	// 关键组件Map,key是Id值，内部是否包含导入标记
	private Map componentMap = new HashMap();
	// 主干内关联的页面Map key是importPageUuid，主干页面转到其他主后会保存自己的Model内部
	// 被主从控件类型联动的页面Map
	private Map mapImportPage = new HashMap();
	private int pageType;// 1 主，2 从，3 表格，4 查询输入，9 空
	
	
	/**
	 * Each component is checked against alias, then dbId, ignoring case, before moving on, so the
	 * first component in map order that matches either one wins. A null argument never matches.
	 */
	public AbstractComponentModel getOneCmByTrueDbColumnIdAndAlias(String dbId,String alias) throws Exception {
		AbstractComponentModel cm = null;
		Iterator it = componentMap.keySet().iterator();
		String key = null;
		while (it.hasNext()) {
			key = (String) it.next();
			cm = (AbstractComponentModel) componentMap.get(key);
			if (cm != null
					&& cm.getTrueDbColumnId() != null
					&& cm.getTrueDbColumnId().equalsIgnoreCase(alias)) {
				break;
			}
			if (cm != null
					&& cm.getTrueDbColumnId() != null
					&& cm.getTrueDbColumnId().equalsIgnoreCase(dbId)) {
				break;
			}
			cm = null;// 每次置空，跳出循环时就是null
		}
		return cm;
	}

	/**
	 * Matches on getIndexInList, or null. When several components share an index, the first in map
	 * iteration order wins.
	 */
	public AbstractComponentModel getOneCmByIndexInList(int index) throws Exception {
		AbstractComponentModel cm = null;
		Iterator it = componentMap.keySet().iterator();
		String key = null;
		while (it.hasNext()) {
			key = (String) it.next();
			cm = (AbstractComponentModel) componentMap.get(key);
			if (cm != null && cm.getIndexInList() == index) {
				break;
			}
			cm = null;// 每次置空，没有对应的组件时返回null
		}
		return cm;
	}

	public String getPageUuid() {
		return pageUuid;
	}

	public void setPageUuid(String pageUuid) {
		this.pageUuid = pageUuid;
	}

	/**
	 * Returns the live map; callers such as WebPageDbModel iterate it directly.
	 */
	public Map getComponentMap() {
		return componentMap;
	}

	public void setComponentMap(Map componentMap) {
		this.componentMap = componentMap;
	}

	public Map getMapImportPage() {
		return mapImportPage;
	}

	public void setMapImportPage(Map mapImportPage) {
		this.mapImportPage = mapImportPage;
	}

	public int getPageType() {
		return pageType;
	}

	public void setPageType(int pageType) {
		this.pageType = pageType;
	}

	//标准复用的属性
	private PagePropertyModel ppm;

	public PagePropertyModel getPpm() {
		return ppm;
	}

	public void setPpm(PagePropertyModel ppm) {
		this.ppm = ppm;
	}
	//一条记录的KEY值
	private String valueClass;
	
	public String getValueClass() {
		return valueClass;
	}
	public void setValueClass(String valueClass) {
		this.valueClass = valueClass;
	}
	
	
}
