package com.gx.webpage.engine.fileuploaddbengine.api;

import com.gx.webpage.engine.fileuploaddbengine.valueobject.AccessoryModel;

/**
 * Attachments are stored in the database and keyed by a UUID, which opeAccessoryModel generates
 * when the model has none.
 */
public interface FileUploadDbEngineApi
{
	
	/**
	 * 创建或修改附件
	 * 如果没有输入uuid，程序会新增一条记录，否则程序会用输入参数修改指定附件
	 * @param am
	 * @return 新增或修改的附件的UUID
	 */
	public String opeAccessoryModel(AccessoryModel am)throws Exception;
	
	/**
	 * 删除附件
	 * @param accessoryUuid
	 * @return
	 */
	public boolean deleteAccessoryModel(String accessoryUuid)throws Exception;
	
	/**
	 * 依uuid取得指定附件
	 * @param uuid
	 * @param withContent 是否获取内容
	 * @return
	 */
	public AccessoryModel getAccessoryByUuid(String uuid,boolean withContent)throws Exception;
}
