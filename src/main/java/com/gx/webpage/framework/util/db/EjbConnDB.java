/*
 * Resolves JDBC data sources by JNDI name and caches each one in a static map, so each name is
 * looked up only once. getInstance and getDS are synchronized, which serialises access to the
 * shared map and to cfpDs.
 */
package com.gx.webpage.framework.util.db;

import com.gx.webpage.framework.pageconfengine.WebpageConfEngine;

import java.util.HashMap;
import java.util.Map;

import javax.naming.InitialContext;
import javax.sql.DataSource;

/**
 * 此类主要提供和数据库有关的操作
 */
public class EjbConnDB
{
	private EjbConnDB()
    {
	}

	static DataSource cfpDs = null;
	private static Map map = new HashMap();
	private static EjbConnDB connDb=null;


	public static synchronized EjbConnDB getInstance()
	{
		if(connDb==null)
			connDb=new EjbConnDB();
		return connDb;
	}


    /**
     * 获取
     * @param dsJndi 数据源
     * @return DataSource对象
     * @throws Exception
     */
	public synchronized DataSource getDS(String dsJndi) throws Exception
    {
		// A null or blank name is replaced by the configured default, so it hits the same cache
		// entry as that name.
		if (null == dsJndi || dsJndi.trim().length()==0)
        {
			dsJndi = WebpageConfEngine.getInstance().getConfModel().getWebpageDs();
		}
		cfpDs=(DataSource)map.get(dsJndi);
		if(cfpDs==null)
        {
        	InitialContext ctx = new InitialContext();
			cfpDs = (DataSource) ctx.lookup(dsJndi);
			map.put(dsJndi,cfpDs);
        }
		return cfpDs;
	}

}
