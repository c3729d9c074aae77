/*
 * Exception for pdfio command failures, a PDFVException whose constructors each pass their
 * arguments straight to the matching parent constructor, which builds any coded message and stores
 * the code.
 */
package com.seldavex.pdf.common.err;

import com.seldavex.pdf.cmd.ErrorCode;
import com.seldavex.pdf.cmd.PdfioErrorCode;
import com.seldavex.pdf.common.PdfDocument;

public class PdfioException extends PDFVException {

	private static final long serialVersionUID = 1L;

	public PdfioException() {
		super();
	}

	public PdfioException(String userMessage, String message, Throwable cause) {
		super(userMessage, message, cause);
	}

	public PdfioException(String userMessage, String message) {
		super(userMessage, message);
	}

	public PdfioException(String message, Throwable cause) {
		super(message, cause);
	}

	public PdfioException(String message) {
		super(message);
	}

	public PdfioException(Throwable cause) {
		super(cause);
	}

	/**
	 * remove this constuctor. use next one.
	 *
	 * @param pdf
	 * @param errorCode
	 * @param commandLine
	 */
	@Deprecated
	public PdfioException(PdfDocument pdf, ErrorCode errorCode, String commandLine) {
		// Kept for callers still holding an ErrorCode; this form and the PdfioErrorCode form below
		// build the same message and store the code through the parent.
		super(pdf, errorCode, commandLine);
	}

	public PdfioException(PdfDocument pdf, PdfioErrorCode errorCode, String commandLine) {
		super(pdf, errorCode, commandLine);
	}

}
