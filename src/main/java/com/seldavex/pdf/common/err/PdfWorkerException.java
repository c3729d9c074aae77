/*
 * A PDFVException subclass whose coded constructor takes a PdfioErrorCode, as PdfioException does.
 * Each of its constructors only delegates to the parent, which builds the diagnostic message and
 * stores the code.
 */
package com.seldavex.pdf.common.err;

import com.seldavex.pdf.cmd.PdfioErrorCode;
import com.seldavex.pdf.common.PdfDocument;

public class PdfWorkerException extends PDFVException{

	private static final long serialVersionUID = 1L;

	public PdfWorkerException(){
		super();
	}

	public PdfWorkerException(PdfDocument pdf,
							  PdfioErrorCode errorCode, String commandLine){
		super(pdf, errorCode, commandLine);
	}

	public PdfWorkerException(String userMessage, String message, Throwable cause) {
		super(userMessage, message, cause);
	}

	public PdfWorkerException(String userMessage, String message) {
		super(userMessage, message);
	}

	public PdfWorkerException(String message, Throwable cause) {
		super(message, cause);
	}

	public PdfWorkerException(String message) {
		super(message);
	}

	public PdfWorkerException(Throwable cause) {
		super(cause);
	}

}
