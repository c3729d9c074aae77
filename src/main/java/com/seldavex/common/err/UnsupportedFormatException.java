/*
 * Exception type with no logic of its own. Each constructor passes its arguments to the
 * AncientRuntimeException constructor of the same shape, including snapshot forms and a
 * format-with-parameters form that compete during overload resolution.
 */
package com.seldavex.common.err;

import java.util.Map;

@Deprecated
public class UnsupportedFormatException extends AncientRuntimeException {
	private static final long serialVersionUID = 1L;

	public UnsupportedFormatException() {
		super();
	}

	public UnsupportedFormatException(String message, Throwable cause) {
		super(message, cause);
	}

	public UnsupportedFormatException(String userMessage, String message, Throwable cause) {
		super(userMessage, message, cause);
	}

	public UnsupportedFormatException(String userMessage, String message) {
		super(userMessage, message);
	}

	public UnsupportedFormatException(String message) {
		super(message);
	}

	public UnsupportedFormatException(Throwable cause) {
		super(cause);
	}

	public UnsupportedFormatException(Throwable cause, Map<Object, Object> snapshots) {
		super(cause, snapshots);
	}

	public UnsupportedFormatException(Throwable cause, Object... snapshots) {
		super(cause, snapshots);
	}

	/**
	 * Preferred over the (Throwable, Object...) constructor whenever the second and third
	 * arguments are Strings. Passing cause, "key", "value" therefore supplies a user message and
	 * format rather than one snapshot pair.
	 */
	public UnsupportedFormatException(Throwable cause, String userMessage, String format, Object... params) {
		super(cause, userMessage, format, params);
	}

}
