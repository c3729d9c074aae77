/*
 * Supplies the text prefix that SeldavexException.format places before each error number.
 */
package com.seldavex.common.code;

public interface ProductCode {
	public String code();
}
