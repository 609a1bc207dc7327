/*
 * Caches remote EJB home interfaces by JNDI name in a synchronized map and looks each name up only
 * once through a shared naming context. The singleton takes its context from ContextFactory or
 * from the caller, depending on which getInstance runs first. A later call with a different
 * context still returns that first factory. Each remote reference is narrowed to the requested
 * home class before it is cached.
 */
package com.gx.webpage.framework.util.ejb;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import javax.ejb.EJBHome;
import javax.naming.Context;
import javax.naming.NamingException;
import javax.rmi.PortableRemoteObject;

public class EJBHomeFactory
{
	private Map ejbHomes;
	private static EJBHomeFactory aFactorySingleton;
	private Context ctx;

	/**
	 * Method getInstance
	 *
	 * @return EJBHomeFactory
	 *
	 * @throws Exception
	 */
	public static EJBHomeFactory getInstance() throws Exception
	{
		if (aFactorySingleton == null)
		{
			EJBHomeFactory factory = new EJBHomeFactory();
			factory.ctx = ContextFactory.getInstance().getContext();
			factory.ejbHomes = Collections.synchronizedMap(new HashMap());
			aFactorySingleton = factory;
		}
		return aFactorySingleton;
	}

	/**
	 * Method getInstance
	 *
	 * @param initContext
	 * @return
	 * @throws Exception
	 */
	public static EJBHomeFactory getInstance(Context initContext)
	    throws Exception
	{
		if (aFactorySingleton == null)
		{
			EJBHomeFactory factory = new EJBHomeFactory();
			factory.ctx = initContext;
			factory.ejbHomes = Collections.synchronizedMap(new HashMap());
			aFactorySingleton = factory;
		}
		return aFactorySingleton;
	}

	/**
	 * Method lookUpHome
	 *
	 * @param homeClass
	 * @return
	 * @throws NamingException
	 */
	public EJBHome lookUpHome(Class homeClass) throws NamingException
	{
		// The default JNDI name is the fully qualified class name of the home interface.
		return lookUpHome(homeClass, homeClass.getName());
	}

	/**
	 * Method lookUpHome
	 *
	 * @param homeClass
	 * @param engineId
	 * @return
	 * @throws NamingException
	 */
	public EJBHome lookUpHome(Class homeClass, String engineId, boolean isDistribute)
	    throws NamingException
	{
		// With isDistribute, the name is prefixed by engineId; for example, engineId e1 and home
		// class a.b.FooHome give e1.a.b.FooHome. Without it, null is returned and nothing is
		// looked up.
		if (isDistribute)
		{
			return lookUpHome(homeClass, engineId + "." + homeClass.getName());
		}
		else
		{
			return null;
		}
	}

	/**
	 * Method lookUpHome
	 *
	 * @param homeClass
	 * @param location
	 * @return
	 * @throws NamingException
	 */
	public EJBHome lookUpHome(Class homeClass, String location)
	    throws NamingException
	{
		EJBHome anEJBHome = (EJBHome) ejbHomes.get(location);
		// Nothing ever removes entries here, so a cached home is reused for the life of the
		// factory.
		if (anEJBHome == null)
		{
			anEJBHome = (EJBHome) PortableRemoteObject.narrow(ctx.lookup(location), homeClass);
			ejbHomes.put(location, anEJBHome);
		}
		return anEJBHome;
	}

	/**
	 * Constructor
	 *
	 */
	private EJBHomeFactory()
	{
		super();
	}
}
