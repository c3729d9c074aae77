/*
 * Every constructor forwards its arguments unchanged to AncientRuntimeException, so the type holds
 * no state of its own and serves callers that catch dependency failures by class; the two-string
 * forms pass a userMessage next to the message.
 */
package com.seldavex.common.err;

/**
 * 종속성 오류를 선언한다
 */
public class DependencyException extends AncientRuntimeException {
	private static final long serialVersionUID = 1L;

	public DependencyException() {
		super();
	}

	public DependencyException(String message, Throwable cause) {
		super(message, cause);
	}

	public DependencyException(String userMessage, String message, Throwable cause) {
		super(userMessage, message, cause);
	}

	public DependencyException(String userMessage, String message) {
		super(userMessage, message);
	}

	public DependencyException(String message) {
		super(message);
	}

	public DependencyException(Throwable cause) {
		super(cause);
	}
}
