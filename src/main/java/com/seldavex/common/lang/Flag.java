package com.seldavex.common.lang;

/***
 * condition check interface.
 * 
 *
 * @param <T> input type.
 */
public interface Flag<T> {
	/**
	 * Check flag. If the rule says ok,
	 * return true; otherwise return false.
	 * @param t
	 * @return
	 */
	public boolean is(T t);
}
