/*
 * Base unchecked exception for failed PDF commands. The constructor that takes a PdfDocument, an
 * error code and a command line builds a multi-line diagnostic message and keeps the code for
 * getErrorCode. Every other constructor leaves the code null until setErrorCode is called.
 */
package com.seldavex.pdf.common.err;

import com.seldavex.common.SystemContext;
import com.seldavex.common.env.Config;
import com.seldavex.common.err.AncientRuntimeException;
import com.seldavex.pdf.cmd.CommandErrorCode;
import com.seldavex.pdf.cmd.ErrorCode;
import com.seldavex.pdf.common.PdfDocument;

public class PDFVException extends AncientRuntimeException {

	private static final long serialVersionUID = 1L;
	private CommandErrorCode errorCode;

	public PDFVException() {
		super();
	}

	public PDFVException(String userMessage, String message, Throwable cause) {
		super(userMessage, message, cause);
	}

	public PDFVException(String userMessage, String message) {
		super(userMessage, message);
	}

	public PDFVException(String message, Throwable cause) {
		super(message, cause);
	}

	public PDFVException(PdfDocument pdf, CommandErrorCode errorCode, String commandLine) {
		super(generateMessage(pdf, errorCode, commandLine));
		this.errorCode = errorCode;
	}

	private static String generateMessage(PdfDocument pdf, CommandErrorCode errorCode, String commandLine) {
		String errorMessage = null;
		// A null code is reported in the message as COMMAND_UNAVAILABLE_ERROR with its meaning
		// shown as [null], yet the field the constructor sets stays null.
		if (errorCode == null) {
			errorCode = ErrorCode.COMMAND_UNAVAILABLE_ERROR;
		} else {
			// The meaning is read from configuration keyed by the code's toString, with a fixed
			// default text when no such key exists.
			errorMessage = Config.getProperty(errorCode.toString(), "알 수 없는 오류입니다.");
		}

		// pdf must be non-null, since its resource() path is read while building the message.
		String message = "Failed in Executing Pdfv command." + "Pdf Resource : " + pdf + "." + SystemContext.lineSeparator() + "Received ErrorCode is \""
				+ errorCode + "\" Which means [" + errorMessage + "]" + SystemContext.lineSeparator()
				+ "Please check whether requested pdf document crashed which is located at [" + pdf.resource().getAbsolutePath() + "]."
				+ SystemContext.lineSeparator() + "The Command line is [" + commandLine + "]";
		return message;
	}

	public PDFVException(String message) {
		super(message);
	}

	public PDFVException(Throwable cause) {
		super(cause);
	}

	public CommandErrorCode getErrorCode() {
		return errorCode;
	}

	public void setErrorCode(CommandErrorCode errorCode) {
		this.errorCode = errorCode;
	}

}
