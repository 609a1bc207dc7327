package com.gx.webpage.framework.util.file;

import java.io.File;
import java.io.RandomAccessFile;
import java.net.URL;

import org.apache.log4j.Category;

/**
 * 文件读写工具类
 */
public class FileHelper
{
    private static Category cat=Category.getInstance(FileHelper.class.getName());

	private FileHelper()
	{
	}

    /**
     * 获取本类所在位置的路径，若位于WEB-INF下则截取到WEB-INF之前
     * @return
     */
	public static String getDefaultPath()
	{
		String result = "";
		try
		{
			String className = FileHelper.class.getName();
			// The class name never starts with "/", so this always prepends one. The result is a
			// classpath path such as "/com/gx/webpage/framework/util/file/FileHelper.class".
			if(!className.startsWith("/"))
				className = "/" + className;
			className = className.replace('.', '/');
			className = className + ".class";
			URL url = FileHelper.class.getResource(className);

			// The leading scheme, or the slash before a drive letter, is stripped, for example
			// "/C:/app/WEB-INF/classes/..." becomes "C:/app/WEB-INF/classes/..."; a path with no
			// drive, such as "/app/WEB-INF/classes/...", keeps its slash.
			if (url.getPath().startsWith("file"))
				result = url.getPath().substring("file:\\".length());
			else
				result = url.getPath().indexOf(':') > 0 ? url.getPath().substring(1) : url.getPath();

			int index=result.indexOf("WEB-INF");
			// The path is cut just before WEB-INF, leaving the web application root with its
			// trailing slash, for example "C:/app/".
			if(index>0)
				result=result.substring(0,index);
		}
		catch (Exception ex)
		{
		    cat.error("",ex);
		}
		return result;
	}
	
    /**
	 * 读取文件内容（GB2312编码）
	 * @param path 路径
	 * @return String 数据，出错时返回空串
	 */
	public static String readFile(String path)
	{
		try
		{
			RandomAccessFile s = new RandomAccessFile(path,"r");
			long le = s.length();
			// The whole file is read into one array sized to its length, so the length must fit in
			// an int.
			byte []bb = new byte[(int)le];
			s.read(bb);
			s.close();
			String str = new String(bb,"GB2312");
			return str;
		}
		catch(Exception e)
		{
		    cat.error("",e);
		    return "";
		}
	}
	
	/**
	 * 写文件（GB2312编码），已存在的文件先删除
	 * @param path 路径
	 * @param buf 写入的内容
	 * @return 总是返回true，失败时抛出异常
	 * @throws Exception
	 */
	public static boolean writeFile(String path,String buf) throws Exception
	{
		File f = new File(path);
		// An existing file is removed first so the new content replaces it entirely. Mode "rw"
		// alone would only overwrite the leading bytes.
		if(f.exists())
			f.delete();

		String parentPath = f.getParent();
		// getParent is null for a bare file name, in which case no directory is created.
		if(parentPath != null)
		{
			File parentDir = new File(parentPath);
			if(!parentDir.exists())
				parentDir.mkdirs();
		}

		f.createNewFile();

		RandomAccessFile outFile = new RandomAccessFile(path,"rw");
		outFile.write(buf.getBytes("GB2312"));
		outFile.close();
		return true;
	}
}
