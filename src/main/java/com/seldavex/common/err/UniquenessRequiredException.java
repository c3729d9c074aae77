/*
 * Extends AncientCheckedException, not AncientRuntimeException like its neighbours in this
 * package, and is the only one here without the deprecation marker. Its six constructors pass
 * message, user message and cause through to the parent unchanged.
 */
package com.seldavex.common.err;

/**
 * Occures when only single one remains but plural one exists indicated by key
 */
public class UniquenessRequiredException extends AncientCheckedException {
	private static final long serialVersionUID = 1L;

	public UniquenessRequiredException() {
		super();
	}

	public UniquenessRequiredException(String message, Throwable cause) {
		super(message, cause);
	}

	public UniquenessRequiredException(String userMessage, String message, Throwable cause) {
		super(userMessage, message, cause);
	}

	public UniquenessRequiredException(String userMessage, String message) {
		super(userMessage, message);
	}

	/**
	 * A single String is forwarded as the message. Use the two-String form to give a separate
	 * user-facing message.
	 */
	public UniquenessRequiredException(String message) {
		super(message);
	}

	public UniquenessRequiredException(Throwable cause) {
		super(cause);
	}

}
