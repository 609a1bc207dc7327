/*
 * Models a text input whose run-time value is read from a named request parameter or session
 * attribute, not from a database column. At design time, view.html gets its $_ID filled, and
 * baseProperties.txt is filled either from a design property model or from this object's valueType
 * and valueKey fields. At run time fillValue parses the page HTML, finds input tags whose id is
 * the design component tag, and splices the chosen one back with its value, visibility and
 * read-only state set. It raises the shared offset whenever it removes markup. fillDefaultValue
 * calls fillValue with isSetDefault raised, so every match is filled.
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
import org.htmlparser.filters.HasAttributeFilter;
import org.htmlparser.tags.Div;
import org.htmlparser.tags.InputTag;
import org.htmlparser.util.NodeList;
import org.htmlparser.util.Translate;

public class TxtFieldForValueModel
	extends AbstractComponentModel
{
	private Category cat = Category.getInstance(TxtFieldForValueModel.class.getName());
	/**
	 * Raised only during fillDefaultValue; while it is true, fillValue fills every matching input
	 * instead of the one at the requested row.
	 */
	private boolean isSetDefault = false ;
	
	
	/**
	 * 组件配置信息
	 */
	private int valueType ;
	/**
	 * valueType chooses where fillValue reads: the superclass's request-parameter constant or its
	 * session constant, and any other value keeps the placeholder. valueKey is the parameter or
	 * attribute name to look up.
	 */
	private String valueKey ;
	
	public int getValueType() {
		return valueType;
	}

	public void setValueType(int valueType) {
		this.valueType = valueType;
	}

	public String getValueKey() {
		return valueKey;
	}

	public void setValueKey(String valueKey) {
		this.valueKey = valueKey;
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
		String path = this.getCompOrignPath(TxtFieldForValueModel.class.getName()) + "/view.html" ;
		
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
		// The buffer from genCompDesignTable comes back unclosed; the client properties and the
		// VALUEKEY and VALUETYPE rows go in before </table>.
		StringBuffer buffer = this.genCompDesignTable() ;
		
		buffer.append(genClientProperty()) ;
		
		//valueKey
		buffer.append("<tr><td>");
		buffer.append("ValueKey".toUpperCase());
		buffer.append("</td><td>");
		buffer.append(getValueKey()) ;
		buffer.append("</td></tr>");
		
		//valueType
		buffer.append("<tr><td>");
		buffer.append("ValueType".toUpperCase());
		buffer.append("</td><td>");
		// valueType is an int, so a model that was never set shows 0 here.
		buffer.append(getValueType()) ;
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
		// The shared component placeholders are filled first, then the value-source ones, with the
		// same index in both passes.
		String path = this.getCompOrignPath(TxtFieldForValueModel.class.getName()) + "/baseProperties.txt" ;
		
		String propertyStr = FileHelper.readFile(path) ;
		propertyStr = transCompPoroerty(index , propertyStr , wpdpm) ;
		propertyStr = transPoroerty(index , propertyStr , wpdpm) ;
		return propertyStr ;
	}
	
	public void serverValidate(String[] value)throws Exception{
		// The empty check runs only when the component is marked as not nullable.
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
	
	/**
	 * 设置从数据库获取的获取值
	 */
	public String changeListValue(String trueValue)throws Exception{
		return trueValue;
	}
	
	public String removeDesignHtml(String allStr) throws Exception {
		Parser parser = new Parser() ;
		parser.setInputHTML(allStr) ;
		// Removes each wrapper whose id is the field id plus _DIV; each match is cast to Div and
		// cut out through the end of its closing tag.
		NodeList l = parser.parse(new HasAttributeFilter("id" , this.getTrueFieldId() + "_DIV")) ;
		// From the last match back, so that a splice leaves the positions of the earlier matches as parsed.
		for (int i=l.size()-1 ; i >= 0 ; i--){
			Node node = l.elementAt(i) ;
			allStr = WebPageHelper.getChangeStr(allStr, ((Div)node).getStartPosition(), ((Div)node).getEndTag().getEndPosition(), "") ;
		}
		return allStr ;
	}
	
	/**
	 * 作用：按valueType从请求参数或session获取值并填充
	 * fill value 包括(隐藏，显示)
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
		
		// Inputs are matched by the design component tag used as the id, and index is compared
		// against their position in this list.
		NodeList l = parser.parse(new HasAttributeFilter("id" , getDesignCompTag())) ;
		// Captured once because removals in the loop raise the offset. With an offset of 2 and an
		// index of 5, only list position 3 is rewritten.
		int offSetAtStart = getOffSet() ;
		// From the last match back, so that a splice leaves the positions of the earlier matches as parsed.
		for (int i=l.size()-1 ; i >= 0 ; i--){
			if (isSetDefault || i == index - offSetAtStart){
				Node n = l.elementAt(i) ;
				if (n instanceof InputTag){
					if (getIsDeleted()){
						// An input has no closing tag, so the span runs from the node's own start
						// to its own end. The offset rises so that later index values still line
						// up.
						allStr = WebPageHelper.getChangeStr(allStr, n.getStartPosition(), n.getEndPosition(), "") ;
						//组件html已被去掉，偏移量加一
						this.setOffSet(this.getOffSet()+1) ;
					} else {
						//从请求参数或session中获取tempV
						String tempV = "''" ;
						// The starting value is the two-character text ''. It stays when valueType
						// matches neither constant.
						if (this.valueType == TRUEVALUEGETTYPE_REQUEST_PARAMETER){
							tempV = request.getParameter(valueKey) ;
						} else if (this.valueType == TRUEVALUEGETTYPE_SESSION){
							// The session attribute is cast to String, so an attribute of another
							// type stored under valueKey throws ClassCastException.
							tempV = (String)request.getSession().getAttribute(valueKey) ;
						}
						
						// A null, empty or blank value falls back to '', so the value attribute is
						// never left empty; a parameter of three spaces, for example, becomes ''.
						if (tempV == null || tempV.trim().length() == 0){
							tempV = "''" ;
						}
						
						((InputTag)n).setAttribute("value" , Translate.encode(tempV));
						
						//如果是隐藏
						if (!getIsShow()){
							((InputTag)n).setAttribute("type" , "hidden");
							// Hidden component: the input is regenerated with type set to hidden
							// and replaces its original span.
							allStr = WebPageHelper.getChangeStr(allStr, n.getStartPosition(), n.getEndPosition(), n.toHtml()) ;
						} else {
							//如果是明细的查看模式
							if (this.getIsViewModel()){
								//去掉当前组件的html
								allStr = WebPageHelper.getChangeStr(allStr, n.getStartPosition(), n.getEndPosition(), Translate.encode(tempV)) ;
								//组件html已被去掉，偏移量加一
								this.setOffSet(this.getOffSet() + 1) ;
							} else {
								//其它，如果是可修改
								if (!getIsCanModify()){
									((InputTag)n).setAttribute("READONLY" , "true");
								} else {
									((InputTag)n).removeAttribute("READONLY") ;
								}
								// In edit mode READONLY is added or removed to follow
								// getIsCanModify before the regenerated input replaces its span.
								// In view mode, above, the input is replaced by the encoded value
								// text and the offset rises as it does for a deletion.
								allStr = WebPageHelper.getChangeStr(allStr, n.getStartPosition(), n.getEndPosition(), n.toHtml()) ;
							}
						}
					}
				}
			}
		}
		return allStr ;
	}
	
	public String fillDefaultValue(String pageUuid , int index , HttpServletRequest request ,String allStr)throws Exception{
		// The flag is an instance field that is set around the fillValue call and then cleared, so
		// calls on one object must not overlap.
		isSetDefault = true ;
		allStr = fillValue(pageUuid , null , index , request , allStr) ;
		isSetDefault = false ;
		return allStr ;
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
		// Returns a two-slot array whose slots are both null.
		return new Object[2] ;
	}

	private String transPoroerty(int index , String text , WebPageDesignPropertyModel wpdpm)throws Exception{
		String $_INDEX = String.valueOf(index) ;
	
		
		String $_VALUETYPE = (String)wpdpm.getKeyValue().get("VALUETYPE");
		String $_VALUEKEY = (String)wpdpm.getKeyValue().get("VALUEKEY");
		// A missing or blank VALUETYPE in the design properties is written into the template as 1.
		if ($_VALUETYPE == null || $_VALUETYPE.trim().length() == 0){
			$_VALUETYPE = "1" ;
		}
		
		
		text = DataBean.replace(text , "$_INDEX"   , $_INDEX) ;
		text = DataBean.replace(text , "$_VALUETYPE"   , $_VALUETYPE) ;
		text = DataBean.replace(text , "$_VALUEKEY"   , $_VALUEKEY) ;
		return text ;
	}
	
	/**
	 * 作用: 解析模板数据
	 * @param index
	 * @param text
	 * @return
	 * @throws Exception
	 */
	private String transPoroertyByModel(int index , String text)throws Exception{
		String $_INDEX = String.valueOf(index) ;
	
		
		// Concatenation turns the int into text, so a field that was never set writes 0 here,
		// while transPoroerty writes 1 for a missing value.
		String $_VALUETYPE = "" + this.getValueType();
		String $_VALUEKEY = this.getValueKey() ;
		
		
		text = DataBean.replace(text , "$_INDEX"   , $_INDEX) ;
		text = DataBean.replace(text , "$_VALUETYPE"   , $_VALUETYPE) ;
		text = DataBean.replace(text , "$_VALUEKEY"   , $_VALUEKEY) ;
		return text ;
	}
	
	/**
	 * 作用：解析模板数据
	 * @param index
	 * @throws Exception
	 */
	public String genDesignPropertyTxtByModel(int index) throws Exception{
		// Mirrors genDesignPropertyTxt, except that both passes read this object's valueType and
		// valueKey.
		String path = this.getCompOrignPath(TxtFieldForValueModel.class.getName()) + "/baseProperties.txt" ;
		
		String propertyStr = FileHelper.readFile(path) ;
		propertyStr = transCompPoroertyByModel(index , propertyStr) ;
		propertyStr = transPoroertyByModel(index , propertyStr) ;
		return propertyStr ;
	}
	
	public CompRegisterModel getRegisterModel() throws Exception {
		// Looks up the registration entry that the configuration engine's class map holds under
		// this class's fully qualified name.
		return (CompRegisterModel)WebpageConfEngine.getInstance().getCompClassMap().get(TxtFieldForValueModel.class.getName());
	}
}
