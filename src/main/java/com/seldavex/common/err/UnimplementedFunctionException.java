/*
 * Exception type that only passes arguments through to AncientRuntimeException. Unlike several
 * sibling exceptions it offers no snapshot-taking constructors, so extra data must be attached
 * through the parent after construction.
 */
package com.seldavex.common.err;

@Deprecated
public class UnimplementedFunctionException extends AncientRuntimeException {
	private static final long serialVersionUID = 1L;

	public UnimplementedFunctionException() {
		super();
	}

	public UnimplementedFunctionException(String message, Throwable cause) {
		super(message, cause);
	}

	public UnimplementedFunctionException(String userMessage, String message, Throwable cause) {
		super(userMessage, message, cause);
	}

	public UnimplementedFunctionException(String userMessage, String message) {
		super(userMessage, message);
	}

	public UnimplementedFunctionException(String message) {
		super(message);
	}

	public UnimplementedFunctionException(Throwable cause) {
		super(cause);
	}

}
