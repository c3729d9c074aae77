package com.seldavex.common.lang;

/**
 * Return data type of method is same with input
 */
public interface Revisable<T> {
	/**
	 * Returns a revised value of the same type as its input.
	 */
	public T revise(T input);
}
