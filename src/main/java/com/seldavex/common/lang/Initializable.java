/*
 * Contract for objects that need an explicit init call.
 */
package com.seldavex.common.lang;

public interface Initializable {
	public void init();
}
