/*
 * Exception type with no fields or logic of its own beyond the serial version. Every constructor
 * forwards its arguments as-is to the AncientRuntimeException constructor with the same shape, so
 * how snapshots and messages are held is decided there.
 */
package com.seldavex.common.err;

import java.util.Map;

@Deprecated
public class UnconsideredException extends AncientRuntimeException {
	private static final long serialVersionUID = 1L;

	public UnconsideredException() {
		super();
	}

	public UnconsideredException(String message, Throwable cause) {
		super(message, cause);
	}

	public UnconsideredException(String userMessage, String message, Throwable cause) {
		super(userMessage, message, cause);
	}

	public UnconsideredException(String userMessage, String message) {
		super(userMessage, message);
	}

	public UnconsideredException(String message) {
		super(message);
	}

	public UnconsideredException(Throwable cause) {
		super(cause);
	}

	public UnconsideredException(Throwable cause, Map<Object, Object> snapshots) {
		super(cause, snapshots);
	}

	/**
	 * Reached only when the fixed-arity overloads do not fit, for example a cause plus loose key
	 * and value objects. A single Map argument binds to the Map constructor above instead.
	 */
	public UnconsideredException(Throwable cause, Object... snapshots) {
		super(cause, snapshots);
	}

}
