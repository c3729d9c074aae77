package com.seldavex.common.lang;

/***
 * check flag. same with Rule interface.
 * 
 *
 * @param <T>
 * Input type of the filter
 */
public interface Filter<T> {
	/**
	 * Check flag. If the rule says ok,
	 * return true; otherwise return false.
	 * @param t
	 * @return
	 */
	public boolean acceptable(T t);
}
