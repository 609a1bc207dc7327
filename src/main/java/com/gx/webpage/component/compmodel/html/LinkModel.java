/*
 * Models a link component on a configurable web page. At design time it fills the view.html and
 * baseProperties.txt templates and adds HREFSTR and VIEWTEXT rows to the design table. At render
 * time it parses the page HTML, finds anchor tags whose id is the field id, sets each one's href
 * and text from the configured patterns through WebPageHelper.analyzeToClientModelStr, and splices
 * the tag back as removed, unchanged markup or bare link text. As in the label component, the
 * isSetDefault flag and the inherited offset counter decide which anchor a given fillValue call
 * edits.
 */
package com.gx.webpage.component.compmodel.html;

import com.gx.webpage.component.model.AbstractComponentModel;
import com.gx.webpage.component.model.ParamModel;
import com.gx.webpage.component.model.WebPageDbModel;
import com.gx.webpage.component.model.WebPageDesignPropertyModel;
import com.gx.webpage.component.model.WebPageModel;
import com.gx.webpage.engine.WebPageHelper;
import com.gx.webpage.framework.pageconfengine.CompRegisterModel;
import com.gx.webpage.framework.pageconfengine.WebpageConfEngine;
import com.gx.webpage.framework.util.file.FileHelper;
import com.gx.webpage.framework.util.inoutformat.DataBean;

import javax.servlet.http.HttpServletRequest;

import org.apache.log4j.Category;
import org.htmlparser.Node;
import org.htmlparser.Parser;
import org.htmlparser.nodes.TextNode;
import org.htmlparser.filters.HasAttributeFilter;
import org.htmlparser.tags.Div;
import org.htmlparser.tags.LinkTag;
import org.htmlparser.util.NodeList;

/**
 * 链接组件模型
 */
public class LinkModel extends AbstractComponentModel {
	private Category cat = Category.getInstance(LinkModel.class.getName());
	/**
	 * True only while fillDefaultValue runs, making fillValue handle every matching anchor rather
	 * than one row's anchor.
	 */
	private boolean isSetDefault=false;

	/**链接*/
	private String hrefStr;
	/**显示*/
	private String viewText;

	public LinkModel() {
	}

	@Override
	public CompRegisterModel getRegisterModel() throws Exception {
		return (CompRegisterModel) WebpageConfEngine.getInstance().getCompClassMap().get(LinkModel.class.getName());
	}
	
	@Override
	public String getDesignHtml(String pageUuid, String compId,String fieldId)throws Exception {
		if (compId == null || compId.trim().length() == 0) {
			compId = fieldId;
		}
		String path = getCompOrignPath(LinkModel.class.getName())+ "/view.html";
		String viewHtml = FileHelper.readFile(path);
		// Every "$_ID" in the template becomes fieldId; compId is not used in the output.
		viewHtml = DataBean.replace(viewHtml, "$_ID", fieldId);
		return viewHtml;
	}
	
    @Override
	public void serverValidate(String[] value) throws Exception {
	}
    
	@Override
	public String genClientProperty() throws Exception {
		StringBuffer buffer = genCompClientProperty();
		return buffer.toString();
	}

	@Override
	public String genDesignTable() throws Exception {
		StringBuffer buffer = genCompDesignTable();
		buffer.append(genClientProperty());
		// Rows follow genCompDesignTable's common rows and client properties; the view text goes
		// through DataBean.getStr, while the href is appended as is, and the table closes last.
		buffer.append("<tr><td>").append("HrefStr".toUpperCase()).append("</td><td>").append(getHrefStr()).append("</td></tr>");
		buffer.append("<tr><td>").append("ViewText".toUpperCase()).append("</td><td>").append(DataBean.getStr(getViewText())).append("</td></tr>");
		buffer.append("</table>");
		return buffer.toString();
	}

	@Override
	public String genDesignPropertyTxt(String pageUuid,int index, WebPageDesignPropertyModel wpdpm) throws Exception {
		String path = getCompOrignPath(LinkModel.class.getName())+ "/baseProperties.txt";
		String propertyStr = FileHelper.readFile(path);
		// Shared component placeholders are filled first, then $_INDEX, $_HREFSTR and $_VIEWTEXT.
		propertyStr = transCompPoroerty(index, propertyStr, wpdpm);
		propertyStr = transPoroerty(index, propertyStr, wpdpm);
		return propertyStr;
	}

	/**
	 * Fills the placeholders from the design property map's "HREFSTR" and "VIEWTEXT" entries; for
	 * index 4, "$_INDEX" becomes "4".
	 */
	private String transPoroerty(int index, String text,WebPageDesignPropertyModel wpdpm) throws Exception {
		String $_INDEX = String.valueOf(index);
		String $_HREFSTR=(String)wpdpm.getKeyValue().get("HREFSTR");
		String $_VIEWTEXT=(String)wpdpm.getKeyValue().get("VIEWTEXT");
		text = DataBean.replace(text, "$_INDEX", $_INDEX);
		text = DataBean.replace(text, "$_HREFSTR", $_HREFSTR);
		text = DataBean.replace(text, "$_VIEWTEXT", $_VIEWTEXT);
		return text;
	}
	/**
	 * Same substitution as transPoroerty, but using this model's hrefStr and viewText fields.
	 */
	private String transPoroertyByModel(int index, String text) throws Exception {
		String $_INDEX = String.valueOf(index);
		String $_HREFSTR=getHrefStr();
		String $_VIEWTEXT=getViewText();
		text = DataBean.replace(text, "$_INDEX", $_INDEX);
		text = DataBean.replace(text, "$_HREFSTR", $_HREFSTR);
		text = DataBean.replace(text, "$_VIEWTEXT", $_VIEWTEXT);
		return text;
	}
	@Override
	public String genDesignPropertyTxtByModel(int index)throws Exception{
		String path = getCompOrignPath(LinkModel.class.getName())+"/baseProperties.txt";
		String propertyStr = FileHelper.readFile(path);	
		propertyStr = transCompPoroertyByModel(index,propertyStr);
		propertyStr = transPoroertyByModel(index,propertyStr);
		return propertyStr;
	}

	@Override
	public String fillServerValue(HttpServletRequest request, int index) throws Exception {
		// A link contributes no server-side value, so an empty string is returned.
		return "";
	}

	@Override
	public String removeDesignHtml(String allStr) throws Exception {
		Parser parser = new Parser();
		parser.setInputHTML(allStr);
		// Matches every element whose id is the field id followed by "_DIV"; each match must be a
		// Div with an end tag, and it is removed from its start tag through its end tag.
		NodeList list1 = parser.parse(new HasAttributeFilter("id",this.getTrueFieldId()+"_DIV"));
		// From the last match back, so that a splice leaves the positions of the earlier matches as parsed.
		for(int i=list1.size()-1;i>=0;i--){
			Node node = list1.elementAt(i);
			allStr = WebPageHelper.getChangeStr(allStr,((Div)node).getStartPosition(),((Div)node).getEndTag().getEndPosition(),"");
		}
		return allStr;
	}
	
	@Override
	public String fillValue(String pageUuid,WebPageDbModel pdm,int index,HttpServletRequest request,String allStr)throws Exception{
		Parser parser = new Parser();
		parser.setInputHTML(allStr);
		NodeList list1 = parser.parse(new HasAttributeFilter("id",this.getTrueFieldId()));
		// The offset is captured once, so bumps made in this call do not change which match this
		// row selects.
		int offSetAtStart = this.getOffSet();
		// From the last match back, so that a splice leaves the positions of the earlier matches as parsed.
		for(int i=list1.size()-1;i>=0;i--){
			// Without the default flag, only the match at index minus the starting offset is
			// touched. For example, index 5 with offset 2 picks match 3, because two earlier
			// anchors were removed or turned into text and no longer match the id.
			if(!isSetDefault&&i!=index-offSetAtStart)continue;
			Node n = list1.elementAt(i);
			// Elements with this id that are not anchors are skipped.
			if(!(n instanceof LinkTag))continue;
			if(this.getIsDeleted()){
				// Deleting removes the anchor entirely, and the offset grows by one for the next
				// row.
				allStr = WebPageHelper.getChangeStr(allStr,n.getStartPosition(),((LinkTag)n).getEndTag().getEndPosition(),"");
				this.setOffSet(this.getOffSet()+1);
			}else{
				((LinkTag)n).setAttribute("href", WebPageHelper.analyzeToClientModelStr(pdm,index,hrefStr));
				((LinkTag)n).setChildren(new NodeList(new TextNode(WebPageHelper.analyzeToClientModelStr(pdm,index,viewText))));
				// A hidden link is written back as markup with its resolved href and text; it
				// keeps its id, so the offset stays the same.
				if(!this.getIsShow()){//非显示
					allStr = WebPageHelper.getChangeStr(allStr,n.getStartPosition(),((LinkTag)n).getEndTag().getEndPosition(),n.toHtml());
				}else{//显示
					if(this.getIsViewModel()){
						// In view mode the anchor is replaced by its link text alone, which drops
						// the id, so the offset is bumped.
						allStr = WebPageHelper.getChangeStr(allStr,n.getStartPosition(),((LinkTag)n).getEndTag().getEndPosition(),((LinkTag)n).getLinkText());
						this.setOffSet(this.getOffSet()+1);
					}else{//非视图
						if(!this.getIsCanModify()){//不可修改
							// A read-only link is also reduced to its text, with the same offset
							// bump as in view mode.
							allStr = WebPageHelper.getChangeStr(allStr,n.getStartPosition(),((LinkTag)n).getEndTag().getEndPosition(),((LinkTag)n).getLinkText());
							this.setOffSet(this.getOffSet()+1);
						}else//可以修改
							allStr = WebPageHelper.getChangeStr(allStr,n.getStartPosition(),((LinkTag)n).getEndTag().getEndPosition(),n.toHtml());
					}
			     }
		    }
		}
		
		return allStr;
	}
	@Override
	public String fillDefaultValue(String pageUuid,int index,HttpServletRequest request,String allStr)throws Exception{
		isSetDefault=true;
		// pdm is null here, so href and text are resolved without a row data model; the flag is
		// cleared once the call returns.
		allStr = this.fillValue(pageUuid,null,index,request,allStr);
		isSetDefault=false;
		return allStr;	
	}
	@Override
	public Object[] doActionHttpResponse(HttpServletRequest request,WebPageModel wpm,String commond,String userId)throws Exception{
		return null;
	}

	@Override
	public Object doActionDirect(WebPageModel wpm, String commond,ParamModel paramModel) throws Exception {
		return null;
	}

	@Override
	public String changeListValue(String trueValue)throws Exception{
		// The list display value is the stored value, unchanged.
		return trueValue;
	}
    /**链接*/	
	public String getHrefStr() {
		return hrefStr;
	}
	public void setHrefStr(String hrefStr) {
		this.hrefStr = hrefStr;
	}
	 /**显示*/  
	public String getViewText() {
		return viewText;
	}
	public void setViewText(String viewText) {
		this.viewText = viewText;
	}



}
