/*
 * Holds the data that links one detail entry to one form UI: a detail uuid, a form UI uuid, an
 * integer UI type and a system-function string. Instances are filled through the four-argument
 * constructor, the copy constructor or the setters. equals compares all four fields, and
 * Serializable lets the object be written out as a whole.
 */
package com.gx.webpage.engine.pagedesigndbengine.datamodel;

import java.io.Serializable;

public class FormsDetailUiData implements Serializable 
{
    private String detailUuid;
    private int uiType;
    private String sysFunction;
    /**
     * The first field that equals checks. The constructor sets it from its formsUuid parameter,
     * and setFormUiUuid can change it later.
     */
    private String formUiUuid;
    
    public FormsDetailUiData ()
    {
    }
    
    /**
     * Copies all four fields from otherData; the strings are shared references, which String
     * immutability makes harmless. A null otherData throws NullPointerException on the first read.
     */
    public FormsDetailUiData (FormsDetailUiData otherData)
    {
  		this.detailUuid = otherData.detailUuid;
  		this.uiType = otherData.uiType;
  		this.sysFunction = otherData.sysFunction;
		this.formUiUuid = otherData.formUiUuid;
    }

    /**
     * The arguments come in the order detail uuid, form UI uuid, UI type, system function. The
     * second argument is stored in formUiUuid, and a swap of the two uuid strings would not be
     * caught by the compiler.
     */
    public FormsDetailUiData(String detailUuid,
      String formsUuid,
      int uiType,
      String sysFunction
    )
    {
  		this.detailUuid = detailUuid;
  		this.uiType = uiType;
  		this.sysFunction = sysFunction;
 		this.formUiUuid = formsUuid;
   }
  
  		public String getDetailUuid()
  		{
  		 		return this.detailUuid;
  		 } 
  		 public void setDetailUuid(String detailUuid)
  		 {
  		 		this.detailUuid = detailUuid;
  		 }

  
  		public int getUiType()
  		{
  		 		return this.uiType;
  		 }
  		 
  		 public void setUiType(int uiType)
  		 {
  		 		this.uiType = uiType;
  		 }

  
  		public String getSysFunction()
  		{
  		 		return this.sysFunction;
  		 }
  		 
  		 public void setSysFunction(String sysFunction)
  		 {
  		 		this.sysFunction = sysFunction;
  		 }

  		/**
  		 * Values run straight into the next label, with no separator and no closing brace. For
  		 * example, detailUuid "d1", formUiUuid "f1", uiType 2 and sysFunction null give
  		 * {detailUuid=d1formUiUuid=f1uiType=2sysFunction=null.
  		 */
  		public String toString ()
  		{
    				StringBuffer str = new StringBuffer ("{");
  		    	    str.append("detailUuid=");
    	   	        str.append(this.detailUuid);
    	   	        str.append("formUiUuid=");
    	   	        str.append(this.formUiUuid);
    	   	    	str.append("uiType=");
    	   	        str.append(this.uiType);
    	   	        str.append("sysFunction=");
    	   	        str.append(this.sysFunction);
    	   	        
    				return str.toString ();
    	}
    
    	/**
    	 * A null field matches only a null field, a non-null field uses String.equals, and uiType
    	 * uses ==. Any argument that is not a FormsDetailUiData, including null, gives false. Two
    	 * objects with the same uuids and sysFunction but uiType 1 and 3 are unequal.
    	 */
    	public boolean equals (Object pOther)
    	{
			    if ( pOther instanceof FormsDetailUiData ) 
			    {
  				  FormsDetailUiData lTest = (FormsDetailUiData) pOther;
        	      boolean lEquals = true;
        	
                  if ( this.formUiUuid == null ) lEquals = lEquals && (lTest.formUiUuid == null);
                   else lEquals = lEquals && (this.formUiUuid.equals(lTest.formUiUuid) );
        	
                  if ( this.detailUuid == null ) lEquals = lEquals && (lTest.detailUuid == null);
                  else lEquals = lEquals && (this.detailUuid.equals(lTest.detailUuid) );
        	
        		lEquals = lEquals && (this.uiType == lTest.uiType);
        	
                  if ( this.sysFunction == null ) lEquals = lEquals && (lTest.sysFunction == null);
                  else lEquals = lEquals && (this.sysFunction.equals(lTest.sysFunction) );
        	       	
  				  return lEquals;
  				  
   			    } 
    			else
    			{
     
   			    		    return false;
   			    }
    		}

			public String getFormUiUuid() {
				return formUiUuid;
			}

			public void setFormUiUuid(String formUiUuid) {
				this.formUiUuid = formUiUuid;
			}


}
