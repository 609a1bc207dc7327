/*
 * Contract for paging through a list with a movable cursor: size, all elements, the current
 * element, chunks before or after it, reset and clear.
 */
package com.gx.webpage.framework.cache;

import java.util.Collection;
import java.util.List;

public interface EbiValueListIterator {
	public int getSize() throws Exception;
	public Collection getAllToCollection() throws Exception;
	public Object getCurrentElement() throws Exception;

	public List getPreviousElements(int count) throws Exception;

	public List getNextElements(int count) throws Exception;

	public void resetIndex() throws Exception;

	public void clear() throws Exception;

}
