/*
 * Runtime exception type, marked deprecated, that adds nothing to AncientRuntimeException: each of
 * its nine constructors forwards to the matching superclass constructor, covering message, user
 * message, cause, snapshot and formatted-message combinations.
 */
package com.seldavex.common.err;

import java.util.Map;

@Deprecated
public class PrivilegeException extends AncientRuntimeException {
	private static final long serialVersionUID = 1L;

	public PrivilegeException() {
	}

	public PrivilegeException(String message, Throwable cause) {
		super(message, cause);
	}

	public PrivilegeException(String userMessage, String message, Throwable cause) {
		super(userMessage, message, cause);
	}

	public PrivilegeException(String userMessage, String message) {
		super(userMessage, message);
	}

	public PrivilegeException(String message) {
		super(message);
	}

	public PrivilegeException(Throwable cause) {
		super(cause);
	}

	public PrivilegeException(Throwable cause, Map<Object, Object> snapshots) {
		super(cause, snapshots);
	}

	/**
	 * A call with only a cause picks the single-argument constructor, not this one with empty
	 * snapshots, because fixed-arity overloads win over varargs.
	 */
	public PrivilegeException(Throwable cause, Object... snapshots) {
		super(cause, snapshots);
	}

	public PrivilegeException(Throwable cause, String userMessage, String format, Object... params) {
		super(cause, userMessage, format, params);
	}
}
