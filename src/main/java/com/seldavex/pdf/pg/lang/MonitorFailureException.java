/*
 * Signals a failed monitoring request as a kind of RemoteRequestException, so any handler for that
 * type also receives it. Each constructor passes its arguments unchanged to the parent constructor
 * of the same shape, covering a message, a separate user message, a cause and snapshot values
 * given as a map or as varargs.
 */
package com.seldavex.pdf.pg.lang;

import java.util.Map;

public class MonitorFailureException extends RemoteRequestException {
	private static final long serialVersionUID = 1L;

	public MonitorFailureException() {
		super();
	}

	public MonitorFailureException(String message, Throwable cause) {
		super(message, cause);
	}

	public MonitorFailureException(String userMessage, String message, Throwable cause) {
		super(userMessage, message, cause);
	}

	public MonitorFailureException(String userMessage, String message) {
		super(userMessage, message);
	}

	public MonitorFailureException(String message) {
		super(message);
	}

	public MonitorFailureException(Throwable cause) {
		super(cause);
	}

	public MonitorFailureException(Throwable cause, Map<Object, Object> snapshots) {
		super(cause, snapshots);
	}

	public MonitorFailureException(Throwable cause, Object... snapshots) {
		super(cause, snapshots);
	}
}
