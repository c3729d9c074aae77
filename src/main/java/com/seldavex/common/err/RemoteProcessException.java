/*
 * Deprecated runtime exception type that has no state of its own; its eight constructors pass
 * message, user message, cause and snapshot arguments unchanged to AncientRuntimeException. Unlike
 * several sibling types here, it has no constructor that takes a format string and parameters.
 */
package com.seldavex.common.err;

import java.util.Map;

@Deprecated
public class RemoteProcessException extends AncientRuntimeException {
	private static final long serialVersionUID = 1L;

	public RemoteProcessException() {
	
	}

	public RemoteProcessException(String message, Throwable cause) {
		super(message, cause);
	}

	public RemoteProcessException(String userMessage, String message, Throwable cause) {
		super(userMessage, message, cause);
	}

	public RemoteProcessException(String userMessage, String message) {
		super(userMessage, message);
	}

	public RemoteProcessException(String message) {
		super(message);
	}

	public RemoteProcessException(Throwable cause) {
		super(cause);
	}

	public RemoteProcessException(Throwable cause, Map<Object, Object> snapshots) {
		super(cause, snapshots);
	}

	/**
	 * A lone Map is matched by the Map overload above, not wrapped into this varargs array.
	 */
	public RemoteProcessException(Throwable cause, Object... snapshots) {
		super(cause, snapshots);
	}
}
