/*
 * Command-layer exception that passes every constructor's arguments unchanged to PDFVException.
 */
package com.seldavex.pdf.cmd;

import com.seldavex.pdf.common.PdfDocument;
import com.seldavex.pdf.common.err.PDFVException;

public class PdfcmdException extends PDFVException {

    private static final long serialVersionUID = 1L;
    
    public PdfcmdException() {
    }
    
    public PdfcmdException(String userMessage, String message, Throwable cause) {
        super(userMessage, message, cause);
    }
    
    public PdfcmdException(String userMessage, String message) {
        super(userMessage, message);
    }
    
    public PdfcmdException(String message, Throwable cause) {
        super(message, cause);
    }
    
    public PdfcmdException(String message) {
        super(message);
    }
    
    public PdfcmdException(Throwable cause) {
        super(cause);
    }

	/**
	 * Takes the document, the error code and the command line text, the same three parts the
	 * command classes pass to PdfWorkerException and PdfierException, but with an ErrorCode
	 * instead of PdfioErrorCode or PdfierErrorCode.
	 */
	public PdfcmdException(PdfDocument pdf, ErrorCode errorCode, String commandLine) {
		super(pdf, errorCode, commandLine);
	}

}
