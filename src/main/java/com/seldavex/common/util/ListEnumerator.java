/*
 * Adapts a List to Enumeration, handing out elements in index order through a cursor that only
 * moves forward.
 */
package com.seldavex.common.util;

import java.util.Arrays;
import java.util.Enumeration;
import java.util.List;

/**
 * List wrapper class of java.util.Enumeration.
 */
public class ListEnumerator<E> implements Enumeration<E> {
	
	private List<E> list;
	/**
	 * Index of the next element; nextElement advances it, and hasMoreElements compares it with the
	 * list's current size.
	 */
	int currentPosition = 0;
	

	public ListEnumerator(List<E> list) {
		this.list = list;
	}

	public ListEnumerator(E...list) {
		this.list = Arrays.asList(list);
	}
	
	@Override
	public boolean hasMoreElements() {
		return list.size() > currentPosition ;
	}

	@Override
	public E nextElement() {
		return list.get(currentPosition++);
	}

}
