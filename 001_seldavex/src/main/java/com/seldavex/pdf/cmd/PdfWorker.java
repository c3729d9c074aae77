package com.seldavex.pdf.cmd;

import com.seldavex.common.conc.PriorityComparable;
import com.seldavex.pdf.common.PdfDocument;
import com.seldavex.pdf.common.err.PdfWorkerException;

/**
 * PDF 관련하여 다양한 작업을 처리하기 위한 executable command object.<br>
 * 
 *
 */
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
	
	@Override
	public PdfioErrorCode execute() {
		PdfioErrorCode result = PdfioErrorCode.valueOf(super.exec());
		if (result == PdfioErrorCode.COMMAND_OK) {
			return result;
		}

		PdfDocument pdf = getCommandOptions().getPdf();
		throw new PdfWorkerException(pdf, result, toCommandLine().toString());		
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
