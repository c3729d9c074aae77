/*
 * Deprecated runtime exception for broken I/O; every constructor passes its arguments unchanged to
 * the matching AncientRuntimeException constructor.
 */
package com.seldavex.common.err;

import java.util.Map;

/**
 * 루틴 none I/O operation이 터졌어야 하는 상황.
 * 
 *
 */
@Deprecated
public class BrokenIoException extends AncientRuntimeException {
	private static final long serialVersionUID = 1L;

	public BrokenIoException() {
		super();
	}

	public BrokenIoException(String message, Throwable cause) {
		super(message, cause);
	}

	public BrokenIoException(String userMessage, String message, Throwable cause) {
		super(userMessage, message, cause);
	}

	public BrokenIoException(String userMessage, String message) {
		super(userMessage, message);
	}

	public BrokenIoException(String message) {
		super(message);
	}

	public BrokenIoException(Throwable cause) {
		super(cause);
	}

	public BrokenIoException(Throwable cause, Map<Object, Object> snapshots) {
		super(cause, snapshots);
	}

	public BrokenIoException(Throwable cause, Object... snapshots) {
		super(cause, snapshots);
	}

	/**
	 * The logging message is String.format(format, params): "read %d bytes" with 5 gives "read 5
	 * bytes"; a mismatched format throws while constructing, and userMessage becomes the display
	 * message.
	 */
	public BrokenIoException(Throwable cause, String userMessage, String format, Object... params) {
		super(cause, userMessage, format, params);
	}

	
}
