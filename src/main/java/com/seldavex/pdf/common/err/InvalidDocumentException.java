/*
 * Unchecked exception for documents judged invalid. It extends AncientRuntimeException directly
 * rather than PDFVException, so it carries no command error code, and each of its six constructors
 * only delegates to the matching parent constructor.
 */
package com.seldavex.pdf.common.err;

import com.seldavex.common.err.AncientRuntimeException;

public class InvalidDocumentException extends AncientRuntimeException {

	private static final long serialVersionUID = 1L;

	public InvalidDocumentException() {
		super();
	}

	public InvalidDocumentException(String userMessage, String message, Throwable cause) {
		super(userMessage, message, cause);
	}

	public InvalidDocumentException(String userMessage, String message) {
		super(userMessage, message);
	}

	public InvalidDocumentException(String message, Throwable cause) {
		super(message, cause);
	}

	public InvalidDocumentException(String message) {
		super(message);
	}

	public InvalidDocumentException(Throwable cause) {
		super(cause);
	}

}
