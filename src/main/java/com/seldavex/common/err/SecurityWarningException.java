/*
 * Deprecated runtime exception type with no fields or methods of its own; each constructor passes
 * its arguments to the matching AncientRuntimeException constructor, so all stored data and
 * formatting behaviour come from the superclass.
 */
package com.seldavex.common.err;

import java.util.Map;

/**
 * 보안적으로 심각한 무결성 오류나 수상한 악의적인 접근 등에 대해 특수 기록용 예외
 */
@Deprecated
public class SecurityWarningException extends AncientRuntimeException {
	private static final long serialVersionUID = 1L;

	public SecurityWarningException() {
		// The explicit super() call does the same as the implicit one in the sibling types.
		super();
	}

	public SecurityWarningException(String message, Throwable cause) {
		super(message, cause);
	}

	public SecurityWarningException(String userMessage, String message, Throwable cause) {
		super(userMessage, message, cause);
	}

	public SecurityWarningException(String userMessage, String message) {
		super(userMessage, message);
	}

	public SecurityWarningException(String message) {
		super(message);
	}

	public SecurityWarningException(Throwable cause) {
		super(cause);
	}

	public SecurityWarningException(Throwable cause, Map<Object, Object> snapshots) {
		super(cause, snapshots);
	}

	public SecurityWarningException(Throwable cause, Object... snapshots) {
		super(cause, snapshots);
	}

	/**
	 * userMessage and format are both Strings, so swapping them still compiles; the order is only
	 * checked by the superclass.
	 */
	public SecurityWarningException(Throwable cause, String userMessage, String format, Object... params) {
		super(cause, userMessage, format, params);
	}
}
