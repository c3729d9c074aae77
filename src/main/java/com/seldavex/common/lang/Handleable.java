package com.seldavex.common.lang;

/***
 * handle interface.
 * 
 *
 * @param <PARAM> input parameter type.
 */
public interface Handleable<PARAM> {
	/**
	 * Consumes the parameter; no result is returned.
	 */
	public void handle(PARAM param);
}
