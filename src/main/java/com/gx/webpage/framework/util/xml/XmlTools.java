/*
 * A lazily created single instance that parses an input stream into a DOM Document with a default
 * DocumentBuilderFactory.
 */
package com.gx.webpage.framework.util.xml;

import java.io.InputStream;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;

/**
 * XML文档解析
 */
public class XmlTools
{
	private static XmlTools xt = null;

	private XmlTools()
	{
	}

	public static XmlTools getInstance()
	{
		if (xt == null)
			xt = new XmlTools();
		return xt;
	}

	public Document getDocument(InputStream ins) throws Exception
	{
		try
		{
			return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(ins);
		}
		finally
		{
			// The stream is closed whether parsing succeeds or throws, so the caller must not read
			// it again.
			ins.close();
		}
	}
}
