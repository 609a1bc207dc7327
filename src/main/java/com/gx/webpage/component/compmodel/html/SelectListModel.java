/*
 * Models a select-list page component: it holds its design properties, fills property templates
 * and design tables from them, and at render time rewrites the matching select tags in a page's
 * HTML. Options come either from a fixed item string parsed into mapItem (fixOrLive true) or from
 * a two-column SQL query run on each fill (fixOrLive false). fillValue finds the component's
 * select tags with htmlparser and sets visibility, read-only, size and multiple attributes. It
 * then rebuilds the option list from mapItem and splices the new markup into the page string by
 * parsed positions. mapItem is shared state: the fill and lookup methods rebuild or re-mark it,
 * and later calls read what earlier ones left there.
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
import com.gx.webpage.framework.util.db.DbHelper;
import com.gx.webpage.framework.util.file.FileHelper;
import com.gx.webpage.framework.util.inoutformat.DataBean;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.apache.log4j.Category;
import org.htmlparser.Attribute;
import org.htmlparser.Node;
import org.htmlparser.Parser;
import org.htmlparser.nodes.TextNode;
import org.htmlparser.filters.HasAttributeFilter;
import org.htmlparser.tags.Div;
import org.htmlparser.tags.OptionTag;
import org.htmlparser.tags.SelectTag;
import org.htmlparser.util.NodeList;

public class SelectListModel extends AbstractComponentModel {

	private Category cat = Category.getInstance(SelectListModel.class.getName());

	/**
	 * True means options come from mapItemStr; false means they are read from fromTable, with
	 * fromField1 as the value and fromField2 as the text.
	 */
	private boolean fixOrLive;

	private String fromTable;

	private String fromField1;

	private String fromField2;

	/**
	 * Option entries keyed by their stored value, each a RadioHelperModel with value, text and
	 * checked flag; transToMapItem and setLiveMapItem replace it, and setFixMapItem re-marks it in
	 * place.
	 */
	private Map mapItem = new HashMap();

	private String fromSqlCondition;

	private String fromSqlDs;
	
	private String mapItemStr;
	
	private boolean canMulti;

	private int size;

	/**
	 * True only while fillDefaultValue runs, making fillValue handle every matching select instead
	 * of the single one picked by index.
	 */
	private boolean isSetDefault = false;
	
	public int getSize() {
		return size;
	}

	public void setSize(int s) {
		size = s;
	}


	public boolean getFixOrLive() {
		return fixOrLive;
	}

	public void setFixOrLive(boolean fixOrLive) {
		this.fixOrLive = fixOrLive;
	}

	public String getFromTable() {
		return fromTable;
	}

	public void setFromTable(String fromTable) {
		this.fromTable = fromTable;
	}

	public String getFromField1() {
		return fromField1;
	}

	public void setFromField1(String fromField1) {
		this.fromField1 = fromField1;
	}

	public String getFromField2() {
		return fromField2;
	}

	public void setFromField2(String fromField2) {
		this.fromField2 = fromField2;
	}


	public String getFromSqlCondition() {
		return fromSqlCondition;
	}

	public void setFromSqlCondition(String fromSqlCondition) {
		this.fromSqlCondition = fromSqlCondition;
	}


	public String getFromSqlDs() {
		return fromSqlDs;
	}

	public void setFromSqlDs(String fromSqlDs) {
		this.fromSqlDs = fromSqlDs;
	}


	public boolean getCanMulti() {
		return canMulti;
	}

	public void setCanMulti(boolean canMulti) {
		this.canMulti = canMulti;
	}

	public String getMapItemStr() {
		return mapItemStr;
	}

	public void setMapItemStr(String mapItemStr) {
		this.mapItemStr = mapItemStr;
		// Parsing happens only when fixOrLive is already true, so setFixOrLive(true) must come
		// before this setter for the fixed items to load; otherwise mapItem keeps its previous
		// content.
		if(fixOrLive) {
			this.transToMapItem();
		}
	}

	private void transToMapItem() {
		// Always starts from an empty map, so a null or blank string leaves no options.
		mapItem = new HashMap();
		if(mapItemStr==null || mapItemStr.trim().length()<=0) return;
		// Each element of the split is a String array read at positions 0, 1 and 2 as stored
		// value, view text and checked flag.
		Collection col = DataBean.splitForArrayCol(mapItemStr, ",", "|", 3);
		Iterator it = col.iterator();
		while(it.hasNext()) {
			String[] tempStr = (String[])it.next();
			RadioHelperModel rhm = new RadioHelperModel();

            rhm.setTrueValue(tempStr[0]);
            rhm.setViewText(tempStr[1]);
            rhm.setChecked(tempStr[2]);
			
			// Keyed by stored value, so a repeated value keeps only its last entry.
			mapItem.put(tempStr[0], rhm);
		}
	}

	public CompRegisterModel getRegisterModel() throws Exception {
		// Looks up this component's registration in the engine's component map by class name.
		return (CompRegisterModel) WebpageConfEngine.getInstance()
				.getCompClassMap().get(SelectListModel.class.getName());
	}

	/**
	 * 创建设计视图
	 */
	public String getDesignHtml(
			String pageUuid, //页面uuid
			String compId, //用于在页面设到的组件的id值
			String tag
			) throws Exception {
		// Reads view.html from the component's own folder and puts tag into its $_ID placeholders.
		String path = this.getCompOrignPath(SelectListModel.class.getName()) + "/view.html";
		if (compId == null || compId.trim().length() == 0) {
			compId = tag;
		}
		String viewHtml = FileHelper.readFile(path);
		viewHtml=DataBean.replace(viewHtml, "$_ID", tag);
		return viewHtml;
	}
	public String genDesignTable() throws Exception {
		// Rows are built on the buffer from genCompDesignTable plus the client property rows, one
		// row per own property with the uppercased name and current value, and end with a lone
		// </table>.
		StringBuffer buffer = genCompDesignTable();
		buffer.append(this.genClientProperty());
		buffer.append("<tr><td>");
		buffer.append("FixOrLive".toUpperCase());
		buffer.append("</td><td>");
		buffer.append(this.getFixOrLive());
		buffer.append("</td></tr>");
		
		buffer.append("<tr><td>");
		buffer.append("FromTable".toUpperCase());
		buffer.append("</td><td>");
		buffer.append(DataBean.getStr(this.getFromTable()));
		buffer.append("</td></tr>");
		
		buffer.append("<tr><td>");
		buffer.append("FromField1".toUpperCase());
		buffer.append("</td><td>");
		buffer.append(DataBean.getStr(this.getFromField1()));
		buffer.append("</td></tr>");

		buffer.append("<tr><td>");
		buffer.append("FromField2".toUpperCase());
		buffer.append("</td><td>");
		buffer.append(DataBean.getStr(this.getFromField2()));
		buffer.append("</td></tr>");
		
		buffer.append("<tr><td>");
		buffer.append("FromSqlCondition".toUpperCase());
		buffer.append("</td><td>");
		buffer.append(DataBean.getStr(this.getFromSqlCondition()));
		buffer.append("</td></tr>");


		buffer.append("<tr><td>");
		buffer.append("FromSqlDs".toUpperCase());
		buffer.append("</td><td>");
		buffer.append(DataBean.getStr(this.getFromSqlDs()));
		buffer.append("</td></tr>");

		buffer.append("<tr><td>");
		buffer.append("MapItemStr".toUpperCase());
		buffer.append("</td><td>");
		buffer.append(DataBean.getStr(this.getMapItemStr()));
		buffer.append("</td></tr>");
		
		buffer.append("<tr><td>");
		buffer.append("CanMulti".toUpperCase());
		buffer.append("</td><td>");
		buffer.append(this.getCanMulti());
		buffer.append("</td></tr>");
		
		buffer.append("<tr><td>");
		buffer.append("Size".toUpperCase());
		buffer.append("</td><td>");
		buffer.append(this.getSize());
		buffer.append("</td></tr>");
		
		
		buffer.append("</table>");
		return buffer.toString();
	}

	/** 得到属性配置文件内容并填值 */
	public String genDesignPropertyTxt(
			String pageUuid,
			int index,  //记录的索引
			WebPageDesignPropertyModel wpdpm
	) throws Exception {
		// The shared placeholders are filled first by transCompPoroerty, then this component's own
		// ones by transPoroerty, both on the same template text.
		String path = this.getCompOrignPath(SelectListModel.class.getName()) + "/baseProperties.txt";
		String propertyStr = FileHelper.readFile(path);
		propertyStr = this.transCompPoroerty(index, propertyStr, wpdpm);
		propertyStr = this.transPoroerty(index, propertyStr, wpdpm);
		return propertyStr;
	}

	private String transPoroerty(int index, String text,
			WebPageDesignPropertyModel wpdpm) throws Exception {
		String $_INDEX = String.valueOf(index);
		// Values are read from the property model by uppercase keys; a key that is missing gives
		// null, which is passed to the replace as it is.
		String $_FIXORLIVE = (String) wpdpm.getKeyValue().get("FIXORLIVE");
		String $_FROMTABLE = (String) wpdpm.getKeyValue().get("FROMTABLE");
		String $_FROMFIELD1 = (String) wpdpm.getKeyValue().get("FROMFIELD1");
		String $_FROMFIELD2 = (String) wpdpm.getKeyValue().get("FROMFIELD2");
		String $_FROMSQLCONDITION = (String) wpdpm.getKeyValue().get("FROMSQLCONDITION");
		String $_FROMSQLDS = (String) wpdpm.getKeyValue().get("FROMSQLDS");
		String $_MAPITEMSTR = (String) wpdpm.getKeyValue().get("MAPITEMSTR");
		String $_CANMULTI = (String) wpdpm.getKeyValue().get("CANMULTI");

		String $_SIZE = (String) wpdpm.getKeyValue().get("SIZE");

        // A blank size falls back to 4, and a blank FIXORLIVE or CANMULTI to false, so the
        // template always gets a value for these three.
        if($_SIZE==null || $_SIZE.trim().length()==0) $_SIZE = "4";


		if($_FIXORLIVE==null || $_FIXORLIVE.trim().length()==0) $_FIXORLIVE="false";
		if($_CANMULTI==null || $_CANMULTI.trim().length()==0) $_CANMULTI="false";
		

		text=DataBean.replace(text, "$_INDEX", $_INDEX);
		
		text=DataBean.replace(text, "$_FIXORLIVE", $_FIXORLIVE);
		text=DataBean.replace(text, "$_FROMTABLE", $_FROMTABLE);
		text=DataBean.replace(text, "$_FROMFIELD1", $_FROMFIELD1);
		text=DataBean.replace(text, "$_FROMFIELD2", $_FROMFIELD2);
		text=DataBean.replace(text, "$_FROMSQLCONDITION", $_FROMSQLCONDITION);
		text=DataBean.replace(text, "$_FROMSQLDS", $_FROMSQLDS);
		text=DataBean.replace(text, "$_MAPITEMSTR", $_MAPITEMSTR);
		text=DataBean.replace(text, "$_CANMULTI", $_CANMULTI);
		text=DataBean.replace(text, "$_SIZE", $_SIZE);
		
		return text;
	}

	private String transPoroertyByModel(int index, String text) throws Exception {
		String $_INDEX = String.valueOf(index);
		// Values come from the fields, so the booleans and size are never blank: a size of 0 is
		// written as "0", not as the default 4.
		String $_FIXORLIVE = "" + this.getFixOrLive();
		String $_FROMTABLE = this.getFromTable();
		String $_FROMFIELD1 = this.getFromField1();
		String $_FROMFIELD2 = this.getFromField2();
		String $_FROMSQLCONDITION = this.getFromSqlCondition();
		String $_FROMSQLDS = this.getFromSqlDs();
		String $_MAPITEMSTR = this.getMapItemStr();
		String $_CANMULTI = "" + this.getCanMulti();
		String $_SIZE = "" + this.getSize();

        if($_SIZE==null || $_SIZE.trim().length()==0) $_SIZE = "4";


		if($_FIXORLIVE==null || $_FIXORLIVE.trim().length()==0) $_FIXORLIVE="false";
		if($_CANMULTI==null || $_CANMULTI.trim().length()==0) $_CANMULTI="false";
		

		text=DataBean.replace(text, "$_INDEX", $_INDEX);
		
		text=DataBean.replace(text, "$_FIXORLIVE", $_FIXORLIVE);
		text=DataBean.replace(text, "$_FROMTABLE", $_FROMTABLE);
		text=DataBean.replace(text, "$_FROMFIELD1", $_FROMFIELD1);
		text=DataBean.replace(text, "$_FROMFIELD2", $_FROMFIELD2);
		text=DataBean.replace(text, "$_FROMSQLCONDITION", $_FROMSQLCONDITION);
		text=DataBean.replace(text, "$_FROMSQLDS", $_FROMSQLDS);
		text=DataBean.replace(text, "$_MAPITEMSTR", $_MAPITEMSTR);
		text=DataBean.replace(text, "$_CANMULTI", $_CANMULTI);
		text=DataBean.replace(text, "$_SIZE", $_SIZE);
		
		return text;
	}

	public String genDesignPropertyTxtByModel(int index) throws Exception {

		String path = this.getCompOrignPath(SelectListModel.class.getName()) + "/baseProperties.txt";
		String propertyStr = FileHelper.readFile(path);
		// Same template and fill order as genDesignPropertyTxt, but every value is taken from this
		// model instead of a property model.
		propertyStr = this.transCompPoroertyByModel(index, propertyStr);
		propertyStr = this.transPoroertyByModel(index, propertyStr);
		return propertyStr;

	}


	/** 进行服务端的合法性验证 */
	public void serverValidate(String[] value) throws Exception {
	}
	
	/** 得到客户端校验信息 */
	public String genClientProperty() throws Exception{
		// Only the shared client checks; the select adds none of its own.
		StringBuffer buffer=genCompClientProperty();
		return buffer.toString();
	}
	
	
	/** 填入服务端的值 */
	public String fillServerValue(
			HttpServletRequest request, //http的请求
			int index //检查索引
			) throws Exception{
		// Always empty; this component writes no server value here.
		return "";
	}

	/** 删除sting中设计界面产生的html代码 */
	public String removeDesignHtml(String allStr) throws Exception {
		Parser parser=new Parser();
		parser.setInputHTML(allStr);
		// Matches the wrapper element whose id is the field id plus _DIV; each match is cast to
		// Div, and the span from its start to the end of its closing tag is cut out.
		NodeList list1=parser.parse(new HasAttributeFilter("id",getTrueFieldId()+"_DIV"));
		// From the last match back, so that a splice leaves the positions of the earlier matches as parsed.
		for(int i=list1.size()-1;i>=0;i--){
			Node node=list1.elementAt(i);
			allStr=WebPageHelper.getChangeStr(allStr, ((Div)node).getStartPosition(), ((Div)node).getEndTag().getEndPosition(), "");
		}
		return allStr;
	}
	/** 调整界面的值 */
	public String fillValue(
			String pageUuid, //页面uuid
			WebPageDbModel pdm, //数据模型
			int index, //jsp的索引
			HttpServletRequest request, //http请求
			String allStr
	) throws Exception {
		
		//按组件id查找对应的select标签
         Parser parser=new Parser();
         parser.setInputHTML(allStr);
         // Finds every element whose id equals the field id; only SelectTag matches are rewritten.
         NodeList list1=parser.parse(new HasAttributeFilter("id",this.getTrueFieldId()));
         // The offset is read once before the loop; increments made when a select is deleted take
         // effect only for later calls.
         int offSetAtStart=this.getOffSet();
         // From the last match back, so that a splice leaves the positions of the earlier matches as parsed.
         for(int i=list1.size()-1;i>=0;i--){
        	 // Outside default filling only one match is handled, chosen by index minus offset:
        	 // index 3 with offset 1 picks the match at position 2.
        	 if(isSetDefault || i==index-offSetAtStart){
            	 Node n=list1.elementAt(i);
            	 if(n instanceof SelectTag){
                	 //增加是否删除的判断
                	 if(!this.getIsDeleted()){
    	            	 // A hidden select still gets its options rebuilt below; only the
    	            	 // view-model branch skips that.
    	            	 if(!this.getIsShow()){
    	            		 ((SelectTag)n).setAttribute("style", "\"display:none\"");
    	            	 }else{
    		    			 if(this.getIsViewModel()){
    	    					 ((SelectTag)n).setAttribute("READONLY", "true");
    		    				 // In view mode the whole select, through its end tag, is replaced
    		    				 // by the display text of the selected item, and continue skips
    		    				 // the option building.
    		    				 String showStr=this.getShowStr(request, pdm, index);
    		    				 allStr=WebPageHelper.getChangeStr(allStr, ((SelectTag)n).getStartPosition(), ((SelectTag)n).getEndTag().getEndPosition(), showStr);
    		    				 continue;
    		    			 }else{
    	    		    		 if(!this.getIsCanModify()){
    	    					 ((SelectTag)n).setAttribute("READONLY", "true");
    	    		    		 }else{
    	    		    			 ((SelectTag)n).removeAttribute("READONLY");
    	    		    		 }
    	    	    		 }    					 				 
    				 	}
            	 			
    			 		// Refills or re-marks mapItem so the checked flags match the current value
    			 		// before the options are generated.
    			 		if(!this.fixOrLive){
    			 			this.setLiveMapItem(pdm,index,request,false);
    			 		}else{
    			 			this.setFixMapItem(request,pdm,index,false);
    			 		}
    			 		// Size and multiple are set on the tag before its text is read for the new
    			 		// start tag below.
    			 		StringBuffer tempBuffer=new StringBuffer("");
    			 		((SelectTag)n).setAttribute("size", "" + this.getSize());
    		    		if(canMulti){	
    		    			((SelectTag)n).setAttribute("multiple", "");
    		    		}else{
    		    			((SelectTag)n).removeAttribute("multiple");    		    			
    		    		}
    			 		// Options follow HashMap iteration order, not the order of mapItemStr or
    			 		// of the query rows.
    			 		Iterator it=mapItem.keySet().iterator();
    			 		while(it.hasNext()){
    			 			String keyStr=(String)it.next();
    			 			RadioHelperModel rhm=(RadioHelperModel)mapItem.get(keyStr);
    	    				// The select's first option is the template for every item, so the
    	    				// select must contain at least one option; each call changes that one
    	    				// node, and its HTML is copied out before the next item changes it
    	    				// again.
    	    				OptionTag opt=((SelectTag)n).getOptionTags()[0];
    			 			String tempStr=this.setSelectOption(opt,this.getTrueFieldId(),rhm,index);
    			 			tempBuffer.append(tempStr);
    			 		}
    					// getText gives the start tag's content without angle brackets, including
    					// the attributes set above, so the select is rebuilt with its new
    					// attributes around the generated options.
    					allStr=WebPageHelper.getChangeStr(allStr, ((SelectTag)n).getStartPosition(), ((SelectTag)n).getEndTag().getEndPosition(), "<" + ((SelectTag)n).getText() + ">" + tempBuffer.toString() + "</select>");           			
                	 }else{
                		 // A deleted select is cut out and the offset grows by one, shifting the
                		 // index arithmetic of later fill calls.
                		 allStr=WebPageHelper.getChangeStr(allStr, ((SelectTag)n).getStartPosition(), ((SelectTag)n).getEndTag().getEndPosition(), "");
            			 this.setOffSet(this.getOffSet()+1);
                	 }
            	
                 
                 }
             }
         }
		return allStr;
	}

	private String getShowStr(HttpServletRequest request, WebPageDbModel pdm, int index) throws Exception {
		String showStr="";
		// Runs the same item lookup in text-only mode, returning the view text of the item
		// matching the current value, or an empty string.
		if(!this.fixOrLive){
 			showStr=this.setLiveMapItem(pdm,index,request,true);
 		}else{
 			showStr=this.setFixMapItem(request,pdm,index,true);
 		}
		return showStr;
	}

	private String setFixMapItem(HttpServletRequest request,
			WebPageDbModel pdm,int index,boolean onlyShowText) throws Exception {
		String showStr="";
		// The field's current stored value, compared with each key ignoring case.
		String tempV=this.getTrueValue(request,pdm,this.getTrueDbColumnId(),index,false);
		Iterator it=mapItem.keySet().iterator();
		while(it.hasNext()){
			String key=(String)it.next();
			RadioHelperModel rhm=(RadioHelperModel)mapItem.get(key);
			if(key.equalsIgnoreCase(tempV)){
				rhm.setChecked("true");
				showStr=rhm.getViewText();
				// In text-only mode the first match returns at once, leaving the flags of entries
				// not yet visited as they were.
				if(onlyShowText){
					return showStr;
				}
			}else{
				rhm.setChecked("false");
			}
			// Putting an existing key only replaces its value, so the HashMap iteration stays
			// valid.
			mapItem.put(key, rhm);
		}
		return showStr;
	}

	private String setLiveMapItem(WebPageDbModel pdm,int index,HttpServletRequest request,boolean onlyShowText) throws Exception {
		String showStr = "";
		String tempV = this.getTrueValue(request, pdm, this.getTrueDbColumnId(),
				index, false);
		//做sql
		String sql = "select " + this.getFromField1() + "," + this.getFromField2() + " from " + this.getFromTable() + " where 1=1 ";
		if (this.getFromSqlCondition() != null
				&& this.getFromSqlCondition().trim().length() > 0) {
			// The condition goes through the client-model and request parameter substitution
			// before it is appended.
			sql = sql + " and " + WebPageHelper.analyzeClientToServerParams(1, WebPageHelper.analyzeToClientModelStr(pdm, index, this.getFromSqlCondition()), request);
		}
		// The map is rebuilt from the query on every call, so items from any earlier fill are
		// dropped.
		mapItem = new HashMap();
		// Each row is read as two columns, value then view text; a null column becomes the text
		// null through string concatenation.
		Collection col = DbHelper.getInstance().executeSqlGetArray(sql, 2);
		Iterator it = col.iterator();
		while (it.hasNext()) {
			Object[] obj = (Object[]) it.next();
			String trueValue = "" + obj[0];
			String viewText = "" + obj[1];
			String checked = "";
			// A null current value matches nothing, so every item is left unchecked.
			if(tempV!=null && tempV.equalsIgnoreCase(trueValue)){
				checked="true";
				showStr=viewText;
				// Text-only mode returns on the first match, with mapItem holding only the rows
				// read so far.
				if(onlyShowText){
					return showStr;
				}
			}else{
				checked="false";
			}
			
			RadioHelperModel rhm = new RadioHelperModel();
            rhm.setTrueValue(trueValue);
            rhm.setChecked(checked);
            rhm.setViewText(viewText);
            // A value repeated in the rows keeps only its last row.
            mapItem.put(trueValue, rhm);
		}
		return showStr;
	}
	
	//供检查表达式四则运算使用--对于静态下值转换
	private String setListFixMapItem(String theTrueValue) throws Exception{
		// Returns the view text of the key matching the value, ignoring case; with no break, the
		// last such key in iteration order wins, and no match gives an empty string.
		String retStr="";
		Iterator it=mapItem.keySet().iterator();
		while(it.hasNext()){
			String key=(String)it.next();
			RadioHelperModel rhm=(RadioHelperModel)mapItem.get(key);
			if(key.equalsIgnoreCase(theTrueValue)){
				retStr = rhm.getViewText();
			}
		}
		return retStr;
	}

	//供检查表达式四则运算使用--对于动态数据的转换  
	private String setListLiveMapItem(String theTrueValue)throws Exception {
		String retStr="";
		// An empty map is filled once from the query and then reused by later calls; unlike
		// setLiveMapItem, the condition is appended as written, without parameter substitution.
		if(mapItem==null || mapItem.size()==0){
			//sql
			String sql="select " + this.getFromField1() + "," + this.getFromField2() + " from " + this.getFromTable() + " where 1=1 ";
			if(this.getFromSqlCondition()!=null && this.getFromSqlCondition().trim().length()>0){
				sql=sql + " and " + this.getFromSqlCondition();
			}
			Collection col=DbHelper.getInstance().executeSqlGetArray(sql,2);
			Iterator it=col.iterator();
			while(it.hasNext()){
				Object[] obj=(Object[])it.next();
				String trueValue = "" + obj[0];
				String viewText = "" + obj[1];
				String checked = "";
				if(theTrueValue!=null && theTrueValue.equalsIgnoreCase(trueValue)){
					checked="true";
					retStr=viewText;
				}else{
					checked="false";
				}
				
				RadioHelperModel rhm = new RadioHelperModel();
	            rhm.setTrueValue(trueValue);
	            rhm.setChecked(checked);
	            rhm.setViewText(viewText);
	            mapItem.put(trueValue, rhm);	
			}
		}else{
			Iterator it = mapItem.keySet().iterator();
			while (it.hasNext()) {
				String key = (String) it.next();
				RadioHelperModel rhm = (RadioHelperModel) mapItem.get(key);
				// A null value never matches here, giving an empty string.
				if (key.equalsIgnoreCase(theTrueValue)) {
					retStr = rhm.getViewText();
					break;
				}
			}
		}
		return retStr;
	}
	
	
	
	
	
	
	private String setSelectOption(OptionTag option,
			String id,
			RadioHelperModel rhm,
			int index
	) throws Exception{
		// A checked flag of true, in any case, adds a bare selected attribute made from a
		// name-only Attribute; anything else removes it.
		if(rhm.getChecked()!=null && rhm.getChecked().equalsIgnoreCase("true")){
			Attribute tempAttr=new Attribute();
			tempAttr.setName("selected");
			option.setAttribute(tempAttr);
		}else{
			option.removeAttribute("selected");
		}
		option.setAttribute("value", rhm.getTrueValue());
		// The option's children are replaced by a single text node, dropping whatever text the
		// template option had.
		option.setChildren(new NodeList(new TextNode(rhm.getViewText())));
		return option.toHtml();
    }

	
	public String fillDefaultValue(
			String pageUuid,
			int index,
			HttpServletRequest request,
			String allStr
	) throws Exception{
		// The flag makes fillValue handle every matching select, with a null data model, and is
		// cleared again once it returns.
		isSetDefault=true;
		allStr=this.fillValue(pageUuid, null, index, request, allStr);
		isSetDefault=false;
		return allStr;
	}
	
	/** 四则运算对于传递值的转换 */
	public String changeListValue(
			String trueValue
	) throws Exception {
		// Turns a stored value into its view text, from the query-backed list or from the fixed
		// map; an unknown value gives an empty string.
		if(!this.fixOrLive){
			trueValue=this.setListLiveMapItem(trueValue);	
		}else{
			trueValue=this.setListFixMapItem(trueValue);	
		}
		
		return trueValue;
	}
	
	
	
	//进行请求处理
	public Object doActionDirect(
			WebPageModel wpm, //界面model
			String commond, //操作命令
			ParamModel paramModel  //操作参数
	)throws Exception{
		// No direct actions; always null.
		return null;
	}
	
	public Object[] doActionHttpResponse(
			HttpServletRequest request,
			WebPageModel wpm, //界面model
			String commond, //操作命令
			String userId //操作人员的id
	)throws Exception{
		// No HTTP actions; always null.
		return null;
	}
	
}
