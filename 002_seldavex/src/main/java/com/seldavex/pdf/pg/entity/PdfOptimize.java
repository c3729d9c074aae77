/*
 * Describes an optimize step: a TRANSFORM task on a PDF target whose unit carries
 * operation=OPTIMIZE and the default-pdf-optimize definition name, with fault tolerance forced off
 * after the base arguments are written.
 */
package com.seldavex.pdf.pg.entity;

import com.seldavex.pdf.pg.lang.TaskUnit;
import com.seldavex.pdf.pg.lang.TaskUnitArg;

public class PdfOptimize extends PdfJob<PdfOptimize> {
	String task = "TRANSFORM";
	String target = "PDF";

	/**
	 * Protected, so code outside the package builds it through create(); the base default command
	 * is set again explicitly.
	 */
	protected PdfOptimize() {
		name("PDF_OPTIMIZE");
		command("pdfioTaskUnitExecutor");
	}

	public static PdfOptimize create() {
		return new PdfOptimize();
	}

	@Override
	public TaskUnit morph() {
		if (taskUnit == null) {
			taskUnit = TaskUnit.of(getName());
		}
		update();
		return taskUnit;
	}

	@Override
	protected void update() {
		super.update();
		taskUnit.setFaultTolerant(false);
		taskUnit.addTaskUnitArg(TaskUnitArg.of("operation", "OPTIMIZE"));
	}

	@Override
	public String getTask() {
		return this.task;
	}

	@Override
	public String getTarget() {
		return this.target;
	}

	private String taskUnitDefName = "default-pdf-optimize";

	@Override
	public String getTaskUnitDefName() {
		return this.taskUnitDefName;
	}

	public void setTaskUnitDefName(String taskUnitDefName) {
		this.taskUnitDefName = taskUnitDefName;
	}

}
