/*
 * Describes a text-extraction step that mirrors PageExtract without a split option. The base
 * update writes the shared arguments, then fault tolerance is forced off and the range and output
 * type are added, defaulting to "all" and "plaintext".
 */
package com.seldavex.pdf.pg.entity;

import com.seldavex.pdf.pg.lang.TaskUnit;
import com.seldavex.pdf.pg.lang.TaskUnitArg;

public class TextExtract extends MultiOutputPdfJob<TextExtract> {
	String task = "EXTRACT";
	String target = "TEXT";
	String range = "all";
	String outputType = "plaintext";
	

	protected TextExtract() {
		name("ExtractText");
		// Stored in the options map, which the base update joins as key=value pairs into a single
		// "option" argument.
		option("separate-out", "true");
	}

	public static TextExtract create() {
		return new TextExtract();
	}

	public TextExtract range(String range) {
		this.range = range;		
		return this;
	}

	public TextExtract outputType(String outputType) {
		this.outputType = outputType;		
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
		taskUnit.setFaultTolerant(false);
		taskUnit.addTaskUnitArg(TaskUnitArg.of("range", this.range));		
		taskUnit.addTaskUnitArg(TaskUnitArg.of("outputType", this.outputType));
	}

	/**
	 * Runs morph() on a job with no input; the base update adds input and output arguments only
	 * when they are set.
	 */
	public static void main(String[] args) {
		TextExtract textExtract = new TextExtract();
		textExtract.morph();
		System.out.println("end");
	}

	@Override
	public String getTask() {
		return this.task;
	}

	@Override
	public String getTarget() {
		return this.target;
	}

	private String taskUnitDefName = "default-text-extract";

	@Override
	public String getTaskUnitDefName() {
		return this.taskUnitDefName;
	}

	public void setTaskUnitDefName(String taskUnitDefName) {
		this.taskUnitDefName = taskUnitDefName;
	}

	
}
