/*
 * Runs the pdfworker command through the AncientPdfCommand base and turns its exit result into a
 * PdfioErrorCode. execute calls the inherited exec, returns COMMAND_OK as is and throws
 * PdfWorkerException for any other code. toCommandLine appends pdfworker's own flags only when the
 * options are PdfWorkerOptions, and the scheduling hooks give fixed answers.
 */
package com.seldavex.pdf.cmd;

import com.seldavex.common.conc.PriorityComparable;
import com.seldavex.pdf.common.PdfDocument;
import com.seldavex.pdf.common.err.PdfWorkerException;

import org.apache.commons.exec.CommandLine;

/**
 * PDF 관련하여 다양한 작업을 처리하기 위한 executable command object.<br>
 * 
 *
 */
public class PdfWorker extends AncientPdfCommand<PdfWorker, PdfioErrorCode> {

	static final String PDFWORKER = "pdfworker";
	
	public PdfWorker() {
		// Options start as null here, so toCommandLine adds no pdfworker flags unless options are
		// set later.
		super(PDFWORKER, null);
	}

	private PdfWorker(PdfWorkerOptions options) {
		super(PDFWORKER, options);
	}

	public static PdfWorker create(PdfWorkerOptions options) {
		return new PdfWorker(options);
	}
	
	@Override
	public PdfioErrorCode execute() {
		PdfioErrorCode result = PdfioErrorCode.valueOf(super.exec());
		if (result == PdfioErrorCode.COMMAND_OK) {
			return result;
		}

		// The failing document and the rendered command line go into the exception so the failed
		// run can be traced.
		PdfDocument pdf = getCommandOptions().getPdf();
		throw new PdfWorkerException(pdf, result, toCommandLine().toString());		
	}
	
	/**
	 * The options every command shares, then pdfworker's own with the flags pdfio takes for them.
	 */
	@Override
	public CommandLine toCommandLine() {
		CommandLine cmdline = super.toCommandLine();
		// Any other options type, including null, yields just the shared command line, because
		// instanceof is false for null.
		if (!(commandOptions instanceof PdfWorkerOptions)) return cmdline;
		PdfWorkerOptions options = (PdfWorkerOptions) commandOptions;

		addProperty(cmdline, "--oid", options.getOid());
		addProperty(cmdline, "--operation", options.getOperation());
		addProperty(cmdline, "--case-sensitive", options.getCaseSensitive());
		addProperty(cmdline, "--range", options.getRange());
		addProperty(cmdline, "--output-type", options.getCacheType());
		addProperty(cmdline, "--output-type", options.getOutputType());
		addProperty(cmdline, "--keyword", options.getKeyword());
		addProperty(cmdline, "--input-type", options.getInputType());
		return cmdline;
	}

	/**
	 * Never shares results, never outranks other tasks, and has no protectee key.
	 */
	@Override
	public boolean isResultShareable(PriorityComparable task) {
		return false;
	}
	@Override
	public boolean isHigherPriorityThan(PriorityComparable task) {
		return false;
	}
	@Override
	public String protectee() {
		return null;
	}
	@Override
	public boolean doubleCheck() {
		return true;
	}
	@Override
	public void error(Throwable error) {
		logger.error("Callback error handler invoked.", error);
	}	
}
