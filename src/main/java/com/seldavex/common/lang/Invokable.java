package com.seldavex.common.lang;

/**
 * chain invocation pattern. 
 * 
 *
 * @param <PARAMETER_TYPE>
 * @param <RESULT_TYPE>
 */
public interface Invokable<PARAMETER_TYPE, RESULT_TYPE> {
	/**
	 * Takes one argument and returns a result for chaining.
	 */
	public RESULT_TYPE invoke(PARAMETER_TYPE arg);
}
