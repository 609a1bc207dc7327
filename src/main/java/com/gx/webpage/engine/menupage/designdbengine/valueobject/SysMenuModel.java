/*
 * A serializable value object holding one tbl_SysMenu row, plus static tables that convert system
 * ids and menu levels between int codes and display labels. The view maps turn a code, written as
 * a decimal string, into a label; the int maps go the other way, and the static getters parse the
 * result back to an int, returning 0 for null, blank or unknown input. The instance getters
 * getViewSysId and getViewMenuLevel look up the label for this row's own code. equals and hashCode
 * both use all eleven row fields, so equal models hash alike.
 */
package com.gx.webpage.engine.menupage.designdbengine.valueobject;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * <p>Description: 对应tbl_sysmeu表的数据模型</p>
 */

public class SysMenuModel implements Serializable{

   /**
    * 系统标识定义
    */
   //编号1
   public static final int SYSID_FRAMEWORK = 1;
   //编号2
   public static final int SYSID_WEBPAGE3 = 2;

   /**
    * 菜单级别定义
    */
   //一级菜单
   public static final int MENULEVEL_ONE = 1;
   //二级菜单
   public static final int MENULEVEL_TWO = 2;
   //三级菜单
   public static final int MENULEVEL_THREE = 3;

   /**
    * Keyed by Integer.toString of the code, so "2" maps to "WEBPAGE3" and "1" maps to "一级" in the
    * level map.
    */
   public static Map viewMapSysId = new HashMap();
   public static Map viewMapMenuLevel = new HashMap();

   /**
    * Reverse lookups from label to code string, for example "Framework" to "1"; they are read only
    * through the static getters.
    */
   private static Map intMapSysId = new HashMap();
   private static Map intMapMenuLevel = new HashMap();

   static{
       //SysId
       viewMapSysId.put(Integer.toString(SysMenuModel.SYSID_WEBPAGE3),"WEBPAGE3");
       viewMapSysId.put(Integer.toString(SysMenuModel.SYSID_FRAMEWORK),"Framework");
       intMapSysId.put("Framework",Integer.toString(SysMenuModel.SYSID_FRAMEWORK));
       intMapSysId.put("WEBPAGE3",Integer.toString(SysMenuModel.SYSID_WEBPAGE3));
       //MenuLevel
       viewMapMenuLevel.put(Integer.toString(SysMenuModel.MENULEVEL_THREE),"三级");
       viewMapMenuLevel.put(Integer.toString(SysMenuModel.MENULEVEL_TWO),"二级");
       viewMapMenuLevel.put(Integer.toString(SysMenuModel.MENULEVEL_ONE),"一级");
       intMapMenuLevel.put("一级",Integer.toString(SysMenuModel.MENULEVEL_ONE));
       intMapMenuLevel.put("二级",Integer.toString(SysMenuModel.MENULEVEL_TWO));
       intMapMenuLevel.put("三级",Integer.toString(SysMenuModel.MENULEVEL_THREE));
   }

   /**
    * For "WEBPAGE3" the map gives "2", which parses to 2. For an unknown label the map gives null,
    * Integer.parseInt(null) throws, the exception is swallowed and 0 is returned. The lookup is
    * not trimmed, so " WEBPAGE3" passes the blank check but still yields 0.
    */
   public static int getSysId(String str){
       //id=*系统id,name="系统名称"
       int sysId = 0;
       if (str !=null && str.trim().length()>0 ) {
           try {
             sysId = Integer.parseInt((String)intMapSysId.get(str));
           }
           catch (Exception err) {
           }
       }
       return sysId;
   }

   /**
    * Returns null for a systemId missing from the map, such as the default 0.
    */
   public String getViewSysId(){
     return (String)viewMapSysId.get(Integer.toString(getSystemId()));
   }

   /**
    * Works like getSysId against the level labels, so "二级" gives 2 and anything else gives 0.
    */
   public static int getMenuLevel(String str){
       int menuLevel = 0;
       if (str !=null && str.trim().length()>0 ) {
           try {
             menuLevel = Integer.parseInt((String)intMapMenuLevel.get(str));
           }
           catch (Exception err) {
           }
       }
       return menuLevel;
   }

   public static int getMenuLevel(String str,boolean trans){
       int menuLevel = 0;
       if (str !=null && str.trim().length()>0 ) {
           try {
             if(trans){
               // The string's chars are turned back into ISO-8859-1 bytes and decoded as GB2312,
               // which recovers Chinese text that was earlier decoded as ISO-8859-1. Any encoding
               // failure is caught below and gives 0.
               str = new String(str.getBytes("iso8859_1"),"gb2312");
             }
             menuLevel = Integer.parseInt((String)intMapMenuLevel.get(str));
           }
           catch (Exception err) {
           }
       }
       return menuLevel;
   }

   public String getViewMenuLevel(){
     // For menuLevel 3 this gives "三级"; for 0 or any level without a label it gives null.
     return (String)viewMapMenuLevel.get(Integer.toString(getMenuLevel()));
   }

   public SysMenuModel() {
   }

   /**
    * The parameters follow the same column order that the DAO's prepareResult reads.
    */
   public SysMenuModel(String uuid,int systemId,int menuLevel,int indexNum,String name,String description,
                       String icon,String targetPage,String parentUuid,String parentTarget,String parentCatPath){
     this.uuid = uuid;
     this.systemId = systemId;
     this.menuLevel = menuLevel;
     this.indexNum = indexNum;
     this.name = name;
     this.description = description;
     this.icon = icon;
     this.targetPage = targetPage;
     this.parentUuid = parentUuid;
     this.parentTarget = parentTarget;
     this.parentCatPath = parentCatPath;
   }

   /**
    * otherData must be non-null; fields are copied one by one, so String fields share the same
    * objects.
    */
   public SysMenuModel(SysMenuModel otherData){
     this.uuid = otherData.uuid;
     this.systemId = otherData.systemId;
     this.menuLevel = otherData.menuLevel;
     this.indexNum = otherData.indexNum;
     this.name = otherData.name;
     this.description = otherData.description;
     this.icon = otherData.icon;
     this.targetPage = otherData.targetPage;
     this.parentUuid = otherData.parentUuid;
     this.parentTarget = otherData.parentTarget;
     this.parentCatPath = otherData.parentCatPath;
   }


   protected String uuid;
   protected int systemId;
   protected int menuLevel;
   protected int indexNum;
   protected String name;
   protected String description;
   protected String icon;
   protected String targetPage;
   protected String parentUuid;
   protected String parentTarget;
   protected String parentCatPath;

   public String getUuid(){
     return this.uuid;
   }

   public void setUuid(String uuid){
     this.uuid = uuid;
   }

   public int getSystemId(){
     return this.systemId;
   }

   public void setSystemId(int systemId){
     this.systemId = systemId;
   }

   public int getMenuLevel(){
     return this.menuLevel;
   }

   public void setMenuLevel(int menuLevel){
     this.menuLevel = menuLevel;
   }

   public int getIndexNum(){
     return this.indexNum;
   }

   public void setIndexNum(int indexNum){
     this.indexNum = indexNum;
   }

   public String getName(){
     return this.name;
   }

   public void setName(String name){
     this.name = name;
   }

   public String getDescription(){
     return this.description;
   }

   public void setDescription(String description){
     this.description = description;
   }

   public String getIcon(){
     return this.icon;
   }

   public void setIcon(String icon){
     this.icon = icon;
   }

   public String getTargetPage(){
     return this.targetPage;
   }

   public void setTargetPage(String targetPage){
     this.targetPage = targetPage;
   }

   public String getParentUuid(){
     return this.parentUuid;
   }

   public void setParentUuid(String parentUuid){
     this.parentUuid = parentUuid;
   }

   public String getParentTarget(){
     return this.parentTarget;
   }

   public void setParentTarget(String parentTarget){
     this.parentTarget = parentTarget;
   }

   public String getParentCatPath(){
     return this.parentCatPath;
   }

   public void setParentCatPath(String parentCatPath){
     this.parentCatPath = parentCatPath;
   }

   public String toString() {
     // The pairs are joined with no separator, giving output such as
     // {uuid=AsystemId=1menuLevel=2...}.
     StringBuffer str = new StringBuffer("{");
     str.append("uuid=" + this.uuid + "systemId=" + this.systemId + "menuLevel=" + this.menuLevel
                + "indexNum=" + this.indexNum + "name=" + this.name + "description=" + this.description
                + "icon=" + this.icon + "targetPage=" + this.targetPage + "parentUuid=" + this.parentUuid
                + "parentTarget=" + this.parentTarget + "parentCatPath=" + this.parentCatPath);
     str.append('}');
     return str.toString();
   }

   /**
    * Each String field is compared with a null check first, so two nulls count as equal. A null or
    * non-SysMenuModel argument fails the instanceof test and gives false.
    */
   public boolean equals(Object pOther) {
     if (pOther instanceof SysMenuModel) {
       SysMenuModel lTest = (SysMenuModel) pOther;
       boolean lEquals = true;
       if ( this.uuid == null ) {
       lEquals = lEquals && (lTest.uuid == null);
       }else{
       lEquals = lEquals && (this.uuid.equals(lTest.uuid));
       }
       lEquals = lEquals && (this.systemId == lTest.systemId);
       lEquals = lEquals && (this.menuLevel == lTest.menuLevel);
       lEquals = lEquals && (this.indexNum == lTest.indexNum);
       if ( this.name == null ) {
       lEquals = lEquals && (lTest.name == null);
       }else{
       lEquals = lEquals && (this.name.equals(lTest.name));
       }
       if ( this.description == null ) {
       lEquals = lEquals && (lTest.description == null);
       }else{
       lEquals = lEquals && (this.description.equals(lTest.description));
       }
       if ( this.icon == null ) {
       lEquals = lEquals && (lTest.icon == null);
       }else{
       lEquals = lEquals && (this.icon.equals(lTest.icon));
       }
       if ( this.targetPage == null ) {
       lEquals = lEquals && (lTest.targetPage == null);
       }else{
       lEquals = lEquals && (this.targetPage.equals(lTest.targetPage));
       }
       if ( this.parentUuid == null ) {
       lEquals = lEquals && (lTest.parentUuid == null);
       }else{
       lEquals = lEquals && (this.parentUuid.equals(lTest.parentUuid));
       }
       if ( this.parentTarget == null ) {
       lEquals = lEquals && (lTest.parentTarget == null);
       }else{
       lEquals = lEquals && (this.parentTarget.equals(lTest.parentTarget));
       }
       if ( this.parentCatPath == null ) {
       lEquals = lEquals && (lTest.parentCatPath == null);
       }else{
       lEquals = lEquals && (this.parentCatPath.equals(lTest.parentCatPath));
       }
       return lEquals;
     }
     return false;
   }

   public int hashCode() {
     // Uses exactly the fields that equals compares, in the same set, which keeps the equals and
     // hashCode contract.
     return java.util.Objects.hash(uuid, systemId, menuLevel, indexNum, name, description, icon, targetPage, parentUuid,
         parentTarget, parentCatPath);
   }

   private String parentUuidPath = "";
}
