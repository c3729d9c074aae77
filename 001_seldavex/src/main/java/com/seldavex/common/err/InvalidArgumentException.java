/*
 * Every constructor forwards its arguments unchanged to AncientRuntimeException. ExceptionCode
 * throws this when a code string is empty, shorter than six characters, or holds a fragment with
 * no matching constant.
 */
package com.seldavex.common.err;

/**
 * Invalid argument
 *
 */
public class InvalidArgumentException extends AncientRuntimeException {
	private static final long serialVersionUID = 1L;

	public InvalidArgumentException() {
		super();
	}

	public InvalidArgumentException(String message, Throwable cause) {
		super(message, cause);
	}

	public InvalidArgumentException(String userMessage, String message, Throwable cause) {
		super(userMessage, message, cause);
	}

	public InvalidArgumentException(String userMessage, String message) {
		super(userMessage, message);
	}

	public InvalidArgumentException(String message) {
		super(message);
	}

	public InvalidArgumentException(Throwable cause) {
		super(cause);
	}

	public InvalidArgumentException(Throwable cause, String userMessage, String format, Object... params) {
		super(cause, userMessage, format, params);
	}

	/**
	 * A call whose first argument after format is a String binds to the overload above instead, as
	 * the more specific one. The intended format then becomes the userMessage, and that String
	 * becomes the format.
	 */
	public InvalidArgumentException(Throwable cause, String format, Object... params) {
		super(cause, format, params);
	}
}
