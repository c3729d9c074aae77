/*
 * Deprecated exception type with no state of its own; its six constructors pass combinations of
 * message, user message and cause to the superclass. Unlike the neighbouring exception types, it
 * has no snapshot or formatted-message constructors.
 */
package com.seldavex.common.err;

/**
 * 형식이 잘 못 되었거나, 한번만 사용하는 인자에 두번 이상 설정할 때 등
 */
@Deprecated
public class MalformedParameterException extends AncientRuntimeException {
	private static final long serialVersionUID = 1L;

	public MalformedParameterException() {
	}

	public MalformedParameterException(String message, Throwable cause) {
		super(message, cause);
	}

	public MalformedParameterException(String userMessage, String message, Throwable cause) {
		super(userMessage, message, cause);
	}

	public MalformedParameterException(String userMessage, String message) {
		super(userMessage, message);
	}

	public MalformedParameterException(String message) {
		super(message);
	}

	public MalformedParameterException(Throwable cause) {
		super(cause);
	}
}
