/*
 * Runs the "pdfworker" command through the inherited exec and turns its integer status into a
 * PdfioErrorCode. execute either returns COMMAND_OK or throws PdfWorkerException carrying the
 * document, the code and the rendered command line, so callers need not test the result. Results
 * are never shareable, priority is never higher, and protectee returns null.
 */
package com.seldavex.pdf.cmd;

import com.seldavex.common.conc.PriorityComparable;
import com.seldavex.pdf.common.PdfDocument;
import com.seldavex.pdf.common.err.PdfWorkerException;

public class PdfWorker extends AncientPdfCommand<PdfWorker, PdfioErrorCode> {
	static final String PDFWORKER = "pdfworker";

	public PdfWorker() {
		super(PDFWORKER, null);
	}

	private PdfWorker(PdfWorkerOptions options) {
		super(PDFWORKER, options);
	}

	public static PdfWorker create(PdfWorkerOptions options) {
		return new PdfWorker(options);
	}

	public  PdfioErrorCode execute() {
		PdfioErrorCode result = PdfioErrorCode.valueOf(super.exec());

		if ( result == PdfioErrorCode.COMMAND_OK ) {
			return result;
		}

		PdfDocument pdf = getCommandOptions().getPdf();
		throw new PdfWorkerException(pdf, result, toCommandLine().toString());

	}

	@Override
	public boolean isResultShareable(PriorityComparable target) {
		return false;
	}

	@Override
	public boolean isHigherPriorityThan(PriorityComparable rightSide) {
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

}
