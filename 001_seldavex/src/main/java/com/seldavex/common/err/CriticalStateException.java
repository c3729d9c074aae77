/*
 * Marks a critical state for catch blocks that select by type. Each of the six constructors hands
 * its arguments unchanged to the matching AncientRuntimeException constructor, including the forms
 * that take a userMessage next to the message.
 */
package com.seldavex.common.err;

public class CriticalStateException extends AncientRuntimeException {
	private static final long serialVersionUID = 1L;

	public CriticalStateException() {
		super();
	}

	public CriticalStateException(String message, Throwable cause) {
		super(message, cause);
	}

	public CriticalStateException(String userMessage, String message, Throwable cause) {
		super(userMessage, message, cause);
	}

	public CriticalStateException(String userMessage, String message) {
		super(userMessage, message);
	}

	public CriticalStateException(String message) {
		super(message);
	}

	public CriticalStateException(Throwable cause) {
		super(cause);
	}
}
