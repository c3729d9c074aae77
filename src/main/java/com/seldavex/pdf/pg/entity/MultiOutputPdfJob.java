package com.seldavex.pdf.pg.entity;

/**
 * Base class for jobs run by the multi-output task unit executor.
 */
public abstract class MultiOutputPdfJob<T extends PdfJob> extends PdfJob<T> {

	public MultiOutputPdfJob() {
		super();
		// Assigned after super(), so it replaces any command the PdfJob constructor set.
		command = "multiOutputTaskUnitExecutor";
	}

	@Override
	protected void update() {
		super.update();
	}
}
