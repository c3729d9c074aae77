/*
 * Copies a collection into a new ArrayList, keeping only elements the Filter accepts. filter must
 * be set before trim is called.
 */
package com.seldavex.common.util.collection;

import com.seldavex.common.lang.EmptyFilter;
import com.seldavex.common.lang.Filter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class Trimmer<T> {
	private Filter<T> filter;
	
	public static <T> Trimmer<T> create() { return new Trimmer<T>(); }
	public Trimmer<T> filter(Filter<T> filter) {
		this.filter = filter;
		return this;
	}
	
	public Collection<T> trimEmpty(Collection<T> beforeTrim) {
		// Replaces any filter set earlier, and the replacement stays in place for later trim calls
		// on this instance.
		filter = new EmptyFilter<T>();
		return trim(beforeTrim); 
	}
	
	public Collection<T> trim(Collection<T> beforeTrim) {
		Collection<T> result = new ArrayList<T>();
		
		/*
		 * iterate over a copy of the input
		 */
		List<T> copy = new ArrayList<T>(beforeTrim);
		
		for (T t : copy) {
			if (filter.acceptable(t)) result.add(t);
		}

		return result;
	}
}
