/*
 * Backs an auto-numbered ID field on web pages: it renders its design-time HTML and property text
 * from template files, then at page time fills matching input tags in the page string.
 * `fillServerValue` builds an ID from a resolved prefix, padding and a counter that
 * `getNextNumber` keeps per prefix in TBL_ORDERNUM. `fillDefaultValue` sets `isSetDefault` around
 * `fillValue`, so every matching tag is filled rather than only the one picked by index and
 * offset.
 */
package com.gx.webpage.component.compmodel.app;

import com.gx.webpage.component.model.AbstractComponentModel;
import com.gx.webpage.component.model.ParamModel;
import com.gx.webpage.component.model.WebPageDbModel;
import com.gx.webpage.component.model.WebPageDesignPropertyModel;
import com.gx.webpage.component.model.WebPageModel;
import com.gx.webpage.engine.WebPageHelper;
import com.gx.webpage.framework.exception.AppException;
import com.gx.webpage.framework.objectidservice.dao.factory.ObjectIdFactory;
import com.gx.webpage.framework.pageconfengine.CompRegisterModel;
import com.gx.webpage.framework.pageconfengine.WebpageConfEngine;
import com.gx.webpage.framework.util.db.DbHelper;
import com.gx.webpage.framework.util.file.FileHelper;
import com.gx.webpage.framework.util.inoutformat.DataBean;

import java.util.Collection;

import javax.servlet.http.HttpServletRequest;

import org.apache.log4j.Category;
import org.htmlparser.Node;
import org.htmlparser.Parser;
import org.htmlparser.filters.HasAttributeFilter;
import org.htmlparser.tags.Div;
import org.htmlparser.tags.InputTag;
import org.htmlparser.util.NodeList;
import org.htmlparser.util.Translate;

public class AutoIdModel extends AbstractComponentModel {
	/**
	 * Used only by `getNextNumber` to log the database error before it is rethrown as an
	 * `AppException`.
	 */
	private Category cat=Category.getInstance(AutoIdModel.class.getName());
	//生成的ID的长度
  private int idLen;
  //当长度不够时,用来填充的字符
  private String fillChar;
  //流水号的头内容
  private String firstStr;
  //是否为默认生成
  private boolean isSetDefault=false;

	public int getIdLen() {
		return idLen;
	}
	public void setIdLen(int idLen) {
		this.idLen = idLen;
	}
	public String getFillChar() {
		return fillChar;
	}
	public void setFillChar(String fillChar) {
		this.fillChar = fillChar;
	}
	public String getFirstStr() {
		return firstStr;
	}
	public void setFirstStr(String firstStr) {
		this.firstStr = firstStr;
	}

 /**
  * Reads the component's view.html template and replaces each `$_ID` placeholder with `tag`; the
  * returned HTML depends only on the template and `tag`.
  */
 public  String getDesignHtml(String pageUuid, String compId,String tag) throws Exception {
    String path = getCompOrignPath(AutoIdModel.class.getName()) + "/view.html";
    if(compId==null||compId.trim().length()==0){
    	compId=tag;
    }
    String viewHtml = FileHelper.readFile(path);
    viewHtml = DataBean.replace(viewHtml, "$_ID", tag);
    return viewHtml;
  }

 /**
  * The inherited component placeholders are substituted first, then `IDLEN`, `FILLCHAR` and
  * `FIRSTSTR`, taken from the submitted design property model rather than from this instance's
  * fields.
  */
 public String genDesignPropertyTxt(String pageUuid,int index, WebPageDesignPropertyModel wpdpm) throws
      Exception {
    String path = getCompOrignPath(AutoIdModel.class.getName()) + "/baseProperties.txt";
    String propertyStr = FileHelper.readFile(path);
    propertyStr=transCompPoroerty(index, propertyStr,wpdpm);
    propertyStr = transPoroerty(index, propertyStr, wpdpm);
    return propertyStr;
  }

  public CompRegisterModel getRegisterModel() throws Exception{
    return (CompRegisterModel)WebpageConfEngine.getInstance().getCompClassMap().get(AutoIdModel.class.getName());
  }

 /**
  * Appends one row each for IDLEN, FILLCHAR and FIRSTSTR after the inherited rows and client
  * properties, then closes the table; a null fill char or prefix is written as the text "null".
  */
 public String genDesignTable() throws Exception {
    StringBuffer buffer = genCompDesignTable();
    buffer.append(genClientProperty());
    buffer.append("<tr><td>");
    buffer.append("IdLen".toUpperCase());
    buffer.append("</td><td>");
    buffer.append(getIdLen());
    buffer.append("</td></tr>");
    buffer.append("<tr><td>");
    buffer.append("FillChar".toUpperCase());
    buffer.append("</td><td>");
    buffer.append(getFillChar());
    buffer.append("</td></tr>");
    buffer.append("<tr><td>");
    buffer.append("FirstStr".toUpperCase());
    buffer.append("</td><td>");
    buffer.append(getFirstStr());
    buffer.append("</td></tr>");
    buffer.append("</table>");
    return buffer.toString();
  }
 public void serverValidate(String[] value) throws Exception {
  }
 public String genClientProperty() throws Exception {
   StringBuffer buffer = genCompClientProperty();
   return buffer.toString();
 }
 /**
  * `firstStr` is resolved against the request first, and the counter is keyed by that resolved
  * prefix. For example, prefix "AB", idLen 8, num 37 and fillChar "0" give 4 pad steps and
  * "AB000037".
  */
 public String fillServerValue(HttpServletRequest request, int index) throws Exception {
	 String tempId="";
	 String fillStr=WebPageHelper.analyzeToClientModelStr(request,firstStr,index);
	 tempId=fillStr;
	 int num=getNextNumber(fillStr);
   // When prefix length plus digit count reaches idLen, the loop does not run and the ID can be
   // longer than idLen. Each step appends the whole fillChar string, so a longer fillChar adds
   // several characters per step.
   for(int i=0;i<idLen-fillStr.length()-String.valueOf(num).length();i++){
		 tempId=tempId+fillChar;
	 }
	 tempId=tempId+num;   
   return tempId; 
 }
 /**
  * Each element whose id is the true field id plus "_DIV" must be a `Div` with an end tag, because
  * the splice runs from its start to the end of its closing tag.
  */
 public String removeDesignHtml(String allStr)throws Exception{
   Parser parser = new Parser();
   parser.setInputHTML(allStr);
   NodeList list = parser.parse(new HasAttributeFilter("id",
       getTrueFieldId()+"_DIV"));
   // From the last match back, so that a splice leaves the positions of the earlier matches as parsed.
   for (int i = list.size() - 1; i >= 0; i--) {
     Node node = list.elementAt(i);
     allStr=WebPageHelper.getChangeStr(allStr,((Div) node).getStartPosition(),((Div) node).getEndTag().getEndPosition(),"");
   }    
   return allStr;
 }
 
 /**
  * `index` is a row index shifted by this component's offset. Deleted and view-mode rows raise the
  * offset, so later calls select a lower position among the parsed matches.
  */
 public String fillValue(String pageUuid, WebPageDbModel pdm, int index,
                         HttpServletRequest request, String allStr) throws Exception {
   Parser parser = new Parser();
   parser.setInputHTML(allStr);
   NodeList list = parser.parse(new HasAttributeFilter("id", getDesignCompTag()));
   // Taken before the loop, which can raise the offset, so every step selects by the same base.
   int offSetAtStart = this.getOffSet();
   // From the last match back, so that a splice leaves the positions of the earlier matches as parsed.
   for (int i = list.size() - 1; i >= 0; i--) {
	   // Outside default mode, only the match at index minus offset is changed; for example, index
	   // 3 with offset 1 processes the match at position 2.
	   if(!isSetDefault&&i!=index-offSetAtStart){
		   continue;
	   }
     Node n = list.elementAt(i);
     if (n instanceof InputTag) {
    	 // A deleted field is cut from the page, and the offset grows by one so that later indexes
    	 // still line up with the remaining tags.
    	 if(getIsDeleted()){
           	 allStr = WebPageHelper.getChangeStr(allStr,
                                                 n.getStartPosition(), n.getEndPosition(), "");
           	 this.setOffSet(this.getOffSet()+1);
           	 continue;
    	 }
       String tempV = getTrueValue(request, pdm, getTrueDbColumnId(), index, true);
       // A blank or null value leaves any `value` attribute already in the tag unchanged.
       if (tempV != null && tempV.trim().length() > 0) {
         ( (InputTag) n).setAttribute("value", Translate.encode(tempV));
       }
       // A field that is not shown stays in the form as a hidden input, so its value is still
       // submitted.
       if(!getIsShow()){
           ( (InputTag) n).setAttribute("type", "hidden");
           allStr = WebPageHelper.getChangeStr(allStr,
                                               n.getStartPosition(), n.getEndPosition(), n.toHtml());    	   
       } else {
           // View mode replaces the whole input with its encoded text. The offset grows because
           // the tag no longer matches the id on later parses.
           if(this.getIsViewModel()){
           	allStr = WebPageHelper.getChangeStr(allStr,
                                               n.getStartPosition(), n.getEndPosition(), Translate.encode(tempV));  
           	this.setOffSet(this.getOffSet()+1);
           } else {
           	allStr = WebPageHelper.getChangeStr(allStr,
                                               n.getStartPosition(), n.getEndPosition(), n.toHtml());  
           	           	
           }
       }   
     }
   }
   return allStr;
 }
  /**
   * 判断是列表类型的数据的值经过处理的真值
   * @param trueValue String
   * @return String
   */
  public String changeListValue(String trueValue) throws Exception{
    return trueValue;
  }
 public String fillDefaultValue(String pageUuid, int index,HttpServletRequest request, String allStr) throws Exception {
	// The flag is instance state read by `fillValue`, and it is cleared again after the call
	// returns normally.
	isSetDefault=true;
  allStr=this.fillValue(pageUuid,null, index, request,allStr);
  isSetDefault=false;
  return allStr;
 }

 public Object doActionDirect(WebPageModel wpm, String commond, ParamModel paramModel)throws
      Exception {
    return null;
  }

  public Object[] doActionHttpResponse(HttpServletRequest request, WebPageModel
                                       wpm, String commond, String userId) throws Exception {
    // A two-element array whose entries are both null.
    return new Object[2];
  }
  /**
   * Reads the three values from the property model's key map under upper-case keys and substitutes
   * them along with the index.
   */
  private String transPoroerty(int index, String text, WebPageDesignPropertyModel wpdpm) throws Exception {
    String $_INDEX = String.valueOf(index);
    String $_IDLEN =  (String) wpdpm.getKeyValue().get("IDLEN");
    String $_FILLCHAR =  (String) wpdpm.getKeyValue().get("FILLCHAR");
    String $_FIRSTSTR =  (String) wpdpm.getKeyValue().get("FIRSTSTR");
    text = DataBean.replace(text, "$_INDEX", $_INDEX);
    text = DataBean.replace(text, "$_IDLEN", $_IDLEN);
    text = DataBean.replace(text, "$_FILLCHAR", $_FILLCHAR);
    text = DataBean.replace(text, "$_FIRSTSTR", $_FIRSTSTR);
    return text;
  }
  
   /**
    * The same substitutions as `transPoroerty`, but taken from this instance's fields; idLen is
    * written as a decimal string.
    */
   private String transPoroertyByModel(int index, String text) throws Exception {
    String $_INDEX = String.valueOf(index);
    String $_IDLEN =  ""+getIdLen();
    String $_FILLCHAR =  getFillChar();
    String $_FIRSTSTR =  getFirstStr();
    text = DataBean.replace(text, "$_INDEX", $_INDEX);
    text = DataBean.replace(text, "$_IDLEN", $_IDLEN);
    text = DataBean.replace(text, "$_FILLCHAR", $_FILLCHAR);
    text = DataBean.replace(text, "$_FIRSTSTR", $_FIRSTSTR);
    return text;
  }
  
 /**
  * Counterpart of `genDesignPropertyTxt` that builds the same template from this model's own
  * settings instead of a submitted property model.
  */
 public String genDesignPropertyTxtByModel(int index) throws
     Exception {
   String path = getCompOrignPath(AutoIdModel.class.getName()) + "/baseProperties.txt";
   String propertyStr = FileHelper.readFile(path);
   propertyStr=transCompPoroertyByModel(index, propertyStr);
   propertyStr = transPoroertyByModel(index, propertyStr);
   return propertyStr;
 }
  /**
   * 获得No的下个数值而且整个自己累加,如果数据库中没有,则创建一条记录
   * @param headStr String
   * @return int
   * @throws Exception
   */
  private int getNextNumber(String headStr) throws Exception {
    // Read, increment and write happen inside one lock on the class object, which orders callers
    // within this JVM only.
    int retNum=0;
    // One step for this server: no other request reads the number before this one has written the next.
    synchronized (AutoIdModel.class) {
    try {
      // escape single quotes for the SQL string literal
      String sqlHeadStr = headStr.replaceAll("'", "''");
      String sql = "select num from TBL_ORDERNUM where HEADSTR='" + sqlHeadStr +
          "'";
      Collection col = DbHelper.getInstance().executeSqlGetCol(sql);
      // An existing row is bumped by one; for example, a stored num of "41" is returned and saved
      // as 42.
      if (col != null && col.size() > 0) {
        // Only the first row's value is read, and it is expected to be a string holding an
        // integer. Otherwise the parse fails and becomes the `AppException` below.
        int oldNum = Integer.parseInt( ( (String) col.iterator().next()));
        retNum = oldNum + 1;
        sql = "update TBL_ORDERNUM set num=" + retNum + " where HEADSTR='" +
            sqlHeadStr + "'";
        DbHelper.getInstance().executeSql(sql);
      }
      else {
        // The first request for a new prefix starts its count at 1 and stores a row with a fresh
        // object id.
        retNum = 1;
        String uuid = ObjectIdFactory.getObjectIdDAO().getNextObjectId();
        sql = "insert into TBL_ORDERNUM (uuid,headstr,num) values('" + uuid +
            "','" + sqlHeadStr + "'," + retNum + ")";
        DbHelper.getInstance().executeSql(sql);
      }

    }
    catch (Exception err) {
    	// Any failure, including SQL and parse errors, is logged with its cause, then replaced by
    	// an error code with no cause attached.
    	cat.error("", err);
      throw new AppException("Err_AutoId_001");
    }
    }
    return retNum;
  }

}
