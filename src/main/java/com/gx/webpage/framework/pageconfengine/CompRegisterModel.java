/*
 * Holds one registered page component's settings as read from configuration: identity and text,
 * the design page path, the implementing class name, a component type code, four per-model usage
 * flags and a run type code. The int constants name the codes meant for compType and runType, but
 * the setters accept any int without checking.
 */
package com.gx.webpage.framework.pageconfengine;

import java.io.Serializable;

import org.apache.log4j.Category;

public class CompRegisterModel implements Serializable
{
  private Category cat = Category.getInstance(CompRegisterModel.class.getName());

  //---父类型--
  public static final int COMPTYPE_DATAMODEL  = 1;//数据展现构件，如表格数据，表单，树，图等
  public static final int COMPTYPE_BUTMODEL   = 2; //业务按钮组件,如按钮组，表格组件中的功能按钮

  //-- 构件处理 方式
  public static final int RUN_TYPE_NOJM = 1;//完全与浏览器交互
  public static final int RUN_TYPE_JM = 2;//先调用java方法，再进行html处理

  private String id;
  private String name;
  private String description;
  /**
   * Stored as given; the configuration loader has already prefixed a slash and the web root name.
   */
  private String originDesignPath;
  /**
   * Fully qualified class name that WebpageConfEngine instantiates by reflection to produce design
   * HTML.
   */
  private String compClass;
  private int compType;
  /**
   * The loader sets these four flags true only when the matching canUseModel attribute reads true,
   * ignoring case.
   */
  private boolean useInModel1;
  private boolean useInModel2;
  private boolean useInModel3;
  private boolean useInModel4;
  private int runType;

  public void setId(String id) {
    this.id = id;
  }

  public String getId() {
    return id;
  }

  public void setName(String name) {
    this.name = name;
  }

  public String getName() {
    return name;
  }

  public void setDescription(String description) {
    this.description = description;
  }

  public String getDescription() {
    return description;
  }

  public void setOriginDesignPath(String originDesignPath) {
    this.originDesignPath = originDesignPath;
  }

  public String getOriginDesignPath() {
    return originDesignPath;
  }

  public void setCompClass(String compClass) {
    this.compClass = compClass;
  }

  public String getCompClass() {
    return compClass;
  }

  public void setCompType(int compType) {
    this.compType = compType;
  }

  public int getCompType() {
    return compType;
  }

  public void setUseInModel1(boolean useInModel1) {
    this.useInModel1 = useInModel1;
  }

  public boolean getUseInModel1() {
    return useInModel1;
  }

  public void setUseInModel2(boolean useInModel2) {
    this.useInModel2 = useInModel2;
  }

  public boolean getUseInModel2() {
    return useInModel2;
  }

  public void setUseInModel3(boolean useInModel3) {
    this.useInModel3 = useInModel3;
  }

  public boolean getUseInModel3() {
    return useInModel3;
  }

  public void setUseInModel4(boolean useInModel4) {
    this.useInModel4 = useInModel4;
  }

  public boolean getUseInModel4() {
    return useInModel4;
  }
  
  public int getRunType(){
    return runType;
  }

  public void setRunType(int type){
    runType = type;
  }
  

}
