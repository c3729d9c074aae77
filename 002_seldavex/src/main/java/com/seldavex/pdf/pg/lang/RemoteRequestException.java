/*
 * Runtime exception extending AncientRuntimeException and parent of MonitorFailureException and
 * RegisterFailureException. It adds no fields, and each of its eleven constructors forwards
 * directly to the matching AncientRuntimeException constructor, which decides how messages,
 * what-doing text, attachments and snapshots are stored.
 */
package com.seldavex.pdf.pg.lang;

import com.seldavex.common.err.AncientRuntimeException;

import java.util.Map;

public class RemoteRequestException extends AncientRuntimeException {
	private static final long serialVersionUID = 1L;

	public RemoteRequestException() { super(); }
	public RemoteRequestException(String message, Throwable cause) {
		super(message, cause);
	}
	public RemoteRequestException(String whatDoingMsg, String whatDoingParam,
			Throwable cause) {
		super(whatDoingMsg, whatDoingParam, cause);
	}
	public RemoteRequestException(String whatDoingMsg, String whatDoingParam) {
		super(whatDoingMsg, whatDoingParam);
	}
	public RemoteRequestException(String message) {
		super(message);
	}

	public RemoteRequestException(Throwable cause) {
		super(cause);
	}
	public RemoteRequestException(Throwable cause,
			Map<Object, Object> attachments) {
		super(cause, attachments);
	}
	/**
	 * A Map passed after the cause selects the fixed-arity attachments constructor instead of
	 * landing here as a single snapshot.
	 */
	public RemoteRequestException(Throwable cause, Object... snapshots) {
		super(cause, snapshots);
	}
	public RemoteRequestException(Throwable cause, String whatDoingMsg,
			String whatDoingParam, Object... snapshots) {
		super(cause, whatDoingMsg, whatDoingParam, snapshots);
	}
	public RemoteRequestException(Throwable cause, String messageParam,
			Object... snapshots) {
		super(cause, messageParam, snapshots);
	}
	public RemoteRequestException(String messageParam, Object... snapshots) {
		super(messageParam, snapshots);
	}
}
