/*
 * Declares the single operation that hands out the next sequential identifier string.
 */
package com.gx.webpage.framework.objectidservice.dao.dataapi;

public interface ObjectIdDAO {
	/**
    *  返回下一个流水号
    *
    *    返回的就是str串
    */
   public String getNextObjectId()throws Exception;

}
