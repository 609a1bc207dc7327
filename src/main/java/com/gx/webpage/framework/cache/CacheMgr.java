package com.gx.webpage.framework.cache;

import java.util.HashMap;
import java.util.Map;

/**
 * Process-wide holder of per-module maps keyed by module code; the single instance is created on
 * the first getInstance call.
 */
public class CacheMgr {
	private static CacheMgr oneCache = null;
	private Map cacheMap = new HashMap();
	private Map mapPackageDom = new HashMap();

	private CacheMgr() {
	}

	public static CacheMgr getInstance() {
		if (oneCache == null) {
			oneCache = new CacheMgr();
		}
		return oneCache;
	}

	/**
	 * get subCache data by moduleCode
	 *
	 * @param moduleCode
	 * @return the cached map, or a new empty map if none is cached
	 */
	public Map getChildMap(String moduleCode) {
		// An unknown code yields a fresh empty map that is not stored, so changes to it are kept
		// only if passed to setChildMap.
		Map map = (Map)cacheMap.get(moduleCode);
		if (map == null) {
			map = new HashMap();
		}
		return map;
	}

	/**
	 * set subCache data by moduleCode
	 *
	 * @param moduleCode
	 * @param child
	 */
	public void setChildMap(String moduleCode, Map child) {
		cacheMap.put(moduleCode, child);
	}

	/**
	 * remove subCache data by moduleCode
	 *
	 * @param moduleCode
	 */
	public void removeChildMap(String moduleCode) {
		cacheMap.remove(moduleCode);
	}
}
