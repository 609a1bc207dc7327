/*
 * Implements a numeric input component for the page engine. It covers the design template, the
 * property text, value filling in the page HTML and server-side checks of submitted numbers.
 * `fillValue` parses the page with htmlparser, finds elements by field id and splices the changed
 * markup back into the string. `fillDefaultValue` sets `isDefault` around `fillValue` so that
 * every matched input is filled, not just the one at the given index. `formatValue` is shared by
 * validation, the property tables, list display and filling, and picks a `DecimalFormat` pattern
 * from `type`.
 */
package com.gx.webpage.component.compmodel.app;

import com.gx.webpage.component.model.AbstractComponentModel;
import com.gx.webpage.component.model.ParamModel;
import com.gx.webpage.component.model.WebPageDbModel;
import com.gx.webpage.component.model.WebPageDesignPropertyModel;
import com.gx.webpage.component.model.WebPageModel;
import com.gx.webpage.engine.WebPageHelper;
import com.gx.webpage.framework.exception.AppException;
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

public class NumberModel extends AbstractComponentModel {
	private Category cat = Category.getInstance(NumberModel.class.getName());
	
	/**
	 * Type codes held in `type`; `formatValue` reformats only for `TYPE_INT` and
	 * `TYPE_RESTRICT_DECIMAL`, so `TYPE_DECIMAL` or any other value keeps the text as entered.
	 */
	public static final int TYPE_INT=1;
	public static final int TYPE_DECIMAL=2;
	public static final int TYPE_RESTRICT_DECIMAL=3;
	
	private int type;
	private int decimalSize;
	private int width;
	/**
	 * Bounds are kept as text and parsed with `Double.parseDouble` on every value checked in
	 * `serverValidate`.
	 */
	private String maxValue;
	private String minValue;
	private String defaultValue;
	/**
	 * True only while `fillDefaultValue` runs; it makes `fillValue` skip its index filter.
	 */
	private boolean isDefault=false;
	
	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getDecimalSize() {
		return decimalSize;
	}

	public void setDecimalSize(int decimalSize) {
		this.decimalSize = decimalSize;
	}

	public int getWidth() {
		return width;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public String getMaxValue() {
		return maxValue;
	}

	public void setMaxValue(String maxValue) {
		this.maxValue = maxValue;
	}

	public String getMinValue() {
		return minValue;
	}

	public void setMinValue(String minValue) {
		this.minValue = minValue;
	}

	public String getDefaultValue() {
		return defaultValue;
	}

	public void setDefaultValue(String defaultValue) {
		this.defaultValue = defaultValue;
	}

	public String getDesignHtml(String pageUuid,
			 String compId,
			 String tag) throws Exception{
		String path = getCompOrignPath(NumberModel.class.getName()) + "/view.html";
		if(compId==null||compId.trim().length()==0) compId = tag;
		String viewHtml = FileHelper.readFile(path);
		// The template's `$_ID` placeholder takes the tag, so element ids in the design view
		// follow the tag.
		viewHtml = DataBean.replace(viewHtml,"$_ID",tag);
		return viewHtml;
	}
	
	public String genDesignPropertyTxt(String pageUuid,int index,
			WebPageDesignPropertyModel wpdpm) throws Exception{
		String path = getCompOrignPath(NumberModel.class.getName()) + "/baseProperties.txt";
	    String propertyStr = FileHelper.readFile(path);
	    // The base class substitutes the shared placeholders first, then `transPoroerty` fills
	    // this component's own.
	    propertyStr = this.transCompPoroerty(index, propertyStr,wpdpm);
	    propertyStr = this.transPoroerty(index, propertyStr,wpdpm);
		return propertyStr;
	}
	
	public CompRegisterModel getRegisterModel() throws Exception{
		return (CompRegisterModel)WebpageConfEngine.getInstance().getCompClassMap().get(NumberModel.class.getName());
	}
	
	public String fillServerValue(HttpServletRequest request,int index) throws Exception {
		return "";
	}

	public void serverValidate(String[] value) throws Exception {
		// The base check for required values runs before the per-element loop.
		if(getIsNotCanNull()){
			this.doServerValidateNull(value);
		}
		if(value!=null){
			for(int i=0;i<value.length;i++){
				double tempV=0;
				try{
					// A blank entry is skipped when the field may be empty, so it gets no
					// formatting and no range check.
					if(value[i]==null||value[i].trim().length()==0){
						if(getIsNotCanNull()){
							throw new AppException("Err_Comp_001");
						}else{
							continue;
						}
						
					}
					tempV = Double.parseDouble(value[i]);
					// Writes the formatted text back into the caller's array. The range check
					// below uses `tempV`, parsed before formatting: for `TYPE_INT`, "12.7" is
					// stored as "13" but compared as 12.7.
					value[i] = this.formatValue(value[i]);
				}catch(Exception err){
					cat.error("",err);
					throw new AppException("Err_number_1_001");
				}
				// Example: min "0", max "100" and input "150" give 150 > 100, so
				// `Err_number_1_002` is thrown.
				if(tempV>Double.parseDouble(maxValue)||tempV<Double.parseDouble(minValue)){
					throw new AppException("Err_number_1_002");
				}
			}
		}
	}
	

	/**
	 * Adds type, max and min rows to the base buffer, with the bounds shown through `formatValue`.
	 * It leaves the table open so `genDesignTable` can append more rows.
	 */
	public String genClientProperty() throws Exception {
		StringBuffer buffer = this.genCompClientProperty();
		buffer.append("<tr><td>");
		buffer.append("Type".toUpperCase());
		buffer.append("</td><td>");
		buffer.append(this.getType());
		buffer.append("</td></tr>");
		buffer.append("<tr><td>");
		buffer.append("MaxValue".toUpperCase());
		buffer.append("</td><td>");
		buffer.append(this.formatValue(this.getMaxValue()));
		buffer.append("</td></tr>");
		buffer.append("<tr><td>");
		buffer.append("MinValue".toUpperCase());
		buffer.append("</td><td>");
		buffer.append(this.formatValue(this.getMinValue()));
		buffer.append("</td></tr>");
		return buffer.toString();
	}
	
	public String genDesignTable() throws Exception {
		StringBuffer buffer = this.genCompDesignTable();
		// Client rows come first, then the design-only rows, and the closing `</table>` is
		// appended last.
		buffer.append(genClientProperty());
		buffer.append("<tr><td>");
		buffer.append("DecimalSize".toUpperCase());
		buffer.append("</td><td>");
		buffer.append(this.getDecimalSize());
		buffer.append("</td></tr>");
		buffer.append("<tr><td>");
		buffer.append("DefaultValue".toUpperCase());
		buffer.append("</td><td>");
		buffer.append(this.formatValue(this.getDefaultValue()));
		buffer.append("</td></tr>");
		buffer.append("<tr><td>");
		buffer.append("Width".toUpperCase());
		buffer.append("</td><td>");
		buffer.append(this.getWidth());
		buffer.append("</td></tr>");
		buffer.append("</table>");
		return buffer.toString();
	}
	
	public String removeDesignHtml(String allStr) throws Exception {
		Parser parser = new Parser();
		parser.setInputHTML(allStr);
		// Matches wrappers whose id is the field id plus "_DIV". Each is cut from its start tag
		// through its end tag.
		NodeList list1 = parser.parse(new HasAttributeFilter("id",getTrueFieldId() + "_DIV"));
		// From the last match back, so that a splice leaves the positions of the earlier matches as parsed.
		for(int i=list1.size()-1;i>=0;i--){
			Node n = list1.elementAt(i);
			allStr = WebPageHelper.getChangeStr(allStr, ((Div)n).getStartPosition(), ((Div)n).getEndTag().getEndPosition(), "");
		}
		return allStr;
	}
	
	public String fillValue(String pageUuid,WebPageDbModel pdm,int index, 
			HttpServletRequest request,String allStr) throws Exception{
		Parser parser = new Parser();
		parser.setInputHTML(allStr);
		// Matches the field's inputs by exact id, in document order.
		NodeList list1 = parser.parse(new HasAttributeFilter("id",getTrueFieldId()));
		// The offset is read once, before the loop, so increments made inside the loop do not move
		// the target index.
		int offSetAtStart = this.getOffSet();
		// From the last match back, so that a splice leaves the positions of the earlier matches as parsed.
		for(int i=list1.size()-1;i>=0;i--){
			if(isDefault){
				
			}else{
				// Outside default filling, only the match at `index` minus the starting offset is
				// touched. Example: index 3 with offset 1 fills match 2.
				if(i!=index-offSetAtStart) continue;
			}
			Node n = list1.elementAt(i);
			if(n instanceof InputTag){
				// A deleted field's input is removed. The offset grows by one because the later
				// parses of the changed HTML find one fewer match.
				if(this.getIsDeleted()){
					allStr = WebPageHelper.getChangeStr(allStr, n.getStartPosition(), n.getEndPosition(), "");
					this.setOffSet(this.getOffSet()+1);
				}else{
					// Width is applied only when positive; otherwise the template's size stays.
					if(width>0){
						((InputTag)n).setAttribute("size", "" + width);
					}
					// Uses the request or record value; a blank result falls back to
					// `defaultValue`, or to "" when that is blank too.
					String tempV = this.getTrueValue(request,pdm,getTrueDbColumnId(),index,false);
					if(tempV==null||tempV.trim().length()<=0){
						if(defaultValue==null||defaultValue.trim().length()<=0){
							tempV="";
						}else{
							tempV = "" + defaultValue;
						}
					}
					// The value attribute is set only when there is text. `Translate.encode` turns
					// markup characters into entities.
					if(tempV!=null&&tempV.trim().length()>0){
						tempV=this.formatValue(tempV);
						((InputTag)n).setAttribute("value", Translate.encode(tempV));
					}
					// A field that is not shown stays in the form as a hidden input carrying the
					// value.
					if(!getIsShow()){
						((InputTag)n).setAttribute("type", "hidden");
						allStr = WebPageHelper.getChangeStr(allStr, n.getStartPosition(), n.getEndPosition(), n.toHtml());
					}else{
						// View mode replaces the input with its encoded text. The offset is raised
						// because that input no longer matches on later parses.
						if(this.getIsViewModel()){
							allStr = WebPageHelper.getChangeStr(allStr, n.getStartPosition(), n.getEndPosition(), Translate.encode(tempV));
							this.setOffSet(this.getOffSet()+1);
						}else{
							// `READONLY` is added or removed explicitly, so the template's own
							// setting is overridden either way.
							if(!getIsCanModify()){
								((InputTag)n).setAttribute("READONLY", "true");
							}else{
								((InputTag)n).removeAttribute("READONLY");
							}
							allStr = WebPageHelper.getChangeStr(allStr, n.getStartPosition(), n.getEndPosition(), n.toHtml());
						}
					}
				}
			}
		}
		return allStr;
	}
	
	/**
	 * Blank or null input returns "". Non-numeric text throws `NumberFormatException` from the
	 * parse. Output uses the default locale's separators.
	 */
	private String formatValue(String tempV) throws Exception{
		if(tempV==null||tempV.trim().length()==0) return "";
		// The pattern gets one "0" per decimal place. Example: `decimalSize` 2 gives "#.00", so
		// 3.14159 becomes "3.14" and 0.5 becomes ".50".
		if(this.type==TYPE_RESTRICT_DECIMAL){
			String pattern = "#.";
			for(int j=0;j<this.decimalSize;j++){
				pattern = pattern + "0";
			}
			java.text.DecimalFormat df = new java.text.DecimalFormat(pattern); 
			tempV = df.format(Double.parseDouble(tempV));
			return tempV;
		}else if(this.type==TYPE_INT){
			String pattern = "#";
			java.text.DecimalFormat df = new java.text.DecimalFormat(pattern); 
			tempV = df.format(Double.parseDouble(tempV));
		}
		return tempV;
	}
	
	public String fillDefaultValue(String pageUuid,int index,
			HttpServletRequest request,String allStr) throws Exception{
		// `fillValue` runs with a null record model, so the value comes from the request lookup or
		// from `defaultValue`.
		isDefault=true;
		allStr = fillValue(pageUuid,null,index,request,allStr);
		isDefault=false;
		return allStr;
	}
	
	/**
	 * List cells are shown in the same form as the input value.
	 */
	public String changeListValue(String trueValue) throws Exception {
		trueValue = this.formatValue(trueValue);
		return trueValue;
	}
		
	public Object doActionDirect(WebPageModel wpm,String commond,ParamModel paramModel) throws Exception {
		return null;
	}
	
	public Object[] doActionHttpResponse(HttpServletRequest request,WebPageModel wpm,String commond,String userId) throws Exception {
		// Returns a two-element array whose entries are both null.
		return new Object[2];
	}
	
	/**
	 * Reads the designer's key values. Blank entries fall back to type 1 (`TYPE_INT`), 2 decimals,
	 * width 20, max 2147483646 and min -2147483647. The default value has no fallback.
	 */
	private String transPoroerty(int index,
			String propertyText,WebPageDesignPropertyModel wpdpm) throws Exception{
		String $_INDEX =String.valueOf(index);
		String $_TYPE = (String)wpdpm.getKeyValue().get("TYPE");
		String $_DECIMALSIZE = (String)wpdpm.getKeyValue().get("DECIMALSIZE");
		String $_WIDTH = (String)wpdpm.getKeyValue().get("WIDTH");
		String $_MAXVALUE = (String)wpdpm.getKeyValue().get("MAXVALUE");
		String $_MINVALUE = (String)wpdpm.getKeyValue().get("MINVALUE");
		String $_DEFAULTVALUE = (String)wpdpm.getKeyValue().get("DEFAULTVALUE");
		if($_TYPE==null||$_TYPE.trim().length()==0){
			$_TYPE = "1";
		}
		if($_DECIMALSIZE==null||$_DECIMALSIZE.trim().length()==0){
			$_DECIMALSIZE = "2";
		}
		if($_WIDTH==null||$_WIDTH.trim().length()==0){
			$_WIDTH = "20";
		}
		if($_MAXVALUE==null||$_MAXVALUE.trim().length()==0){
			$_MAXVALUE = "2147483646";
		}
		if($_MINVALUE==null||$_MINVALUE.trim().length()==0){
			$_MINVALUE = "-2147483647";
		}
		
		propertyText = DataBean.replace(propertyText,"$_INDEX",$_INDEX);
		propertyText = DataBean.replace(propertyText,"$_TYPE",$_TYPE);
		propertyText = DataBean.replace(propertyText,"$_DECIMALSIZE",$_DECIMALSIZE);
		propertyText = DataBean.replace(propertyText,"$_WIDTH",$_WIDTH);
		propertyText = DataBean.replace(propertyText,"$_MAXVALUE",$_MAXVALUE);
		propertyText = DataBean.replace(propertyText,"$_MINVALUE",$_MINVALUE);
		propertyText = DataBean.replace(propertyText,"$_DEFAULTVALUE",$_DEFAULTVALUE);
		return propertyText;
	}
	
	/**
	 * Fills the same placeholders from this model's fields. Type, decimal size and width come from
	 * ints, so they are never blank, and only the max and min fallbacks can apply.
	 */
	private String transPoroertyByModel(int index,
			String propertyText) throws Exception{
		String $_INDEX =String.valueOf(index);
		String $_TYPE = "" + this.getType();
		String $_DECIMALSIZE = "" + this.getDecimalSize();
		String $_WIDTH = "" + this.getWidth();
		String $_MAXVALUE = this.getMaxValue();
		String $_MINVALUE = this.getMinValue();
		String $_DEFAULTVALUE = this.getDefaultValue();
		if($_TYPE==null||$_TYPE.trim().length()==0){
			$_TYPE = "1";
		}
		if($_DECIMALSIZE==null||$_DECIMALSIZE.trim().length()==0){
			$_DECIMALSIZE = "2";
		}
		if($_WIDTH==null||$_WIDTH.trim().length()==0){
			$_WIDTH = "20";
		}
		if($_MAXVALUE==null||$_MAXVALUE.trim().length()==0){
			$_MAXVALUE = "2147483646";
		}
		if($_MINVALUE==null||$_MINVALUE.trim().length()==0){
			$_MINVALUE = "-2147483647";
		}
		
		propertyText = DataBean.replace(propertyText,"$_INDEX",$_INDEX);
		propertyText = DataBean.replace(propertyText,"$_TYPE",$_TYPE);
		propertyText = DataBean.replace(propertyText,"$_DECIMALSIZE",$_DECIMALSIZE);
		propertyText = DataBean.replace(propertyText,"$_WIDTH",$_WIDTH);
		propertyText = DataBean.replace(propertyText,"$_MAXVALUE",$_MAXVALUE);
		propertyText = DataBean.replace(propertyText,"$_MINVALUE",$_MINVALUE);
		propertyText = DataBean.replace(propertyText,"$_DEFAULTVALUE",$_DEFAULTVALUE);
		return propertyText;
	}
	
	/**
	 * Same template as `genDesignPropertyTxt`, but substituted from the current field values
	 * instead of the designer's key map.
	 */
	public String genDesignPropertyTxtByModel(int index) throws Exception{
		String path = getCompOrignPath(NumberModel.class.getName()) + "/baseProperties.txt";
	    String propertyStr = FileHelper.readFile(path);
	    propertyStr = this.transCompPoroertyByModel(index, propertyStr);
	    propertyStr = this.transPoroertyByModel(index, propertyStr);
		return propertyStr;
	}
	
	
}
