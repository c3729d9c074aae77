/*
 * Exception type whose constructors delegate directly to AncientRuntimeException with identical
 * arguments. It adds a formatted-message constructor beside the snapshot forms, and overload
 * resolution between those two varargs forms affects which one a call reaches.
 */
package com.seldavex.common.err;

import java.util.Map;

@Deprecated
public class UnsafeOperationException extends AncientRuntimeException {
	private static final long serialVersionUID = 1L;

	public UnsafeOperationException() {
		super();
	}

	public UnsafeOperationException(String message, Throwable cause) {
		super(message, cause);
	}

	public UnsafeOperationException(String userMessage, String message, Throwable cause) {
		super(userMessage, message, cause);
	}

	public UnsafeOperationException(String userMessage, String message) {
		super(userMessage, message);
	}

	public UnsafeOperationException(String message) {
		super(message);
	}

	public UnsafeOperationException(Throwable cause) {
		super(cause);
	}

	public UnsafeOperationException(Throwable cause, Map<Object, Object> snapshots) {
		super(cause, snapshots);
	}

	public UnsafeOperationException(Throwable cause, Object... snapshots) {
		super(cause, snapshots);
	}

	/**
	 * A call such as (cause, "k", "v") lands here, not on the snapshot varargs form. Both are
	 * varargs candidates, and this one is more specific because String is narrower than Object, so
	 * the two Strings become user message and format.
	 */
	public UnsafeOperationException(Throwable cause, String userMessage, String format, Object... params) {
		super(cause, userMessage, format, params);
	}

}
