/*
 * Every constructor forwards its arguments unchanged to AncientRuntimeException, so the class only
 * gives callers a type to catch. Its forms take a message, userMessage, cause, snapshots as a map
 * or as loose objects, or a userMessage with a format and parameters.
 */
package com.seldavex.common.err;

import java.util.Map;

/**
 * <P>
 * Lambda: Stream이나 Lambda 관련 오류
 * </P>
 */
@SuppressWarnings("javadoc")
public class LambdaException extends AncientRuntimeException{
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

	public LambdaException(Throwable cause, Map<Object, Object> snapshots) {
		super(cause, snapshots);
	}

	/**
	 * A lone Map argument binds to the map overload above, because Java tries fixed-arity
	 * overloads first.
	 */
	public LambdaException(Throwable cause, Object... snapshots) {
		super(cause, snapshots);
	}

	public LambdaException(Throwable cause, String userMessage, String format, Object... params) {
		super(cause, userMessage, format, params);
	}
}
