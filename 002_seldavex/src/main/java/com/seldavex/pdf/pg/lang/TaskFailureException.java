/*
 * Unchecked exception for task failures. Every constructor passes its arguments unchanged to
 * AncientRuntimeException, which provides variants with an extra user message, snapshots given as
 * a map or as an array, and a format string with parameters.
 */
package com.seldavex.pdf.pg.lang;

import com.seldavex.common.err.AncientRuntimeException;

import java.util.Map;

public class TaskFailureException extends AncientRuntimeException {

	private static final long serialVersionUID = 1L;

	public TaskFailureException() {
		super();
	}

	public TaskFailureException(String message, Throwable cause) {
		super(message, cause);
	}

	/**
	 * @see AncientRuntimeException#AncientRuntimeException(String, String, Throwable)
	 */
	public TaskFailureException(String userMessage, String message, Throwable cause) {
		super(userMessage, message, cause);
	}

	/**
	 * Two String arguments select this constructor over (String format, Object... params), because
	 * Java tries overloads without varargs first.
	 */
	public TaskFailureException(String userMessage, String message) {
		super(userMessage, message);
	}

	/**
	 * For the same reason, a call with one String resolves here rather than to the format varargs
	 * constructor.
	 */
	public TaskFailureException(String message) {
		super(message);
	}

	public TaskFailureException(Throwable cause) {
		super(cause);
	}

	/**
	 * @see AncientRuntimeException#AncientRuntimeException(Throwable, Map)
	 */
	public TaskFailureException(Throwable cause, Map<Object, Object> snapshots) {
		super(cause, snapshots);
	}

	/**
	 * @see AncientRuntimeException#AncientRuntimeException(Throwable, Object...)
	 */
	public TaskFailureException(Throwable cause, Object... snapshots) {
		super(cause, snapshots);
	}

	/**
	 * @see AncientRuntimeException#AncientRuntimeException(Throwable, String, String, Object...)
	 */
	public TaskFailureException(Throwable cause, String userMessage, String format, Object... params) {
		super(cause, userMessage, format, params);
	}

	public TaskFailureException(Throwable cause, String format, Object... params) {
		super(cause, format, params);
	}

	public TaskFailureException(String format, Object... params) {
		super(format, params);
	}

}
