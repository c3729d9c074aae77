/*
 * A PDFVException subclass whose coded constructor accepts only a PdfierErrorCode, so codes given
 * at construction are of that type. Every constructor passes its arguments unchanged to the
 * parent, which builds the message.
 */
package com.seldavex.pdf.common.err;

import com.seldavex.pdf.cmd.PdfierErrorCode;
import com.seldavex.pdf.common.PdfDocument;

public class PdfierException extends PDFVException {

	private static final long serialVersionUID = 1L;

	public PdfierException() {
		super();
	}

	public PdfierException(String userMessage, String message, Throwable cause) {
		super(userMessage, message, cause);
	}

	public PdfierException(String userMessage, String message) {
		super(userMessage, message);
	}

	public PdfierException(String message, Throwable cause) {
		super(message, cause);
	}

	public PdfierException(PdfDocument pdf, PdfierErrorCode errorCode,
			String commandLine) {
		super(pdf, errorCode, commandLine);
		
	}

	public PdfierException(String message) {
		super(message);
	}

	public PdfierException(Throwable cause) {
		super(cause);
	}

}
