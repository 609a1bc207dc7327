/*
 * Carries one tree node's settings between the tree data-access layer and its callers as a
 * serializable value object: identifiers, a parent link, integer flags, column names and a base
 * SQL string. Every field is reached through plain getters and setters with no checks. equals,
 * hashCode and toString all cover the same eleven fields, so two nodes loaded separately compare
 * equal when every field matches.
 */
package com.gx.webpage.engine.treepage.designdbengine.valueobject;

import java.io.Serializable;

public class TreeModel implements Serializable
{
    /**
     * Protected rather than private, so subclasses read and write these fields directly, bypassing
     * the setters.
     */
    protected String uuid;
    protected String treeId;
    /**
     * The four int fields start at 0 when never set, and equals compares them by value.
     */
    protected int isFolder;
    protected int needNesting;
    protected int isRoot;
    protected int nodeType;
    protected String viewDbColumnDesc;
    protected String trueDbColumn;
    protected String parentUuid;
    /**
     * Holds SQL text as given; this class neither checks nor runs it.
     */
    protected String baseSql;
    protected String pCDbColumn;

    public TreeModel()
    {
    }

    public String getUuid()
    {
        return uuid;
    }

    public void setUuid(String pUuid)
    {
        uuid = pUuid;
    }

    public String getTreeId()
    {
        return treeId;
    }

    public void setTreeId(String pTreeId)
    {
        treeId = pTreeId;
    }

    public int getIsFolder()
    {
        return isFolder;
    }

    public void setIsFolder(int pIsFolder)
    {
        isFolder = pIsFolder;
    }

    public int getIsRoot()
    {
        return isRoot;
    }

    public void setIsRoot(int pIsRoot)
    {
        isRoot = pIsRoot;
    }

    public int getNeedNesting()
    {
        return needNesting;
    }

    public void setNeedNesting(int pNeedNesting)
    {
        needNesting = pNeedNesting;
    }

    public int getNodeType()
    {
        return nodeType;
    }

    public void setNodeType(int pNodeType)
    {
        nodeType = pNodeType;
    }

    public String getViewDbColumnDesc()
    {
        return viewDbColumnDesc;
    }

    public void setViewDbColumnDesc(String pViewDbColumnDesc)
    {
        viewDbColumnDesc = pViewDbColumnDesc;
    }

    public String getTrueDbColumn()
    {
        return trueDbColumn;
    }

    public void setTrueDbColumn(String pTrueDbColumn)
    {
        trueDbColumn = pTrueDbColumn;
    }

    public String getParentUuid()
    {
        return parentUuid;
    }

    public void setParentUuid(String pParentUuid)
    {
        parentUuid = pParentUuid;
    }

    public String getBaseSql()
    {
        return baseSql;
    }

    public void setBaseSql(String pBaseSql)
    {
        baseSql = pBaseSql;
    }

    public String getPCDbColumn()
    {
        return pCDbColumn;
    }

    public void setPCDbColumn(String pPCDbColumn)
    {
        pCDbColumn = pPCDbColumn;
    }

    public String toString()
    {
        StringBuffer str = new StringBuffer("{");
        // Labels and values are joined with no separator, so uuid a and treeId b print as
        // {uuid=atreeId=b...}; string concatenation prints null fields as null.
        str.append("uuid=" + uuid + "treeId=" + treeId + "isFolder="
                + isFolder + "isRoot=" + isRoot + "needNesting=" + needNesting
                + "nodeType=" + nodeType + "viewDbColumnDesc="
                + viewDbColumnDesc + "trueDbColumn=" + trueDbColumn
                + "parentUuid=" + parentUuid + "baseSql=" + baseSql
                + "pCDbColumn=" + pCDbColumn);
        str.append('}');

        return (str.toString());
    }

    /**
     * Uses instanceof, so a subclass instance can equal a TreeModel with the same field values; a
     * null argument fails the instanceof test and returns false.
     */
    public boolean equals(Object pOther)
    {
        if (pOther instanceof TreeModel)
        {
            TreeModel lTest = (TreeModel) pOther;
            boolean lEquals = true;

            // Each String field is compared null-safely: null matches only null, otherwise
            // String.equals decides, so a null field here never throws even when the other side is
            // non-null.
            if (this.uuid == null)
            {
                lEquals = lEquals && (lTest.uuid == null);
            }
            else
            {
                lEquals = lEquals && this.uuid.equals(lTest.uuid);
            }

            if (this.treeId == null)
            {
                lEquals = lEquals && (lTest.treeId == null);
            }
            else
            {
                lEquals = lEquals && this.treeId.equals(lTest.treeId);
            }

            // lEquals is carried through every check instead of returning early, so all fields are
            // visited even after a mismatch; the result is the same.
            lEquals = lEquals && (this.isFolder == lTest.isFolder);
            lEquals = lEquals && (this.isRoot == lTest.isRoot);
            lEquals = lEquals && (this.needNesting == lTest.needNesting);
            lEquals = lEquals && (this.nodeType == lTest.nodeType);

            if (this.viewDbColumnDesc == null)
            {
                lEquals = lEquals && (lTest.viewDbColumnDesc == null);
            }
            else
            {
                lEquals = lEquals
                        && this.viewDbColumnDesc.equals(lTest.viewDbColumnDesc);
            }

            if (this.trueDbColumn == null)
            {
                lEquals = lEquals && (lTest.trueDbColumn == null);
            }
            else
            {
                lEquals = lEquals
                        && this.trueDbColumn.equals(lTest.trueDbColumn);
            }

            if (this.parentUuid == null)
            {
                lEquals = lEquals && (lTest.parentUuid == null);
            }
            else
            {
                lEquals = lEquals && this.parentUuid.equals(lTest.parentUuid);
            }

            if (this.baseSql == null)
            {
                lEquals = lEquals && (lTest.baseSql == null);
            }
            else
            {
                lEquals = lEquals && this.baseSql.equals(lTest.baseSql);
            }

            if (this.pCDbColumn == null)
            {
                lEquals = lEquals && (lTest.pCDbColumn == null);
            }
            else
            {
                lEquals = lEquals && this.pCDbColumn.equals(lTest.pCDbColumn);
            }

            return (lEquals);
        }
        else
        {
            return (false);
        }
    }

    public int hashCode()
    {
        // Hashes exactly the fields equals compares, so equal models give equal hash codes and can
        // serve as HashMap keys; Objects.hash boxes the int flags.
        return java.util.Objects.hash(uuid, treeId, isFolder, isRoot, needNesting, nodeType, viewDbColumnDesc,
                trueDbColumn, parentUuid, baseSql, pCDbColumn);
    }
}
