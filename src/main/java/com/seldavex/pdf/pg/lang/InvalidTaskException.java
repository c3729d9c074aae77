package com.seldavex.pdf.pg.lang;

import com.seldavex.common.err.AncientRuntimeException;

/**
 * A task that can't be run as built, such as one with circular unit references.
 */
public class InvalidTaskException extends AncientRuntimeException {

	private static final long serialVersionUID = 1L;

	public InvalidTaskException(String message) {
		super(message);
	}
}
