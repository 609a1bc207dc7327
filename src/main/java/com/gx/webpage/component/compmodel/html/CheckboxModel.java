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
import org.htmlparser.Attribute;
import org.htmlparser.Node;
import org.htmlparser.Parser;
import org.htmlparser.filters.HasAttributeFilter;
import org.htmlparser.tags.Div;
import org.htmlparser.tags.InputTag;
import org.htmlparser.util.NodeList;

public class CheckboxModel extends AbstractComponentModel
{
  private Category cat = Category.getInstance(CheckboxModel.class.getName());
//私有属性
  //复选框的值
  private String trueValue;
  //默认选中状态=true/false
  private String defaultState;
  //查看模式显示的提示文字
  private String viewText;
  //得到复选框的值
  public String getTrueValue(){
    return trueValue;
  }
  //设置复选框的值
  public void setTrueValue(String trueValue){
    this.trueValue=trueValue;
  }
  //得到默认选中状态=true/false
  public String getDefaultState(){
    return defaultState;
  }
  //设置默认选中状态=true/false
  public void setDefaultState(String defaultState){
    this.defaultState=defaultState;
  }
  //得到查看模式显示的提示文字
  public String getViewText(){
    return viewText;
  }
  //设置查看模式显示的提示文字
  public void setViewText(String viewText){
    this.viewText=viewText;
  }
  //布尔型值，初始化的时候，true为默认将表格中的值填入页面
  //false为填入提指定的td中
  private boolean isDefault = false;

//共有函数

  /**
   * 功能：
   * 取得本组件的注册信息
   * @return < CompRegisterModel>
   * @throws Exception
   */
  public CompRegisterModel getRegisterModel() throws Exception
  {
    return (CompRegisterModel) WebpageConfEngine.getInstance().
        getCompClassMap().get(CheckboxModel.class.getName());
  }

  /**
   *功能：
   *设计页面的设计态HTML代码
   */
  public String getDesignHtml(String pageUuid,String compId,String tag) throws Exception {
    String path = this.getCompOrignPath(CheckboxModel.class.getName()) + "/view.html";
    if (compId == null || compId.trim().length() == 0)
      compId = tag;
    String viewHtml = FileHelper.readFile(path);
    viewHtml = DataBean.replace(viewHtml,"$_ID",tag);
    return viewHtml;
  }

  /**
   *功能：
   *设计页面组件属性表格HTML代码
   *@return String 返回设计页面组件属性表格HTML代码
   *@throws Exception
   */
  public String genDesignTable() throws Exception {
    StringBuffer buffer = genCompDesignTable();
    buffer.append(genClientProperty());
    buffer.append("<tr><td>");
    buffer.append("TrueValue".toUpperCase());
    buffer.append("</td><td>");
    buffer.append(getTrueValue());
    buffer.append("</td></tr>");
    buffer.append("<tr><td>");
    buffer.append("DefaultState".toUpperCase());
    buffer.append("</td><td>");
    buffer.append(getDefaultState());
    buffer.append("</td></tr>");
    buffer.append("<tr><td>");
    buffer.append("ViewText".toUpperCase());
    buffer.append("</td><td>");
    buffer.append(getViewText());
    buffer.append("</td></tr>");
    buffer.append("</table>");
    return buffer.toString();
  }

  /**
   *功能：
   *设计页面组件属性HTML代码
   *@param pageUuid 页面表述uuid
   *@param index 此组件在当前页面中索引值
   *@param wpdpm 此组件设计态属性值
   *@return String 返回设计页面组件属性HTML代码
   *@throws Exception
   */
  public String genDesignPropertyTxt(String pageUuid,int index,WebPageDesignPropertyModel wpdpm) throws Exception
  {
    String path = this.getCompOrignPath(CheckboxModel.class.getName()) + "/baseProperties.txt";
    String propertyStr = FileHelper.readFile(path);
    propertyStr = transCompPoroerty(index, propertyStr, wpdpm);
    propertyStr = transPoroerty(index,propertyStr, wpdpm);
    return propertyStr;
  }

  /**
   * 功能：组件数据校验
   * @param value
   * @roseuid 456C2B210014
   */
  public void serverValidate(String[] value) throws Exception
  {
  }

  /**
   * 功能：得到客户端脚本属性
   * @return
   * @roseuid 456C241F003F
   */
  public String genClientProperty() throws Exception
  {
    StringBuffer buffer = genCompClientProperty();
    return buffer.toString();
  }

  //私有函数
  /**
  *功能：得到真实的对应在页面上的HTML中填入具体值的表述字符串
  *@param content
  *@param wpdpm
  *@throws Exception
  *@return String 具体值的字符串
  */
 private String transPoroerty(int index,String content, WebPageDesignPropertyModel wpdpm) throws
     Exception
 {
	 String $_INDEX = String.valueOf(index);
	 //复选框的值
	 String $_TRUEVALUE=(String) wpdpm.getKeyValue().get("TRUEVALUE");
   //默认选中状态=true/false
   String $_DEFAULTSTATE=(String) wpdpm.getKeyValue().get("DEFAULTSTATE");
   //查看模式显示的提示文字
   String $_VIEWTEXT=(String) wpdpm.getKeyValue().get("VIEWTEXT");
   content = DataBean.replace(content, "$_INDEX", $_INDEX);
   content = DataBean.replace(content, "$_TRUEVALUE", $_TRUEVALUE);
   content = DataBean.replace(content, "$_DEFAULTSTATE", $_DEFAULTSTATE);
   content = DataBean.replace(content, "$_VIEWTEXT", $_VIEWTEXT);

	return content;
 }

 /**
 *功能：得到真实的对应在页面上的HTML中填入具体值的表述字符串，根据组件的原型
 *@param content
 *@throws Exception
 *@return String 具体值的字符串
 */
private String transPoroertyByModel(int index,String content) throws
    Exception
{
  String $_INDEX = String.valueOf(index);
  //复选框的值
  String $_TRUEVALUE=getTrueValue();
  //默认选中状态=true/false
  String $_DEFAULTSTATE=getDefaultState();
  //查看模式显示的提示文字
  String $_VIEWTEXT=getViewText();
  content = DataBean.replace(content, "$_INDEX", $_INDEX);
  content = DataBean.replace(content, "$_TRUEVALUE", $_TRUEVALUE);
  content = DataBean.replace(content, "$_DEFAULTSTATE", $_DEFAULTSTATE);
  content = DataBean.replace(content, "$_VIEWTEXT", $_VIEWTEXT);
 return content;
}

/**
*功能：设计页面组件属性型描述HTML代码，根据组件的原型
*@param index 此组件在当前页面中索引值
*@return String 返回设计页面组件属性HTML代码
*@throws Exception
*/
public String genDesignPropertyTxtByModel(int index) throws Exception
{

  String path = this.getCompOrignPath(CheckboxModel.class.getName()) + "/baseProperties.txt";
  String propertyStr = FileHelper.readFile(path);
  propertyStr = transCompPoroertyByModel(index, propertyStr);
  propertyStr = transPoroertyByModel(index, propertyStr);
  return propertyStr;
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
   *功能：
   *根据此组件页面传入参数或页面表述填页面上的具体内容Html代码
   *@param pdm 从数据库中查出来的页面数据
   *@param request
   *@param allStr 此页面的整个代码串
   *@return String 添值后页面代码串
   *@throws Exception
   */
  public String fillValue(String pageUuid,WebPageDbModel pdm,int index,HttpServletRequest request, String allStr) throws Exception
  {
    Parser parser = new Parser();
    parser.setInputHTML(allStr);
    NodeList list1 = parser.parse(new HasAttributeFilter("id", getTrueFieldId()));
    int offSetAtStart = getOffSet();
    // From the last match back, so that a splice leaves the positions of the earlier matches as parsed.
    for (int i = list1.size() - 1; i >= 0; i--)
    {
      //只处理页面上具体的POS东西，如PortalComp[/0/3]
      if(!isDefault)
        if(i != (index-offSetAtStart))
          continue;
      Node n = list1.elementAt(i);
      if (n instanceof InputTag &&
          ((InputTag) n).getAttribute("type") != null &&
          ((InputTag) n).getAttribute("type").equalsIgnoreCase("checkbox"))
      {
        //@todo 这里要根据权限或者状态进行改变
        if (getIsDeleted())
        {
          allStr = WebPageHelper.getChangeStr(allStr, n.getStartPosition(), n.getEndPosition(), "");
          //每删除一个删除，偏移数增加1
          setOffSet(getOffSet() + 1);
        }
        else
        {
          ((InputTag) n).setAttribute("value", trueValue);
          //如从数据库中查到的值和trueValue值相等，或无值且默认选中，则勾选
          String tempV =getTrueValue(request,pdm,getTrueDbColumnId(),index,false);
          if(getTrueValue()!=null && getTrueValue().equalsIgnoreCase(tempV)
             || ((tempV == null ||tempV.trim().length()==0) && getDefaultState()!=null && getDefaultState().equalsIgnoreCase("true")))
          {
            Attribute tempAttr=new Attribute();
            tempAttr.setName("checked");
            ((InputTag) n).setAttribute(tempAttr);
          }
          if(!getIsShow())
          {
            //此组件数据库中对应字段不存在，而真实值却可从URL之类的传入
            ((InputTag) n).setAttribute("type","hidden");
            allStr = WebPageHelper.getChangeStr(allStr, n.getStartPosition(), n.getEndPosition(), n.toHtml());
          }
          else
            if(getIsViewModel())
            {
              ((InputTag) n).setAttribute("READONLY","true");
              //如果是浏览模式，只显示提示文字
              allStr = WebPageHelper.getChangeStr(allStr, n.getStartPosition(), n.getEndPosition(), getViewText());
            }
            else
            {
              if (!getIsCanModify())
                ((InputTag) n).setAttribute("READONLY", "true");
              else
                ((InputTag) n).removeAttribute("READONLY");
              allStr = WebPageHelper.getChangeStr(allStr, n.getStartPosition(), n.getEndPosition(),
                       n.toHtml() + getViewText());
              }
        }

      }
    }
    return allStr;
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
    return "";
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
  public String fillDefaultValue(String pageUuid,int		index,HttpServletRequest request,
                               String allStr) throws Exception
  {
    //此为第一个特殊点
    isDefault = true;
    allStr = fillValue(pageUuid,null,index,request, allStr);
    //此为第二个特殊点
    isDefault = false;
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
   return trueValue;
 }

 /**
  * 功能：组件的方法调用
  * @param wpm 页面原型数据库模型
  * @param commond 被调用的方法
  * @param paramModel 参数
  * @return object
  * @throws Exception
  * @roseuid 456B8FF30101
 */
 public Object doActionDirect(WebPageModel wpm,String commond,ParamModel paramModel) throws Exception {
   return null;
 }

 public Object[] doActionHttpResponse(HttpServletRequest request,WebPageModel wpm,String commond,String userId) throws Exception
{
  return null;
}


}
