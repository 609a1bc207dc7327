/*
 * Handles the page designer's server-side commands and keeps each page's files under
 * webpage/userJsp/<pageUuid>/ (page.html and page-properties.txt) in step with the form
 * definitions held by the page-design database engine. doAction passes the command to
 * doActionByCommand, which answers with a StringBuffer of <TR> rows paired with the flag "false".
 * Opening a page (HTML) first runs checkAndRebuildPageAndProperty, which adds or removes list
 * columns or field blocks to match the current form and regenerates the property script through
 * genPagePropStr. Saving (SAVE_BASE_DESIGN) runs designSave, which turns the designer's INPUT_$
 * tags back into INPUT, writes the HTML, rebuilds the property script from the submitted property
 * table in savePropertyModelTxt, and for list pages reorders the stored SELECT to follow the
 * column order. Hidden inputs are renamed INPUT_$ before they reach the designer, and that is the
 * form designSave reverses.
 */
package com.gx.webpage.component.model;

import com.gx.webpage.component.compmodel.base.TxtFieldModel;
import com.gx.webpage.engine.PageShowEngine;
import com.gx.webpage.engine.WebPageHelper;
import com.gx.webpage.engine.pagedesigndbengine.factory.PageDesignDbEngineFactory;
import com.gx.webpage.engine.pagedesigndbengine.impl.jdbc.FormDesignHelper;
import com.gx.webpage.engine.pagedesigndbengine.valueobject.FormsDetailModel;
import com.gx.webpage.engine.pagedesigndbengine.valueobject.FormsModel;
import com.gx.webpage.engine.pagedesigndbengine.valueobject.FormsUiModel;
import com.gx.webpage.framework.exception.AppException;
import com.gx.webpage.framework.pageconfengine.CompRegisterModel;
import com.gx.webpage.framework.pageconfengine.MessageManager;
import com.gx.webpage.framework.pageconfengine.WebpageConfEngine;
import com.gx.webpage.framework.util.db.DbHelper;
import com.gx.webpage.framework.util.file.FileHelper;
import com.gx.webpage.framework.util.inoutformat.DataBean;
import com.gx.webpage.framework.util.script.RunScript;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import javax.servlet.http.HttpServletRequest;

import org.apache.log4j.Category;
import org.htmlparser.Node;
import org.htmlparser.Parser;
import org.htmlparser.filters.HasAttributeFilter;
import org.htmlparser.filters.NodeClassFilter;
import org.htmlparser.nodes.TextNode;
import org.htmlparser.tags.InputTag;
import org.htmlparser.tags.TableColumn;
import org.htmlparser.tags.TableRow;
import org.htmlparser.tags.TableTag;
import org.htmlparser.util.NodeIterator;
import org.htmlparser.util.NodeList;

/**
 * Extends DesignActionModel; every other method in this class is private, so all outside calls go
 * through doAction.
 */
public class WebPageDesignActionModel extends DesignActionModel{
	private Category cat = Category.getInstance(WebPageDesignActionModel.class.getName());
	
	/**
	 * Entry point for the designer. Element 0 of the result is the StringBuffer of <TR> rows and
	 * element 1 is the string "false"; an unrecognised command gives an empty buffer.
	 */
	public Object[] doAction(HttpServletRequest request,String command) throws Exception 
	{
		return doActionByCommand(request,command);
	}
	/**
	 * Compares the command case-insensitively against each name in turn, so command must be
	 * non-null. Each branch reads its own request parameters and appends only to content.
	 */
	private Object[] doActionByCommand(HttpServletRequest request,String command) throws Exception 
	{
		StringBuffer content = new StringBuffer();
		Collection col;
		// isMuti is never reassigned here, so element 1 of the result is always "false".
		String isMuti = "false";
		// List responses start with three header rows: column captions, a true/false flag per
		// column, and the key names (UUID, ID). One data row per form follows. UIUUIDLIST uses the
		// same three-row layout.
		if(command.equalsIgnoreCase("MAINTLIST")==true){
			col = PageDesignDbEngineFactory.getInstance().getPageDbEngineApi().findAllFormses(request);
			Iterator iter = col.iterator();
			content.append("<TR><TD>标识</TD><TD>表格名称</TD></TR>");
			content.append("<TR><TD>false</TD><TD>true</TD></TR>");
			content.append("<TR><TD>UUID</TD><TD>ID</TD></TR>");
			while(iter.hasNext()){
				FormsModel fm = (FormsModel)iter.next();
				content.append("<TR>");
				content.append("<TD>"+fm.getUuid()+"</TD>");
				content.append("<TD>"+fm.getTblId()+"</TD>");
				content.append("</TR>");
			}
		}
		else if(command.equalsIgnoreCase("HTML")==true)
		{
			// The page is reconciled with its form definition before page.html is read, so the
			// designer receives the page with any added or removed columns already applied.
			String uuid = DataBean.getStr(request, "UUID");
			this.checkAndRebuildPageAndProperty(uuid, request);
			String path = FileHelper.getDefaultPath() + "webpage/userJsp/" + uuid + "/page.html";
			String str = FileHelper.readFile(path);
			// Two cells: the page body wrapped in a minimal html/body document with its hidden
			// inputs renamed by transForDesign, and the property table built from the page's
			// property model.
			content.append("<TR><TD>HTML</TD><TD>PROPERTYMODEL</TD></TR>");
			content.append("<TR><TD><TEXTAREA_FOR_WEBPAGE>");
			content.append("<html>\r\n");
			content.append("<body>");
			content.append(this.transForDesign(str));
			content.append("\r\n</body></html>");
			content.append("</TEXTAREA_FOR_WEBPAGE></TD>");
			content.append("<TD><TEXTAREA_FOR_WEBPAGE>");
			content.append(WebPageDesignPropertyModel.propertyModelToDesignStr(uuid,request));
			content.append("</TEXTAREA_FOR_WEBPAGE></TD></TR>");
		}
		else if(command.equalsIgnoreCase("SAVE_BASE_DESIGN")==true)
		{
			this.designSave(request);
			content.append("<TR><TD>SAVE_BASE_DESIGN</TD></TR>");
			content.append("<TR><TD>保存成功</TD></TR>");
		}
		else if(command.equalsIgnoreCase("GET_COMP_DESIGN_HTML")==true)
		{
			// Returns one component's design HTML, with hidden inputs renamed, in the first cell
			// and echoes TAG back unchanged in the second.
			String pageUuid = DataBean.getStr(request, "PAGEUUID");
			String tag = DataBean.getStr(request, "TAG");
			String viewId = DataBean.getStr(request, "VIEWID");
			String compId = DataBean.getStr(request, "COMPID");
			content.append("<TR><TD>GET_COMP_DESIGN_HTML</TD><TD>TAG</TD></TR>");
			content.append("<TR><TD><TEXTAREA_FOR_WEBPAGE>");
			content.append("<html>\r\n");
			content.append("<body>");
			content.append(this.transForDesign(WebpageConfEngine.getInstance().getCompDesignHtml(pageUuid, compId, tag, viewId)));
			content.append("\r\n</body></html>");
			content.append("</TEXTAREA_FOR_WEBPAGE></TD>");
			content.append("<TD><TEXTAREA_FOR_WEBPAGE>");
			content.append(tag);
			content.append("</TEXTAREA_FOR_WEBPAGE></TD></TR>");
		}
		else if(command.equalsIgnoreCase("GET_COMP_HTML_AND_PROPERTYMODEL")==true)
		{
			String tag = DataBean.getStr(request, "TAG");
			String viewId = DataBean.getStr(request, "VIEWID");
			String pageUuid = DataBean.getStr(request, "PAGEUUID");
			String compId = DataBean.getStr(request, "COMPID");
			// VIEWID must be a registered view id. Its registered class is created by reflection,
			// so that class needs a public no-argument constructor. An unknown VIEWID leaves crm
			// null and fails on the next line.
			CompRegisterModel crm = (CompRegisterModel)WebpageConfEngine.getInstance().getCompMap().get(viewId);
			AbstractComponentModel cm = (AbstractComponentModel)Class.forName(crm.getCompClass()).newInstance();
			// The same tag is used as the component id, the true field id and the design tag of
			// the new instance, so its property form describes the component under that tag.
			cm.setCompId(tag);
			cm.setTrueFieldId(tag);
			cm.setDesignCompTag(tag);
			content.append("<TR><TD>HTML</TD><TD>PROPERTY</TD></TR>");
			content.append("<TR><TD><TEXTAREA_FOR_WEBPAGE>");
			content.append("<html>\r\n");
			content.append("<body>");
			content.append(this.transForDesign(WebpageConfEngine.getInstance().getCompDesignHtml(pageUuid, compId, tag, viewId)));
			content.append("\r\n</body></html>");
			content.append("</TEXTAREA_FOR_WEBPAGE></TD>");
			content.append("<TD><TEXTAREA_FOR_WEBPAGE>");
			content.append(WebPageDesignPropertyModel.getOneCompPropertyDesignStr(cm));
			content.append("</TEXTAREA_FOR_WEBPAGE></TD></TR>");
		}
		else if(command.equalsIgnoreCase("GET_IMPORTPAGE_HTML_AND_PROPERTYMODEL")==true)
		{
			String tag = DataBean.getStr(request, "TAG");
			String pageUuid = DataBean.getStr(request, "PARENTPAGEUUID");
			content.append("<TR><TD>HTML</TD><TD>PROPERTY</TD></TR>");
			content.append("<TR><TD><TEXTAREA_FOR_WEBPAGE>");
			content.append("<html>\r\n");
			content.append("<body>");
			// The import page's design HTML is built from TAG alone, while its property row also
			// needs the parent page uuid passed in PARENTPAGEUUID.
			content.append(ImportPageModel.getDesignHtml(tag));
			content.append("\r\n</body></html>");
			content.append("</TEXTAREA_FOR_WEBPAGE></TD>");
			content.append("<TD><TEXTAREA_FOR_WEBPAGE>");
			content.append(WebPageDesignPropertyModel.getOneImportPagePropertyDesignStr(pageUuid, tag,request));
			content.append("</TEXTAREA_FOR_WEBPAGE></TD></TR>");
		}
		else if(command.equalsIgnoreCase("GET_CHILD_TR_HTML")==true)
		{
			String childPageUuid = DataBean.getStr(request, "CHILDPAGEUUID");
			String indexStr = DataBean.getStr(request, "INDEX");
			// INDEX defaults to 2 when absent or blank. A value such as "5" is used as is; a
			// non-numeric value throws NumberFormatException.
			int index = 2;
			if(indexStr != null && indexStr.trim().length() != 0)
			{
				index = Integer.parseInt(indexStr);
			}
			String str = new PageShowEngine().getPageFillDefaultValue(childPageUuid, index, request);
			content.append("<TR><TD>GET_CHILD_TR_HTML</TD></TR>");
			content.append("<TR><TD><TEXTAREA_FOR_WEBPAGE>");
			content.append(str);
			content.append("</TEXTAREA_FOR_WEBPAGE></TD></TR>");
		}
		//以下为创建页面时使用的方法
		else if(command.equalsIgnoreCase("DBTABLEFIELDLIST")==true){
			String table =  DataBean.getStr(request,"TABLE_NAME");
			col = PageDesignDbEngineFactory.getInstance().getPageDbEngineApi().getTableFieldList("",table, request);
			Iterator it = col.iterator();
			while(it.hasNext()){
				ArrayList tr = (ArrayList)it.next();
				content.append("<TR>");
				for(int j=0; j<tr.size(); j++){
					content.append("<TD>");
					content.append(tr.get(j));
					content.append("</TD>");
				}
				content.append("</TR>");
			}
		}else if(command.equalsIgnoreCase("UIUUIDLIST")==true){
			String tableId = DataBean.getStr(request,"TABLE");
			String uuid = "";
			col = new ArrayList();
			// When no form is bound to TABLE, or its uuid is empty, col stays the empty list and
			// only the three header rows are sent.
			FormsModel fm = PageDesignDbEngineFactory.getInstance().getPageDbEngineApi().findFormsByTblId(tableId, request);
			if(fm!=null){
				uuid = fm.getUuid();
			}
			if(uuid!=null && uuid.length()>0){
				col = PageDesignDbEngineFactory.getInstance().getPageDbEngineApi().findAllFormsUi(uuid, request);	
			}
			Iterator iter = col.iterator();
			
			content.append("<TR><TD>标识</TD><TD>界面名称</TD></TR>");
			content.append("<TR><TD>true</TD><TD>true</TD></TR>");
			content.append("<TR><TD>UIUUID</TD><TD>UINAME</TD></TR>");
			
			while(iter.hasNext()){
				FormsUiModel item = (FormsUiModel)iter.next();
				content.append("<TR>");
				content.append("<TD>");
				content.append(item.getUuid());
				content.append("</TD>");
				content.append("<TD>");
				content.append(item.getUiName());
				content.append("</TD>");				
				content.append("</TR>");
			}		

		}else if(command.equalsIgnoreCase("DBTABLELIST")==true){
			String dataSource = DataBean.getStr(request,"DATASOURCE");
			ArrayList data = (ArrayList)PageDesignDbEngineFactory.getInstance().getPageDbEngineApi().getTableList(dataSource, request);
			// One caption row from message MSG_0007 and one flag row come first; the engine then
			// renders the table list as rows.
			content.append("<TR><TD>" + MessageManager.getInstance().getMessage("MSG_0007") + "</TD></TR>");
			content.append("<TR><TD>true</TD></TR>");
			content.append(PageDesignDbEngineFactory.getInstance().getPageDbEngineApi().CreatRefDataTable(data, request));
		}else if(command.equalsIgnoreCase("DBTABLEFIELDLIST")==true){
			String table =  DataBean.getStr(request,"TABLE_NAME");
			String dataSource = DataBean.getStr(request,"DATASOURCE");
			ArrayList data = (ArrayList)PageDesignDbEngineFactory.getInstance().getPageDbEngineApi().getTableFieldList(dataSource,table, request);
			content.append(PageDesignDbEngineFactory.getInstance().getPageDbEngineApi().CreatRefDataTable(data, request));
		}else if(command.equalsIgnoreCase("REFSQL")==true){
			String sql =  DataBean.getStr(request,"SQL");
			String dataSource = DataBean.getStr(request,"DATASOURCE");		
			// CAPTION and DISPLAY are multi-valued parameters. Each set becomes one header row
			// only when it is present and non-empty, ahead of the rows fetched by running SQL on
			// DATASOURCE.
			String[] caption = request.getParameterValues("CAPTION");
			String[] display = request.getParameterValues("DISPLAY");
			if(caption!=null && caption.length>0){
				content.append("<TR>");
				for(int i=0;i<caption.length;i++){
					content.append("<TD>");
					content.append(caption[i]);
					content.append("</TD>");	
				}
				content.append("</TR>");	
			}
			if(display!=null && display.length>0){
				content.append("<TR>");
				for(int i=0;i<display.length;i++){
					content.append("<TD>");
					content.append(display[i]);
					content.append("</TD>");		
				}
				content.append("</TR>");
			}
			ArrayList data = PageDesignDbEngineFactory.getInstance().getPageDbEngineApi().DataSqlFecther(dataSource,sql, request);
			content.append(PageDesignDbEngineFactory.getInstance().getPageDbEngineApi().CreatRefDataTable(data, request));
		}
		Object[] obj = new Object[2];
		obj[0] = content;
		obj[1] = isMuti;
		return obj;
	}
		
	
	/**
	* 方法的功能描述：修正查询页面结构……去掉一个<TD />，该<TD />可能是隐藏的，也可能是新增的
	* @param oldPageStr
	* @param tdIndex 从0开始
	* @return
	* @throws Exception
	*/
	private String removeListPageTd(String oldPageStr,int tdIndex) throws Exception{
		// Columns 0 and 1 are never removed, so an index below 2 returns the page unchanged.
		// tdIndex must also be below every row's column count, because newTds has exactly one slot
		// fewer than the row.
		if(tdIndex < 2){
			return oldPageStr;
		}
		Parser parser = new Parser();
		parser.setInputHTML(oldPageStr);
		// Only tables whose id attribute is searchResultListTable are edited; the rest of the page
		// text is copied through untouched.
		NodeList list1 = parser.parse(new HasAttributeFilter("id", "searchResultListTable"));
		// From the last match back, so that a splice leaves the positions of the earlier matches as parsed.
		for(int i=list1.size()-1; i>=0; i--){
	    	Node n = list1.elementAt(i);
	    	if(n instanceof TableTag){
	    		//去掉一个<TD />，修改<TR />中的所有<TD />
	    		TableRow[] tableRows = ((TableTag)n).getRows();
	    		for(int j=0, len=tableRows.length; j<len; j++){
	    			TableRow tr = tableRows[j];
	    			TableColumn[] oldTds = tr.getColumns();
	    			// Middle column, e.g. cells [A,B,C,D] with tdIndex 2: A and B keep their slots
	    			// and D shifts down, giving [A,B,D].
	    			TableColumn[] newTds = new TableColumn[oldTds.length-1];
	    			boolean isEndTd = false;//如果是最后一列的时候，直接修改内容为前面一个的内容即可
	    			if(tdIndex == oldTds.length-1){
	    				isEndTd = true;
	    			}
	    			if(!isEndTd){
	    				for(int k=0; k<oldTds.length; k++){
		    				if(k < tdIndex){
		    					newTds[k] = oldTds[k];
		    				}else if(tdIndex != k){
		    					if(k > tdIndex){
		    						newTds[k - 1] = oldTds[k];
		    					}
		    				}
		    			}
		    			NodeList newTrNodeList = new NodeList();
		    			for(int k=0; k<newTds.length; k++){
		    				newTrNodeList.add(newTds[k]);
		    			}
		    			// The row's children are replaced by the cells alone, so any text between
		    			// cells in the source row is not kept.
		    			tr.setChildren(newTrNodeList);
	    			}
	    			else{
	    				// Last column, e.g. [A,B,C,D] with tdIndex 3: D takes C's content and the
	    				// row becomes [A,B,D]. The last cell keeps its own attributes and shows
	    				// the previous cell's content.
	    				TableColumn tdEndBefore = tr.getColumns()[tr.getColumnCount() - 2];
	    				TableColumn tdEnd = tr.getColumns()[tr.getColumnCount() - 1];
	    				tdEnd.setChildren(tdEndBefore.getChildren());
			    		NodeList newTrNodeList = new NodeList();
			    		for(int k=0; k<newTds.length-1; k++){
			    			newTrNodeList.add(oldTds[k]);
			    		}
			    		newTrNodeList.add(tdEnd);
			    		tr.setChildren(newTrNodeList);
	    			}
	    		}
	    		// The table's rebuilt HTML replaces the span from its start tag to the end of its
	    		// closing tag in the page string.
	    		oldPageStr = WebPageHelper.getChangeStr(oldPageStr, ((TableTag)n).getStartPosition(), ((TableTag)n).getEndTag().getEndPosition(), n.toHtml());
	    	}
	    }
		return oldPageStr;
	}
	
	/**
	* 方法的功能描述：修正查询页面结构，增加一个<TD />
	*               要符合两个规则：
	*               1、从后面一个<TD />中复制所有属性
	*               2、单独为新增的<TD />赋予内容
	* @param oldPageStr
	* @param tdIndex 从0开始
	* @return
	* @throws Exception
	*/
	private String addListPageTd(String oldPageStr,int tdIndex,String title) throws Exception{
		// Like removeListPageTd, an index below 2 returns the page unchanged. Otherwise each row
		// gets one cell added after its last cell; tdIndex is not consulted again. Every row needs
		// at least two cells.
		if(tdIndex < 2){
			return oldPageStr;
		}
		Parser parser = new Parser();
		parser.setInputHTML(oldPageStr);
		NodeList list1 = parser.parse(new HasAttributeFilter("id", "searchResultListTable"));
		// From the last match back, so that a splice leaves the positions of the earlier matches as parsed.
		for(int i=list1.size()-1; i>=0; i--){
	    	Node n = list1.elementAt(i);
	    	if(n instanceof TableTag){
	    		//插入一个<TD />，修改<TR />中的所有<TD />
	    		TableTag tt = (TableTag)n;
	    		for(int j=0; j<tt.getRowCount(); j++){
	    			TableRow tr = tt.getRow(j);
	    			String tempStr = "";
	    			// Only the header row (row 0) shows the title; in every other row the new cell
	    			// holds empty text.
	    			if(j == 0){//如果是表头行，则赋内容
	    				tempStr = title;
	    			}
	    			
	    			// For cells [A,B,C,D] the row becomes [A,B,C,C',N]. C' has C's attributes and
	    			// D's content, and N has D's attributes and the new text. The last cell
	    			// therefore keeps the last-cell attributes while the old last content moves
	    			// one place left.
	    			TableColumn tdEndBefore = tr.getColumns()[tr.getColumnCount() - 2];
	    			TableColumn tdEnd = tr.getColumns()[tr.getColumnCount() - 1];
	    			TableColumn newTd = (TableColumn)tdEnd.clone();
	    			TableColumn tdNewEndBefore = (TableColumn)tdEndBefore.clone();
	    			tdNewEndBefore.setChildren(tdEnd.getChildren());
	    			TextNode textNode = new TextNode(tempStr);
	    			NodeList nodeList = new NodeList();
	    			nodeList.add(textNode);
	    			newTd.setChildren(nodeList);
	    			TableColumn[] oldTds = tr.getColumns();
	    			TableColumn[] newTds = new TableColumn[oldTds.length+1];
	    			for(int k=0; k<oldTds.length-1; k++){
	    				newTds[k] = oldTds[k];
	    			}
	    			newTds[newTds.length-2] = tdNewEndBefore;
	    			newTds[newTds.length-1] = newTd;
	    			NodeList newTrNodeList = new NodeList();
	    			for(int k=0; k<newTds.length; k++){
	    				// From position 3 on, a width of exactly "1" is removed. With 4 cells
	    				// growing to 5, this applies to positions 3 and 4.
	    				if(k >= 3){
	    					String tempWidth = newTds[k].getAttribute("width");
	    					if(tempWidth != null && tempWidth.equals("1")){
	    						newTds[k].removeAttribute("width");
	    					}
	    				}
	    				newTrNodeList.add(newTds[k]);
	    			}
	    			tr.setChildren(newTrNodeList);
	    		}
	    		oldPageStr = WebPageHelper.getChangeStr(oldPageStr, ((TableTag)n).getStartPosition(), ((TableTag)n).getEndTag().getEndPosition(), n.toHtml());
	    	}
	    }
		return oldPageStr;
	}
	
	/**
	 * Brings a page's HTML and property script into line with its current form definition. Empty
	 * pages are left alone. List pages add or remove table columns and back up both files before
	 * rewriting them. Every other page type adds or removes text-field blocks and rewrites the
	 * files without backups. Nothing is written when no component is added or removed.
	 */
	private void checkAndRebuildPageAndProperty(String pageUuid,HttpServletRequest request) throws Exception{
		//判断是否页面数据结构已经改变
		WebPageModel pm = WebPageHelper.getWebPageModelByPageUuid(pageUuid, false);
		String path = FileHelper.getDefaultPath() + "webpage/userJsp/" + pageUuid + "/page.html";
		String oldPageStr = FileHelper.readFile(path);
		if(pm.getPageType() == WebPageModel.PAGE_TYPE_EMPTY){
			return;
		}
		else if(pm.getPageType() == WebPageModel.PAGE_TYPE_LIST){
			//先删除页面多余的列表列（以前有数据列，但现在更改为无数据列，此时要去掉上面的<TD />）
			boolean hasChange = false;
			//获取表单界面数据
			FormsUiModel newFum = PageDesignDbEngineFactory.getInstance().getPageDbEngineApi().findFormsUi(pageUuid,request);
			newFum = FormDesignHelper.getInstance().creatDefaultFormUi(newFum);
	    	
			WebPageModel oldWpm = WebPageHelper.getWebPageModelByPageUuid(pageUuid, false);
	    	WebPageModel newWpm = (WebPageModel)RunScript.runScript(newFum.getPropStr(), new Object());
	    	//先预删除组件
	    	Map mapDel = new HashMap();
	    	Iterator itOld = oldWpm.getComponentMap().keySet().iterator();
	    	while(itOld.hasNext()){
	    		String cKey = (String)itOld.next();
	    		AbstractComponentModel isDataCm = (AbstractComponentModel)oldWpm.getComponentMap().get(cKey);
	    		// Only data-bound components count, meaning both the DB column id and the column
	    		// name are non-blank; all others are left as they are.
	    		if(isDataCm.getTrueDbColumnId() != null && isDataCm.getTrueDbColumnId().trim().length() != 0 && isDataCm.getTrueDbColumnName() != null && isDataCm.getTrueDbColumnName().trim().length() != 0){
		        	// A component kept in both models is dropped from newWpm, so that after this
		        	// loop newWpm holds only the components to add.
		        	if(newWpm.getComponentMap().keySet().contains(cKey)){
		        		//不用删除
		        		newWpm.getComponentMap().remove(cKey);
		        	}
		        	else{
		        		// The map key is indexInList as a string, so two deleted components
		        		// sharing an index keep only the later key.
		        		AbstractComponentModel tempCm = (AbstractComponentModel)oldWpm.getComponentMap().get(cKey);
		        		//为了避免内容被修改后，生成HTML后，内容位置发生变化，故先记录索引
		        		mapDel.put(tempCm.getIndexInList() + "", cKey);
		        	}
	    		}
	    	}
	    	//再从index大的向index小的删除
	    	int[] delIndexs = new int[mapDel.keySet().size()];
	    	Iterator itDel = mapDel.keySet().iterator();
	    	int tempDelIndex = 0;
	    	while(itDel.hasNext()){
	    		String tempS = (String)itDel.next();
	    		delIndexs[tempDelIndex] = Integer.parseInt(tempS);
	    		tempDelIndex++;
	    	}
	    	Arrays.sort(delIndexs);
	    	for(int m=delIndexs.length - 1; m>=0; m--){
	    		String tempIndex = delIndexs[m] + "";
	    		hasChange = true;
        		String id = (String)mapDel.get(tempIndex);
        		AbstractComponentModel tempCm = (AbstractComponentModel)oldWpm.getComponentMap().get(id);
        		oldPageStr = removeListPageTd(oldPageStr,tempCm.getIndexInList());
        		oldWpm.getComponentMap().remove(id);
	    	}
	    	//修正剩余原有列的索引
	    	for(int m=delIndexs.length - 1; m>=0; m--){
	    		hasChange = true;
        		int delIndex = delIndexs[m];
        		itOld = oldWpm.getComponentMap().keySet().iterator();
        		while(itOld.hasNext()){
        			String id = (String)itOld.next();
        			AbstractComponentModel cm = (AbstractComponentModel)oldWpm.getComponentMap().get(id);
        			if(cm.getIndexInList() > delIndex){
        				cm.setIndexInList(cm.getIndexInList() - 1);
        				oldWpm.getComponentMap().put(id, cm);
        			}
        		}
	    	}
	    	
	    	//再处理需要新增的列
	    	int newIndex = 2;//从第2个开始
	    	Iterator itOldWpm = oldWpm.getComponentMap().keySet().iterator();
        	while(itOldWpm.hasNext()){
        		String tempId = (String)itOldWpm.next();
        		AbstractComponentModel isDataCm = (AbstractComponentModel)oldWpm.getComponentMap().get(tempId);
        		if(isDataCm.getTrueDbColumnId() != null && isDataCm.getTrueDbColumnId().trim().length() != 0 && isDataCm.getTrueDbColumnName() != null && isDataCm.getTrueDbColumnName().trim().length() != 0){
        			newIndex++;
        		}
        	}
	    	Iterator itNew = newWpm.getComponentMap().keySet().iterator();
	    	while(itNew.hasNext()){
	    		hasChange = true;
        		String id = (String)itNew.next();
        		AbstractComponentModel cm = (AbstractComponentModel)newWpm.getComponentMap().get(id);
        		if(newIndex < 2){
        			throw new AppException("Err01019");
        		}
        		// Each added component takes the next position and is appended as the rightmost
        		// column, with its design view name as the header text.
        		cm.setIndexInList(newIndex);
        		oldWpm.getComponentMap().put(id, cm);
        		oldPageStr = addListPageTd(oldPageStr,newIndex,cm.getDesignViewName());
        		newIndex++;
	    	}
	    	
			if(hasChange){
				// bakPageStr and bakPropStr are read again from disk, so the _bak copies hold the
				// files as they were before this rebuild, while oldPageStr holds the edited page.
				String pathPage = FileHelper.getDefaultPath() + "webpage/userJsp/" + pageUuid + "/page.html";
				String bakPageStr = FileHelper.readFile(pathPage);
				String pathProp = FileHelper.getDefaultPath() + "webpage/userJsp/" + pageUuid + "/page-properties.txt";
				String bakPropStr = FileHelper.readFile(pathProp);
				String pageBakPath = FileHelper.getDefaultPath() + "webpage/userJsp/" + pageUuid + "/page_bak.html";
				String propBakPath = FileHelper.getDefaultPath() + "webpage/userJsp/" + pageUuid + "/page-properties_bak.txt";
				FileHelper.writeFile(pageBakPath, bakPageStr);
				FileHelper.writeFile(propBakPath, bakPropStr);
				
				//删除了多余的<TD />后
				FileHelper.writeFile(pathPage, oldPageStr);
				//最后写属性文件
				String propStr = this.genPagePropStr(pageUuid, oldWpm);
				FileHelper.writeFile(pathProp, propStr);
				
			}
			return;
		}
		
		//其他类型的页面
		boolean hasChange = false;
		// Non-list pages compare their components with the field details of the form bound to this
		// page.
		FormsModel tempFormModel = PageDesignDbEngineFactory.getInstance().getPageDbEngineApi().findFormsByPageUuid(pageUuid, request);
		Collection colFds = PageDesignDbEngineFactory.getInstance().getPageDbEngineApi().findFormsDetailsByFormUuid(tempFormModel.getUuid(), request);
		
		FormsDetailModel uuidFdm = new FormsDetailModel();
		uuidFdm.setDefaultValue("");
		uuidFdm.setFieldId("UUID");
		uuidFdm.setFieldLength(20);
		uuidFdm.setFieldName("UUID");
		uuidFdm.setFieldType("字符串");
		uuidFdm.setFormUuid(tempFormModel.getUuid());
		// Main and child pages also expect a UUID string field of length 20, added to the
		// collection returned by the engine.
		if(pm.getPageType() == WebPageModel.PAGE_TYPE_MAIN || pm.getPageType() == WebPageModel.PAGE_TYPE_CHILD){
			colFds.add(uuidFdm);
		}
		
		Collection colDbColumns = new ArrayList();
		Iterator itColFds = colFds.iterator();
		while(itColFds.hasNext()){
			FormsDetailModel fdm = (FormsDetailModel)itColFds.next();
			// On search-input pages a field is identified by its default value when that is
			// non-blank, otherwise by its field id. For example, id "A" with default "B" gives
			// "B".
			if(pm.getPageType() == WebPageModel.PAGE_TYPE_SEARCHINPUT){
				if(fdm.getDefaultValue() != null && fdm.getDefaultValue().trim().length() > 0){
					colDbColumns.add(fdm.getDefaultValue());
				}
				else{
					colDbColumns.add(fdm.getFieldId());
				}
			}
			else{
				colDbColumns.add(fdm.getFieldId());
			}
		}
		
		Collection colDelComp = new ArrayList();
		Map map = pm.getComponentMap();
		Set set = map.keySet();
		Iterator it = set.iterator();
		while(it.hasNext()){
			String id = (String)it.next();
			AbstractComponentModel cm = (AbstractComponentModel)map.get(id);
			// Each matched column is removed from colDbColumns (one occurrence per call), so
			// whatever is left after this loop has no component yet and gets a new one below.
			if(cm.getTrueDbColumnId() != null && cm.getTrueDbColumnId().trim().length() > 0){
				if(colDbColumns.contains(cm.getTrueDbColumnId())){
					colDbColumns.remove(cm.getTrueDbColumnId());
				}
				else{
					//先删除组件内容
					oldPageStr = cm.removeDesignHtml(oldPageStr);
					colDelComp.add(id);
				}
			}
		}
		//从Map中删除组件
		it = colDelComp.iterator();
		while(it.hasNext()){
			hasChange = true;
			String id = (String)it.next();
			map.remove(id);
		}
		
		//新增的组件
		it = colDbColumns.iterator();
		while(it.hasNext()){
			hasChange = true;
			String tempStr = (String)it.next();
			itColFds = colFds.iterator();
			FormsDetailModel fdm = new FormsDetailModel();
			// Finds the detail whose field id or default value equals the column
			// case-insensitively. Every column came from colFds, so a match exists.
			while(itColFds.hasNext()){
				fdm = (FormsDetailModel)itColFds.next();
				if((fdm.getFieldId() != null && fdm.getFieldId().equalsIgnoreCase(tempStr)) || (fdm.getDefaultValue() != null && fdm.getDefaultValue().equalsIgnoreCase(tempStr))){
					break;
				}
			}
			String tempId = fdm.getFieldId();
			if(pm.getPageType() == WebPageModel.PAGE_TYPE_SEARCHINPUT && fdm.getDefaultValue() != null && fdm.getDefaultValue().trim().length() > 0){
				tempId = fdm.getDefaultValue();
			}
			TxtFieldModel tfm = new TxtFieldModel();
			// The ids are built as "<column>_<pageUuid>". For example, column NAME on page P1
			// gives NAME_P1, which is also the design tag and the map key.
			tfm.setCompId(tempId + "_" + pageUuid);
			tfm.setDesignViewName(fdm.getFieldName());
			tfm.setDesignCompTag(tempId + "_" + pageUuid);
			tfm.setDesignCompWidth("5");
			tfm.setTrueDbTable(tempFormModel.getTblId());
			tfm.setTrueDbColumnId(tempId);
			tfm.setTrueDbColumnName(fdm.getFieldName());
			tfm.setTrueFieldId(tempId + "_" + pageUuid);
			tfm.setTrueValueGetKey("");
			tfm.setTrueValueGetType(tfm.TRUEVALUEGETTYPE_DB);
			tfm.setIsCanModify(true);
			tfm.setIsDeleted(false);
			tfm.setIsShow(true);
			tfm.setIsNotCanNull(false);
			tfm.setIsViewModel(false);
			
			tfm.setIndexInList(0);
			// The new field's design HTML is wrapped in a non-editable DIV whose id is the tag
			// plus "_DIV" and is appended to the end of the page.
			String tempPageStr = "<DIV id=" + tfm.getDesignCompTag() + "_DIV contentEditable=false >" + tfm.getDesignHtml(pageUuid,tfm.getDesignCompTag(),tfm.getDesignCompTag()) + "</Div>";
			oldPageStr += tempPageStr;
			map.put(tfm.getCompId(), tfm);
		}
		
		//最后判断如果页面结构有变化，则重新写页面文件，重写属性文件
		if(hasChange){
			pm.setComponentMap(map);
			path = FileHelper.getDefaultPath() + "webpage/userJsp/" + pageUuid + "/page.html";
			FileHelper.writeFile(path, oldPageStr);
			path = FileHelper.getDefaultPath() + "webpage/userJsp/" + pageUuid + "/page-properties.txt";
			String propStr = this.genPagePropStr(pageUuid, pm);
			FileHelper.writeFile(path, propStr);
			
		}
		
	}
	/**
	 * Renders a page model as its property script in this order: import lines, head, import-page
	 * blocks, component blocks, list-page properties (list pages only), then "return pm;".
	 * savePropertyModelTxt produces the same layout from the submitted table.
	 */
	private String genPagePropStr(String pageUuid,WebPageModel wpm) throws Exception{
		String retStr = "";
		String head = WebPageDesignPropertyModel.getInitPropertyModelHead(pageUuid,wpm.getPageType(),"") + "\r\n\r\n";
		StringBuffer bufferPageProperty = new StringBuffer("");
		if(wpm.getPageType() == WebPageModel.PAGE_TYPE_LIST){
			bufferPageProperty.append(wpm.getPpm().genPropSaveStrByModel());
		}
		Iterator itImportPage = wpm.getMapImportPage().keySet().iterator();
		StringBuffer bufferImportPage = new StringBuffer();
		int indexImportPage = 0;
		while(itImportPage.hasNext()){
			String importPageUuid = (String)itImportPage.next();
			ImportPageModel ipm = (ImportPageModel)wpm.getMapImportPage().get(importPageUuid);
			// Each import page gets its own variable (ipm0, ipm1, …), numbered in map iteration
			// order.
			bufferImportPage.append("ImportPageModel ipm" + indexImportPage + " = new ImportPageModel();" + "\r\n");
			//字符串值转义后写入脚本的字符串常量
			bufferImportPage.append("ipm" + indexImportPage + ".setParentPageUuid(\"" + ListPageModel.escapeJavaString(ipm.getParentPageUuid()) + "\");" + "\r\n");
			bufferImportPage.append("ipm" + indexImportPage + ".setImportPageUuid(\"" + ListPageModel.escapeJavaString(ipm.getImportPageUuid()) + "\");" + "\r\n");
			bufferImportPage.append("ipm" + indexImportPage + ".setViewTag(\"" + ListPageModel.escapeJavaString(ipm.getViewTag()) + "\");" + "\r\n");
			bufferImportPage.append("ipm" + indexImportPage + ".setViewName(\"" + ListPageModel.escapeJavaString(ipm.getViewName()) + "\");" + "\r\n");
			Map tempMap = ipm.getParamMap();
			Iterator itTempMap = tempMap.keySet().iterator();
			while(itTempMap.hasNext()){
				String tempKey = (String)itTempMap.next();
				String tempValue = (String)tempMap.get(tempKey);
				bufferImportPage.append("ipm" + indexImportPage + ".getParamMap().put(\"" + ListPageModel.escapeJavaString(tempKey) + "\",\"" + ListPageModel.escapeJavaString(tempValue) + "\");" + "\r\n");
			}
			bufferImportPage.append("pm.getMapImportPage().put(\"" + ListPageModel.escapeJavaString(ipm.getImportPageUuid()) + "\",ipm" + indexImportPage + ");" + "\r\n" + "\r\n");
			indexImportPage++;
		}
		
		Iterator it = wpm.getComponentMap().keySet().iterator();
		StringBuffer buffer = new StringBuffer();
		// The HashSet removes duplicate import lines when several components share a class; the
		// lines then come out in the set's iteration order.
		Set setImport = new HashSet();
		int index = 0;
		while(it.hasNext()){
			String cmKey = (String)it.next();
			AbstractComponentModel cm = (AbstractComponentModel)wpm.getComponentMap().get(cmKey);
			String className = cm.getRegisterModel().getCompClass();
			// The running index is passed so that each component's generated block is numbered by
			// its position in this pass.
			buffer.append(cm.genDesignPropertyTxtByModel(index) + "\r\n");
			setImport.add("import " + className + ";");
			index++;
		}
		String footStr = "return pm;";
		
		StringBuffer bufferImport = new StringBuffer();
		Iterator itImport = setImport.iterator();
		while(itImport.hasNext()){
			String tempStr = (String)itImport.next();
			bufferImport.append(tempStr + "\r\n");
		}
		retStr = bufferImport.toString() + head + bufferImportPage.toString() + buffer.toString() + bufferPageProperty.toString() + footStr;
		return retStr;
	}
	
	
	/**
    * 方法的功能描述：表单设计的保存
    * @param request HttpServletRequest对象
    * @return 保存标志
    */
	private boolean designSave(HttpServletRequest request) throws Exception
	{
		boolean flag = false;
		String uuid = DataBean.getStr(request,"UUID");
		// The uuid is checked before it is used to build file paths under webpage/userJsp.
		WebPageHelper.checkPageUuid(uuid);
		DataBean.getStr(request,"TXTHEAD");
		String body = DataBean.getStr(request,"TXTBODY");
		
		body = transDesignHtmlForInputHidden(body,request);
		
		String designPropModelStr = DataBean.getStr(request, "WEBPAGE_PROP_MODEL");
		// A blank body leaves page.html as it was, and a blank property string leaves
		// page-properties.txt as it was, so either part can be saved alone.
		if(body != null && body.trim().length() > 0){
			String path = FileHelper.getDefaultPath() + "webpage/userJsp/" + uuid + "/page.html";
			FileHelper.writeFile(path, body);
		}
		if(designPropModelStr != null && designPropModelStr.trim().length() > 0){
			this.savePropertyModelTxt(designPropModelStr,uuid);
		}
		WebPageModel tempPm = WebPageHelper.getWebPageModelByPageUuid(uuid, false);
		// The page model is fetched only after both writes, and list pages then reorder their
		// stored SELECT to match column positions.
		if(tempPm != null && tempPm.getPageType() == WebPageModel.PAGE_TYPE_LIST){
			this.changeSelectOrder(tempPm, request);
		}
		return flag;
	}
	
	private void changeSelectOrder(WebPageModel pm,HttpServletRequest request) throws Exception{
		// Rewrites the form's base SQL so that the select list follows the data columns'
		// indexInList order. It expects the shape "SELECT DISTINCT <fields> FROM …".
		FormsModel oldFormModel = PageDesignDbEngineFactory.getInstance().getPageDbEngineApi().findFormsByPageUuid(pm.getPageUuid(), request);
    	
    	String oldSql = oldFormModel.getBaseSql();
    	String upperSql = oldSql.toUpperCase();//大写的副本，方便检索；语句本身不变（字符串常量区分大小写）
    	
    	// The offsets found in the uppercase copy are used to cut the original string, so the
    	// search is case-insensitive while the original text is kept.
    	int selectSite = upperSql.indexOf("DISTINCT ");
    	int fromSite = upperSql.indexOf("FROM ");
    	// For "SELECT DISTINCT A.X, A.Y FROM T": selectSite is 7, the cut starts at 7+8+1 = 16 and
    	// ends at fromSite 25, giving "A.X, A.Y " to split on commas.
    	Collection oldCol = DataBean.splitCol(oldSql.substring(selectSite + "DISTINCT".length() + 1, fromSite), ",");
    	Map map = new HashMap();
    	Iterator oldIt = oldCol.iterator();
    	while(oldIt.hasNext()){
    		String tempStr = (String)oldIt.next();//HE.T_HR_EMPLOYEE.BILLCODE AS "BILLCODE" 或者 HE.T_HR_EMPLOYEE.BILLCODE
    		String upperStr = tempStr.toUpperCase();
    		//先判断tempStr是否有别名
    		boolean hasAlias = false;
    		
    		// An item counts as aliased when "AS " appears after its first character.
    		if(upperStr.indexOf("AS ") > 0){
    			hasAlias = true;
    		}
    		else{
    			hasAlias = false;
    		}
    		
    		Iterator tempIt = pm.getComponentMap().keySet().iterator();
    		while(tempIt.hasNext()){
    			String key = (String)tempIt.next();
    			AbstractComponentModel cm = (AbstractComponentModel)pm.getComponentMap().get(key);
    			if(cm.getTrueDbColumnId() != null && cm.getTrueDbColumnId().trim().length() != 0 && cm.getTrueDbColumnName() != null && cm.getTrueDbColumnName().trim().length() != 0){
    				// An aliased item matches when it contains ".<COLUMNID>" and the quoted column
    				// name. An unaliased item must contain ".<COLUMNID>", and the column's id must
    				// equal its name. Both checks are case-insensitive.
    				if(hasAlias){
    					if(upperStr.indexOf("." + cm.getTrueDbColumnId().toUpperCase()) > 0 && upperStr.indexOf("\"" + cm.getTrueDbColumnName().toUpperCase() + "\"") > 0){
        					//找到了，添加组件在列表中的位置和SQL中的字段名的对应关系
        					map.put(cm.getIndexInList() + "", tempStr);
        					// Only the first matching component is recorded for each item.
        					break;
        				}
    				}
    				else{
    					if(upperStr.indexOf("." + cm.getTrueDbColumnId().toUpperCase()) > 0 && cm.getTrueDbColumnId().equals(cm.getTrueDbColumnName())){
        					//找到了，添加组件在列表中的位置和SQL中的字段名的对应关系
        					map.put(cm.getIndexInList() + "", tempStr);
        					break;
        				}
    				}
    			}
    		}
    	}
    	String tempSelectSql = "";
    	// Reads indexes 2, 3, … up to map.size()+1. With {2:a, 3:c, 4:b} the list becomes "a,c,b".
    	// This relies on the indexes running without gaps from 2; select items that matched no
    	// component are left out of the new SQL.
    	for(int i=2; i<map.size()+2; i++){
    		String tempField = (String)map.get(i + "");
    		if(tempField != null && tempField.trim().length() > 0){
    			tempSelectSql = tempSelectSql + tempField + ",";
    		}
    	}
    	
    	// A length above 1 means at least one field plus its trailing comma, which the next line
    	// strips.
    	if(tempSelectSql != null && tempSelectSql.trim().length() > 1){
    		tempSelectSql = tempSelectSql.substring(0, tempSelectSql.length()-1);
    		
    		// Everything from the first "FROM " onward is kept exactly as it was.
    		String newSql = "SELECT DISTINCT " + tempSelectSql + " " + oldSql.substring(fromSite);
    		//单引号转义，避免破坏更新语句
    		String formSql = "update TBL_FORMS set BASESQL='" + newSql.replace("'", "''") + "' where uuid='" + String.valueOf(oldFormModel.getUuid()).replace("'", "''") + "'";
    		DbHelper.getInstance().executeSql(formSql);
    	}
    	
	}
	
	/**
	 * Parses the submitted property table into component, import-page and page-property rows,
	 * converts them into the property script, and overwrites page-properties.txt with it.
	 */
	private void savePropertyModelTxt(String designPropModelStr,String pageUuid) throws Exception{
//		jsp中同一个JSP内的属性顺序是固定的，开始部分是页面组件属性，然后是导入的子页面数组，再然后是组件属性，再然后是页面属性，最后为Return关键字
//		修改时，要分别取出页面组件属性、子页面数组、页面属性、Return关键字
//		要修改的内容，都放入一个Collection中，这个Collection中的数据为一个组件实例的声明、赋值的语句
        //先把传过来的数据通过解析为属性model对象，并放入Collection中
		Collection colProp = new ArrayList();//所有组件属性
		Collection colImportPage = new ArrayList();//所有子页面数组
		WebPageDesignPropertyModel pagePdpm = null;//页面属性
		boolean isImportTr = false;
		boolean isPagePm = false;//当前<TR />是否为页面属性的<TR />
		Parser parser = new Parser();
		parser.setInputHTML(designPropModelStr);
		NodeIterator ni = parser.elements();
		while(ni.hasMoreNodes()){
			Node n = ni.nextNode();
			if(n instanceof TableTag){
				TableRow[] trs = ((TableTag)n).getRows();
				for(int i=0; i<trs.length; i++){
					TableRow tempTr = trs[i];
					WebPageDesignPropertyModel wppm = new WebPageDesignPropertyModel();
					TableColumn[] tds = tempTr.getColumns();
					// The first cell tags the row: IS_IMPORT_PAGE_TRUE marks an import page,
					// IS_PAGE_TRUE marks the page's own properties, and anything else is a data
					// component.
					if(tds[0].getStringText().equalsIgnoreCase("IS_IMPORT_PAGE_TRUE")){
						isImportTr = true;
						isPagePm = false;
						wppm.setModelType(wppm.TYPE_IMPORT);
					}
					else if(tds[0].getStringText().equalsIgnoreCase("IS_PAGE_TRUE")){
						isImportTr = false;
						isPagePm = true;
						wppm.setModelType(wppm.TYPE_PAGE);
					}
					else{
						isImportTr = false;
						isPagePm = false;
						wppm.setModelType(wppm.TYPE_DATA);
					}
					
					// Cells 0 to 2 go to str1 to str3; cell 3 holds a nested key/value table
					// parsed by parsePropertyKeyValueTable. Any further cells are ignored.
					for(int j=0; j<tds.length; j++){
						TableColumn tempTd = tds[j];
						if(j == 0){
							wppm.setStr1(tempTd.getStringText());
						}
						else if(j == 1){
							wppm.setStr2(tempTd.getStringText());
						}
						else if(j == 2){
							wppm.setStr3(tempTd.getStringText());
						}
						else if(j == 3){
							wppm = this.parsePropertyKeyValueTable(tempTd.getStringText(), wppm);
						}
						
					}
					// When several page rows are submitted, the last one wins.
					if(isImportTr){
						colImportPage.add(wppm);
					}
					else if(isPagePm){
						pagePdpm = wppm;
					}
					else{
						colProp.add(wppm);
					}
					
				}
			}
		}
		//把组件属性model对象、子页面数组对象、页面属性model对象转换为String数组
		WebPageModel oldWpm = WebPageHelper.getWebPageModelByPageUuid(pageUuid, true);
		String head = WebPageDesignPropertyModel.getInitPropertyModelHead(pageUuid,oldWpm.getPageType(),oldWpm.getValueClass())  + "\r\n\r\n";
		StringBuffer bufferPageProperty = new StringBuffer("");
		if(pagePdpm != null){
			String str2 = pagePdpm.getStr2();
			// str2 of the page row holds the page type as an integer, and only a list page adds
			// its properties block. A non-numeric value throws NumberFormatException.
			if(str2 != null && str2.trim().length() > 0 && Integer.parseInt(str2) == WebPageModel.PAGE_TYPE_LIST){
				bufferPageProperty.append(new ListPageModel().genPropSaveStr(pagePdpm));
			}
		}
		Iterator itImportPage = colImportPage.iterator();
		StringBuffer bufferImportPage = new StringBuffer();
		int indexImportPage = 0;
		while(itImportPage.hasNext()){
			WebPageDesignPropertyModel wpdpm = (WebPageDesignPropertyModel)itImportPage.next();
			bufferImportPage.append("ImportPageModel ipm" + indexImportPage + " = new ImportPageModel();" + "\r\n");
			// str2 is split on "|": part 0 is the parent page uuid and part 2 is the import page
			// uuid, so "P|x|C" gives P and C. str3 splits into view tag and view name.
			Object[] tempStr1 = DataBean.splitCol(wpdpm.getStr2(), "|").toArray();
			//提交上来的值转义后写入脚本的字符串常量
			bufferImportPage.append("ipm" + indexImportPage + ".setParentPageUuid(\"" + ListPageModel.escapeJavaString((String)tempStr1[0]) + "\");" + "\r\n");
			bufferImportPage.append("ipm" + indexImportPage + ".setImportPageUuid(\"" + ListPageModel.escapeJavaString((String)tempStr1[2]) + "\");" + "\r\n");
			Object[] tempStr2 = DataBean.splitCol(wpdpm.getStr3(), "|").toArray();
			bufferImportPage.append("ipm" + indexImportPage + ".setViewTag(\"" + ListPageModel.escapeJavaString((String)tempStr2[0]) + "\");" + "\r\n");
			bufferImportPage.append("ipm" + indexImportPage + ".setViewName(\"" + ListPageModel.escapeJavaString((String)tempStr2[1]) + "\");" + "\r\n");
			Map tempMap = wpdpm.getKeyValue();
			Iterator itTempMap = tempMap.keySet().iterator();
			while(itTempMap.hasNext()){
				String tempKey = (String)itTempMap.next();
				String tempValue = (String)tempMap.get(tempKey);
				bufferImportPage.append("ipm" + indexImportPage + ".getParamMap().put(\"" + ListPageModel.escapeJavaString(tempKey) + "\",\"" + ListPageModel.escapeJavaString(tempValue) + "\");" + "\r\n");
			}
			bufferImportPage.append("pm.getMapImportPage().put(\"" + ListPageModel.escapeJavaString((String)tempStr1[2]) + "\",ipm" + indexImportPage + ");" + "\r\n" + "\r\n");
			indexImportPage++;
		}
		
		Iterator it = colProp.iterator();
		StringBuffer buffer = new StringBuffer();
		Set setImport = new HashSet();
		int index = 0;
		while(it.hasNext()){
			WebPageDesignPropertyModel wpdpm = (WebPageDesignPropertyModel)it.next();
			// str2 of a component row is its registered view id, which selects the component class
			// to instantiate.
			String className = ((CompRegisterModel)WebpageConfEngine.getInstance().getCompMap().get(wpdpm.getStr2())).getCompClass();
			AbstractComponentModel cm = (AbstractComponentModel)Class.forName(className).newInstance();
			//提交上来的值转义后写入脚本的字符串常量
			Iterator itKey = wpdpm.getKeyValue().keySet().iterator();
			while(itKey.hasNext()){
				String tempKey = (String)itKey.next();
				// Only values of existing keys are replaced, so the key set's structure does not
				// change and the iteration stays valid.
				wpdpm.getKeyValue().put(tempKey, ListPageModel.escapeJavaString((String)wpdpm.getKeyValue().get(tempKey)));
			}
			buffer.append(cm.genDesignPropertyTxt(pageUuid, index, wpdpm) + "\r\n");
			setImport.add("import " + className + ";");
			index++;
		}
		String footStr = "return pm;";
		StringBuffer bufferImport = new StringBuffer();
		Iterator itImport = setImport.iterator();
		while(itImport.hasNext()){
			String tempStr = (String)itImport.next();
			bufferImport.append(tempStr + "\r\n");
		}
		
		String propValue = bufferImport.toString() + head + bufferImportPage.toString() + buffer.toString() + bufferPageProperty.toString() + footStr;
		String path = FileHelper.getDefaultPath() + "webpage/userJsp/" + pageUuid + "/page-properties.txt";
		FileHelper.writeFile(path, propValue);
	}
	/**
	 * Turns a nested two-column table into a map of first-cell keys to second-cell values and
	 * replaces wppm's key-value map with it. A one-cell row maps its key to "", and a repeated key
	 * keeps the last value.
	 */
	private WebPageDesignPropertyModel parsePropertyKeyValueTable(String tableStr,WebPageDesignPropertyModel wppm) throws Exception{
		Parser p = new Parser();
    	p.setInputHTML(tableStr);
    	NodeIterator ni = p.elements();
    	Map map = new HashMap();
		while(ni.hasMoreNodes()){
			Node n = ni.nextNode();
			if(n instanceof TableTag){
				TableRow[] trs = ((TableTag)n).getRows();
				for(int i=0; i<trs.length; i++){
					TableRow tempTr = trs[i];
					TableColumn[] tds = tempTr.getColumns();
					String key = "";
					String value = "";
					for(int j=0; j<tds.length; j++){
						TableColumn tempTd = tds[j];
						if(j == 0){
							key = tempTd.getStringText();
						}
						else if(j == 1){
							value = tempTd.getStringText();
						}
					}
					map.put(key, value);
				}
			}
		}
		wppm.setKeyValue(map);
		return wppm;
	}
	/**
	 * 方法的功能描述：将设计窗口html代码中的INPUT_$还原为INPUT，并去掉地址中的"http://主机"前缀。
	 * @param html：设计窗口的html数据
	 * @param request HttpServletRequest对象
	 * @return String html字符串
	 * @exception
	 */
	private String transDesignHtmlForInputHidden(String html, HttpServletRequest request) throws Exception {
		html = DataBean.replace(html, "INPUT_$", "INPUT");
		String host = "http://" + request.getHeader("host");
		html = DataBean.replace(html, host.toLowerCase(),"");
		html = DataBean.replace(html, host.toUpperCase(),"");
		return html;
	}
	/**
	 * 方法的功能描述：将html代码中的input隐藏域转换，供设计窗口使用。
	 * 将type=hidden的input标签名改为INPUT_$
	 * @param html：html数据
	 * @return String html字符串
	 * @exception Exception
	 */
	private String transForDesign(String html) throws Exception {
		html = transInputHiddenForDesign(html);
		return html;
	}
	/**
	 * Renames the first hidden INPUT to INPUT_$, splices it into the string, then re-parses the
	 * result, because positions after the splice no longer match the earlier parse. Each pass
	 * converts one hidden input, and the recursion ends when a pass finds none.
	 */
	private String transInputHiddenForDesign(String html) throws Exception {
		Parser p = new Parser();
		p.setInputHTML(html);
		NodeList nList = p.parse(new NodeClassFilter(InputTag.class));
		for(int i=0; i<nList.size(); i++){
			InputTag nd = (InputTag)nList.elementAt(i);
			if(nd != null && nd.getAttribute("type") != null && nd.getAttribute("type").equalsIgnoreCase("hidden")){
				int b = nd.getStartPosition();
				int e = nd.getEndPosition();
				nd.setTagName("INPUT_$");
				html = WebPageHelper.getChangeStr(html, b, e, nd.toHtml());
				html = transInputHiddenForDesign(html);
				break;
			}
		}
		return html;
	}
}
