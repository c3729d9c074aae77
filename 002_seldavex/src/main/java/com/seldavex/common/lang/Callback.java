/*
 * Receives one value of type PARAM when invoked and returns nothing.
 */
package com.seldavex.common.lang;

public interface Callback<PARAM> {

	void call(PARAM params);
	
}
