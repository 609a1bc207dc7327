/*
 * Lazily creates one factory instance. Each getPageDbEngineApi call builds a new Delegate, and
 * that call fails if the Delegate cannot obtain its JDBC implementation.
 */
package com.gx.webpage.engine.pagedesigndbengine.factory;

import com.gx.webpage.engine.pagedesigndbengine.api.PageDesignDbEngineApi;
import com.gx.webpage.engine.pagedesigndbengine.impl.jdbc.Delegate;

public class PageDesignDbEngineFactory
{
  private static PageDesignDbEngineFactory aFactory;

  private PageDesignDbEngineFactory()
  {
  }

  public static PageDesignDbEngineFactory getInstance()
  {
    if (aFactory == null)
      aFactory = new PageDesignDbEngineFactory();
    return aFactory;
  }

  public PageDesignDbEngineApi getPageDbEngineApi()
    throws Exception
  {

    return new Delegate();
  }
}
