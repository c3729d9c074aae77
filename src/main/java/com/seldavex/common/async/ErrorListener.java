package com.seldavex.common.async;

/**
 * Lets a handler claim an error for the input that caused it.
 */
public interface ErrorListener<INPUT> {
	/**
	 * @return {@code true} if the given error has been handled.
	 */
	boolean onError(INPUT input, Throwable error);
}
