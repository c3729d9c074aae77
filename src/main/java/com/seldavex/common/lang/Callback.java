package com.seldavex.common.lang;

/**
 * Callback for asynchronous tasks.
 * Parameter is the result of the asynchronous task.
 *   
 *
 * @param <PARAM> Return type of the asynchronous task
 */
public interface Callback<PARAM> {
	
	/**
	 * Process result of asynchronous tasks.
	 * @param param
	 */
	public void call(PARAM param);
	
	/**
	 * Error handler. 
	 * Takes throwable as parameter
	 * @param throwable
	 */
	public void error(Throwable throwable);
	
}
