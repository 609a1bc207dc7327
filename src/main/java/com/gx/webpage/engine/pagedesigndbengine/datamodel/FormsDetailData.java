/*
 * Describes one field of a form: the owning form UUID, the field's identifier and display name,
 * its integer type, length and position, a default value, a set of int flags, a table identifier
 * and a logic string. fieldId and tableId are upper-cased whenever they pass through a constructor
 * or their setters, so equality and hashing treat "name" and "NAME" alike. The full constructor,
 * the copy constructor, equals, hashCode and toString all cover the same sixteen fields. Getters
 * and setters work in pairs with no validation, and setOperIndex is the only setter that returns a
 * value.
 */
package com.gx.webpage.engine.pagedesigndbengine.datamodel;

import java.io.Serializable;

/**
 * <p/>
 * 工单属性索引表对象
 */
public class FormsDetailData   implements  Serializable{
    /**
     * Fixed serialization version for this class; changing it breaks reading objects serialized
     * with the current value.
     */
    static final long serialVersionUID = -6649859087206155584L;
    
    protected String uuid;
    protected String formUuid;
    /**
     * Upper-case or null when set through a constructor or setFieldId; direct writes to this
     * protected field skip that step.
     */
    protected String fieldId;
    protected String fieldName;
    /**
     * fieldType, fieldLength and operIndex are unvalidated ints, with no range or sign enforced
     * here.
     */
    protected int fieldType;
    protected int fieldLength;
    protected int operIndex;
    protected String defaultValue;
    /**
     * These flag fields hold whatever int the caller passes; nothing limits them to 0 and 1.
     */
    protected int listView;
    protected int notNull;
    protected int isAudit;
    protected int isOtherDoc;
    protected int otherDocType;
    protected int colAcl;
    /**
     * Private, unlike the protected fields above, and upper-cased in the same way as fieldId.
     */
    private String tableId;
    /**
     * Private free text, stored verbatim.
     */
    private String logic;

    public FormsDetailData() {
    }

    /**
     * The assignments below follow a different order from this parameter list, and callers must
     * follow the parameter list; adjacent ints such as listView, notNull and isAudit can be
     * swapped without a compile error.
     */
    public FormsDetailData(String uuid, String formUuid, String fieldId,
			String fieldName, int fieldType, int fieldLength, int operIndex,
			String defaultValue, int listView,int notNull,int isAudit,int isOtherDoc,int otherDocType,int colAcl,String tableId,String logic
			) {
    	this.uuid=uuid;
    	this.defaultValue=defaultValue;
    	// Null stays null; otherwise the value is upper-cased with the JVM default locale, so
    	// "cust_no" is stored as "CUST_NO".
    	this.fieldId=fieldId==null?null:fieldId.toUpperCase();
    	this.fieldLength=fieldLength;
    	this.fieldName=fieldName;
    	this.fieldType=fieldType;
    	this.formUuid=formUuid;
    	this.operIndex=operIndex;
    	
        this.listView=listView;
        this.notNull=notNull;
        this.isAudit=isAudit;
        this.isOtherDoc=isOtherDoc;
        this.otherDocType=otherDocType;
        this.colAcl=colAcl;
        this.tableId=tableId==null?null:tableId.toUpperCase();
        this.logic=logic;
    }

    /**
     * Copies all sixteen fields; a null argument throws NullPointerException on the first field
     * read.
     */
    public FormsDetailData(FormsDetailData otherData) {
        this.uuid = otherData.uuid;
        this.defaultValue=otherData.defaultValue;
        // Re-applies the upper-casing, so a fieldId written directly into the source's protected
        // field is normalised in the copy.
        this.fieldId=otherData.fieldId==null?null:otherData.fieldId.toUpperCase();
        this.fieldLength=otherData.fieldLength;
        this.fieldName=otherData.fieldName;
        this.fieldType=otherData.fieldType;
        this.formUuid=otherData.formUuid;
        this.operIndex=otherData.operIndex;
        
        this.listView=otherData.listView;
        this.notNull=otherData.notNull;
        this.isAudit=otherData.isAudit;
        this.isOtherDoc=otherData.isOtherDoc;
        this.otherDocType=otherData.otherDocType;
        this.colAcl=otherData.colAcl;
        this.tableId=otherData.tableId==null?null:otherData.tableId.toUpperCase();
        this.logic=otherData.logic;
    }


    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

	//默认字符串
    public String getDefaultValue() {
		return defaultValue;
	}

	public void setDefaultValue(String defaultValue) {
		this.defaultValue = defaultValue;
	}
	//字段标识
	public String getFieldId() {
		return fieldId;
	}

	public void setFieldId(String fieldId) {
		this.fieldId = fieldId==null?null:fieldId.toUpperCase();
	}

	//字段名称
	public String getFieldName() {
		return fieldName;
	}

	public void setFieldName(String fieldName) {
		this.fieldName = fieldName;
	}

	//表单UUID
	public String getFormUuid() {
		return formUuid;
	}

	public void setFormUuid(String formUuid) {
		this.formUuid = formUuid;
	}

	//字段长度
	public int getFieldLength() {
		return fieldLength;
	}

	public void setFieldLength(int fieldLength) {
		this.fieldLength = fieldLength;
	}

	//字段类型
	public int getFieldType() {
		return fieldType;
	}

	public void setFieldType(int fieldType) {
		this.fieldType = fieldType;
	}

	//操作label
	public int getOperIndex() {
		return operIndex;
	}

	/**
	 * Unlike the other setters, this returns the value it assigns, so setOperIndex(3) returns 3;
	 * callers may ignore the result.
	 */
	public int setOperIndex(int operIndex) {
		return this.operIndex = operIndex;
	}
	
	//是否列表可视
	public void setListView(int listView) {
		this.listView = listView;
	}

	public int getListView() {
		return listView;
	}
	
	//是否非空
	public void setNotNull(int notNull) {
		this.notNull = notNull;
	}

	public int getNotNull() {
		return notNull;
	}
	
	//是否参与审核
	public void setIsAudit(int isAudit) {
		this.isAudit = isAudit;
	}

	public int getIsAudit() {
		return isAudit;
	}
	
	//是否其他工单的ID值
	public void setIsOtherDoc(int isOtherDoc) {
		this.isOtherDoc = isOtherDoc;
	}

	public int getIsOtherDoc() {
		return isOtherDoc;
	}

	//其他工单类型
	public void setOtherDocType(int otherDocType) {
		this.otherDocType = otherDocType;
	}

	public int getOtherDocType() {
		return otherDocType;
	}
	   
    /**
     * 返回该对象各字段值组成的字符串
     *
     * @return String
     */
	@Override
    public String toString() {
        // Unlike the sibling classes, entries here are comma-separated, as in
        // {uuid=u,defaultValue=null,fieldId=F,...}, and null fields print as "null".
        StringBuffer str = new StringBuffer("{");
        str.append("uuid=" + this.uuid
        + ",defaultValue=" + this.defaultValue
        + ",fieldId=" + this.fieldId
        + ",fieldLength=" + this.fieldLength
        + ",fieldName=" + this.fieldName
        + ",fieldType=" + this.fieldType
        + ",formUuid=" + this.formUuid
        + ",operIndex=" + this.operIndex
        + ",listView=" + this.listView
        + ",notNull=" + this.notNull
        + ",isAudit=" + this.isAudit
        + ",isOtherDoc=" + this.isOtherDoc
        + ",otherDocType=" + this.otherDocType
        + ",colAcl=" + this.colAcl
        + ",tableId=" + this.tableId
        + ",logic=" + this.logic);
        str.append('}');
        return str.toString();
    }

    @Override
	public boolean equals(Object pOther) {
        // Null or a non-FormsDetailData object gives false; across all sixteen fields, Strings
        // match when both are null or String.equals holds, and ints match by value.
        if (pOther instanceof FormsDetailData) {
             FormsDetailData lTest = (FormsDetailData) pOther;
            boolean lEquals = true;
            if (this.tableId == null) {
                lEquals = lEquals && (lTest.tableId == null);
            } else {
                lEquals = lEquals && (this.tableId.equals(lTest.tableId));
            }
            if (this.logic == null) {
                lEquals = lEquals && (lTest.logic == null);
            } else {
                lEquals = lEquals && (this.logic.equals(lTest.logic));
            }
            if (this.uuid == null) {
                lEquals = lEquals && (lTest.uuid == null);
            } else {
                lEquals = lEquals && (this.uuid.equals(lTest.uuid));
            }
            if (this.defaultValue == null) {
                lEquals = lEquals && (lTest.defaultValue == null);
            } else {
                lEquals = lEquals && (this.defaultValue.equals(lTest.defaultValue));
            }
            if (this.fieldId == null) {
                lEquals = lEquals && (lTest.fieldId == null);
            } else {
                lEquals = lEquals && (this.fieldId.equals(lTest.fieldId));
            }
            lEquals = lEquals && (this.fieldLength==lTest.fieldLength);
            lEquals = lEquals && (this.fieldType==lTest.fieldType);
            lEquals = lEquals && (this.operIndex==lTest.operIndex);
            lEquals = lEquals && (this.listView==lTest.listView);
            lEquals = lEquals && (this.notNull==lTest.notNull);
            lEquals = lEquals && (this.isAudit==lTest.isAudit);
            lEquals = lEquals && (this.otherDocType==lTest.otherDocType);
            lEquals = lEquals && (this.isOtherDoc==lTest.isOtherDoc);
            lEquals = lEquals && (this.colAcl==lTest.colAcl);
            if (this.fieldName == null) {
                lEquals = lEquals && (lTest.fieldName == null);
            } else {
                lEquals = lEquals && (this.fieldName.equals(lTest.fieldName));
            }
            if (this.formUuid == null) {
                lEquals = lEquals && (lTest.formUuid == null);
            } else {
                lEquals = lEquals && (this.formUuid.equals(lTest.formUuid));
            }
            return lEquals;
        } else {
            return false;
        }
    }

    @Override
	public int hashCode() {
        // Hashes the same sixteen fields that equals uses, so equal objects always get equal hash
        // codes; a setter call on an object already used as a hash key changes its hash.
        return java.util.Objects.hash(tableId, logic, uuid, defaultValue, fieldId, fieldLength, fieldType, operIndex,
                listView, notNull, isAudit, otherDocType, isOtherDoc, colAcl, fieldName, formUuid);
    }

	public int getColAcl() {
		return colAcl;
	}

	public void setColAcl(int colAcl) {
		this.colAcl = colAcl;
	}

	public String getTableId() {
		return tableId;
	}

	public void setTableId(String tableId) {
		// Same null-preserving upper-casing that the constructors apply, so setTableId("t1")
		// stores "T1".
		this.tableId = tableId==null?null:tableId.toUpperCase();
	}

	public String getLogic() {
		return logic;
	}

	public void setLogic(String logic) {
		this.logic = logic;
	}
}
