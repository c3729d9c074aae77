/*
 * Builds a separate ArrayList holding the elements of a list from index from, inclusive, to to,
 * exclusive.
 */
package com.seldavex.common.util.collection;

import com.seldavex.common.err.InvalidArgumentException;
import com.seldavex.common.err.Tracer;
import com.seldavex.common.util.Is;

import java.util.ArrayList;
import java.util.List;

public class SubList<E> extends ArrayList<E> {
	private static final long serialVersionUID = 1L;
	/**
	 * A null list fails at size() before the range checks run.
	 */
	public SubList(List<E> list, int from) {
		this(list, from, list.size());
	}
	
	/**
	 * An empty list gives an empty result without checks. For size 5, from 2 and to 4, elements 2
	 * and 3 are copied. A from at or past to gives nothing.
	 */
	public SubList(List<E> list, int from, int to) {
		if(Is.empty(list)) {
			return;
		} else if(list.size() <= from || list.size() < to) {
			Tracer.create()
				.snapshot("list-size", list.size())
				.snapshot("from", from)
				.snapshot("to", to)
				.message("list size should be greater than 'from' parameter and greater or equals than 'to' parameter")
				.fire(new InvalidArgumentException());
		}
		
		for(int i = from; i < to; i++) {
			add(list.get(i));
		}
	}
	
	public static <E> SubList<E> of(List<E> list, int from) {
		return new SubList<E>(list, from);
	}	
	
	public static <E> SubList<E> of(List<E> list, int from, int to) {
		return new SubList<E>(list, from, to);
	}
}
