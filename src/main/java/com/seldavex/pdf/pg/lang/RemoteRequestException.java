/*
 * Base for failures of requests sent to a remote side, extending AncientRuntimeException and
 * passing every constructor form to it unchanged. MonitorFailureException and
 * RegisterFailureException both extend it.
 */
package com.seldavex.pdf.pg.lang;

import com.seldavex.common.err.AncientRuntimeException;

import java.util.Map;

public class RemoteRequestException extends AncientRuntimeException {
	private static final long serialVersionUID = 1L;

	public RemoteRequestException() {
		super();
	}

	public RemoteRequestException(String message, Throwable cause) {
		super(message, cause);
	}

	public RemoteRequestException(String userMessage, String message, Throwable cause) {
		super(userMessage, message, cause);
	}

	public RemoteRequestException(String userMessage, String message) {
		super(userMessage, message);
	}

	public RemoteRequestException(String message) {
		super(message);
	}

	public RemoteRequestException(Throwable cause) {
		super(cause);
	}

	/**
	 * Only an argument whose static type is Map<Object, Object> selects this overload. A
	 * Map<String, Object> falls through to the varargs form and arrives as a single snapshot
	 * element.
	 */
	public RemoteRequestException(Throwable cause, Map<Object, Object> snapshots) {
		super(cause, snapshots);
	}

	public RemoteRequestException(Throwable cause, Object... snapshots) {
		super(cause, snapshots);
	}
}
