/*
 * Models a multi-line text area component for the page engine, at design time and at run time. At
 * design time it reads view.html and baseProperties.txt from the component's own folder and fills
 * their $_ placeholders, either from a design property model or from the rows and cols fields of
 * this object. At run time fillValue parses the whole page HTML, finds the textarea elements that
 * carry this component's field id, and splices a rewritten copy of the chosen one back into the
 * string. When it removes markup it raises the shared offset so that later index values still line
 * up. fillDefaultValue reuses fillValue with the isSetDefault flag raised, so every match is
 * filled instead of a single row.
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
import org.htmlparser.tags.TextareaTag;
import org.htmlparser.util.NodeList;
import org.htmlparser.util.Translate;

public class TextAreaModel
	extends AbstractComponentModel
{
	private Category cat = Category.getInstance(TextAreaModel.class.getName());	
	/**
	 * Raised only for the length of a fillDefaultValue call; while it is true, fillValue rewrites
	 * every matching textarea instead of just the one at the requested row.
	 */
	private boolean isSetDefault = false ;
	
	
	/**
	 * 组件配置信息
	 */
	private String rows ; 
	/**
	 * Like rows, cols is kept as a string and copied as it is into the textarea attribute in
	 * fillValue and into the $_COLS placeholder of baseProperties.txt.
	 */
	private String cols ;
	
	public CompRegisterModel getRegisterModel()throws Exception {
		// Looks up the registration entry that the configuration engine's class map holds under
		// this class's fully qualified name.
		return (CompRegisterModel)WebpageConfEngine.getInstance().getCompClassMap().get(TextAreaModel.class.getName());
	}
	
	/**
	 * 作用：获取设计时组件的模板html
	 * @param pageUuid
	 * @param compId
	 * @return
	 * @throws Exception
	 */
	public String getDesignHtml(String pageUuid ,String compId ,String tag)throws Exception {
		// The template sits under the component's origin path, and its $_ID placeholder is filled
		// with the tag argument, not with compId.
		String path = this.getCompOrignPath(TextAreaModel.class.getName()) + "/view.html" ;
		
		if (compId == null || compId.trim().length() == 0){
			compId = tag ;
		}
		
		
		String viewHtml = FileHelper.readFile(path);
		viewHtml = DataBean.replace(viewHtml , "$_ID" , tag) ;
		return viewHtml ;
	}
	
	/**
	 * 作用：生成设计界面
	 * @throws Exception
	 */
	public String genDesignTable()throws Exception{
		// The buffer from genCompDesignTable comes back without a closing tag, so the client
		// properties and the COLS and ROWS rows are appended before </table> closes it.
		StringBuffer buffer = this.genCompDesignTable() ;
		
		buffer.append(genClientProperty()) ;
		//cols
		buffer.append("<tr><td>");
		buffer.append("Cols".toUpperCase());
		buffer.append("</td><td>");
		buffer.append(getCols()) ;
		buffer.append("</td></tr>");
		
		//rows
		buffer.append("<tr><td>");
		buffer.append("Rows".toUpperCase());
		buffer.append("</td><td>");
		buffer.append(DataBean.getStr(getRows())) ;
		buffer.append("</td></tr>");
		
		buffer.append("</table>") ;
		return buffer.toString() ;
	}
	
	/**
	 * 作用：解析模板数据
	 * @param pageUuid
	 * @param index
	 * @param wpdpm
	 * @throws Exception
	 */
	public String genDesignPropertyTxt(String pageUuid  , int index , WebPageDesignPropertyModel wpdpm)throws Exception{
		// Two passes over the same template: transCompPoroerty fills the shared component
		// placeholders first, then transPoroerty fills the textarea ones, and both receive the
		// same index.
		String path = this.getCompOrignPath(TextAreaModel.class.getName()) + "/baseProperties.txt" ;
		
		String propertyStr = FileHelper.readFile(path) ;
		propertyStr = transCompPoroerty(index , propertyStr , wpdpm) ;
		propertyStr = transPoroerty(index , propertyStr , wpdpm) ;
		return propertyStr ;
	}
	
	
	private String transPoroerty(int index , String text , WebPageDesignPropertyModel wpdpm)throws Exception{
		String $_INDEX = String.valueOf(index) ;
	
		
		// Both values are read from the design property model's key map under the upper-case keys
		// ROWS and COLS and cast to String.
		String $_ROWS = (String)wpdpm.getKeyValue().get("ROWS");
		String $_COLS = (String)wpdpm.getKeyValue().get("COLS");
		
		text = DataBean.replace(text , "$_INDEX"   , $_INDEX) ;
		text = DataBean.replace(text , "$_ROWS"   , $_ROWS) ;
		text = DataBean.replace(text , "$_COLS"   , $_COLS) ;
		return text ;
	}
	
	/**
	 * 作用: 解析模板数据
	 */
	private String transPoroertyByModel(int index , String text)throws Exception{
		String $_INDEX = String.valueOf(index) ;
	
		
		// Same substitution as transPoroerty, but rows and cols come from this object's fields;
		// genDesignPropertyTxtByModel is the caller.
		String $_ROWS = getRows();
		String $_COLS = getCols();
		
		text = DataBean.replace(text , "$_INDEX"   , $_INDEX) ;
		text = DataBean.replace(text , "$_ROWS"   , $_ROWS) ;
		text = DataBean.replace(text , "$_COLS"   , $_COLS) ;
		return text ;
	}
	
	/**
	 * 作用：解析模板数据
	 * @param index
	 * @throws Exception
	 */
	public String genDesignPropertyTxtByModel(int index) throws Exception{
		// Mirrors genDesignPropertyTxt, except that both passes read this object's state instead
		// of a WebPageDesignPropertyModel.
		String path = this.getCompOrignPath(TextAreaModel.class.getName()) + "/baseProperties.txt" ;
		
		String propertyStr = FileHelper.readFile(path) ;
		propertyStr = transCompPoroertyByModel(index , propertyStr) ;
		propertyStr = transPoroertyByModel(index , propertyStr) ;
		return propertyStr ;
	}
	
	public void serverValidate(String[] value)throws Exception{
		// The only server-side rule is the empty check, and it runs only when the component is
		// marked as not nullable.
		if (getIsNotCanNull()){
			doServerValidateNull(value) ;
		}
	}
	
	public String genClientProperty()throws Exception{
		StringBuffer buffer = this.genCompClientProperty() ;
		return buffer.toString() ;
	}
	
	public String fillServerValue(HttpServletRequest request , int index)throws Exception{
		return "" ;
	}
	
	public String removeDesignHtml(String allStr) throws Exception {
		Parser parser = new Parser() ;
		parser.setInputHTML(allStr) ;
		// Matches wrappers whose id is the field id plus _DIV, e.g. NAME_DIV. Each match is cast
		// to Div and cut out through the end of its closing tag, so the wrapper must be a div that
		// has one.
		NodeList l = parser.parse(new HasAttributeFilter("id" , this.getTrueFieldId() + "_DIV")) ;
		// From the last match back, so that a splice leaves the positions of the earlier matches as parsed.
		for (int i=l.size()-1 ; i >= 0 ; i--){
			Node node = l.elementAt(i) ;
			allStr = WebPageHelper.getChangeStr(allStr, ((Div)node).getStartPosition(), ((Div)node).getEndTag().getEndPosition(), "") ;
		}
		return allStr ;
	}
	
	/**
	 * 作用：当值获取类型是数据类型的时候
	 * fill value 包括(隐藏，数据库，显示)
	 * @param pageUuid
	 * @param pdm
	 * @param index
	 * @param request
	 * @param allStr
	 * @return
	 */
	public String fillValue(String pageUuid , WebPageDbModel pdm , int index , HttpServletRequest request ,String allStr)throws Exception{
		Parser parser = new Parser() ;
		parser.setInputHTML(allStr) ;
		
		// The page may hold several elements with this id, and index is compared against their
		// position in this list.
		NodeList l = parser.parse(new HasAttributeFilter("id" , getTrueFieldId())) ;
		// Captured once because the loop can raise the offset. Comparing against the starting
		// value keeps the target fixed: with an offset of 1 and an index of 4, only the match at
		// list position 3 is rewritten.
		int offSetAtStart = getOffSet() ;
		// From the last match back, so that a splice leaves the positions of the earlier matches as parsed.
		for (int i=l.size()-1 ; i >= 0 ; i--){
			if (isSetDefault || i == index - offSetAtStart){
				Node n = l.elementAt(i) ;
				// Nodes with the same id that are not textareas are passed over. The cols and rows
				// attributes are set before any branch, so every regenerated copy carries the
				// configured size.
				if (n instanceof TextareaTag){
					((TextareaTag)n).setAttribute("cols" , cols);
					((TextareaTag)n).setAttribute("rows" , rows);
					if (getIsDeleted()){
						// A deleted component is cut out from its opening tag through the end of
						// its closing tag. The offset rises by one, so later index values still
						// line up with the matches that remain.
						allStr = WebPageHelper.getChangeStr(allStr, ((TextareaTag)n).getStartPosition(), ((TextareaTag)n).getEndTag().getEndPosition(), "") ;
						//组件html已被去掉，偏移量加一
						this.setOffSet(this.getOffSet()+1) ;
					} else {
						// pdm is null when the call comes from fillDefaultValue. A null value
						// gives an empty body; any other value is entity-encoded by
						// Translate.encode, so text such as a<b is written as a&lt;b and cannot
						// close the textarea.
						String tempV = getTrueValue(request ,pdm , getTrueDbColumnId(), index , false) ;
						((TextareaTag)n).setChildren(new NodeList(new TextNode(tempV == null ? "" : Translate.encode(tempV))));
						
						//如果是隐藏
						if (!getIsShow()){
							((TextareaTag)n).setAttribute("style" , "\"display:none\"");
							// Hidden component: the whole original span is replaced by the
							// regenerated tag with the style attribute added.
							allStr = WebPageHelper.getChangeStr(allStr, ((TextareaTag)n).getStartPosition(), ((TextareaTag)n).getEndTag().getEndPosition(), n.toHtml()) ;
						} else {
							//如果是明细的查看模式
							if (this.getIsViewModel()){
								//去掉当前组件的html
								allStr = WebPageHelper.getChangeStr(allStr, ((TextareaTag)n).getStartPosition(), ((TextareaTag)n).getEndTag().getEndPosition(), tempV == null ? null : Translate.encode(tempV)) ;
								//组件html已被去掉，偏移量加一
								this.setOffSet(this.getOffSet() + 1) ;
							} else {
								//其它，如果是可修改
								if (!getIsCanModify()){
									((TextareaTag)n).setAttribute("READONLY" , "true");
								} else {
									//其它，如果是编辑
									((TextareaTag)n).removeAttribute("READONLY") ;
								}
								// In edit mode READONLY is added or removed to follow
								// getIsCanModify before the regenerated tag replaces the original
								// span. In view mode, above, the tag is replaced by the encoded
								// text alone and the offset rises as it does for a deletion.
								allStr = WebPageHelper.getChangeStr(allStr, ((TextareaTag)n).getStartPosition(), ((TextareaTag)n).getEndTag().getEndPosition(), n.toHtml()) ;
							}
						}
					}
				}
			}
		}
		return allStr ;
	}
	
	public String fillDefaultValue(String pageUuid , int index , HttpServletRequest request ,String allStr)throws Exception{
		// The flag is an instance field that is set, used by fillValue and then cleared, so calls
		// on one object must not overlap.
		isSetDefault = true ;
		allStr = fillValue(pageUuid , null , index , request , allStr) ;
		isSetDefault = false ;
		return allStr ;
	}
	
	/**
	 * 设置从数据库获取的获取值
	 */
	public String changeListValue(String trueValue)throws Exception{
		// List values pass through unchanged.
		return trueValue ;
	}
	
	/**
	 * 执行前端直接执行的方法
	 * @param wpm
	 * @param commond
	 * @param paramModel
	 * @return
	 * @throws Exception
	 */
	public Object doActionDirect(WebPageModel wpm , String commond , ParamModel paramModel)throws Exception{
		return null ;
	}
	
	/**
	 * 执行后台需要返回一个文件,或者输出流的
	 * @param request
	 * @param wpm
	 * @param commond
	 * @param userId
	 * @return
	 * @throws Exception
	 */
	public Object[] doActionHttpResponse(HttpServletRequest request , WebPageModel wpm , String commond , String userId)throws Exception{
		return null ;
	}

	public String getRows() {
		return rows;
	}

	public void setRows(String rows) {
		this.rows = rows;
	}

	public String getCols() {
		return cols;
	}

	public void setCols(String cols) {
		this.cols = cols;
	}

}
