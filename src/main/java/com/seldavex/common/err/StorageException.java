/*
 * Deprecated runtime exception type with no state of its own; each of its nine constructors passes
 * message, user message, cause, snapshot or formatted-message arguments unchanged to
 * AncientRuntimeException, so all behaviour comes from the superclass.
 */
package com.seldavex.common.err;

import java.util.Map;

@Deprecated
public class StorageException extends AncientRuntimeException {
	private static final long serialVersionUID = 1L;

	public StorageException() {
		super();
	}

	public StorageException(String message, Throwable cause) {
		super(message, cause);
	}

	public StorageException(String userMessage, String message, Throwable cause) {
		super(userMessage, message, cause);
	}

	public StorageException(String userMessage, String message) {
		super(userMessage, message);
	}

	public StorageException(String message) {
		super(message);
	}

	public StorageException(Throwable cause) {
		super(cause);
	}

	public StorageException(Throwable cause, Map<Object, Object> snapshots) {
		super(cause, snapshots);
	}

	/**
	 * Called with just a cause, Java picks the single-argument constructor above; this one runs
	 * only when at least one extra argument follows.
	 */
	public StorageException(Throwable cause, Object... snapshots) {
		super(cause, snapshots);
	}
	
	public StorageException(Throwable cause, String userMessage, String format, Object... params) {
		super(cause, userMessage, format, params);
	}
}
