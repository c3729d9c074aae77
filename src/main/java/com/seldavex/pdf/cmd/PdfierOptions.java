/*
 * Adds the conversion method and printer to the shared command options; Pdfier passes them as the
 * --conversion-method and --printer flags.
 */
package com.seldavex.pdf.cmd;

public class PdfierOptions extends CommandOptions<PdfierOptions> {
	private String conversionMethod;
	private String printer;

	public static PdfierOptions create() {
		return new PdfierOptions();
	}
	
	public PdfierOptions conversionMethod(String method) {
		this.conversionMethod = method;
		return this;
	}
	
	/**
	 * Stores the number as its decimal text, so 2 becomes "2".
	 */
	public PdfierOptions conversionMethod(int method) {
		return conversionMethod(String.valueOf(method));
	}
	
	public PdfierOptions printer(String printer) {
		this.printer = printer;
		return this;
		
	}
	
	public String getConversionMethod() {
		return this.conversionMethod;
	}
	
	public String getPrinter() {
		return this.printer;
	}
}
