/*
 * Each constructor passes its arguments unchanged to AncientRuntimeException, so the class adds
 * only a type to catch. Its forms take a message, userMessage, cause, snapshots as a map or as
 * loose objects, or a userMessage with a format and parameters.
 */
package com.seldavex.common.err;

import java.util.Map;

/**
 * Invalid location error.
 *
 */
public class InvalidLocationException extends AncientRuntimeException {
	public InvalidLocationException() {
		super();
	}

	public InvalidLocationException(String message, Throwable cause) {
		super(message, cause);
	}

	public InvalidLocationException(String userMessage, String message, Throwable cause) {
		super(userMessage, message, cause);
	}

	public InvalidLocationException(String userMessage, String message) {
		super(userMessage, message);
	}

	public InvalidLocationException(String message) {
		super(message);
	}

	public InvalidLocationException(Throwable cause) {
		super(cause);
	}

	public InvalidLocationException(Throwable cause, Map<Object, Object> snapshots) {
		super(cause, snapshots);
	}

	/**
	 * A lone Map argument binds to the map overload above rather than being wrapped in the array.
	 */
	public InvalidLocationException(Throwable cause, Object... snapshots) {
		super(cause, snapshots);
	}

	public InvalidLocationException(Throwable cause, String userMessage, String format, Object... params) {
		super(cause, userMessage, format, params);
	}

}
