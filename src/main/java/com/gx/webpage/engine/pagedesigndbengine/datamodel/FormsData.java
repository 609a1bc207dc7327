/*
 * Carries one entry of the form index: identifiers for the form and its table, a name and
 * description, integer status, type and access-control values, and SQL text pieces for the select,
 * from and where parts plus a base statement. The table identifier is stored upper-case on every
 * write that goes through the constructors or setTblId, which makes equality and hashing ignore
 * the case the caller used. equals and hashCode cover all twelve fields, and the copy constructor
 * carries all twelve across. The SQL pieces are plain strings here; nothing in this class joins,
 * checks or runs them.
 */
package com.gx.webpage.engine.pagedesigndbengine.datamodel;

import java.io.Serializable;

/**
 * <p/>
 * 表单索引表对象
 */
public class FormsData   implements  Serializable{
    /**
     * Fixed serialization version; it must stay unchanged for objects already serialized as
     * FormsData to be read back.
     */
    static final long serialVersionUID = -8212312015293825487L;
    
    protected String uuid;
    /**
     * Upper-case or null when written through a constructor or setTblId; a subclass that assigns
     * this protected field directly skips the upper-casing.
     */
    protected String tblId;
    protected String tblName;
    protected String description;
    /**
     * status, tableAcl, rowAcl and type are plain ints with no range checks, and they are 0 after
     * the no-argument constructor.
     */
    protected int status;
    protected int tableAcl;
    protected int rowAcl;
    protected int type;
    /**
     * The three SQL pieces are stored verbatim, with no trimming or validation.
     */
    protected String sqlSelectColumn;
    protected String sqlFromColumn;
    protected String sqlWhereColumn;
    /**
     * Private, unlike the other fields, so subclasses reach it only through getBaseSql and
     * setBaseSql.
     */
    private String baseSql;

    /**
     * Leaves every String null and every int 0.
     */
    public FormsData() {
    }

    public FormsData(String uuid, String tblId, String tblName, String description, int status,
			int tableAcl, int rowAcl, int type,String sqlSelectColumn,String sqlFromColumn,String sqlWhereColumn,String baseSql) {
        this.uuid = uuid;
        // Null stays null; otherwise toUpperCase uses the JVM default locale, so "t_form" is
        // stored as "T_FORM".
        this.tblId = tblId==null?null:tblId.toUpperCase();
        this.tblName = tblName;
        this.description = description;
        this.status = status;
        this.tableAcl = tableAcl;
        this.rowAcl = rowAcl;
        this.type = type;
        this.sqlSelectColumn=sqlSelectColumn;
        this.sqlFromColumn=sqlFromColumn;
        this.sqlWhereColumn=sqlWhereColumn;
        this.baseSql=baseSql;
    }

    public FormsData(FormsData otherData) {
        this.uuid = otherData.uuid;
        // Upper-cases again, which changes nothing for a source built through the constructors or
        // setter but normalises a tblId written directly to the protected field.
        this.tblId = otherData.tblId==null?null:otherData.tblId.toUpperCase();
        this.tblName = otherData.tblName;
        this.description = otherData.description;
        this.status = otherData.status;
        this.tableAcl = otherData.tableAcl;
        this.rowAcl = otherData.rowAcl;
        this.type = otherData.type;
        this.sqlFromColumn=otherData.sqlFromColumn;
        this.sqlSelectColumn=otherData.sqlSelectColumn;
        this.sqlWhereColumn=otherData.sqlWhereColumn;
        this.baseSql=otherData.baseSql;

    }


    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getTblId() {
        return tblId;
    }

    /**
     * Same null-preserving upper-casing as the constructors, so setTblId("abc") followed by
     * getTblId() returns "ABC".
     */
    public void setTblId(String tblId) {
        this.tblId = tblId==null?null:tblId.toUpperCase();
    }

    public String getTblName() {
        return tblName;
    }

    public void setTblName(String tblName) {
        this.tblName = tblName;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * 返回该对象各字段值组成的字符串
     *
     * @return String
     */
    @Override
	public String toString() {
        // Entries are joined with no separator, so uuid "u" and tblId "T" start the text as
        // {uuid=utblId=T; ints print as decimal digits and null Strings as "null".
        StringBuffer str = new StringBuffer("{");
        str.append("uuid=" + this.uuid
        + "tblId=" + this.tblId
        + "tblName=" + this.tblName
        + "description=" + this.description
        + "status=" + this.status
        + "tableAcl=" + this.tableAcl
        + "rowAcl=" + this.rowAcl
        + "type=" + this.type
        + "sqlSelectColumn=" + this.sqlSelectColumn
        + "sqlFromColumn=" + this.sqlFromColumn
        + "sqlWhereColumn=" + this.sqlWhereColumn
        + "baseSql=" + this.baseSql);
        str.append('}');
        return str.toString();
    }

    @Override
	public boolean equals(Object pOther) {
        // Compares every String field null-safely, where null equals only null, and compares
        // status, tableAcl, rowAcl and type by value. tblId is upper-cased on entry, so "a" and "A"
        // passed through the constructor or setter compare equal. Because instanceof is used, a
        // subclass instance can equal a base instance.
        if (pOther instanceof FormsData) {
             FormsData lTest = (FormsData) pOther;
            boolean lEquals = true;
            if (this.sqlWhereColumn == null) {
                lEquals = lEquals && (lTest.sqlWhereColumn == null);
            } else {
                lEquals = lEquals && (this.sqlWhereColumn.equals(lTest.sqlWhereColumn));
            }
            if (this.sqlSelectColumn == null) {
                lEquals = lEquals && (lTest.sqlSelectColumn == null);
            } else {
                lEquals = lEquals && (this.sqlSelectColumn.equals(lTest.sqlSelectColumn));
            }
            if (this.sqlFromColumn == null) {
                lEquals = lEquals && (lTest.sqlFromColumn == null);
            } else {
                lEquals = lEquals && (this.sqlFromColumn.equals(lTest.sqlFromColumn));
            }
            if (this.baseSql == null) {
                lEquals = lEquals && (lTest.baseSql == null);
            } else {
                lEquals = lEquals && (this.baseSql.equals(lTest.baseSql));
            }
            if (this.uuid == null) {
                lEquals = lEquals && (lTest.uuid == null);
            } else {
                lEquals = lEquals && (this.uuid.equals(lTest.uuid));
            }
            if (this.tblId == null) {
                lEquals = lEquals && (lTest.tblId == null);
            } else {
                lEquals = lEquals && (this.tblId.equals(lTest.tblId));
            }
            if (this.tblName == null) {
                lEquals = lEquals && (lTest.tblName == null);
            } else {
                lEquals = lEquals && (this.tblName.equals(lTest.tblName));
            }
            if (this.description == null) {
                lEquals = lEquals && (lTest.description == null);
            } else {
                lEquals = lEquals && (this.description.equals(lTest.description));
            }
            lEquals = lEquals && (this.status==lTest.status);
            lEquals = lEquals && (this.tableAcl==lTest.tableAcl);
            lEquals = lEquals && (this.rowAcl==lTest.rowAcl);
            lEquals = lEquals && (this.type==lTest.type);
            return lEquals;
        } else {
            return false;
        }
    }

    @Override
	public int hashCode() {
        // Hashes the same twelve fields that equals compares, so equal objects share a hash;
        // mutating any field while the object sits in a hash-based collection leaves it filed
        // under its old hash.
        return java.util.Objects.hash(sqlWhereColumn, sqlSelectColumn, sqlFromColumn, baseSql, uuid, tblId, tblName,
                description, status, tableAcl, rowAcl, type);
    }

	public int getTableAcl() {
		return tableAcl;
	}

	public void setTableAcl(int tableAcl) {
		this.tableAcl = tableAcl;
	}

	public int getRowAcl() {
		return rowAcl;
	}

	public void setRowAcl(int rowAcl) {
		this.rowAcl = rowAcl;
	}

	public String getBaseSql() {
		return baseSql;
	}

	/**
	 * Stored as given, with no case change, unlike setTblId.
	 */
	public void setBaseSql(String baseSql) {
		this.baseSql = baseSql;
	}

	public String getSqlWhereColumn() {
		return sqlWhereColumn;
	}

	public String getSqlSelectColumn() {
		return sqlSelectColumn;
	}

	public String getSqlFromColumn() {
		return sqlFromColumn;
	}

	public void setSqlFromColumn(String sqlFromColumn) {
		this.sqlFromColumn = sqlFromColumn;
	}

	public void setSqlSelectColumn(String sqlSelectColumn) {
		this.sqlSelectColumn = sqlSelectColumn;
	}

	public void setSqlWhereColumn(String sqlWhereColumn) {
		this.sqlWhereColumn = sqlWhereColumn;
	}

}
