/*
 * Signals a failure in a delegated call and adds nothing of its own: every constructor forwards
 * its arguments unchanged to AncientRuntimeException. Besides the message, userMessage and cause
 * forms, it accepts snapshots as a map or as loose objects, and a userMessage with a format string
 * and parameters.
 */
package com.seldavex.common.err;

import java.util.Map;

public class DelegatedInvocationException extends AncientRuntimeException {
	
	public DelegatedInvocationException() {
		super();
	}

	public DelegatedInvocationException(String message, Throwable cause) {
		super(message, cause);
	}

	public DelegatedInvocationException(String userMessage, String message, Throwable cause) {
		super(userMessage, message, cause);
	}

	public DelegatedInvocationException(String userMessage, String message) {
		super(userMessage, message);
	}

	public DelegatedInvocationException(String message) {
		super(message);
	}

	public DelegatedInvocationException(Throwable cause) {
		super(cause);
	}

	public DelegatedInvocationException(Throwable cause, Map<Object, Object> snapshots) {
		super(cause, snapshots);
	}

	/**
	 * A lone Map argument binds to the overload above, because Java tries fixed-arity overloads
	 * before varargs ones; other objects are gathered into the array.
	 */
	public DelegatedInvocationException(Throwable cause, Object... snapshots) {
		super(cause, snapshots);
	}

	public DelegatedInvocationException(Throwable cause, String userMessage, String format, Object... params) {
		super(cause, userMessage, format, params);
	}
}
