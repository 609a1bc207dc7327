/*
 * Lazily creates one shared Factory and hands out the tree-search data access object from
 * OracleSearchTreeDAO.getInstance() and the tree manager used by callers of this package.
 */
package com.gx.webpage.engine.treepage.designdbengine.factory;

import com.gx.webpage.engine.treepage.designdbengine.api.EbiTreeMgr;
import com.gx.webpage.engine.treepage.designdbengine.business.TreeMgr;
import com.gx.webpage.engine.treepage.designdbengine.dao.dataapi.SearchTreeDAO;
import com.gx.webpage.engine.treepage.designdbengine.dao.dataimpl.jdbc.oracle.search.OracleSearchTreeDAO;

public class Factory
{
    private static Factory aSearchFactory = null;

    private Factory()
    {
    }

    public static Factory getInstance()
    {
        if (aSearchFactory == null)
        {
            aSearchFactory = new Factory();
        }

        return aSearchFactory;
    }

    public SearchTreeDAO getSearchTreeDAO() throws Exception
    {
        return OracleSearchTreeDAO.getInstance();
    }

    public EbiTreeMgr getEbiTreeMgr() throws Exception
    {
        // A new TreeMgr is built on every call, unlike the DAO, which comes from its own
        // getInstance().
        return new TreeMgr();
    }
}
