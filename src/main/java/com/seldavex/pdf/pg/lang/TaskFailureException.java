/*
 * Runtime exception for task failures that adds no state or behaviour of its own: each constructor
 * passes its arguments unchanged to the matching AncientRuntimeException constructor, covering
 * message names, an optional separate user message name, a cause, and snapshots given as a map or
 * as varargs.
 */
package com.seldavex.pdf.pg.lang;

import com.seldavex.common.err.AncientRuntimeException;

import java.util.Map;

public class TaskFailureException extends AncientRuntimeException {

	private static final long serialVersionUID = 1L;

	
	public TaskFailureException() {
		super();
	}

	public TaskFailureException(String messageName, Throwable cause) {
		super(messageName, cause);
	}

	public TaskFailureException(String userMessageName, String messageName, Throwable cause) {
		super(userMessageName, messageName, cause);
	}

	public TaskFailureException(String userMessageName, String messageName) {
		super(userMessageName, messageName);
	}

	public TaskFailureException(String messageName) {
		super(messageName);
	}

	public TaskFailureException(Throwable cause) {
		super(cause);
	}

	public TaskFailureException(Throwable cause, Map<Object, Object> snapshots) {
		super(cause, snapshots);
	}

	public TaskFailureException(Throwable cause, Object... snapshots) {
		super(cause, snapshots);
	}
}
