/*
 * Exception type that forwards every constructor's arguments unchanged to AncientRuntimeException.
 * It offers only message and cause combinations and no snapshot constructors, so any extra context
 * must be added after construction.
 */
package com.seldavex.common.err;

/**
 * In service, can occur when the resource not considered
 */
@Deprecated
public class UnsupportedResourceException extends AncientRuntimeException {
	private static final long serialVersionUID = 1L;

	public UnsupportedResourceException() {
		super();
	}

	public UnsupportedResourceException(String message, Throwable cause) {
		super(message, cause);
	}

	/**
	 * Takes two messages: a user-facing one and a separate message, both handed to the parent as
	 * given.
	 */
	public UnsupportedResourceException(String userMessage, String message, Throwable cause) {
		super(userMessage, message, cause);
	}

	public UnsupportedResourceException(String userMessage, String message) {
		super(userMessage, message);
	}

	public UnsupportedResourceException(String message) {
		super(message);
	}

	public UnsupportedResourceException(Throwable cause) {
		super(cause);
	}

}
