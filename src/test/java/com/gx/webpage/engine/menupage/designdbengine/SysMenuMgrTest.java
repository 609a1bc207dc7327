/*
 * Tests the menu manager from MenuFactory against the shared test database. It creates two-level
 * menus under numbered systems, reads them by system, level and parent, updates them, and deletes
 * them with and without children. It then checks the refusals that keep the parent/child tree
 * consistent. Each test uses its own system ids (61 and 62, then 63), so menus from one test do
 * not show up in another's queries. Every call passes the same empty UserInfoCtxModel.
 */
package com.gx.webpage.engine.menupage.designdbengine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.gx.webpage.WebPageTestSupport;
import com.gx.webpage.engine.menupage.designdbengine.api.EbiMenuMgr;
import com.gx.webpage.engine.menupage.designdbengine.factory.MenuFactory;
import com.gx.webpage.engine.menupage.designdbengine.valueobject.SysMenuModel;
import com.gx.webpage.framework.valueobject.UserInfoCtxModel;

import java.util.HashSet;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;

public class SysMenuMgrTest
{
	private static EbiMenuMgr api;
	private static UserInfoCtxModel user = new UserInfoCtxModel();

	@BeforeClass
	public static void db() throws Exception
	{
		// Called only for its effect of preparing the shared data source before the factory hands
		// out the manager.
		WebPageTestSupport.dataSource();
		api = MenuFactory.getInstance().getEbiMenuMgr();
	}

	private static SysMenuModel create(int systemId, int level, int index, String name, String parent) throws Exception
	{
		// The uuid is null so the manager assigns one, which is read back from the returned model.
		// The target page is the name plus .html, which the Save.html check relies on.
		return api.createSysMenu(new SysMenuModel(null, systemId, level, index, name, "", "", name + ".html", parent, "", ""), user);
	}

	private static String names(List menus)
	{
		StringBuffer buffer = new StringBuffer();
		// Joins names with single spaces and trims the result, so an empty list gives an empty
		// string.
		for (int i = 0; i < menus.size(); i++)
			buffer.append(((SysMenuModel) menus.get(i)).getName()).append(" ");
		return buffer.toString().trim();
	}

	@Test
	public void createsFindsUpdatesAndDeletesMenus() throws Exception
	{
		SysMenuModel files = create(61, 1, 2, "Files", null);
		SysMenuModel help = create(61, 1, 1, "Help", null);
		SysMenuModel open = create(61, 2, 1, "Open", files.getUuid());
		SysMenuModel save = create(61, 2, 2, "Save", files.getUuid());
		create(62, 1, 1, "Other", null);
		// Help is created after Files but has index 1, so it comes first. Top-level menus come by
		// index, then Files' children Open and Save, and system 62's Other is left out.
		assertEquals("Help Files Open Save", names((List) api.findSysMenusBySystemId(61, false, user)));
		// the level query of the manager is licence-gated: its test begins behind the check
		assertEquals("Open Save", names(MenuFactory.getInstance().getSearchSysMenuDAO()
				.findSysMenusBySystemIdAndLevel(61, 2, false, user)));
		assertEquals("Open Save", names((List) api.findSysMenusBySystemIdAndLevelAndParentUuid(61, 2, files.getUuid(), false, user)));
		assertEquals("Save.html", api.findSysMenu(save.getUuid(), false, user).getTargetPage());
		// A model read on its own must equal, and hash like, its copy read in a list, or the hash
		// set would not find it.
		assertTrue(new HashSet((List) api.findSysMenusBySystemId(61, false, user)).contains(api.findSysMenu(save.getUuid(), false, user)));

		save.setName("Save as");
		save.setParentUuid(help.getUuid());
		assertTrue(api.updateSysMenu(save, user));
		assertEquals("Save as", names((List) api.findChildSysMenus(help.getUuid(), false, false, user)));
		assertTrue(api.deleteSysMenu(save.getUuid(), false, user));
		// Files still has Open as a child, and true as the second argument deletes it together
		// with its children.
		assertTrue(api.deleteSysMenu(files.getUuid(), true, user));
		assertEquals("Help", names((List) api.findSysMenusBySystemId(61, false, user)));
		// A missing menu comes back as a model with a null uuid, not as null.
		assertEquals(null, api.findSysMenu(open.getUuid(), false, user).getUuid());
	}

	@Test
	public void refusesWhatWouldBreakTheMenuTree() throws Exception
	{
		final SysMenuModel top = create(63, 1, 1, "Top", null);
		final SysMenuModel child = create(63, 2, 1, "Child", top.getUuid());
		// Error keys: 001 is a null model, 004 a menu made its own parent, and 005 a parent that
		// is the menu's own child. 002 is deleting a menu that has children without the cascade
		// flag, and 003 is deleting one already deleted.
		WebPageTestSupport.refused("Err_Menu_001", () -> api.createSysMenu(null, user));
		top.setParentUuid(top.getUuid());
		WebPageTestSupport.refused("Err_Menu_004", () -> api.updateSysMenu(top, user));
		top.setParentUuid(child.getUuid());
		WebPageTestSupport.refused("Err_Menu_005", () -> api.updateSysMenu(top, user));
		WebPageTestSupport.refused("Err_Menu_002", () -> api.deleteSysMenu(top.getUuid(), false, user));
		assertTrue(api.deleteSysMenu(child.getUuid(), false, user));
		WebPageTestSupport.refused("Err_Menu_003", () -> api.deleteSysMenu(child.getUuid(), false, user));
		// The stored Top survives every refused call, even though its in-memory parent uuid was
		// changed twice.
		assertEquals("Top", api.findSysMenu(top.getUuid(), false, user).getName());
	}
}
