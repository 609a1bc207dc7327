/*
 * Walks an XML DOM from the root element one path segment at a time, taking the first child
 * element of that name at each level.
 */
package com.gx.webpage.framework.util.xml;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * 按路径读取XML文档中元素的文本
 */
public class DomAnalyze
{
	private DomAnalyze()
	{
	}

	/**
	 * @param path 相对于根元素的路径，如"webpage/db-type"
	 * @return 第一个匹配元素去掉首尾空白的文本，没有时返回null
	 */
	public static String getValue(Document doc, String path)
	{
		Element element = doc.getDocumentElement();
		// The root element's own name is not part of the path; the first segment names one of its
		// children.
		String[] names = path.split("/");
		for (int i = 0; i < names.length && element != null; i++)
		{
			Node child = element.getFirstChild();
			// Skips text nodes, comments and elements with other names. If no child matches, child
			// is null, the loop stops and the result is null.
			while (child != null && !(child instanceof Element && child.getNodeName().equals(names[i])))
				child = child.getNextSibling();
			element = (Element) child;
		}
		return element == null ? null : element.getTextContent().trim();
	}
}
