/*
 * Wraps a List with one ListIterator cursor so callers can page forward and backward through it in
 * chunks. getNextElements and getPreviousElements move the shared cursor, getCurrentElement reads
 * without moving it, and resetIndex puts it back at the start. After clear both fields are null,
 * so most methods throw AppException, while getAllToCollection returns an empty collection.
 */
package com.gx.webpage.framework.cache;

import com.gx.webpage.framework.exception.AppException;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedList;
import java.util.List;
import java.util.ListIterator;

public class EboValueListHandler implements EbiValueListIterator {
	private List list;
	private ListIterator listIterator;

	public EboValueListHandler(List aList) throws Exception {
		setList (aList);
	}

	/**
	 * A null list is rejected here, so a new handler always starts with a cursor before the first
	 * element.
	 */
	private void setList(List aList) throws Exception {
		this.list = aList;

		if (aList != null) {
			listIterator = aList.listIterator();
		} else {
			throw new AppException("Err_EboValueListHandler_001");
		}
	}

	public void clear() throws Exception {
			this.listIterator = null;
			this.list = null;
	}

	public Collection getList() {
		return list;
	}

	public int getSize() throws Exception {
		int size = 0;

		if (this.list != null) {
			size = this.list.size();
		} else {
			throw new AppException("Err_EboValueListHandler_001");
		}

		return size;
	}

	public Object getCurrentElement() throws Exception {
		Object obj = null;
		int currIndex = 0;

		if (list != null) {
			 // nextIndex is the element the next getNextElements call would return, so the cursor
			 // must not be at the end of the list, where nextIndex equals the size.
			 currIndex = listIterator.nextIndex();
			 obj = list.get(currIndex);
		} else {
			throw new AppException("Err_EboValueListHandler_001");
		}
		return obj;
	}

	public List getPreviousElements(int count) throws Exception {
		int	 i = 0;
		Object object = null;
		LinkedList aList = new LinkedList();

		if (listIterator != null) {

			// Returns up to count elements, nearest first: after reading a, b, c forward,
			// getPreviousElements(2) gives c, b and leaves the cursor before b.
			while ((listIterator.hasPrevious()) && (i < count)) {
				object = listIterator.previous();

				aList.add(object);

				i++;
			}
		} else {
			throw new AppException("Err_EboValueListHandler_001");
		}
		return aList;
	}

	public List getNextElements(int count) throws Exception {
		int	 i = 0;
		Object object = null;
		LinkedList aList = new LinkedList();

		if (listIterator != null) {

			while ((listIterator.hasNext()) && (i < count)) {
				object = listIterator.next();

				aList.add(object);

				i++;
			}
		} else {
			throw new AppException("Err_EboValueListHandler_001");
		}
		return aList;
	}

	public void resetIndex() throws Exception {

		if (listIterator != null) {
			listIterator = list.listIterator();
		} else {
			throw new AppException("Err_EboValueListHandler_001");
		}
	}

	public Collection getAllToCollection() throws Exception {
		Collection col = new ArrayList();
		if (list != null && list.size() > 0) {
			for (int i = 0; i < list.size(); i++) {
				col.add(list.get(i));
			}
			return col;
		} else {
			return col;
		}
	}

}
