/*
 * Holds one parent-child link between two forms as three UUID strings, and makes the link
 * serializable and comparable by value. An object is built empty and filled through setters, built
 * from three values, or copied from another instance. equals and hashCode both use exactly the
 * uuid, parentFormUuid and childFormUuid fields, so two links with the same three values match in
 * hash-based collections.
 */
package com.gx.webpage.engine.pagedesigndbengine.datamodel;

import java.io.Serializable;

/**
 * <p/>
 * 表单亲子关系记录的数据实体类
 */
public class FormParentChildData   implements  Serializable{
    /**
     * Serialization version tag; changing it makes streams written with the current value fail to
     * deserialize into this class.
     */
    static final long serialVersionUID = -8212312015293825487L;
    
    /**
     * 表单亲子关系记录的UUID
     */
    protected String uuid;
    /**
     * 表单亲子关系记录的父表单UUID
     */
    protected String parentFormUuid;
    /**
     * 表单亲子关系记录的子表单UUID
     */
    protected String childFormUuid;

    /**
     * Leaves all three fields null; callers fill them through the setters.
     */
    public FormParentChildData() {
    }
    /**
     * 
     * @param uuid    String 表单亲子关系记录的UUID
     * @param pParentFormUuid   String 表单亲子关系记录的父表单UUID
     * @param pChildFormUuid    String 表单亲子关系记录的子表单UUID
     */
    public FormParentChildData(String uuid, String pParentFormUuid,String pChildFormUuid) {
        // Stores the arguments as given, with no null check or case change, unlike the table and
        // field identifiers in FormsData and FormsDetailData.
        this.uuid = uuid;
        this.parentFormUuid =pParentFormUuid;
        this.childFormUuid=pChildFormUuid;
    }
    /**
     * copy构造方法
     * @param otherData  另一个的同类对象的数据
     */
    public FormParentChildData(FormParentChildData otherData) {
        // Reads the other object's fields directly, so a null argument throws NullPointerException
        // here; Strings are immutable, so sharing the references gives an independent copy.
        this.uuid = otherData.uuid;
        this.parentFormUuid = otherData.parentFormUuid;
        this.childFormUuid=otherData.childFormUuid;

    }
    

    /**
     *  获取表单亲子关系记录的UUID
     * @return            String  表单亲子关系记录的UUID
     */
    public String getUuid() {
        return uuid;
    }

    /**
     *  设置表单亲子关系记录的UUID
     * @param uuid        String   表单亲子关系记录的UUID
     */
    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

   /**
     *   获取表单亲子关系记录的父表单UUID
     * @return            String    表单亲子关系记录的父表单UUID
     */
   public String getParentFormUuid() {
    return parentFormUuid;
}
   /**
    *  设置表单亲子关系记录的父表单UUID
    * @param parentFormUuid         String    表单亲子关系记录的父表单UUID
    */
public void setParentFormUuid(String parentFormUuid) {
    this.parentFormUuid = parentFormUuid;
}

/**
 * 获取表单亲子关系记录的子表单UUID
 * @return            String   表单亲子关系记录的子表单UUID
 */
public String getChildFormUuid() {
    return childFormUuid;
}

/**
 * 设置表单亲子关系记录的子表单UUID
 * @param childFormUuid         String   表单亲子关系记录的子表单UUID
 */
public void setChildFormUuid(String childFormUuid) {
    this.childFormUuid = childFormUuid;
}

    /**
     * 返回该对象各字段值组成的字符串
     *
     * @return String
     */
    @Override
	public String toString() {
        // Entries are joined with no separator: uuid "a", parent "p" and child "c" give
        // {uuid=aparentFormUuid=pchildFormUuid=c}, and null fields print as "null".
        StringBuffer str = new StringBuffer("{");
        str.append("uuid=" + this.uuid
        + "parentFormUuid=" + this.parentFormUuid
        + "childFormUuid=" + this.childFormUuid);
        str.append('}');
        return str.toString();
    }

    /**
     * 
     * @param pOther  比较的对象
     * @return        true 这两个对象的所属字段值都相同，false不同
     */
    @Override
	public boolean equals(Object pOther) {
        // Null or any object that is not a FormParentChildData is unequal; each field matches when
        // both sides are null or String.equals holds.
        if (pOther instanceof FormParentChildData) {
             FormParentChildData lTest = (FormParentChildData) pOther;
            boolean lEquals = true;
            if (this.uuid == null) {
                lEquals = lEquals && (lTest.uuid == null);
            } else {
                lEquals = lEquals && (this.uuid.equals(lTest.uuid));
            }
            if (this.parentFormUuid == null) {
                lEquals = lEquals && (lTest.parentFormUuid == null);
            } else {
                lEquals = lEquals && (this.parentFormUuid.equals(lTest.parentFormUuid));
            }
            if (this.childFormUuid == null) {
                lEquals = lEquals && (lTest.childFormUuid == null);
            } else {
                lEquals = lEquals && (this.childFormUuid.equals(lTest.childFormUuid));
            }

            return lEquals;
        } else {
            return false;
        }
    }

    @Override
	public int hashCode() {
        // Hashes the same three fields that equals compares, so equal objects share a hash code;
        // changing a field after the object is used as a HashMap key or HashSet element changes
        // its hash.
        return java.util.Objects.hash(uuid, parentFormUuid, childFormUuid);
    }

}
