/*
 * Deprecated runtime exception for authentication errors; every constructor forwards its arguments
 * unchanged to the matching AncientRuntimeException constructor.
 */
package com.seldavex.common.err;

import java.util.Map;

/**
 * 인증 오류 예외
 * 
 *
 */
@Deprecated
public class AuthenticationException extends AncientRuntimeException {

	public AuthenticationException() {
		super();
	}

	public AuthenticationException(String message, Throwable cause) {
		super(message, cause);
	}

	public AuthenticationException(String userMessage, String message, Throwable cause) {
		super(userMessage, message, cause);
	}

	public AuthenticationException(String userMessage, String message) {
		super(userMessage, message);
	}

	public AuthenticationException(String message) {
		super(message);
	}

	public AuthenticationException(Throwable cause) {
		super(cause);
	}

	public AuthenticationException(Throwable cause, Map<Object, Object> snapshots) {
		super(cause, snapshots);
	}

	/**
	 * The varargs go through CollectionUtils.toMap to become the snapshot map, which getMessage
	 * prints after the message when no tracer is set.
	 */
	public AuthenticationException(Throwable cause, Object... snapshots) {
		super(cause, snapshots);
	}
}
