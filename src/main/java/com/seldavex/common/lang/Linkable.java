package com.seldavex.common.lang;

/***
 * create link on the duet.
 * 
 *
 * @param <T>
 */
public interface Linkable<T> {
	/**
	 * Creates a link from one object to the other.
	 */
	public void link(T from, T to);
}
