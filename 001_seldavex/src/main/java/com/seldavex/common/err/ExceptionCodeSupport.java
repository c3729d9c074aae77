/*
 * Contract for types that hand out an ExceptionCode, declared raw, through errorCode.
 */
package com.seldavex.common.err;

public interface ExceptionCodeSupport {
	ExceptionCode errorCode();
}
