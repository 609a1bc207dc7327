/*
 * Gives callers the ObjectIdDAO interface backed by the shared database-counter singleton, so they
 * need not name the implementation class.
 */
package com.gx.webpage.framework.objectidservice.dao.factory;

import com.gx.webpage.framework.objectidservice.dao.dataapi.ObjectIdDAO;
import com.gx.webpage.framework.objectidservice.dao.dataimpl.ObjectIdDAOImpl;

public class ObjectIdFactory{
    public ObjectIdFactory(){}
    public static ObjectIdDAO getObjectIdDAO() throws Exception{
        return ObjectIdDAOImpl.getInstance();
    }
}
