/*
 * Serializable value object for one attachment, holding its ids, file name, storage path and type,
 * and its content bytes. It has no logic. saveType is 0 until set.
 */
package com.gx.webpage.engine.fileuploaddbengine.valueobject;

import java.io.Serializable;

/**
 * 附件（表tbl_accessory的一行）
 */
public class AccessoryModel implements Serializable
{
	private String uuid;
	private String entityUuid;
	private String fileName;
	private String savePath;
	private int saveType;
	private byte[] content;

	public String getUuid() {
		return uuid;
	}
	public void setUuid(String uuid) {
		this.uuid = uuid;
	}
	public String getEntityUuid() {
		return entityUuid;
	}
	public void setEntityUuid(String entityUuid) {
		this.entityUuid = entityUuid;
	}
	public String getFileName() {
		return fileName;
	}
	public void setFileName(String fileName) {
		this.fileName = fileName;
	}
	public String getSavePath() {
		return savePath;
	}
	public void setSavePath(String savePath) {
		this.savePath = savePath;
	}
	public int getSaveType() {
		return saveType;
	}
	public void setSaveType(int saveType) {
		this.saveType = saveType;
	}
	/**
	 * Returns the array field itself, not a copy, so writing into it changes the model's content.
	 */
	public byte[] getContent() {
		return content;
	}
	public void setContent(byte[] content) {
		this.content = content;
	}
}
