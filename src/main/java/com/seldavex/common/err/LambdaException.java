/*
 * Runtime exception type, marked deprecated, with no fields or methods of its own; each
 * constructor passes its arguments unchanged to the matching AncientRuntimeException constructor,
 * including the snapshot-map, snapshot-varargs and formatted-message forms.
 */
package com.seldavex.common.err;

import java.util.Map;

@Deprecated
public class LambdaException extends AncientRuntimeException {
	private static final long serialVersionUID = 1L;

	
	public LambdaException() {
		super();
	}

	public LambdaException(String message, Throwable cause) {
		super(message, cause);
	}

	public LambdaException(String userMessage, String message, Throwable cause) {
		super(userMessage, message, cause);
	}

	public LambdaException(String userMessage, String message) {
		super(userMessage, message);
	}

	public LambdaException(String message) {
		super(message);
	}

	public LambdaException(Throwable cause) {
		super(cause);
	}

	/**
	 * A single Map argument picks this overload over the varargs one, because Java tries
	 * fixed-arity matches before varargs.
	 */
	public LambdaException(Throwable cause, Map<Object, Object> snapshots) {
		super(cause, snapshots);
	}

	public LambdaException(Throwable cause, Object... snapshots) {
		super(cause, snapshots);
	}

	public LambdaException(Throwable cause, String userMessage, String format, Object... params) {
		super(cause, userMessage, format, params);
	}
}
