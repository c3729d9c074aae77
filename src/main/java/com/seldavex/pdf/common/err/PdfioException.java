/*
 * Defines the exception type thrown by the PDF command layer, for example when an image-to-PDF
 * conversion fails. Every constructor passes its arguments unchanged to PDFVException, which
 * stores the messages, cause, document and error code. errorCode lets a caller attach a
 * CommandErrorCode after construction.
 */
package com.seldavex.pdf.common.err;

import com.seldavex.pdf.cmd.CommandErrorCode;
import com.seldavex.pdf.cmd.ErrorCode;
import com.seldavex.pdf.cmd.PdfioErrorCode;
import com.seldavex.pdf.common.PdfDocument;

/**
 * 
 * Command Line Client Framework에서 발생하는 예외
 *
 */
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
		super (message, cause);
	}
	
	public PdfioException(String message) {
		super(message);
	}
	
	public PdfioException(Throwable cause) {
		super(cause);
	}

	@Deprecated
	public PdfioException(PdfDocument pdf, ErrorCode errorCode, String commandLine) {
		super(pdf, errorCode, commandLine);
	}
	
	public PdfioException(PdfDocument pdf, PdfioErrorCode errorCode, String commandLine) {
		super(pdf, errorCode, commandLine);
	}
	
	/**
	 * Stores the code through the parent's setter and returns this same instance, so a call can be
	 * chained onto the constructor inside a throw expression.
	 */
	public PdfioException errorCode(CommandErrorCode errorCode) {
		super.setErrorCode(errorCode);
		return this;
	}

}
