/*
 * Holds one JNDI context, built from properties the caller passes in or from the
 * /conf/env.properties resource on the classpath. Building the context first copies every property
 * into JVM system properties, and only then creates the InitialContext. The UserTransaction is
 * looked up through this context once and cached statically.
 */
package com.gx.webpage.framework.util.ejb;

import java.util.Iterator;
import java.util.Properties;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.transaction.UserTransaction;

public class ContextFactory
{
	private Context context;
	private static ContextFactory theInstance;
	private static UserTransaction ut;

	private static String confPath = "/conf/env.properties";

	public static ContextFactory getInstance()
    {
		if (theInstance == null)
        {
			theInstance = new ContextFactory();
		}
		return theInstance;
	}

	public Context getContext(boolean resetContext,boolean isDistribute,Properties prop) throws Exception
    {
		// When resetContext is false and a context already exists, it is returned and prop is
		// ignored, even if isDistribute is true.
		if (resetContext || context == null)
        {
			if(isDistribute)	createContext(prop);
			else createContext();
		}
		return context;
	}

	public Context getContext() throws Exception
    {
		return getContext(false,false,null);
	}

	public UserTransaction getUT() throws Exception
    {
		if (ut == null)
        {
			Context ctx = getContext();
			// The transaction is cached statically, so a later reset of the context does not
			// refresh it.
			ut = (UserTransaction) ctx.lookup("javax.transaction.UserTransaction");
		}
		return ut;
	}

	private ContextFactory()
    {
	}

	private void createContext() throws Exception
    {
		Properties prop = new Properties();
		prop.load(getClass().getResourceAsStream(confPath));
		createContext(prop);
	}
    private void createContext(Properties prop) throws Exception{
        String theKey = null;
        for(Iterator keyIter = prop.keySet().iterator(); keyIter.hasNext(); )
        {
            theKey = keyIter.next().toString();
            System.setProperty(theKey, prop.getProperty(theKey));
        }

        context = new InitialContext();
    }

	public String getConfPath()
    {
		return confPath;
	}
}
