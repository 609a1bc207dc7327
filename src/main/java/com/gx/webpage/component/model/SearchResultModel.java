/*
 * Holds one page of a list search result in plain fields, with no logic. Nothing here keeps
 * rsCount, pageCount, pageIndex, rsFrom and rsTo consistent with each other or with the size of
 * datas. The code that fills this model must set them together.
 */
package com.gx.webpage.component.model;

import java.util.ArrayList;

/**
 * 列表检索一页的结果
 */
public class SearchResultModel
{
	/**
	 * These are raw ArrayLists, so element types are not checked at compile time and readers must
	 * cast what they take out.
	 */
	private ArrayList fields;//字段列表
	private ArrayList datas;//每行数据
	private String searchTag;//搜索标识
	private int rsCount;//总数量
	private int pageCount;//总页数
	private int pageIndex;//页序号
	/**
	 * rsFrom and rsTo carry no rule here; whether they count from 0 or 1, and whether rsTo is
	 * inclusive, is decided by the code that fills them.
	 */
	private int rsFrom;
	private int rsTo;

	public ArrayList getFields() {
		return fields;
	}
	public void setFields(ArrayList fields) {
		this.fields = fields;
	}
	public ArrayList getDatas() {
		return datas;
	}
	public void setDatas(ArrayList datas) {
		this.datas = datas;
	}
	public String getSearchTag() {
		return searchTag;
	}
	public void setSearchTag(String searchTag) {
		this.searchTag = searchTag;
	}
	public int getRsCount() {
		return rsCount;
	}
	public void setRsCount(int rsCount) {
		this.rsCount = rsCount;
	}
	public int getPageCount() {
		return pageCount;
	}
	public void setPageCount(int pageCount) {
		this.pageCount = pageCount;
	}
	public int getPageIndex() {
		return pageIndex;
	}
	public void setPageIndex(int pageIndex) {
		this.pageIndex = pageIndex;
	}
	public int getRsFrom() {
		return rsFrom;
	}
	public void setRsFrom(int rsFrom) {
		this.rsFrom = rsFrom;
	}
	public int getRsTo() {
		return rsTo;
	}
	public void setRsTo(int rsTo) {
		this.rsTo = rsTo;
	}
}
