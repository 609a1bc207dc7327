/*
 * Reads webpage/conf/webpage-conf.xml once, on the first getInstance call, into a ConfModel of
 * global settings and a registry of component entries. Each webpage-comp element becomes a
 * CompRegisterModel stored twice, keyed by its id in compMap and by its class name in
 * compClassMap. getCompDesignHtml looks up an entry by id, instantiates its class reflectively and
 * asks it for design-time HTML. The identifier generator and MessageManager read their settings
 * through getConfModel.
 */
package com.gx.webpage.framework.pageconfengine;

import com.gx.webpage.component.model.AbstractComponentModel;
import com.gx.webpage.framework.util.file.FileHelper;
import com.gx.webpage.framework.util.xml.DomAnalyze;
import com.gx.webpage.framework.util.xml.XmlTools;

import java.io.FileInputStream;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Category;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class WebpageConfEngine
{

  private Category cat = Category.getInstance(WebpageConfEngine.class.
                                              getName());
  private static WebpageConfEngine cre = null;
  private Map compMap = new HashMap();
  private Map compClassMap = new HashMap();
  private ConfModel confModel = new ConfModel();

  private WebpageConfEngine() throws Exception {
    setConf();
  }

  /**
   * If setConf throws, cre stays null and the next call retries the whole load.
   */
  public static WebpageConfEngine getInstance() throws Exception {
    if (cre == null) {
      cre = new WebpageConfEngine();
    }
    return cre;
  }

  /**
   * Returns the live map itself, so changes made by callers affect every later lookup.
   */
  public Map getCompMap() {
    return compMap;
  }

  public Map getCompClassMap() {
    return compClassMap;
  }

  public ConfModel getConfModel()
  {
    return confModel;
  }

  /**
   * 获得构件的html
   * html是设计时组件对应的html
	 * 根据构件的viewId，找到构件Class，实例化构件
   */
  public String getCompDesignHtml(String pageUuid, String compId, String tag,
                                  String viewId) throws Exception {
      // An unknown viewId gives a null entry and a NullPointerException on the next line; the
      // named class needs an accessible no-argument constructor and must extend
      // AbstractComponentModel.
      CompRegisterModel crm = (CompRegisterModel) compMap.get(viewId);
      AbstractComponentModel cm = (AbstractComponentModel) Class.forName(crm.
          getCompClass()).newInstance();

      return cm.getDesignHtml(pageUuid, compId, tag);
  }

  private void setConf() throws Exception {
    String filePath = FileHelper.getDefaultPath() +
        "webpage/conf/webpage-conf.xml";
    InputStream ins = new FileInputStream(filePath);

    Document doc = XmlTools.getInstance().getDocument(ins);
    confModel.setWebRootName(DomAnalyze.getValue(doc, "webpage/webroot-name"));
    // This key is looked up as webpage-ds, without the webpage/ prefix used by the other settings.
    confModel.setWebpageDs(DomAnalyze.getValue(doc, "webpage-ds"));
    confModel.setMessageFile(DomAnalyze.getValue(doc, "webpage/message-file"));
    // db-type and run-period must be integer text; otherwise parseInt throws and no engine is
    // created.
    confModel.setDbType(Integer.parseInt(DomAnalyze.getValue(doc, "webpage/db-type")));
    confModel.setRunPeriod(Integer.parseInt(DomAnalyze.getValue(doc,
        "webpage/run-period")));
    confModel.setSecurityClass(DomAnalyze.getValue(doc,
                                                   "webpage/security-class"));
    // Only the first webpage-comps element is read; if there is none, item(0) returns null and the
    // next line throws.
    Element compsElement = (Element) doc.getElementsByTagName("webpage-comps").
        item(0);
    NodeList comps = compsElement.getElementsByTagName("webpage-comp");
    for (int i = 0; i < comps.getLength(); i++) {
      Element comp = (Element) comps.item(i);
      CompRegisterModel crm = new CompRegisterModel();
      String id = comp.getAttribute("id");
      String name = comp.getAttribute("name");
      String description = comp.getAttribute("description");
      String originDesignPath = comp.getAttribute("originDesignPath");
      String compClass = comp.getAttribute("compClass");
      String compType = comp.getAttribute("compType");
      String canUseModel1 = comp.getAttribute("canUseModel1");
      String canUseModel2 = comp.getAttribute("canUseModel2");
      String canUseModel3 = comp.getAttribute("canUseModel3");
      String canUseModel4 = comp.getAttribute("canUseModel4");
      String runType = comp.getAttribute("runType");
      crm.setId(id);
      crm.setName(name);
      crm.setDescription(description);
      // E.g. web root app and originDesignPath /design/a.jsp give /app/design/a.jsp.
      crm.setOriginDesignPath("/" + confModel.getWebRootName() +
                              originDesignPath);
      crm.setCompClass(compClass);
      crm.setCompType(Integer.parseInt(compType));
      // Only the text true, in any case, sets a flag; an absent attribute makes getAttribute
      // return an empty string and so false.
      crm.setUseInModel1(canUseModel1.equalsIgnoreCase("true") ? true : false);
      crm.setUseInModel2(canUseModel2.equalsIgnoreCase("true") ? true : false);
      crm.setUseInModel3(canUseModel3.equalsIgnoreCase("true") ? true : false);
      crm.setUseInModel4(canUseModel4.equalsIgnoreCase("true") ? true : false);
      crm.setRunType(Integer.parseInt(runType));
      // A later element with the same id or class name replaces the earlier entry in that map.
      compMap.put(id, crm);
      compClassMap.put(compClass,crm);
    }
  }

}
