/*
 * Covers the framework's shared services: the object id counter, data source lookup by JNDI name
 * under concurrent use, string replacement, message and AppException text lookup, paging through a
 * value list, the licence gate and the EJB naming context. Each test stands alone.
 */
package com.gx.webpage.framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import com.gx.webpage.WebPageTestSupport;
import com.gx.webpage.component.model.DbResultModel;
import com.gx.webpage.engine.WebPageHelper;
import com.gx.webpage.engine.menupage.designdbengine.factory.MenuFactory;
import com.gx.webpage.framework.cache.EboValueListHandler;
import com.gx.webpage.framework.exception.AppException;
import com.gx.webpage.framework.license.LicenseValidate;
import com.gx.webpage.framework.objectidservice.dao.factory.ObjectIdFactory;
import com.gx.webpage.framework.pageconfengine.MessageManager;
import com.gx.webpage.framework.util.db.DbHelper;
import com.gx.webpage.framework.util.db.EjbConnDB;
import com.gx.webpage.framework.util.ejb.ContextFactory;
import com.gx.webpage.framework.util.inoutformat.DataBean;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.sql.DataSource;

import org.h2.jdbcx.JdbcDataSource;
import org.junit.Test;
import org.springframework.mock.jndi.SimpleNamingContextBuilder;
import org.springframework.mock.web.MockHttpServletRequest;

public class FrameworkServicesTest
{
	@Test
	public void issuesSuccessiveTwentyDigitIdsFromAnEmptyTable() throws Exception
	{
		WebPageTestSupport.dataSource();
		Collection rows = WebPageHelper.getDbResultModelBySql("select UUID from TBL_OBJECTID");
		// Saves the current counter so the finally block can put back a value no lower than any id
		// already handed out.
		long last = rows.isEmpty() ? 0 : Long.parseLong(((DbResultModel) rows.iterator().next()).getColumnValue("UUID"));
		DbHelper.getInstance().executeSql("delete from TBL_OBJECTID");
		try
		{
			// With the table empty, numbering starts at 1 and is left-padded with zeros to twenty
			// digits.
			assertEquals("00000000000000000001", ObjectIdFactory.getObjectIdDAO().getNextObjectId());
			assertEquals("00000000000000000002", ObjectIdFactory.getObjectIdDAO().getNextObjectId());
			assertEquals("00000000000000000003", ObjectIdFactory.getObjectIdDAO().getNextObjectId());
		}
		finally
		{
			// ids already given out by other tests stay unique
			DbHelper.getInstance().executeSql("update TBL_OBJECTID set UUID='" + Math.max(last, 3) + "'");
		}
	}

	@Test
	public void concurrentCallersGetDistinctIdsAndTheDataSourceTheyName() throws Exception
	{
		final DataSource own = WebPageTestSupport.dataSource();
		final DataSource other = new JdbcDataSource();
		// Binds a second data source into the active mock naming context so odd threads can ask
		// for it by name.
		SimpleNamingContextBuilder.getCurrentContextBuilder().bind("java:comp/env/jdbc/other", other);
		final Set ids = Collections.synchronizedSet(new HashSet());
		final List wrong = Collections.synchronizedList(new ArrayList());
		Thread[] threads = new Thread[4];
		for (int t = 0; t < threads.length; t++)
		{
			// Even threads ask with an empty name and expect the default data source; odd threads
			// ask for the bound name and expect the other one.
			final boolean odd = t % 2 == 1;
			threads[t] = new Thread()
			{
				public void run()
				{
					try
					{
						for (int i = 0; i < 50; i++)
							ids.add(ObjectIdFactory.getObjectIdDAO().getNextObjectId());
						// Stops at the first mismatch already recorded by any thread.
						for (int i = 0; i < 100000 && wrong.isEmpty(); i++)
							if (EjbConnDB.getInstance().getDS(odd ? "java:comp/env/jdbc/other" : "") != (odd ? other : own))
								wrong.add("the other data source");
					}
					catch (Exception e)
					{
						wrong.add(e);
					}
				}
			};
			threads[t].start();
		}
		for (int t = 0; t < threads.length; t++)
			threads[t].join();
		// Comparing the text shows which mismatch or exception was recorded if the check fails.
		assertEquals("[]", wrong.toString());
		// Four threads taking 50 ids each must yield 200 distinct ids.
		assertEquals(200, ids.size());
	}

	@Test
	public void replacesEachMatchOnce()
	{
		assertEquals("ab", DataBean.replace("aXXb", "X", ""));
		// Replacement text is not searched again, so each quote is doubled only once.
		assertEquals("a''b''", DataBean.replace("a'b'", "'", "''"));
	}

	@Test
	public void readsMessagesAndAppExceptionTextsFromTheMessageFile() throws Exception
	{
		assertEquals("树节点添加成功！", MessageManager.getInstance().getMessage("MSG_0003"));
		// An unknown key yields an empty string.
		assertEquals("", MessageManager.getInstance().getMessage("MSG_NONE"));
		assertEquals("要删除的菜单不存在！", new AppException("Err_Menu_003").getMessage());
		// The key is also found inside a remote exception text, between the AppException class
		// name and the trailing stack text; text with no key is returned as is.
		assertEquals("要删除的菜单不存在！", new AppException(
				"java.rmi.RemoteException: com.gx.webpage.framework.exception.AppException:Err_Menu_003Start server side stack").getMessage());
		assertEquals("no key here", new AppException("no key here").getMessage());
	}

	@Test
	public void pagesThroughAValueList() throws Exception
	{
		EboValueListHandler handler = new EboValueListHandler(Arrays.asList("a", "b", "c", "d", "e"));
		assertEquals(Arrays.asList("a", "b"), handler.getNextElements(2));
		assertEquals(Arrays.asList("c", "d"), handler.getNextElements(2));
		// After two pages of two, the current element is the fifth, e.
		assertEquals("e", handler.getCurrentElement());
		// Going back starts just before the current element: d, c, b.
		assertEquals(Arrays.asList("d", "c", "b"), handler.getPreviousElements(3));
		handler.resetIndex();
		// Asking for more than remain returns only what is left, here all five.
		assertEquals(Arrays.asList("a", "b", "c", "d", "e"), handler.getNextElements(9));
		handler.clear();
		try
		{
			// Once cleared, even the size query throws.
			handler.getSize();
			fail();
		}
		catch (AppException e)
		{
			assertEquals("数据列表为空或已被清除！", e.getMessage());
		}
	}

	@Test
	public void refusesToRunWithoutALicence() throws Exception
	{
		// No licence is present in the test setup, so a menu lookup is refused with
		// Err_WebPageHelper_001.
		assertFalse(LicenseValidate.getInstance().validate());
		try
		{
			MenuFactory.getInstance().getEbiMenuMgr().findSysMenusBySystemIdAndLevel(61, 1, false, null, new MockHttpServletRequest());
			fail();
		}
		catch (AppException e)
		{
			assertEquals(MessageManager.getInstance().getMessage("Err_WebPageHelper_001"), e.getMessage());
		}
	}

	@Test
	public void ejbContextIsBuiltFromTheShippedSettings() throws Exception
	{
		// The EJB context resolves the webpage JNDI name to the same instance the test setup
		// registered.
		assertSame(WebPageTestSupport.dataSource(), ContextFactory.getInstance().getContext().lookup("java:comp/env/jdbc/webpage"));
	}
}
