/*
 * Serializable holder for one uuid string, with a brace-wrapped toString and equality on that
 * field.
 */
package com.gx.webpage.framework.objectidservice.dao.datamodel;

import java.io.Serializable;

public class ObjectIdData implements Serializable {

   /**
    * A fixed version id keeps serialized forms readable across builds of this class.
    */
   static final long serialVersionUID = 5874145860491387252L;

   protected String uuid;
   public ObjectIdData() {
         super();
   }

   public ObjectIdData(String uuid) {
      super();

      this.uuid = uuid;
   }

   /**
    * Copies the uuid from another instance; otherData must not be null.
    */
   public ObjectIdData(ObjectIdData otherData) {
      super();

      this.uuid = otherData.uuid;
   }

   public String getUuid() {
      return this.uuid;
   }

   public String toString() {
      StringBuffer str = new StringBuffer("{");
      str.append("uuid=" + this.uuid);
      str.append("}");
      return (str.toString());
   }

/**
 * Equal when both uuids are null or they match by String.equals; any other type is unequal.
 */
public boolean equals(Object pOther) {
      if (pOther instanceof ObjectIdData) {
         ObjectIdData lTest = (ObjectIdData) pOther;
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
