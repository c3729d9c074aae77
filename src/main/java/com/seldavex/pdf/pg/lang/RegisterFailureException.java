/*
 * Signals a failed registration request as a RemoteRequestException subtype, so a handler for the
 * parent catches it along with monitor failures. Its constructors mirror the parent's one for one
 * and add no state or behavior. They only forward the message, user message, cause and snapshot
 * arguments.
 */
package com.seldavex.pdf.pg.lang;

import java.util.Map;

public class RegisterFailureException extends RemoteRequestException {
	private static final long serialVersionUID = 1L;

	public RegisterFailureException() {
		super();
	}

	public RegisterFailureException(String message, Throwable cause) {
		super(message, cause);
	}

	public RegisterFailureException(String userMessage, String message, Throwable cause) {
		super(userMessage, message, cause);
	}

	public RegisterFailureException(String userMessage, String message) {
		super(userMessage, message);
	}

	public RegisterFailureException(String message) {
		super(message);
	}

	public RegisterFailureException(Throwable cause) {
		super(cause);
	}

	public RegisterFailureException(Throwable cause, Map<Object, Object> snapshots) {
		super(cause, snapshots);
	}

	public RegisterFailureException(Throwable cause, Object... snapshots) {
		super(cause, snapshots);
	}
}
