/*
 * Fluent holder for the converter's conversion method, printer and timeout; each setter returns
 * this for chaining, and unset values stay 0 or null.
 */
package com.seldavex.pdf.cmd;

public class PdfierOptions extends CommandOptions<PdfierOptions> {
	private int conversionMethod;
	private String printer;
	private int timeout;
	
	public static PdfierOptions create() {
		return new PdfierOptions();
	}
	
	public PdfierOptions conversionMethod(String method) {
		// Integer.valueOf throws NumberFormatException for null or non-numeric text. "2" sets
		// method 2, while "two" fails before any field changes.
		Integer methodValue = Integer.valueOf(method);
		return conversionMethod(methodValue.intValue());
	}
	
	public PdfierOptions timeout(String timeout) {
		Integer timeoutValue = Integer.valueOf(timeout);
		return timeout(timeoutValue.intValue());
	}
	
	public int getTimeout() {
		return timeout;
	}
	
	public PdfierOptions timeout(int timeout) {
		this.timeout = timeout;
		return this;
	}

	public PdfierOptions conversionMethod(int method) {
		this.conversionMethod = method;
		
		return this;
	}
	
	public PdfierOptions printer(String printer) {
		this.printer = printer;
		
		return this;
	}
	
	public int getConversionMethod() {
		return this.conversionMethod;
	}
	
	public String getPrinter() {
		return printer;
	}
}
