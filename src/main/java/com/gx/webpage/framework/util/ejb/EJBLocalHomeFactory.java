/*
 * Caches local EJB home interfaces by JNDI name and looks each name up only once through the
 * context that ContextFactory provides. A local home is cast directly, without the remote
 * narrowing step. getInstance is synchronized and fills ctx and the map before it returns.
 */
package com.gx.webpage.framework.util.ejb;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import javax.ejb.EJBLocalHome;
import javax.naming.Context;
import javax.naming.NamingException;

public class EJBLocalHomeFactory
{

	private Map ejbLocalHomes;
	private static EJBLocalHomeFactory aFactorySingleton;
	private Context ctx;

	/**
	 * Method getInstance
	 * 
	 * @return EJBLocalHomeFactory
	 * 
	 * @throws Exception
	 */
	public static synchronized EJBLocalHomeFactory getInstance() throws Exception
	{
		if (aFactorySingleton == null)
		{
			aFactorySingleton = new EJBLocalHomeFactory();
			aFactorySingleton.ctx = ContextFactory.getInstance().getContext();
			aFactorySingleton.ejbLocalHomes = Collections.synchronizedMap(new HashMap());
		}
		return aFactorySingleton;
	}

	/**
	 * Constructor
	 * 
	 */
	private EJBLocalHomeFactory() throws NamingException
	{
		super();
	}

	/**
	 * Method lookUpHome
	 * 
	 * @param homeClass
	 * @return
	 * @throws NamingException
	 */
	public EJBLocalHome lookUpHome(Class homeClass) throws NamingException
	{
		// The fully qualified class name of the home interface serves as the JNDI name.
		return lookUpHome(homeClass.getName());
	}

	/**
	 * Method lookUpHome
	 * 
	 * @param location
	 * @return
	 * @throws NamingException
	 */
	public EJBLocalHome lookUpHome(String location) throws NamingException
	{
		EJBLocalHome anEJBLocalHome = (EJBLocalHome) ejbLocalHomes.get(location);
		if (anEJBLocalHome == null)
		{
			// A failed lookup propagates as NamingException, and nothing is cached for that name.
			anEJBLocalHome = (EJBLocalHome) ctx.lookup(location);
			ejbLocalHomes.put(location, anEJBLocalHome);
		}
		return anEJBLocalHome;
	}
}
