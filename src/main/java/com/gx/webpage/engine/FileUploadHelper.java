/*
 * Reads each file part of a multipart request fully into memory and stores it as an attachment
 * through the file-upload db engine. It returns one 'fieldName|uuid' string per stored file, in
 * the order getParts yields them. Parts without a submitted file name add nothing, and a request
 * with none gives an empty collection.
 */
package com.gx.webpage.engine;

import com.gx.webpage.engine.fileuploaddbengine.factory.FileUploadDbEngineFactory;
import com.gx.webpage.engine.fileuploaddbengine.valueobject.AccessoryModel;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.Part;

/**
 * 读取multipart请求中上传的文件，每个文件存为一个附件
 */
public class FileUploadHelper {

	private static FileUploadHelper fu = null;

	private FileUploadHelper() {
	}

	public static FileUploadHelper getInstance() {
		if (fu == null)
			fu = new FileUploadHelper();
		return fu;
	}

	/**
	 * @return 每个文件一项："字段名|附件uuid"
	 */
	public Collection doUpload(HttpServletRequest request) throws Exception {
		Collection col = new ArrayList();
		Iterator it = request.getParts().iterator();
		while (it.hasNext()) {
			Part part = (Part) it.next();
			String fileName = part.getSubmittedFileName();
			// An ordinary form field gives a null name, and a file input left empty gives a blank
			// one; both are skipped.
			if (fileName == null || fileName.trim().length() == 0)
				continue;
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			InputStream in = part.getInputStream();
			byte[] buf = new byte[4096];
			// Copies the part 4096 bytes at a time, so the whole file is held as one byte array
			// before it is stored.
			for (int len; (len = in.read(buf)) != -1;)
				out.write(buf, 0, len);
			in.close();
			AccessoryModel am = new AccessoryModel();
			//只保留文件名，去掉浏览器给出的路径
			am.setFileName(fileName.substring(Math.max(fileName.lastIndexOf('/'), fileName.lastIndexOf('\\')) + 1));
			am.setContent(out.toByteArray());
			String uuid = FileUploadDbEngineFactory.getInstance().getFileUploadDbEngineApi().opeAccessoryModel(am);
			// The stored attachment's uuid comes back from opeAccessoryModel and is joined to the
			// form field name with '|'.
			col.add(part.getName() + "|" + uuid);
		}
		return col;
	}
}
