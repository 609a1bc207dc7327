/*
 * Plain serializable bean for the global page settings loaded from the configuration XML: web root
 * name, data source name, message file base name, run period, security class name and database
 * type.
 */
package com.gx.webpage.framework.pageconfengine;

import java.io.Serializable;

public class ConfModel implements Serializable
{

  /**
   * Codes intended for runPeriod, design time or run time; the loader stores the configured number
   * without checking it against them.
   */
  public static final int RUN_PERIOD_DESIGN = 1;
  public static final int RUN_PERIOD_RUN = 2;

  /**
   * Codes intended for dbType, likewise parsed from configuration unchecked.
   */
  public static final int DB_TYPE_ORACLE = 1;
  public static final int DB_TYPE_SQLSERVER = 2;
  
  private String webRootName;
  /**
   * Name passed to EjbConnDB when the identifier generator obtains its data source.
   */
  private String webpageDs;
  /**
   * Base name only; MessageManager appends .properties and reads the file from webpage/conf.
   */
  private String messageFile;

  private int runPeriod;
  private String securityClass;
  private int dbType;
  public ConfModel()
  {

  }

  public int getDbType(){
    return dbType;
  }
  public void setDbType(int type){
    this.dbType = type;
  }

  public String getSecurityClass(){
    return securityClass;
  }
  public void setSecurityClass(String securityClass){
    this.securityClass = securityClass;
  }
  public int getRunPeriod()
  {
    return runPeriod;
  }

  public void setRunPeriod(int period)
  {
    this.runPeriod = period;
  }

  public String getWebRootName()
  {
    return webRootName;
  }

  public void setWebRootName(String webRootName)
  {
    this.webRootName = webRootName;
  }

  public String getWebpageDs()
  {
    return webpageDs;
  }

  public void setWebpageDs(String webpageDs)
  {
    this.webpageDs = webpageDs;
  }

  public String getMessageFile()
  {
    return messageFile;
  }

  public void setMessageFile(String messageFile)
  {
    this.messageFile = messageFile;
  }
}
