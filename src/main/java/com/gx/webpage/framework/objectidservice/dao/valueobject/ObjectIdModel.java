/*
 * Mutable serializable bean carrying one uuid string, with a getter and setter, a brace-wrapped
 * toString and equality on the uuid.
 */
package com.gx.webpage.framework.objectidservice.dao.valueobject;

import java.io.Serializable;

public class ObjectIdModel implements Serializable{
    private String uuid;
    
    public String getUuid(){
        return this.uuid;
    }
    public void setUuid(String uuid){
        this.uuid = uuid;
    }
    
   public String toString(){
      StringBuffer str = new StringBuffer("{");
      str.append("uuid=" + this.uuid);
      str.append("}");
      return (str.toString());
   }

/**
 * A null uuid equals only a null uuid; otherwise uuids compare with String.equals, and arguments
 * of any other type are unequal.
 */
public boolean equals(Object pOther) {
      if (pOther instanceof ObjectIdModel) {
          ObjectIdModel lTest = (ObjectIdModel) pOther;
         boolean lEquals = true;
         if (this.uuid == null) {
            lEquals = lEquals && (lTest.uuid == null);
         } else {
            lEquals = lEquals && (this.uuid.equals(lTest.uuid));
         }
         return lEquals;
      } else {
         return false;
      }
   }

}
