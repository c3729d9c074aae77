/*
 * Exception type that adds no state or logic of its own: each constructor hands its arguments
 * unchanged to the matching AncientRuntimeException constructor, so message text, user-facing
 * text, causes and format parameters are all handled by that parent.
 */
package com.seldavex.common.err;

public class UnimplementedFunctionException extends AncientRuntimeException {

	private static final long serialVersionUID = 1L;

	public UnimplementedFunctionException () {
		super();
	}

	public UnimplementedFunctionException (String message, Throwable cause) {
		super(message, cause);
	}

	public UnimplementedFunctionException (String userMessage, String message,
			Throwable cause) {
		super(userMessage, message, cause);
	}

	public UnimplementedFunctionException (String userMessage, String message) {
		super(userMessage, message);
	}

	public UnimplementedFunctionException (String message) {
		super(message);
	}

	public UnimplementedFunctionException (Throwable cause) {
		super(cause);
	}

	public UnimplementedFunctionException (String format, Object... params) {
		super(format, params);
	}
}
