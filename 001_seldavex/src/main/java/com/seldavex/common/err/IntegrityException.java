/*
 * Every constructor forwards its arguments unchanged to AncientRuntimeException. Besides message,
 * userMessage and cause, it accepts snapshots as a map or as loose objects, and the parent does
 * all the handling.
 */
package com.seldavex.common.err;

import java.util.Map;

/**
 * Integrity error
 *
 */
public class IntegrityException extends AncientRuntimeException {

	public IntegrityException() {
		super();
	}

	public IntegrityException(String message, Throwable cause) {
		super(message, cause);
	}

	public IntegrityException(String userMessage, String message, Throwable cause) {
		super(userMessage, message, cause);
	}

	public IntegrityException(String userMessage, String message) {
		super(userMessage, message);
	}

	public IntegrityException(String message) {
		super(message);
	}

	public IntegrityException(Throwable cause) {
		super(cause);
	}

	public IntegrityException(Throwable cause, Map<Object, Object> snapshots) {
		super(cause, snapshots);
	}

	/**
	 * A single Map argument binds to the overload above, because fixed-arity overloads are tried
	 * before varargs ones.
	 */
	public IntegrityException(Throwable cause, Object... snapshots) {
		super(cause, snapshots);
	}

}
