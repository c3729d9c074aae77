/*
 * Sibling of MonitorFailureException under RemoteRequestException, equally free of its own fields
 * or logic. Its constructors mirror the superclass set one for one and only forward their
 * arguments.
 */
package com.seldavex.pdf.pg.lang;

import java.util.Map;

public class RegisterFailureException extends RemoteRequestException {
	private static final long serialVersionUID = 1L;

	public RegisterFailureException() { super(); }
	public RegisterFailureException(String message, Throwable cause) {
		super(message, cause);
	}
	public RegisterFailureException(String whatDoingMsg, String whatDoingParam,
			Throwable cause) {
		super(whatDoingMsg, whatDoingParam, cause);
	}
	/**
	 * With exactly two strings, this fixed-arity constructor is chosen over the (String,
	 * Object...) one, so the second string is taken as whatDoingParam and is never wrapped as a
	 * snapshot.
	 */
	public RegisterFailureException(String whatDoingMsg, String whatDoingParam) {
		super(whatDoingMsg, whatDoingParam);
	}
	public RegisterFailureException(String message) {
		super(message);
	}

	public RegisterFailureException(Throwable cause) {
		super(cause);
	}
	public RegisterFailureException(Throwable cause,
			Map<Object, Object> attachments) {
		super(cause, attachments);
	}
	public RegisterFailureException(Throwable cause, Object... snapshots) {
		super(cause, snapshots);
	}
	public RegisterFailureException(Throwable cause, String whatDoingMsg,
			String whatDoingParam, Object... snapshots) {
		super(cause, whatDoingMsg, whatDoingParam, snapshots);
	}
	public RegisterFailureException(Throwable cause, String messageParam,
			Object... snapshots) {
		super(cause, messageParam, snapshots);
	}
	public RegisterFailureException(String messageParam, Object... snapshots) {
		super(messageParam, snapshots);
	}
}
