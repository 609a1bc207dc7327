/*
 * Builds the two fixed directories under FileHelper's default path that page design uses: the
 * template folder and the folder where generated pages are saved.
 */
package com.gx.webpage.framework.util.page;

import com.gx.webpage.framework.util.file.FileHelper;

/**
 * 页面设计用到的路径
 */
public class FormUtil
{
	private FormUtil()
	{
	}

	/**
	 * 设计模板所在目录，以"/"结尾
	 */
	public static String getJspTemplatePath()
	{
		return FileHelper.getDefaultPath() + "webpage/common/template/";
	}

	/**
	 * 生成的页面的保存目录，运行时从这里读取页面
	 */
	public static String getDesingSavePath()
	{
		return FileHelper.getDefaultPath() + "webpage/userJsp/";
	}
}
