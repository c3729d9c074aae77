/*
 * Exception type that adds no state or behaviour of its own. Each constructor hands its arguments
 * unchanged to the matching AncientRuntimeException constructor, so messages, causes and snapshots
 * are stored and reported only as that parent does it.
 */
package com.seldavex.common.err;

import java.util.Map;

@Deprecated
public class TransferException extends AncientRuntimeException {
	private static final long serialVersionUID = 1L;

	public TransferException() {
		super();
	}

	public TransferException(String message, Throwable cause) {
		super(message, cause);
	}

	public TransferException(String userMessage, String message, Throwable cause) {
		super(userMessage, message, cause);
	}

	public TransferException(String userMessage, String message) {
		super(userMessage, message);
	}

	public TransferException(String message) {
		super(message);
	}

	public TransferException(Throwable cause) {
		super(cause);
	}

	public TransferException(Throwable cause, Map<Object, Object> snapshots) {
		super(cause, snapshots);
	}

	/**
	 * Java picks the Map overload above when the second argument is a Map, because varargs
	 * overloads are only tried after fixed-arity ones fail. Other values, such as "id", 7, end up
	 * here as a snapshot array.
	 */
	public TransferException(Throwable cause, Object... snapshots) {
		super(cause, snapshots);
	}

}
