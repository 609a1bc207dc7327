/*
 * Hands out FileUploadDbEngineApi instances through a lazily created single factory object; each
 * call to getFileUploadDbEngineApi builds a new JDBC-backed implementation, which looks up its
 * data source in its own constructor.
 */
package com.gx.webpage.engine.fileuploaddbengine.factory;

import com.gx.webpage.engine.fileuploaddbengine.api.FileUploadDbEngineApi;
import com.gx.webpage.engine.fileuploaddbengine.impl.jdbc.FileUploadDbEngineJdbcImpl;

public class FileUploadDbEngineFactory
{
	private static FileUploadDbEngineFactory factory;
	
	private FileUploadDbEngineFactory(){}
	
	public static FileUploadDbEngineFactory getInstance()
	{
		if(factory==null)
		{
			factory = new FileUploadDbEngineFactory();
		}
		return factory;
	}
	
	public FileUploadDbEngineApi getFileUploadDbEngineApi()throws Exception
	{
		return new FileUploadDbEngineJdbcImpl();
	}
}
