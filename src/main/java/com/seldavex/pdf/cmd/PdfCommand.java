/*
 * Single-method contract: execute runs a command and returns its error code type.
 */
package com.seldavex.pdf.cmd;

public interface PdfCommand<ERROR_CODE> {
	public ERROR_CODE execute();
	
}
