/*
 * Drives the tree manager's create, find, update and delete calls against the H2 database. The
 * first test builds a four-node tree, moves a node and deletes the root with its descendants. The
 * second test checks that each call that would corrupt the tree is refused with its own error key
 * and leaves the stored node unchanged.
 */
package com.gx.webpage.engine.treepage.designdbengine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.gx.webpage.WebPageTestSupport;
import com.gx.webpage.engine.treepage.designdbengine.api.EbiTreeMgr;
import com.gx.webpage.engine.treepage.designdbengine.factory.Factory;
import com.gx.webpage.engine.treepage.designdbengine.valueobject.TreeModel;

import java.util.HashSet;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;

public class TreeMgrTest
{
	private static EbiTreeMgr api;

	@BeforeClass
	public static void db() throws Exception
	{
		WebPageTestSupport.dataSource();
		api = Factory.getInstance().getEbiTreeMgr();
	}

	private static TreeModel create(String treeId, String view, String parent) throws Exception
	{
		TreeModel tm = new TreeModel();
		tm.setTreeId(treeId);
		tm.setViewDbColumnDesc(view);
		// The quoted literal checks that base SQL is stored and read back unchanged.
		tm.setBaseSql("select * from T where NAME='x'");
		tm.setParentUuid(parent);
		return api.createTree(tm, null);
	}

	@Test
	public void createsFindsUpdatesAndDeletesWithItsDescendants() throws Exception
	{
		TreeModel a = create("MGRTREE", "A", null);
		TreeModel b = create("MGRTREE", "B", a.getUuid());
		TreeModel c = create("MGRTREE", "C", a.getUuid());
		TreeModel d = create("MGRTREE", "D", b.getUuid());
		// Created nodes get twenty-digit ids from the object id service.
		assertTrue(a.getUuid().matches("\\d{20}"));
		assertEquals(4, api.findTreesByTreeId("MGRTREE", false, null).size());
		TreeModel found = api.findTreeByUuid(b.getUuid(), null);
		assertEquals("B", found.getViewDbColumnDesc());
		assertEquals("select * from T where NAME='x'", found.getBaseSql());
		// A node fetched by uuid must equal the same node fetched through the tree list, so
		// equality goes by content, not by instance.
		assertTrue(new HashSet(api.findTreesByTreeId("MGRTREE", false, null)).contains(found));

		c.setViewDbColumnDesc("C under B");
		c.setParentUuid(b.getUuid());
		assertTrue(api.updateTree(c, null));
		assertEquals(b.getUuid(), api.findTreeByUuid(c.getUuid(), null).getParentUuid());
		// Passing true gathers descendants at every depth: B, C (now under B) and D, giving 3.
		List below = (List) Factory.getInstance().getSearchTreeDAO().findChildTrees(a.getUuid(), true, false, null);
		assertEquals(3, below.size());

		// With cascade set, all four nodes go, so updating the deleted D answers false instead of
		// throwing.
		assertTrue(api.deleteTree(a.getUuid(), true, null));
		assertEquals(0, api.findTreesByTreeId("MGRTREE", false, null).size());
		assertFalse(api.updateTree(d, null));
	}

	@Test
	public void refusesWhatWouldBreakTheTree() throws Exception
	{
		final TreeModel top = create("RULETREE", "Top", null);
		final TreeModel child = create("RULETREE", "Child", top.getUuid());
		WebPageTestSupport.refused("Err_TreeDb_001", () -> api.createTree(null, null));
		top.setParentUuid(top.getUuid());
		// A node may not be its own parent (Err_TreeDb_004), nor the child of its own child
		// (Err_TreeDb_005).
		WebPageTestSupport.refused("Err_TreeDb_004", () -> api.updateTree(top, null));
		top.setParentUuid(child.getUuid());
		WebPageTestSupport.refused("Err_TreeDb_005", () -> api.updateTree(top, null));
		// Without cascade, a node that still has children cannot be deleted; once Child is gone,
		// deleting it again reports Err_TreeDb_003.
		WebPageTestSupport.refused("Err_TreeDb_002", () -> api.deleteTree(top.getUuid(), false, null));
		assertTrue(api.deleteTree(child.getUuid(), false, null));
		WebPageTestSupport.refused("Err_TreeDb_003", () -> api.deleteTree(child.getUuid(), false, null));
		// The refused updates changed only the local object; the stored Top is intact.
		assertEquals("Top", api.findTreeByUuid(top.getUuid(), null).getViewDbColumnDesc());
	}
}
