/*
 * Exception type whose constructors only forward to AncientRuntimeException, adding forms that
 * attach snapshot data to a cause, as a Map or as loose objects, and forms that pair a cause with
 * a format string.
 */
package com.seldavex.common.err;

import java.util.Map;

public class UserNotFoundException extends AncientRuntimeException {

	public UserNotFoundException () {
		super();
	}

	public UserNotFoundException (String message, Throwable cause) {
		super(message, cause);
	}

	public UserNotFoundException (String userMessage, String message,
			Throwable cause) {
		super(userMessage, message, cause);
	}

	public UserNotFoundException (String userMessage, String message) {
		super(userMessage, message);
	}

	public UserNotFoundException (String message) {
		super(message);
	}

	public UserNotFoundException (Throwable cause) {
		super(cause);
	}

	public UserNotFoundException (Throwable cause, Map<Object, Object> snapshots) {
		super(cause, snapshots);
	}

	public UserNotFoundException (Throwable cause, Object... snapshots) {
		super(cause, snapshots);
	}

	/**
	 * A call like (cause, "a", "b") resolves here as the most specific varargs form, so the first
	 * string is taken as the user message rather than as the format.
	 */
	public UserNotFoundException (Throwable cause, String userMessage,
			String format, Object... params) {
		super(cause, userMessage, format, params);
	}

	public UserNotFoundException (Throwable cause, String format,
			Object... params) {
		super(cause, format, params);
	}

	public UserNotFoundException (String format, Object... params) {
		super(format, params);
	}
}
