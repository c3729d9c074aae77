/*
 * Adds no behaviour: each constructor passes its message, userMessage or cause straight to
 * AncientRuntimeException, so callers can tell environment failures apart from others only by
 * catching this class.
 */
package com.seldavex.common.err;

/**
 * 장치, 가상 머신, 장비 등의 동작 환경에 관한 예외
 */
public class EnvironmentException extends AncientRuntimeException {
	private static final long serialVersionUID = 1L;

	public EnvironmentException() {
		super();
	}

	public EnvironmentException(String message, Throwable cause) {
		super(message, cause);
	}

	public EnvironmentException(String userMessage, String message, Throwable cause) {
		super(userMessage, message, cause);
	}

	public EnvironmentException(String userMessage, String message) {
		super(userMessage, message);
	}

	public EnvironmentException(String message) {
		super(message);
	}

	public EnvironmentException(Throwable cause) {
		super(cause);
	}
}
