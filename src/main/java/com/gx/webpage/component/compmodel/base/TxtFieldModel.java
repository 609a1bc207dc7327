/*
 * Text-field component: reads its design-time markup and property text from template files under
 * the component's origin path and fills their placeholders. At run time fillValue parses the page
 * template, finds elements whose id equals the design component tag, and for the chosen input
 * writes its value and its visibility or editability, removes it, or replaces it with plain text
 * in view mode, splicing the result back into the string. fillDefaultValue reuses fillValue with a
 * flag that selects every match. The inherited offset is shared between calls and grows whenever
 * an input leaves the template.
 */
package com.gx.webpage.component.compmodel.base;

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
import org.htmlparser.filters.HasAttributeFilter;
import org.htmlparser.tags.Div;
import org.htmlparser.tags.InputTag;
import org.htmlparser.util.NodeList;
import org.htmlparser.util.Translate;

public class TxtFieldModel extends AbstractComponentModel {
	private Category cat = Category.getInstance(TxtFieldModel.class.getName());
	/**
	 * True only while fillDefaultValue runs; fillValue then edits every match instead of the one
	 * picked by index.
	 */
	private boolean isSetDefault = false;
	public String getDesignHtml(String pageUuid,String compId,String tag)  throws Exception{
		String path = this.getCompOrignPath(TxtFieldModel.class.getName()) + "/view.html";
		if(compId==null||compId.trim().length()==0)
			compId = tag;
		String viewHtml = FileHelper.readFile(path);
		// Only $_ID is replaced, and always with tag.
		viewHtml = DataBean.replace(viewHtml,"$_ID",tag);
		return viewHtml;
	}
	
	public String genDesignPropertyTxt(String pageUuid,int index,WebPageDesignPropertyModel wpdpm) throws Exception
	{
		String path = this.getCompOrignPath(TxtFieldModel.class.getName()) + "/baseProperties.txt";
		String propertyStr = FileHelper.readFile(path);
		// Base component placeholders are filled first, then $_INDEX.
		propertyStr = this.transCompPoroerty(index,propertyStr,wpdpm);
		propertyStr = this.transPoroerty(index,propertyStr,wpdpm);
		return propertyStr;
	}
	
	public CompRegisterModel getRegisterModel() throws Exception
	{
		return (CompRegisterModel)WebpageConfEngine.getInstance().getCompClassMap().get(TxtFieldModel.class.getName());
	}

	/**
	 * genCompDesignTable leaves the table open; client properties are appended and the table is
	 * closed here.
	 */
	public String genDesignTable() throws Exception {
		StringBuffer buffer = this.genCompDesignTable();
		//读组件的特殊属性
		buffer.append(this.genClientProperty());
		buffer.append("</table>");
		return buffer.toString();	
	}

	public void serverValidate(String[] value) throws Exception {
		// The null check runs only when the field is marked as not allowed to be null.
		if(this.getIsNotCanNull())
		{
			this.doServerValidateNull(value);
		}
	}

	public String genClientProperty() throws Exception {
		StringBuffer buffer = this.genCompClientProperty();
		return buffer.toString();	
	}

	/**
	 * Returns an empty string for any request and index.
	 */
	public String fillServerValue(HttpServletRequest request, int index) throws Exception{
		return "";
	}
	
	/**
	 * Returns the value unchanged.
	 */
	public String changeListValue(String trueValue) throws Exception{
		return trueValue;
	}

	/** 
	 * 删除组件特定形式的页面模板串<br>
	 * @param allStr 原始页面模板串
	 * @return 新产生页面模板串
	 * @throws Exception 
	 */
	public String removeDesignHtml(String allStr) throws Exception{
		Parser parser = new Parser();
		parser.setInputHTML(allStr);
        // The wrapper div's id is the true field id plus "_DIV"; for "NAME" it is "NAME_DIV".
        NodeList list=parser.parse(new HasAttributeFilter("id",this.getTrueFieldId()+ "_DIV"));
        // From the last match back, so that a splice leaves the positions of the earlier matches as parsed.
        for(int i=list.size()-1;i>=0;i--)
        {
           Node node=list.elementAt(i);
           // Each match is cast to Div, and the span runs from its start tag to the end of its
           // closing tag, so the div and all its contents are removed.
           allStr=WebPageHelper.getChangeStr(allStr,((Div)node).getStartPosition(),((Div)node).getEndTag().getEndPosition(),"");
        }
		return allStr;
	}

	/**填充页面控件（仅填值）
	 * @param pageUuid 页面ID
	 * @param pdm WEB页面数据模型
	 * @param index 区间序号
	 * @param request HTTP请求
	 * @param allStr 原始的WEBPAGE模板串
	 * @return 添加完组件值后的WEBPAGE模板 
	 * @throws Exception
	 */
	public String fillValue(String pageUuid,WebPageDbModel pdm,int index,HttpServletRequest request,String allStr)throws Exception{
		Parser parser=new Parser();
        parser.setInputHTML(allStr);
        // Matches on the design component tag, not on the true field id.
        NodeList list=parser.parse(new HasAttributeFilter("id",this.getDesignCompTag()));
        // Read once before the loop; with index 2 and offset 1 the target is list position 1.
        int offSetAtStart=this.getOffSet();
        // From the last match back, so that a splice leaves the positions of the earlier matches as parsed.
        for(int i=list.size()-1;i>=0;i--)
        {
        	if(isSetDefault||i == index-offSetAtStart){ 
                Node n=list.elementAt(i);
        		if(n instanceof InputTag)
           		{
        			if(this.getIsDeleted())
        			{
        				// Removing the input raises the offset, so later calls with higher indices
        				// still map onto the remaining matches.
        				allStr=WebPageHelper.getChangeStr(allStr,n.getStartPosition(),n.getEndPosition(),"");
        				this.setOffSet(this.getOffSet()+1);
           			}
	       			else
				    {	
	       				// Only a non-blank value overwrites the template's value attribute,
	       				// HTML-encoded; a blank value keeps whatever the template held.
	       				String tempV=this.getTrueValue(request,pdm,this.getTrueDbColumnId(),index,true);
	       				if(tempV!=null&&tempV.trim().length()>0)
	       					((InputTag)n).setAttribute("value",Translate.encode(tempV));
	       				
	       				// A hidden field keeps its value as a hidden input, which a browser still
	       				// submits with the form.
	       				if(!this.getIsShow())
	       				{
	       					((InputTag)n).setAttribute("type", "hidden");
	       					allStr=WebPageHelper.getChangeStr(allStr,n.getStartPosition(),n.getEndPosition(),n.toHtml());
	       				
	       				}
	       				else if(this.getIsViewModel())
	       				{
	       					// View mode replaces the whole input with HTML-encoded text, for
	       					// example "a<b" becomes "a&lt;b". The offset then grows because this
	       					// input no longer matches later searches.
	       					allStr=WebPageHelper.getChangeStr(allStr,n.getStartPosition(),n.getEndPosition(),tempV==null?tempV:Translate.encode(tempV));
	       					this.setOffSet(this.getOffSet()+1);
	       				}
	       				else 
	       				{
	       					// A non-modifiable field gets READONLY; a modifiable one loses any
	       					// READONLY the template carried.
	       					if(!this.getIsCanModify())
	       					{
	       						((InputTag)n).setAttribute("READONLY","true");
	       					}
	       					else
	       					{
	       						((InputTag)n).removeAttribute("READONLY");
	       					}
	       					allStr=WebPageHelper.getChangeStr(allStr,n.getStartPosition(),n.getEndPosition(),n.toHtml());
	       				
 	       				}
				    }
           		}
             }
          }
      	return allStr;
	}
	
	public String fillDefaultValue(String pageUuid,int index,HttpServletRequest request,String allStr) throws Exception{
		isSetDefault = true;
		// A null db model is passed, and isSetDefault makes every matching input edited.
		allStr =  this.fillValue(pageUuid, null, index, request, allStr);
		isSetDefault = false;
  		return allStr;
	}
	

	public Object doActionDirect(WebPageModel wpm,String commond,ParamModel paramModel) throws Exception {
		return null;
	}

	/**
	 * Returns a two-element array whose entries are both null.
	 */
	public Object[] doActionHttpResponse(HttpServletRequest request,WebPageModel wpm,String commond,String userId) throws Exception {
		return new Object[2];
	}
	
	/**
	 * Only $_INDEX is replaced; wpdpm is not read.
	 */
	private String transPoroerty(int index,String text,
			WebPageDesignPropertyModel wpdpm) throws Exception {
		String $_INDEX = String.valueOf(index);
		text = DataBean.replace(text, "$_INDEX", $_INDEX);
		return text;
	}
	private String transPoroertyByModel(int index,String text) throws Exception {
		String $_INDEX = String.valueOf(index);
		text = DataBean.replace(text, "$_INDEX", $_INDEX);
		return text;
	}

	/**
	 * Uses the same template as genDesignPropertyTxt, but fills it from this model's state instead
	 * of a design property model.
	 */
	public String genDesignPropertyTxtByModel(int index) throws Exception
	{
		String path = this.getCompOrignPath(TxtFieldModel.class.getName()) + "/baseProperties.txt";
		String propertyStr = FileHelper.readFile(path);
		propertyStr = this.transCompPoroertyByModel(index, propertyStr);
		propertyStr = this.transPoroertyByModel(index,propertyStr);
		return propertyStr;
	}
}
