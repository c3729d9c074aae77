/*
 * Describes a PDF conversion step that PdfBatch turns into a TaskUnit through morph(). The base
 * PdfJob.update() writes the shared arguments, then this class forces fault tolerance off and
 * appends the conversion method. Equality adds the method to the base comparison of name, input
 * and dependants.
 */
package com.seldavex.pdf.pg.entity;

import com.seldavex.pdf.pg.lang.TaskUnit;
import com.seldavex.pdf.pg.lang.TaskUnitArg;

import java.net.URI;

public class PdfConversion extends PdfJob<PdfConversion> {
	String task = "CONVERT";
	String target = "PDF";
	private int conversionMethod = 0;

	protected PdfConversion() {
		name("Conversion");
		// Replaces the base default executor name, so conversion units run under a different
		// command than the other jobs.
		command("pdfierTaskUnitExecutor");
	}

	public PdfConversion(String input) {
		this();
		input(input);
	}

	public PdfConversion(URI uri) {
		this();
		input(uri);
	}

	public static PdfConversion create(String input) {
		return new PdfConversion(input);
	}

	public static PdfConversion create(URI uri) {
		return new PdfConversion(uri);
	}

	public PdfConversion conversionMethod(int conversionMethod) {
		this.conversionMethod = conversionMethod;
		return this;
	}

	@Override
	public TaskUnit morph() {
		update();
		return taskUnit;
	}

	@Override
	protected void update() {
		super.update();
		// Overrides whatever faultTolerant(true) set during the base update, so a conversion unit
		// is never fault tolerant.
		taskUnit.setFaultTolerant(false);
		// Sent as text; with no call to conversionMethod() the value is "0".
		taskUnit.addTaskUnitArg(TaskUnitArg.of("conversionMethod", String.valueOf(this.conversionMethod)));
	}

	@Override
	public boolean equals(Object another) {
		if (!super.equals(another)) {
			return false;
		}

		if (!(another instanceof PdfConversion)) {
			return false;
		}

		PdfConversion anotherConversion = (PdfConversion) another;
		if (conversionMethod != anotherConversion.conversionMethod) {
			return false;
		}
		return true;
	}

	@Override
	public String getTask() {
		return this.task;
	}

	@Override
	public String getTarget() {
		return this.target;
	}

	private String taskUnitDefName = "default-conversion";

	@Override
	public String getTaskUnitDefName() {
		return this.taskUnitDefName;
	}

	public void setTaskUnitDefName(String taskUnitDefName) {
		this.taskUnitDefName = taskUnitDefName;
	}

}
