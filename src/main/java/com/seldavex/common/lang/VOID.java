package com.seldavex.common.lang;

/**
 * Void type for blocks.
 *
 */
public class VOID {
	/**
	 * Instances carry no state; every call returns a new object.
	 */
	public static VOID create() {
		return new VOID();
	}
}
