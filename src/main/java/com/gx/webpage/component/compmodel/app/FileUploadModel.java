/*
 * Acts as the page-engine model for a file-upload field, covering both design time and render
 * time. At design time it reads view.html and baseProperties.txt from the component's origin path
 * and fills in placeholders. At render time fillValue parses the page HTML with htmlparser, finds
 * the matching input, and splices a rewritten version of its enclosing div back into the page
 * string according to the deleted, shown, preview and modifiable flags. setFileUploadCompValue
 * looks up the stored accessory by the field value and writes its uuid and file name into the
 * div's children. The shared offset lets later calls still find their match after earlier calls
 * have removed inputs from the page.
 */
package com.gx.webpage.component.compmodel.app;

import com.gx.webpage.component.model.AbstractComponentModel;
import com.gx.webpage.component.model.ParamModel;
import com.gx.webpage.component.model.WebPageDbModel;
import com.gx.webpage.component.model.WebPageDesignPropertyModel;
import com.gx.webpage.component.model.WebPageModel;
import com.gx.webpage.engine.WebPageHelper;
import com.gx.webpage.engine.fileuploaddbengine.factory.FileUploadDbEngineFactory;
import com.gx.webpage.engine.fileuploaddbengine.valueobject.AccessoryModel;
import com.gx.webpage.framework.pageconfengine.CompRegisterModel;
import com.gx.webpage.framework.pageconfengine.WebpageConfEngine;
import com.gx.webpage.framework.util.file.FileHelper;
import com.gx.webpage.framework.util.inoutformat.DataBean;

import javax.servlet.http.HttpServletRequest;

import org.htmlparser.Node;
import org.htmlparser.NodeFilter;
import org.htmlparser.Parser;
import org.htmlparser.nodes.TextNode;
import org.htmlparser.filters.HasAttributeFilter;
import org.htmlparser.tags.Div;
import org.htmlparser.tags.InputTag;
import org.htmlparser.tags.LinkTag;
import org.htmlparser.util.NodeList;
import org.htmlparser.util.Translate;

public class FileUploadModel extends AbstractComponentModel {

	/**
	 * Written into the design table and substituted for $_SAVETYPE by transPoroertyByModel; the
	 * default is 0.
	 */
	private int saveType=0;//保存类型
	
	/**
	 * Stays null until set; genDesignTable then appends the text "null", since StringBuffer.append
	 * does that for a null String.
	 */
	private String baseSavePath;//基础的存储路径
	public FileUploadModel() {
		super();
	}  
	public static void main(String args[]){
		FileUploadModel classModel=new FileUploadModel();
	}
	
	//--------------------------------------------------------------------------------------------
	// 分隔线:get set
	//--------------------------------------------------------------------------------------------
	
	public int getSaveType() {
		return saveType;
	}
	public void setSaveType(int saveType) {
		this.saveType = saveType;
	}

	public String getBaseSavePath() {
		return baseSavePath;
	}
	public void setBaseSavePath(String baseSavePath) {
		this.baseSavePath = baseSavePath;
	}

	
	
	
	/**
	 * 获取设计的页面代码
	 */
	public String getDesignHtml(String pageUuid,String compId,String tag) throws Exception {
		// The design-time markup comes from a view.html template stored under the component's
		// origin path.
		String path=getCompOrignPath(FileUploadModel.class.getName()) + "/view.html";
		if(compId==null||compId.trim().length()==0){
			compId=tag;
		}
		String viewHtml = FileHelper.readFile(path);
		// Every "$_ID" in the template becomes the tag; compId is not substituted anywhere.
		viewHtml = DataBean.replace(viewHtml, "$_ID", tag);// id
		return viewHtml;
	}
	/**
	 * 生成设计时候的固定属性
	 * @param pageUuid
	 * @param index
	 * @param wpdpm
	 * @return
	 * @throws Exception
	 */
	public String genDesignPropertyTxt(String pageUuid,int index,WebPageDesignPropertyModel wpdpm) throws Exception{
		// Uses the same template as genDesignPropertyTxtByModel, but its custom values come from
		// the design property map rather than this model's fields.
		String path=getCompOrignPath(FileUploadModel.class.getName()) + "/baseProperties.txt";
		String propertyStr = FileHelper.readFile(path);
		
		//转换 公共参数
		propertyStr=transCompPoroerty(index,propertyStr,wpdpm);
		//转换自定义参数
		propertyStr =transPoroerty(index,propertyStr,wpdpm);
		return propertyStr;
	}
	/**
	 * 获取当前组件的注册信息
	 * @return
	 * @throws Exception
	 */
	public CompRegisterModel getRegisterModel() throws Exception {
		// The registry is keyed by this class's fully qualified name.
		return (CompRegisterModel) WebpageConfEngine.getInstance().getCompClassMap().get(FileUploadModel.class.getName());
	}
	
	//--------------------------------------------------------------------------------------------
	// 分隔线:以下必须要写的代码
	//--------------------------------------------------------------------------------------------
	/**
	 * 获取设计时的table
	 */
	public String genDesignTable() throws Exception {
		// The upper-cased labels SAVETYPE and BASESAVEPATH match the keys that transPoroerty reads
		// from the design property map.
		StringBuffer buffer = genCompDesignTable();
		buffer.append(genClientProperty());
		
		buffer.append("<tr><td>");
		buffer.append("SaveType".toUpperCase());
		buffer.append("</td><td>");
		buffer.append(getSaveType());
		buffer.append("</td></tr>");
		buffer.append("<tr><td>");
		buffer.append("BaseSavePath".toUpperCase());
		buffer.append("</td><td>");
		buffer.append(getBaseSavePath());
		buffer.append("</td></tr>");
		
		
		buffer.append("</table>");
		return buffer.toString();
	}

	

	/**
	 * 服务器端表单验证，不成功抛出异常
	 * @param args
	 * @throws Exception 
	 */
	public void serverValidate(String[]args) throws Exception {
		
	}
	/**
	 * 获得客户端的验证函数
	 */
	public String genClientProperty() throws Exception {
		StringBuffer buffer = genCompClientProperty();
		return buffer.toString();
	}

	/**
	 * 填充服务器取到的值
	 */
	public String fillServerValue(HttpServletRequest request,int index) throws Exception {
		// Returns nothing; fillValue writes this component's value into the page instead.
		return "";
	}
	
	/**
	 * 移除DIV
	 * @throws Exception 
	 */
	public String removeDesignHtml(String allStr) throws Exception{
		Parser parser = new Parser();
		parser.setInputHTML(allStr);
		// 根据节点取值
		NodeFilter filter = new HasAttributeFilter("id",getTrueFieldId() + "_DIV"); 
		NodeList list1 = parser.parse(filter);
		// From the last match back, so that a splice leaves the positions of the earlier matches as parsed.
		for (int i = list1.size() - 1; i >= 0; i--) {
			Node node = list1.elementAt(i);
			// Cuts each match from the start of its opening tag to the end of its closing tag, so
			// the whole div disappears.
			allStr=WebPageHelper.getChangeStr(allStr,
					((Div) node).getStartPosition(), 
					((Div) node).getEndTag().getEndPosition(),
					"");
		}
		return allStr;
	}
	
	/**
	 * 填充取到的值
	 */
	public String fillValue(String pageUuid,WebPageDbModel pdm,int index,HttpServletRequest request,String allStr) throws Exception{
		Parser parser = new Parser();
		parser.setInputHTML(allStr);
		// 根据节点取值
		NodeFilter filter = new HasAttributeFilter("id",getDesignCompTag()); 
		// Several components can share the design tag, so the list holds one match per occurrence,
		// in page order.
		NodeList list1 = parser.parse(filter);
		for (int i = 0; i < list1.size(); i++) {//遍历多个组件
			// index counts every component, while the list only holds inputs still on the page.
			// Example: index 3 with offset 1, because one earlier input was removed, targets the
			// match at i=2. Only one i can match, so the page string is spliced at most once per
			// call and positions from this parse stay valid.
			if(i==(index-getOffSet())){//如果下标相同 说明当前要修改的组件
				Node n = list1.elementAt(i);
				if(n instanceof InputTag){// 找到当前组建
					if(getIsDeleted()){//如果已经被服务器端删除
						// If the input's parent is not a Div, nothing changes and the offset is
						// not increased.
						if(n.getParent() instanceof Div){
							// Removes only the div's inner content, from the end of the opening
							// tag to the start of the closing tag, leaving an empty div in the
							// page.
							allStr=WebPageHelper.getChangeStr(allStr,
									n.getParent().getEndPosition(), 
									((Div)n.getParent()).getEndTag().getStartPosition(),
									"");
							
							setOffSet(getOffSet()+1);//设置一个偏移量 表示这里删除组件了
						}
					}else{//如果没有被服务器端删除
						// setFileUploadCompValue treats this value as an accessory uuid.
						String tempV=getTrueValue(request,pdm,getTrueDbColumnId(),index,true);//获取到当前的组件的值
						
						if(getIsShow()==false){//隐藏组件
							((InputTag)n).setAttribute("type", "hidden");//设置当前组件为隐藏方式
							setFileUploadCompValue(n.getParent(),tempV);
							// Replaces the whole div, from its opening tag to the end of its
							// closing tag, with its re-serialized HTML, which carries every
							// attribute changed on the nodes.
							allStr=WebPageHelper.getChangeStr(allStr, 
									n.getParent().getStartPosition(),
									((Div)n.getParent()).getEndTag().getEndPosition(),
									n.getParent().toHtml());
						}else{//显示组件
							if(getIsViewModel()){//预览模式
								// Fills the link first, so the link copied into the page already
								// holds the file name and download handler.
								setFileUploadCompValue(n.getParent(),tempV);
								
								// The div's inner content is replaced by the download link filled
								// above, and the div tags are kept.
								allStr=WebPageHelper.getChangeStr(allStr,
										((Div)n.getParent()).getEndPosition(),
										((Div)n.getParent()).getEndTag().getStartPosition()
										,((Div)n.getParent()).searchFor(LinkTag.class, true).toHtml());
								// The input has been replaced by the link, so later parses of the
								// page find one match fewer.
								setOffSet(getOffSet()+1);//设置一个偏移量 表示这里删除组件了
							}else{
								if(getIsCanModify()==false){//当前组建不能修改
									((InputTag)n).setAttribute("READONLY", "true");//设置READONLY
									setFileUploadCompValue(n.getParent(),tempV);
									allStr=WebPageHelper.getChangeStr(allStr, 
											n.getParent().getStartPosition(),
											((Div)n.getParent()).getEndTag().getEndPosition(),
											n.getParent().toHtml());
								}else{//当前组建能修改
									setFileUploadCompValue(n.getParent(),tempV);
									allStr=WebPageHelper.getChangeStr(allStr, 
											n.getParent().getStartPosition(),
											((Div)n.getParent()).getEndTag().getEndPosition(),
											n.getParent().toHtml());
								}
							}
						}
					}
					
				}
				
			}
		}
		return allStr;
	}
	
	/**
	 * Reads only the parent's direct children. In every mode, a null or blank value leaves the
	 * nodes untouched.
	 */
	private void setFileUploadCompValue(Node parent,String tempV) throws Exception{
		// Hidden mode writes the uuid only into the hidden input and leaves any link as it is.
		if(getIsShow()==false){//隐藏模式
			if(tempV!=null&&tempV.trim().length()>0){
				AccessoryModel am=FileUploadDbEngineFactory.getInstance().getFileUploadDbEngineApi().getAccessoryByUuid(tempV, false);
				NodeList list=parent.getChildren();
				for(int i=0;i<list.size();i++){
					Node n=list.elementAt(i);
					// An id counts as the hidden input only if "_HIDDEN" occurs after its first
					// character, because indexOf must be greater than 0.
					if((n instanceof InputTag)&&((InputTag)n).getAttribute("id")!=null)
						if(((InputTag)n).getAttribute("id").indexOf("_HIDDEN")>0){
							((InputTag)n).setAttribute("value", am.getUuid());
						}
				}
			}
		}else{//显示模式
			// Preview mode fills only the link, because fillValue then copies just that link into
			// the page.
			if(getIsViewModel()){//预览模式
				if(tempV!=null&&tempV.trim().length()>0){
					AccessoryModel am=FileUploadDbEngineFactory.getInstance().getFileUploadDbEngineApi().getAccessoryByUuid(tempV, false);
					NodeList list=parent.getChildren();
					for(int i=0;i<list.size();i++){
						Node n=list.elementAt(i);
						// The "<br>" goes into the text node as raw markup, while Translate.encode
						// turns the file name into HTML entities.
						if((n instanceof LinkTag)){
							((LinkTag)n).setChildren(new NodeList(new TextNode("<br>" + Translate.encode(DataBean.getStr(am.getFileName())))));
							((LinkTag)n).setAttribute("onclick", "fileupload_down(this,'" + am.getUuid() + "');");
						}
					}
				}
			}else{
				// The editable and read-only cases fill both the hidden input and the link.
				if(tempV!=null&&tempV.trim().length()>0){
					AccessoryModel am=FileUploadDbEngineFactory.getInstance().getFileUploadDbEngineApi().getAccessoryByUuid(tempV, false);
					NodeList list=parent.getChildren();
					for(int i=0;i<list.size();i++){
						Node n=list.elementAt(i);
						if((n instanceof InputTag)){
							if(((InputTag)n).getAttribute("id")!=null)
							if(((InputTag)n).getAttribute("id").indexOf("_HIDDEN")>0){
								((InputTag)n).setAttribute("value", am.getUuid());
							}
						}else if((n instanceof LinkTag)){
							((LinkTag)n).setChildren(new NodeList(new TextNode("<br>" + Translate.encode(DataBean.getStr(am.getFileName())))));
							((LinkTag)n).setAttribute("onclick", "fileupload_down(this,'" + am.getUuid() + "');");
						}
					}
				}
			}
		}
	}
	/**
	 * 填充默认取到的值
	 */
	public String fillDefaultValue(String pageUuid,int index,HttpServletRequest request,String allStr) throws Exception{
		// This component adds no default value, so the page comes back unchanged.
		return allStr;
	}
	
	/**
	 * 替换列表取到的值，置换原始数据
	 * 一般用于枚举和下拉组件的值再翻译
	 * 对不需要再翻译的组件，不用修改
	 */
	public String changeListValue(String trueValue) throws Exception{
		// Stored values need no translation here, so list cells show the raw value.
		return trueValue;
	}
	
	/**
	 * 直接调用的动作，当前组件不处理，返回null
	 * @param wpm
	 * @param commond
	 * @param paramModel 
	 * @throws Exception
	 */
	public Object doActionDirect(WebPageModel wpm, String commond,ParamModel paramModel)throws Exception{
		// This component has no direct action.
		return null;
	}
	
	/**
	 * 全部走js的HttpResponse方式调用 
	 * @param request
	 * @param wpm
	 * @param commond
	 * @param userId
	 * @return
	 * @throws Exception
	 */
	public Object[] doActionHttpResponse(HttpServletRequest request, WebPageModel wpm,String commond, String userId)throws Exception{
		// Gives callers a two-slot array whose elements are both null.
		return new Object[2];
	}
	
	
	/**
	 * 转换自定义属性
	 * @param index
	 * @param content 生成的一个canstream
	 * @param wpdpm
	 * @return
	 * @throws Exception
	 */
	private String transPoroerty(int index,String content,WebPageDesignPropertyModel wpdpm)throws Exception{
		// Example: index 2 turns every "$_INDEX" into "2"; the other two values are cast from the
		// design property map as they stand.
		String $_INDEX=String.valueOf(index);//index;
		
		String $_SAVETYPE=(String) wpdpm.getKeyValue().get("SAVETYPE");
		String $_BASESAVEPATH=(String) wpdpm.getKeyValue().get("BASESAVEPATH");
		
		content=DataBean.replace(content, "$_INDEX", $_INDEX);
		
		content=DataBean.replace(content, "$_SAVETYPE", $_SAVETYPE);
		content=DataBean.replace(content, "$_BASESAVEPATH", $_BASESAVEPATH);
		return content;
	}
	
	private String transPoroertyByModel(int index,String content)throws Exception{
		String $_INDEX=String.valueOf(index);//index;
		// Concatenating with "" turns the int into text, so the default 0 becomes "0".
		String $_SAVETYPE="" + getSaveType();
		String $_BASESAVEPATH=getBaseSavePath();
		
		content=DataBean.replace(content, "$_INDEX", $_INDEX);
		content=DataBean.replace(content, "$_SAVETYPE", $_SAVETYPE);
		content=DataBean.replace(content, "$_BASESAVEPATH", $_BASESAVEPATH);
		return content;
	}
	/**
	 * Fills the same baseProperties.txt template, taking the common values from
	 * transCompPoroertyByModel and the custom ones from this model's fields.
	 */
	public String genDesignPropertyTxtByModel(int index) throws Exception{
		String path=getCompOrignPath(FileUploadModel.class.getName()) + "/baseProperties.txt";
		String propertyStr = FileHelper.readFile(path);
		//转换 公共参数
		propertyStr=transCompPoroertyByModel(index,propertyStr);
		//转换自定义参数
		propertyStr =transPoroertyByModel(index,propertyStr);
		return propertyStr;
	}
}
