package com.gx.webpage;

import com.gx.webpage.framework.util.file.FileHelper;

import javax.sql.DataSource;

import org.springframework.mock.jndi.SimpleNamingContextBuilder;

import stubs.OracleServer;

/**
 * The test's web app: the Oracle stand-in in memory, bound where webpage-conf.xml's webpage-ds
 * names it, and page files written under webpage/userJsp.
 */
public class WebPageTestSupport
{
	private static DataSource ds = null;

	public static synchronized DataSource dataSource() throws Exception
	{
		if (ds == null)
		{
			ds = OracleServer.dataSource("jdbc:h2:mem:webpage;MODE=Oracle;DB_CLOSE_DELAY=-1",
					"src/main/webapp/webpage/conf/webpage-schema.sql", "stubs/oracle-dictionary.sql");
			SimpleNamingContextBuilder.emptyActivatedContextBuilder().bind("java:comp/env/jdbc/webpage", ds);
		}
		return ds;
	}

	/** Writes a page's file (page.html, page-properties.txt, script.txt) as the designer saves it. */
	public static void writePageFile(String pageUuid, String name, String text) throws Exception
	{
		FileHelper.writeFile(FileHelper.getDefaultPath() + "webpage/userJsp/" + pageUuid + "/" + name, text);
	}
}
