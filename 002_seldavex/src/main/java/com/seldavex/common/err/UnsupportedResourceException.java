/*
 * Carries no fields or behaviour beyond its parent; every constructor forwards straight to
 * AncientRuntimeException.
 */
package com.seldavex.common.err;

public class UnsupportedResourceException extends AncientRuntimeException {

	private static final long serialVersionUID = 1L;

	public UnsupportedResourceException () {
		super();
	}

	public UnsupportedResourceException (String message, Throwable cause) {
		super(message, cause);
	}

	public UnsupportedResourceException (String userMessage, String message,
			Throwable cause) {
		super(userMessage, message, cause);
	}

	/**
	 * Two String arguments bind here rather than to the format-plus-varargs constructor, because
	 * Java prefers a fixed-arity match; the first string becomes the user message.
	 */
	public UnsupportedResourceException (String userMessage, String message) {
		super(userMessage, message);
	}

	public UnsupportedResourceException (String message) {
		super(message);
	}

	public UnsupportedResourceException (Throwable cause) {
		super(cause);
	}

	public UnsupportedResourceException (String format, Object... params) {
		super(format, params);
	}
}
