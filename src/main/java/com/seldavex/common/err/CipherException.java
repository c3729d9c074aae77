/*
 * Deprecated runtime exception for encryption and decryption failures; each constructor only
 * forwards to the same-shaped AncientRuntimeException constructor, which keeps the message,
 * display message, snapshots and tracer.
 */
package com.seldavex.common.err;

import java.util.Map;

/**
 * 암복호화 예외
 * 
 *
 */
@Deprecated
public class CipherException extends AncientRuntimeException {
	private static final long serialVersionUID = 1L;

	public CipherException() {
		super();
	}

	public CipherException(String message, Throwable cause) {
		super(message, cause);
	}

	/**
	 * userMessage becomes the display message, while message feeds getMessage and the stack trace.
	 */
	public CipherException(String userMessage, String message, Throwable cause) {
		super(userMessage, message, cause);
	}

	public CipherException(String userMessage, String message) {
		super(userMessage, message);
	}

	public CipherException(String message) {
		super(message);
	}

	public CipherException(Throwable cause) {
		super(cause);
	}

	public CipherException(Throwable cause, Map<Object, Object> snapshots) {
		super(cause, snapshots);
	}

	public CipherException(Throwable cause, Object... snapshots) {
		super(cause, snapshots);
	}

	public CipherException(Throwable cause, String userMessage, String format, Object... params) {
		super(cause, userMessage, format, params);
	}
	
	
	
}
