package com.gx.webpage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.gx.webpage.engine.pagedesigndbengine.impl.jdbc.PageDesignDbEngineJdbcImpl;
import com.gx.webpage.engine.pagedesigndbengine.valueobject.FormsDetailModel;
import com.gx.webpage.engine.pagedesigndbengine.valueobject.FormsModel;
import com.gx.webpage.framework.exception.AppException;
import com.gx.webpage.framework.pageconfengine.MessageManager;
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

	/** A form of string fields over table, made the designer's way, not published. */
	public static FormsModel form(String table, boolean isChild, String parent, String... fields) throws Exception
	{
		dataSource();
		PageDesignDbEngineJdbcImpl mgr = PageDesignDbEngineJdbcImpl.getInstance();
		FormsModel fm = new FormsModel();
		fm.setTblId(table);
		fm.setTblName(table.toLowerCase());
		fm = mgr.createForms(fm, isChild, parent);
		for (int i = 0; i < fields.length; i++)
		{
			FormsDetailModel fdm = new FormsDetailModel();
			fdm.setFormUuid(fm.getUuid());
			fdm.setFieldId(fields[i]);
			fdm.setFieldName(fields[i].toLowerCase());
			fdm.setFieldType(FormsDetailModel.TYPE_STRING);
			fdm.setFieldLength(50);
			mgr.createFormsDetail(fdm);
		}
		return fm;
	}

	public interface Call { void run() throws Exception; }

	/** The call must be refused: it throws the AppException of that message key. */
	public static void refused(String key, Call call) throws Exception
	{
		try
		{
			call.run();
			fail(key);
		}
		catch (AppException e)
		{
			assertEquals(MessageManager.getInstance().getMessage(key), e.getMessage());
		}
	}
}
