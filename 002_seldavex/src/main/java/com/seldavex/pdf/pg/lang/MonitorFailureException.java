/*
 * Subtype of RemoteRequestException that adds no state or behaviour. Each constructor hands its
 * arguments unchanged to the same-shaped superclass constructor, so message, cause, what-doing
 * text, attachments and snapshots are handled there. A handler for RemoteRequestException also
 * catches this type, while others can single it out.
 */
package com.seldavex.pdf.pg.lang;

import java.util.Map;

public class MonitorFailureException extends RemoteRequestException {
	private static final long serialVersionUID = 1L;

	public MonitorFailureException() { super(); }
	public MonitorFailureException(String message, Throwable cause) {
		super(message, cause);
	}
	public MonitorFailureException(String whatDoingMsg, String whatDoingParam,
			Throwable cause) {
		super(whatDoingMsg, whatDoingParam, cause);
	}
	public MonitorFailureException(String whatDoingMsg, String whatDoingParam) {
		super(whatDoingMsg, whatDoingParam);
	}
	public MonitorFailureException(String message) {
		super(message);
	}

	public MonitorFailureException(Throwable cause) {
		super(cause);
	}
	public MonitorFailureException(Throwable cause,
			Map<Object, Object> attachments) {
		super(cause, attachments);
	}
	public MonitorFailureException(Throwable cause, Object... snapshots) {
		super(cause, snapshots);
	}
	public MonitorFailureException(Throwable cause, String whatDoingMsg,
			String whatDoingParam, Object... snapshots) {
		super(cause, whatDoingMsg, whatDoingParam, snapshots);
	}
	/**
	 * For a call such as (cause, "text"), Java prefers this overload over (Throwable, Object...),
	 * so the first string becomes messageParam, not a snapshot.
	 */
	public MonitorFailureException(Throwable cause, String messageParam,
			Object... snapshots) {
		super(cause, messageParam, snapshots);
	}
	public MonitorFailureException(String messageParam, Object... snapshots) {
		super(messageParam, snapshots);
	}
}
