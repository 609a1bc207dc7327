/*
 * Renders an image component for the page designer and fills it in at request time. Design-time
 * HTML and property text come from the component's view.html and baseProperties.txt templates,
 * with their $_ placeholders replaced either from a design property map or from this object's own
 * fields. At run time, removeDesignHtml strips the designer's wrapper DIVs, and fillValue rewrites
 * the matching img tags in the whole-page string. The isSetDefault flag and the inherited offset
 * are shared state between fillValue, fillDefaultValue and later calls on the same page.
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
import org.htmlparser.tags.ImageTag;
import org.htmlparser.util.NodeList;
import org.htmlparser.util.Translate;

public class ImageModel extends AbstractComponentModel{
  private Category cat = Category.getInstance(ImageModel.class.getName());
  /**
   * True only while fillDefaultValue runs; it makes fillValue rewrite every matching img tag
   * instead of only the one at index minus offset.
   */
  private boolean isSetDefault = false;
  //组件的构造元素
  private String		imgSrc;
  private String		altStr;
  /**
   * Width and height are plain ints, so they stay 0 unless set; fillValue and genDesignTable write
   * them out as given.
   */
  private int				imgWidth;
  private int				imgHeight;
  public ImageModel()
  {

  }
  //得到组件imgSrc
  public String getImgSrc()
  {
    // A null or blank imgSrc is replaced by the logo path under the configured web root and stored
    // in the field, so later reads of the field also see it; if the config lookup throws, the
    // error is logged and the old value, possibly null, is returned.
    try
    {
      if (imgSrc == null || imgSrc.trim().length()==0)
        imgSrc = "/" + WebpageConfEngine.getInstance().getConfModel().getWebRootName() + "/webpage/common/image/logo.gif";
    }
    catch(Exception ex)
    {
      cat.error("",ex);
    }
    return imgSrc;
  }
  //设置组件imgSrc
  public void setImgSrc(String imgSrc){
    this.imgSrc=imgSrc;
  }
  //得到组件AlterImageStr
  public String getAltStr()
  {
    return altStr;
  }
  //设置组件AlterImageStr
  public void setAltStr(String altStr)
  {
    this.altStr = altStr;
  }
  //得到组件ImageWidth
  public int getImgWidth()
  {
    return imgWidth;
  }
  //设置组件ImageWidth
  public void setImgWidth(int imgWidth)
  {
    this.imgWidth = imgWidth;
  }
  //得到组件ImageHeight
  public int getImgHeight()
  {
    return imgHeight;
  }
  //设置组件ImageHeight
  public void setImgHeight(int imgHeight)
  {
    this.imgHeight = imgHeight;
  }
  public CompRegisterModel getRegisterModel() throws Exception
  {
    return (CompRegisterModel) WebpageConfEngine.getInstance().
        getCompClassMap().get(ImageModel.class.getName());
  }

  /**
   *功能：
   *设计页面的设计态HTML代码
   */
  public String getDesignHtml(String pageUuid,String compId,String tag) throws Exception {
    String path = this.getCompOrignPath(ImageModel.class.getName()) + "/view.html";
    if (compId == null || compId.trim().length() == 0)
      compId = tag;
    String viewHtml = FileHelper.readFile(path);
    // The element id comes from tag, and $_WEBROOT is filled with the configured web root name.
    viewHtml = DataBean.replace(viewHtml,"$_ID",tag);
    viewHtml = DataBean.replace(viewHtml,"$_WEBROOT",WebpageConfEngine.getInstance().getConfModel().getWebRootName());

    return viewHtml;
  }

  /**
   *功能：设计页面组件HTML型描述
   *@param pageUuid 页面表述uuid
   *@param index 此组件在当前页面中索引值
   *@param wpdpm 此组件设计态属性值
   *@return String 返回设计页面组件property的字符串
   *@throws Exception
   */
  public String genDesignPropertyTxt(String pageUuid,int index,WebPageDesignPropertyModel wpdpm) throws Exception

  {
    String path = this.getCompOrignPath(ImageModel.class.getName()) + "/baseProperties.txt";
    String propertyStr = FileHelper.readFile(path);
    // The inherited component-level placeholders are replaced first, then this component's own
    // placeholders in transPoroerty.
    propertyStr = transCompPoroerty(index, propertyStr, wpdpm);
    propertyStr = transPoroerty(index,propertyStr, wpdpm);
    return propertyStr;
 }

 /**
  * 功能：
  * 数据校验
  * @param value
  * @throws Exception
  * @roseuid 457EE31C01D1
  */
public void serverValidate(String[] value) throws Exception
{
	    return;
}


 public String genClientProperty() throws Exception
 {
   StringBuffer buffer = genCompClientProperty();
   return buffer.toString();
}

  /**
   * genCompDesignTable supplies the opening rows; this method appends one row per image property
   * and closes the table. getImgSrc may store the logo default as a side effect, and a null altStr
   * is printed as "null" by StringBuffer.append.
   */
  public String genDesignTable() throws Exception {
    StringBuffer buffer = genCompDesignTable();
    buffer.append(genClientProperty());
    buffer.append("<tr><td>");
    buffer.append("ImgSrc".toUpperCase());
    buffer.append("</td><td>");
    buffer.append(getImgSrc());
    buffer.append("</td></tr>");
    buffer.append("<tr><td>");
    buffer.append("AltStr".toUpperCase());
    buffer.append("</td><td>");
    buffer.append(getAltStr());
    buffer.append("</td></tr>");
    buffer.append("<tr><td>");
    buffer.append("ImgWidth".toUpperCase());
    buffer.append("</td><td>");
    buffer.append(getImgWidth());
    buffer.append("</td></tr>");
    buffer.append("<tr><td>");
    buffer.append("ImgHeight".toUpperCase());
    buffer.append("</td><td>");
    buffer.append(getImgHeight());
    buffer.append("</td></tr>");
    buffer.append("</table>");
    return buffer.toString();
  }

  /**
   功能：
   通过传入参数，填入页面上的具体内容
   @param request
   @param index
   @return String 空字符串
   @throws Exception
   */
  public String fillServerValue(HttpServletRequest request,int index) throws
      Exception
  {
    // Always returns an empty string.
    return "";
  }

  /**
  *功能：
  *去除此组件的设计表述HTML代码
  *@param allStr 此页面的整个代码串
  *@return String 去除此组件设计态代码串后的页面代码串
  *@throws Exception
  */

  public String removeDesignHtml(String allStr) throws Exception
  {
    //取得此组件的所有ID=trueFieldId_DIV的节点
   Parser parser = new Parser();
   parser.setInputHTML(allStr);
   // Each match is cast to Div and cut from its start to the end of its closing tag, so every
   // element with id trueFieldId_DIV must be a div with an end tag.
   NodeList list1 = parser.parse(new HasAttributeFilter("id",getTrueFieldId() + "_DIV"));
   // From the last match back, so that a splice leaves the positions of the earlier matches as parsed.
   for (int i = list1.size() - 1; i >= 0; i--)
   {
     Node node = list1.elementAt(i);
     allStr = WebPageHelper.getChangeStr(allStr,((Div)node).getStartPosition(),((Div)node).getEndTag().getEndPosition(), "");
   }
   return allStr;
  }

  /**
 功能：
 根据此组件页面传入参数或页面表述填页面上的具体内容Html代码
 @param pdm 从数据库中查出来的页面数据
 @param request
 @param allStr 此页面的整个代码串
 @return String 添值后页面代码串
 @throws Exception
 */
public String fillValue(String pageUuid,WebPageDbModel pdm,int index, HttpServletRequest request, String allStr) throws
   Exception
{
 Parser parser = new Parser();
 parser.setInputHTML(allStr);
 NodeList list1 = parser.parse(new HasAttributeFilter("id", getTrueFieldId()));
 // The offset is read once, so deletions made in this loop do not move the target. For example,
 // with index 3 and offset 1, only match 2 is processed.
 int offSetAtStart = getOffSet();
 // From the last match back, so that a splice leaves the positions of the earlier matches as parsed.
 for (int i = list1.size() - 1; i >= 0; i--)
 {
   if(!isSetDefault)
     if (i != (index-offSetAtStart))
       continue; //只处理页面上具体的POS东西，如PortalComp[/0/3]

   Node n = list1.elementAt(i);
   if (n instanceof ImageTag)

   {
     // When called through fillDefaultValue, pdm is null, so the value can only come from the
     // request.
     String tempV =getTrueValue(request,pdm,getTrueDbColumnId(),index,false);

     // A non-blank value is HTML-encoded before it becomes src. Otherwise the imgSrc field is used
     // directly rather than getImgSrc, so the logo default appears only if the getter has already
     // stored it.
     if(tempV!=null && tempV.trim().length()>0)
       ((ImageTag) n).setAttribute("src", Translate.encode(tempV));
     else
      ((ImageTag) n).setAttribute("src", imgSrc);
     ((ImageTag) n).setAttribute("alt", altStr);
     ((ImageTag) n).setAttribute("width","" + imgWidth);
     ((ImageTag) n).setAttribute("height","" + imgHeight);
     //@todo 这里要根据权限或者状态进行改变
     if (getIsDeleted())
     {
       // The removed tag is no longer among the parsed matches, so the offset grows by one. For
       // example, after the first image is deleted (offset 1), a later call with index 1 targets
       // match 0.
       allStr = WebPageHelper.getChangeStr(allStr, n.getStartPosition(), n.getEndPosition(), "");
       //每删除一个删除，偏移数增加1
       setOffSet(getOffSet() + 1);
     }
     else
       if (!getIsShow())
       {
         //此组件数据库中对应字段不存在，而真实值却要从URL之类的传入
         ((ImageTag) n).setAttribute("style", "\"display:none\"");
         // Each branch splices the re-serialized tag over the original tag's span; the attribute
         // changes reach the page only through this toHtml splice.
         allStr = WebPageHelper.getChangeStr(allStr, n.getStartPosition(), n.getEndPosition(), n.toHtml());
       }
       else
         if (getIsViewModel())
         {
           //如果是浏览模式
           ((ImageTag) n).setAttribute("disabled", "true");
           // In view mode the image is always disabled, whatever the modify permission.
           allStr = WebPageHelper.getChangeStr(allStr, n.getStartPosition(), n.getEndPosition(), n.toHtml());
         }
         else
         {
           // In edit mode, disabled follows the modify permission and is removed when modifying is
           // allowed.
           if (!getIsCanModify())
             ((ImageTag) n).setAttribute("disabled", "true");
           else
           ((ImageTag) n).removeAttribute("disabled");
           allStr = WebPageHelper.getChangeStr(allStr, n.getStartPosition(), n.getEndPosition(),n.toHtml());
         }
     }
 }
 return allStr;
}


 /**
  *功能：
  *设置默认值到页面上去
  *@param request
  *@param allStr 此页面的整个代码串
  *@return String 添默认值后页面代码串
  *@throws Exception
  *@roseuid 3E7EB054036E
  */
 public String fillDefaultValue(String pageUuid,int index,HttpServletRequest request,
                                String allStr) throws Exception
 {
	//此为第一个特殊点
   isSetDefault = true;
	 // The flag is raised only around this call, so ordinary fillValue calls still handle a single
	 // position.
	 allStr = fillValue(pageUuid,null,index,request, allStr);
	//此为第二个特殊点
   isSetDefault = false;
	 return allStr;
 }

 /**
  *功能：
  *根据组件的值对多选或多选组件特殊处理，本组件原样返回
  *@param trueValue 从页面传递进来真实的值
  *@return true 变化后的真实的字符串
  *@throws Exception
  *@roseuid 3E7EB06F0238
  */
 public String changeListValue(String trueValue) throws Exception {
   // Images hold a single value, so it is returned unchanged.
   return trueValue;
 }

 public Object doActionDirect(WebPageModel wpm,String commond,ParamModel paramModel) throws
     Exception
 {
   return null;
 }

 public Object[] doActionHttpResponse(HttpServletRequest request,WebPageModel wpm,String commond,String userId) throws
     Exception
 {
   // Returns a two-element array whose entries are both null.
   return new Object[2];
 }

 private String transPoroerty(int index,String content, WebPageDesignPropertyModel wpdpm) throws
     Exception
 {
   String $_INDEX = String.valueOf(index);
   String $_IMGSRC = (String) wpdpm.getKeyValue().get("IMGSRC");
   String $_ALTSTR = (String) wpdpm.getKeyValue().get("ALTSTR");
   String $_IMGWIDTH = (String) wpdpm.getKeyValue().get("IMGWIDTH");
   String $_IMGHEIGHT = (String) wpdpm.getKeyValue().get("IMGHEIGHT");
   // Blank width or height from the designer defaults to 60 and 25. The by-model path uses the int
   // fields instead, which are 0 when unset.
   if($_IMGWIDTH==null || $_IMGWIDTH.trim().length()==0)
     $_IMGWIDTH = "60";
   if($_IMGHEIGHT==null || $_IMGHEIGHT.trim().length()==0)
     $_IMGHEIGHT = "25";
   content = DataBean.replace(content, "$_INDEX", $_INDEX);
   content = DataBean.replace(content, "$_IMGSRC", $_IMGSRC);
   content = DataBean.replace(content, "$_ALTSTR", $_ALTSTR);
   content = DataBean.replace(content, "$_IMGWIDTH", $_IMGWIDTH);
   content = DataBean.replace(content, "$_IMGHEIGHT", $_IMGHEIGHT);
  return content;
}

private String transPoroertyByModel(int index,String content) throws
    Exception
{
  String $_INDEX = String.valueOf(index);
  // The getter is used here, so a blank source becomes the logo path.
  String $_IMGSRC = getImgSrc();
  String $_ALTSTR = getAltStr();
  String $_IMGWIDTH = "" + getImgWidth();
  String $_IMGHEIGHT = "" + getImgHeight();
  content = DataBean.replace(content, "$_INDEX", $_INDEX);
  content = DataBean.replace(content, "$_IMGSRC", $_IMGSRC);
  content = DataBean.replace(content, "$_ALTSTR", $_ALTSTR);
  content = DataBean.replace(content, "$_IMGWIDTH", $_IMGWIDTH);
  content = DataBean.replace(content, "$_IMGHEIGHT", $_IMGHEIGHT);
  return content;
}

/**
*功能：设计页面组件HTML型描述，根据组件的原型
*@param index 此组件在当前页面中索引值
*@return String 返回设计页面组件property的字符串
*@throws Exception
*/
public String genDesignPropertyTxtByModel(int index) throws Exception

{
 String path = this.getCompOrignPath(ImageModel.class.getName()) + "/baseProperties.txt";
 String propertyStr = FileHelper.readFile(path);
 propertyStr = transCompPoroertyByModel(index, propertyStr);
 // Same two-step placeholder replacement as genDesignPropertyTxt, but the values come from this
 // object's fields.
 propertyStr = transPoroertyByModel(index, propertyStr);
 return propertyStr;
}

}
