/*
 * Adds nothing beyond its type: every constructor forwards to AncientRuntimeException. The forms
 * cover message, userMessage and cause, snapshots as a map or as loose objects, and a userMessage
 * with a format and parameters.
 */
package com.seldavex.common.err;

import java.util.Map;

/**
 * Invocation exception.
 *
 */
public class InvocationException extends AncientRuntimeException {
	public InvocationException() {
		super();
	}

	public InvocationException(String message, Throwable cause) {
		super(message, cause);
	}

	public InvocationException(String userMessage, String message, Throwable cause) {
		super(userMessage, message, cause);
	}

	public InvocationException(String userMessage, String message) {
		super(userMessage, message);
	}

	public InvocationException(String message) {
		super(message);
	}

	public InvocationException(Throwable cause) {
		super(cause);
	}

	public InvocationException(Throwable cause, Map<Object, Object> snapshots) {
		super(cause, snapshots);
	}

	/**
	 * Because fixed-arity overloads win, a single Map argument goes to the map form above, not
	 * into this array.
	 */
	public InvocationException(Throwable cause, Object... snapshots) {
		super(cause, snapshots);
	}

	public InvocationException(Throwable cause, String userMessage, String format, Object... params) {
		super(cause, userMessage, format, params);
	}
}
