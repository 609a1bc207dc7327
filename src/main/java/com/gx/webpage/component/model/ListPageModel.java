/*
 * Holds the display settings of a list page: the search view, a title, several on/off flags, the
 * page size and a search UI name. It renders them in two forms. genDesignTable writes an HTML
 * two-column table of upper-cased property names and their current values. genPropSaveStr and
 * genPropSaveStrByModel each write Java source lines that rebuild a ListPageModel through its
 * setters, reading either from a key-value map or from this object's own fields. Text values are
 * escaped for HTML or for Java string literals, and booleans and ints are parsed, so only literal
 * text reaches the generated source.
 */
package com.gx.webpage.component.model;

public class ListPageModel implements PagePropertyModel{
	/**
	 * Only builds one instance and drops it; no property is set or printed.
	 */
	public static void main(String[] args)
	{
		new ListPageModel();
		
	}
	

	/**
	 * Every field keeps its Java default after construction: null for strings, 0 for ints, false
	 * for booleans.
	 */
	public ListPageModel()
	{
		super();
	}

	/**************--底层自带查询视图 UUID --**********************/
	private String searchViewUiUuid;
	/**
	 * The search view UUID is HTML-escaped in the design table and Java-escaped in the generated
	 * setter code.
	 */
	public String getSearchViewUiUuid()
	{
		return searchViewUiUuid;
	}
	public void setSearchViewUiUuid(String searchViewUiUuid)
	{
		this.searchViewUiUuid = searchViewUiUuid;
	}
	/**************--查询视图 UUID --**********************/
	/**************--查询视图的高度 --**********************/
	private int searchViewHeight;
	
	/**
	 * A fresh instance has a height of 0, while genPropSaveStr writes 150 when the map has no
	 * usable value.
	 */
	public int getSearchViewHeight()
	{
		return searchViewHeight;
	}
	public void setSearchViewHeight(int searchViewHeight)
	{
		this.searchViewHeight = searchViewHeight;
	}	
	/**************--查询视图的高度 --**********************/
	
	/**************--标题 --**************************/
	private String title;
	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}
	/**************--标题 --**************************/

	/**************--是否默认查询 --**********************/
	private boolean defaultSearch;
	/**
	 * All boolean flags start false here, but genPropSaveStr writes true for any flag whose map
	 * value is missing or blank.
	 */
	public boolean getDefaultSearch()
	{
		return defaultSearch;
	}
	public void setDefaultSearch(boolean defaultSearch)
	{
		this.defaultSearch = defaultSearch;
	}
	/**************--是否默认查询 --**********************/

	/**************--是否显示查询块 --**********************/
	private boolean showSearch;
	public boolean getShowSearch()
	{
		return showSearch;
	}
	public void setShowSearch(boolean showSearch)
	{
		this.showSearch = showSearch;
	}
	/**************--是否显示查询块 --**********************/
	
	/**************--是否显示 线号 --**************************/
	private boolean showLineNumber;
	public boolean getShowLineNumber()
	{
		return showLineNumber;
	}
	public void setShowLineNumber(boolean showLineNumber)
	{
		this.showLineNumber = showLineNumber;
	}
	/**************--是否显示 线号 --**************************/

	/**************--是否多选 --**************************/
	private boolean showRadio;
	public boolean getShowRadio()
	{
		return showRadio;
	}
	public void setShowRadio(boolean showRadio)
	{
		this.showRadio = showRadio;
	}
	/**************--是否多选 --**************************/

	/**************--是否显示 头部标题 --**************************/
	private boolean showTitle;
	public boolean getShowTitle()
	{
		return showTitle;
	}
	public void setShowTitle(boolean showTitle)
	{
		this.showTitle = showTitle;
	}
	/**************--是否显示 头部标题 --**************************/
	
	/**************--是否显示 顶部按钮 --**************************/
	private boolean showButtonLine;
	public boolean getShowButtonLine()
	{
		return showButtonLine;
	}
	public void setShowButtonLine(boolean showButtonLine)
	{
		this.showButtonLine = showButtonLine;
	}
	/**************--是否显示 顶部按钮 --**************************/
	
	/**************--是否显示 列表标题 --**************************/
	private boolean showListTitle;
	public boolean getShowListTitle()
	{
		return showListTitle;
	}
	public void setShowListTitle(boolean showListTitle)
	{
		this.showListTitle = showListTitle;
	}
	/**************--是否显示 列表标题 --**************************/
	
	/**************--是否显示 分页控件 --**************************/
	private boolean showPagesControl;
	public boolean getShowPagesControl()
	{
		return showPagesControl;
	}
	public void setShowPagesControl(boolean showPagesControl)
	{
		this.showPagesControl = showPagesControl;
	}
	/**************--是否显示 分页控件 --**************************/

	/**************--是否 分页控件 --**************************/
	private boolean needPagesControl;
	public boolean getNeedPagesControl()
	{
		return needPagesControl;
	}
	public void setNeedPagesControl(boolean needPagesControl)
	{
		this.needPagesControl = needPagesControl;
	}
	/**************--是否 分页控件 --**************************/
	
	/**************--分页页面大小 --**************************/
	private int pageSize;
	
	/**
	 * A fresh instance has a page size of 0; genPropSaveStr falls back to 10 when the key is
	 * missing or blank.
	 */
	public int getPageSize()
	{
		return pageSize;
	}
	public void setPageSize(int pageSize)
	{
		this.pageSize = pageSize;
	}
	/**************--分页页面大小 --**************************/	
	
	/**************--查询的 UI名 --**************************/
	private String searchUiName;
	public String getSearchUiName()
	{
		return searchUiName;
	}
	
	public void setSearchUiName(String searchUiName)
	{
		this.searchUiName = searchUiName;
	}
	/**************--查询的 UI名 --**************************/	

	public String genDesignTable(String pageUuid, boolean inRun) throws Exception
	{
		// Each row's key cell is the camel-case property name upper-cased, so "PageSize" becomes
		// "PAGESIZE", the same key form genPropSaveStr reads. A null string property comes back
		// from escapeHtml as null, and StringBuffer.append prints it as the text "null".
		StringBuffer sb = new StringBuffer("");
		sb.append("<table>");
		if(true) {
			sb.append("<tr><td>");
			sb.append("SearchViewHeight".toUpperCase());
			sb.append("</td>");
			sb.append("<td>");
			sb.append(getSearchViewHeight());
			sb.append("</td></tr>");
		}
		if(true) {
			sb.append("<tr><td>");
			sb.append("SearchViewUiUuid".toUpperCase());
			sb.append("</td>");
			sb.append("<td>");
			sb.append(escapeHtml(getSearchViewUiUuid()));
			sb.append("</td></tr>");
		}
		
		if(true) {
			sb.append("<tr><td>");
			sb.append("Title".toUpperCase());
			sb.append("</td>");
			sb.append("<td>");
			sb.append(escapeHtml(getTitle()));
			sb.append("</td></tr>");
		}
		if(true) {
			sb.append("<tr><td>");
			sb.append("DefaultSearch".toUpperCase());
			sb.append("</td>");
			sb.append("<td>");
			sb.append(getDefaultSearch());
			sb.append("</td></tr>");
		}
		
		if(true) {
			sb.append("<tr><td>");
			sb.append("ShowButtonLine".toUpperCase());
			sb.append("</td>");
			sb.append("<td>");
			sb.append(getShowButtonLine());
			sb.append("</td></tr>");
		}
		if(true) {
			sb.append("<tr><td>");
			sb.append("ShowLineNumber".toUpperCase());
			sb.append("</td>");
			sb.append("<td>");
			sb.append(getShowLineNumber());
			sb.append("</td></tr>");
		}
		
		if(true) {
			sb.append("<tr><td>");
			sb.append("ShowListTitle".toUpperCase());
			sb.append("</td>");
			sb.append("<td>");
			sb.append(getShowListTitle());
			sb.append("</td></tr>");
		}
		if(true) {
			sb.append("<tr><td>");
			sb.append("ShowPagesControl".toUpperCase());
			sb.append("</td>");
			sb.append("<td>");
			sb.append(getShowPagesControl());
			sb.append("</td></tr>");
		}
		
		if(true) {
			sb.append("<tr><td>");
			sb.append("ShowRadio".toUpperCase());
			sb.append("</td>");
			sb.append("<td>");
			sb.append(getShowRadio());
			sb.append("</td></tr>");
		}
		if(true) {
			sb.append("<tr><td>");
			sb.append("ShowSearch".toUpperCase());
			sb.append("</td>");
			sb.append("<td>");
			sb.append(getShowSearch());
			sb.append("</td></tr>");
		}
	
		if(true) {
			sb.append("<tr><td>");
			sb.append("ShowTitle".toUpperCase());
			sb.append("</td>");
			sb.append("<td>");
			sb.append(getShowTitle());
			sb.append("</td></tr>");
		}
		
		if(true) {
			sb.append("<tr><td>");
			sb.append("NeedPagesControl".toUpperCase());
			sb.append("</td>");
			sb.append("<td>");
			sb.append(getNeedPagesControl());
			sb.append("</td></tr>");
		}
		
		
		if(true) {
			sb.append("<tr><td>");
			sb.append("PageSize".toUpperCase());
			sb.append("</td>");
			sb.append("<td>");
			sb.append(getPageSize());
			sb.append("</td></tr>");
		}
		
		if(true) {
			sb.append("<tr><td>");
			sb.append("SearchUiName".toUpperCase());
			sb.append("</td>");
			sb.append("<td>");
			sb.append(escapeHtml(getSearchUiName()));
			sb.append("</td></tr>");
		}
		
		
		// The BASESQL row is added only when inRun is set and pageUuid has non-blank text, for
		// example " " is skipped; its value cell is empty because baseSql_str is "".
		if (inRun && pageUuid != null && pageUuid.trim().length() > 0)
		{
			String baseSql_str = "";
			if(true) {
				sb.append("<tr><td>");
				sb.append("baseSql".toUpperCase());
				sb.append("</td>");
				sb.append("<td>");
				sb.append(baseSql_str);
				sb.append("</td></tr>");
			}
		}
		sb.append("</table>");

		return sb.toString();
	}





	/**
	 * Each property is looked up in wpdpm.getKeyValue() under its upper-cased name, e.g.
	 * "pageSize" becomes "PAGESIZE". The cast to String throws ClassCastException if a stored
	 * value is of another type.
	 */
	public String genPropSaveStr(WebPageDesignPropertyModel wpdpm) throws Exception {
		StringBuffer sb = new StringBuffer();
		// This declaration has no line break after it, so the first setter line is appended right
		// after it on the same line; the text is still valid Java because the statement ends with
		// a semicolon.
		sb.append("PagePropertyModel pagePropModel = new ListPageModel();");
		// Text values are escaped now because they are later wrapped in double quotes; a null
		// lookup stays null and is replaced by "" below.
		String titleStr = escapeJavaString((String) wpdpm.getKeyValue().get("title".toUpperCase()));
		String searchViewUiUuidStr = escapeJavaString((String) wpdpm.getKeyValue().get("searchViewUiUuid".toUpperCase()));
		// toIntLiteral trims and reparses, so " 20 " becomes "20"; non-numeric text such as "abc"
		// throws NumberFormatException and the method produces nothing.
		String searchViewHeightStr = toIntLiteral((String) wpdpm.getKeyValue().get("searchViewHeight".toUpperCase()));
		// Any non-blank text other than "true", in any letter case, becomes "false"; for example
		// "yes" gives false.
		String defaultSearchStr = toBooleanLiteral((String) wpdpm.getKeyValue().get("defaultSearch".toUpperCase()));
		String showSearchStr = toBooleanLiteral((String) wpdpm.getKeyValue().get("showSearch".toUpperCase()));
		String showLineNumberStr = toBooleanLiteral((String) wpdpm.getKeyValue().get("showLineNumber".toUpperCase()));
		String showRadioStr = toBooleanLiteral((String) wpdpm.getKeyValue().get("showRadio".toUpperCase()));
		String showTitleStr = toBooleanLiteral((String) wpdpm.getKeyValue().get("showTitle".toUpperCase()));
		String showButtonLineStr = toBooleanLiteral((String) wpdpm.getKeyValue().get("showButtonLine".toUpperCase()));
		String showListTitleStr = toBooleanLiteral((String) wpdpm.getKeyValue().get("showListTitle".toUpperCase()));
		String showPagesControlStr = toBooleanLiteral((String) wpdpm.getKeyValue().get("showPagesControl".toUpperCase()));
		String needPagesControlStr = toBooleanLiteral((String) wpdpm.getKeyValue().get("needPagesControl".toUpperCase()));
		String pageSizeStr = toIntLiteral((String) wpdpm.getKeyValue().get("pageSize".toUpperCase()));
		String searchUiNameStr = escapeJavaString((String) wpdpm.getKeyValue().get("searchUiName".toUpperCase()));
		// Missing or blank values are replaced in turn: empty text for the three strings, 150 for
		// the height, true for every flag and 10 for the page size. Whitespace-only text such as "
		// " also counts as blank.
		if(titleStr == null || titleStr.trim().length() ==0)
		{
			titleStr = "";
		}

		if(searchViewUiUuidStr == null || searchViewUiUuidStr.trim().length() ==0)
		{
			searchViewUiUuidStr = "";
		}

		if(searchViewHeightStr == null || searchViewHeightStr.trim().length() ==0)
		{
			searchViewHeightStr = "150";
		}

		if(defaultSearchStr == null || defaultSearchStr.trim().length() ==0)
		{
			defaultSearchStr = "true";
		}

		if(showSearchStr == null || showSearchStr.trim().length() ==0)
		{
			showSearchStr = "true";
		}

		if(showLineNumberStr == null || showLineNumberStr.trim().length() ==0)
		{
			showLineNumberStr = "true";
		}

		if(showRadioStr == null || showRadioStr.trim().length() ==0)
		{
			showRadioStr = "true";
		}

		if(showTitleStr == null || showTitleStr.trim().length() ==0)
		{
			showTitleStr = "true";
		}

		if(showButtonLineStr == null || showButtonLineStr.trim().length() ==0)
		{
			showButtonLineStr = "true";
		}

		if(showListTitleStr == null || showListTitleStr.trim().length() ==0)
		{
			showListTitleStr = "true";
		}

		if(showPagesControlStr == null || showPagesControlStr.trim().length() ==0)
		{
			showPagesControlStr = "true";
		}

		if(needPagesControlStr == null || needPagesControlStr.trim().length() ==0)
		{
			needPagesControlStr = "true";
		}

		if(pageSizeStr == null || pageSizeStr.trim().length() ==0)
		{
			pageSizeStr = "10";
		}

		if(searchUiNameStr == null || searchUiNameStr.trim().length() ==0)
		{
			searchUiNameStr = "";
		}
		
		// Setters are written in alphabetical order, each ending in CRLF; string setters put the
		// escaped value inside quotes, so a title a"b is emitted as "a\"b".
		sb.append("pagePropModel.setDefaultSearch(" + defaultSearchStr + ");\r\n");
		sb.append("pagePropModel.setNeedPagesControl(" + needPagesControlStr + ");\r\n");
		sb.append("pagePropModel.setPageSize(" + pageSizeStr + ");\r\n");
		sb.append("pagePropModel.setSearchUiName(\"" + searchUiNameStr + "\");\r\n");
		sb.append("pagePropModel.setSearchViewHeight(" + searchViewHeightStr + ");\r\n");
		sb.append("pagePropModel.setSearchViewUiUuid(\"" + searchViewUiUuidStr + "\");\r\n");
		sb.append("pagePropModel.setShowButtonLine(" + showButtonLineStr + ");\r\n");
		sb.append("pagePropModel.setShowLineNumber(" + showLineNumberStr + ");\r\n");
		sb.append("pagePropModel.setShowListTitle(" + showListTitleStr + ");\r\n");
		sb.append("pagePropModel.setShowPagesControl(" + showPagesControlStr + ");\r\n");
		sb.append("pagePropModel.setShowRadio(" + showRadioStr + ");\r\n");
		sb.append("pagePropModel.setShowSearch(" + showSearchStr + ");\r\n");
		sb.append("pagePropModel.setShowTitle(" + showTitleStr + ");\r\n");
		sb.append("pagePropModel.setTitle(\"" + titleStr + "\");\r\n");
		// The generated code hands the model to a variable named pm, which must already be
		// declared where this text is placed.
		sb.append("pm.setPpm(pagePropModel);\r\n");
		sb.append("\r\n");		
		
		
		return sb.toString();
	}


	/**
	 * Produces the same setter code as genPropSaveStr, but from this object's fields. Because ints
	 * and booleans are turned into text by concatenation, they are never blank. Only the three
	 * string values can fall back to a default, so a page size of 0 is written as 0.
	 */
	public String genPropSaveStrByModel() throws Exception {
		StringBuffer sb = new StringBuffer();
		sb.append("PagePropertyModel pagePropModel = new ListPageModel();");
		// A null title or UUID stays null after escaping and then becomes "" in the checks below.
		String titleStr = escapeJavaString(getTitle());
		String searchViewUiUuidStr = escapeJavaString(getSearchViewUiUuid());
		String searchViewHeightStr = "" + getSearchViewHeight();
		String defaultSearchStr = "" + getDefaultSearch();
		String showSearchStr = "" + getShowSearch();
		String showLineNumberStr = "" + getShowLineNumber();
		String showRadioStr = "" + getShowRadio();
		String showTitleStr = "" + getShowTitle();
		String showButtonLineStr = "" + getShowButtonLine();
		String showListTitleStr = "" + getShowListTitle();
		String showPagesControlStr = "" + getShowPagesControl();
		String needPagesControlStr = "" + getNeedPagesControl();
		String pageSizeStr = "" + getPageSize();
		String searchUiNameStr = escapeJavaString(getSearchUiName());
		if(titleStr == null || titleStr.trim().length() ==0)
		{
			titleStr = "";
		}

		if(searchViewUiUuidStr == null || searchViewUiUuidStr.trim().length() ==0)
		{
			searchViewUiUuidStr = "";
		}

		if(searchViewHeightStr == null || searchViewHeightStr.trim().length() ==0)
		{
			searchViewHeightStr = "150";
		}

		if(defaultSearchStr == null || defaultSearchStr.trim().length() ==0)
		{
			defaultSearchStr = "true";
		}

		if(showSearchStr == null || showSearchStr.trim().length() ==0)
		{
			showSearchStr = "true";
		}

		if(showLineNumberStr == null || showLineNumberStr.trim().length() ==0)
		{
			showLineNumberStr = "true";
		}

		if(showRadioStr == null || showRadioStr.trim().length() ==0)
		{
			showRadioStr = "true";
		}

		if(showTitleStr == null || showTitleStr.trim().length() ==0)
		{
			showTitleStr = "true";
		}

		if(showButtonLineStr == null || showButtonLineStr.trim().length() ==0)
		{
			showButtonLineStr = "true";
		}

		if(showListTitleStr == null || showListTitleStr.trim().length() ==0)
		{
			showListTitleStr = "true";
		}

		if(showPagesControlStr == null || showPagesControlStr.trim().length() ==0)
		{
			showPagesControlStr = "true";
		}

		if(needPagesControlStr == null || needPagesControlStr.trim().length() ==0)
		{
			needPagesControlStr = "true";
		}

		if(pageSizeStr == null || pageSizeStr.trim().length() ==0)
		{
			pageSizeStr = "10";
		}

		if(searchUiNameStr == null || searchUiNameStr.trim().length() ==0)
		{
			searchUiNameStr = "";
		}
		
		sb.append("pagePropModel.setDefaultSearch(" + defaultSearchStr + ");\r\n");
		sb.append("pagePropModel.setNeedPagesControl(" + needPagesControlStr + ");\r\n");
		sb.append("pagePropModel.setPageSize(" + pageSizeStr + ");\r\n");
		sb.append("pagePropModel.setSearchUiName(\"" + searchUiNameStr + "\");\r\n");
		sb.append("pagePropModel.setSearchViewHeight(" + searchViewHeightStr + ");\r\n");
		sb.append("pagePropModel.setSearchViewUiUuid(\"" + searchViewUiUuidStr + "\");\r\n");
		sb.append("pagePropModel.setShowButtonLine(" + showButtonLineStr + ");\r\n");
		sb.append("pagePropModel.setShowLineNumber(" + showLineNumberStr + ");\r\n");
		sb.append("pagePropModel.setShowListTitle(" + showListTitleStr + ");\r\n");
		sb.append("pagePropModel.setShowPagesControl(" + showPagesControlStr + ");\r\n");
		sb.append("pagePropModel.setShowRadio(" + showRadioStr + ");\r\n");
		sb.append("pagePropModel.setShowSearch(" + showSearchStr + ");\r\n");
		sb.append("pagePropModel.setShowTitle(" + showTitleStr + ");\r\n");
		sb.append("pagePropModel.setTitle(\"" + titleStr + "\");\r\n");
		sb.append("pm.setPpm(pagePropModel);\r\n");
		sb.append("\r\n");		
		
		
		return sb.toString();
	}

	static String escapeJavaString(String s)
	{
		// Null in gives null out, which lets callers treat it as missing and apply their default.
		if (s == null)
		{
			return null;
		}
		// Backslash, quote, CR, LF and tab become their Java escape sequences. Other characters
		// below 0x20 use the octal form, and everything else, including non-ASCII text, is copied
		// unchanged.
		StringBuilder out = new StringBuilder(s.length());
		for (int i = 0; i < s.length(); i++)
		{
			char c = s.charAt(i);
			switch (c)
			{
				case '\\': out.append("\\\\"); break;
				case '"': out.append("\\\""); break;
				case '\r': out.append("\\r"); break;
				case '\n': out.append("\\n"); break;
				case '\t': out.append("\\t"); break;
				default:
					if (c < 0x20)
					{
						// Three octal digits are always written, so char 1 gives "\001". A digit
						// that follows cannot join the escape, because Java octal escapes stop at
						// three digits: char 0x1B then '5' gives "\0335".
						out.append(String.format("\\%03o", (int) c));
					}
					else
					{
						out.append(c);
					}
			}
		}
		return out.toString();
	}

	private static String toBooleanLiteral(String s)
	{
		// Null or blank input is returned unchanged, so the caller's blank check can still apply
		// the default true.
		if (s == null || s.trim().length() == 0)
		{
			return s;
		}
		// Boolean.parseBoolean is case-insensitive on the trimmed text, so " TRUE " gives "true".
		return String.valueOf(Boolean.parseBoolean(s.trim()));
	}

	private static String toIntLiteral(String s)
	{
		// Null or blank input is returned unchanged so the caller can apply its default of 150 or
		// 10.
		if (s == null || s.trim().length() == 0)
		{
			return s;
		}
		// Integer.parseInt throws NumberFormatException for values outside the int range, e.g.
		// "3000000000", as well as for non-numeric text.
		return String.valueOf(Integer.parseInt(s.trim()));
	}

	private static String escapeHtml(String s)
	{
		// Null passes through as null; the design table then prints it as "null".
		if (s == null)
		{
			return null;
		}
		// The five HTML-special characters become entities, so a value cannot close the table
		// cell; for example "a<b" becomes "a&lt;b".
		StringBuilder out = new StringBuilder(s.length());
		for (int i = 0; i < s.length(); i++)
		{
			char c = s.charAt(i);
			switch (c)
			{
				case '&': out.append("&amp;"); break;
				case '<': out.append("&lt;"); break;
				case '>': out.append("&gt;"); break;
				case '"': out.append("&quot;"); break;
				case '\'': out.append("&#39;"); break;
				default: out.append(c);
			}
		}
		return out.toString();
	}
}
