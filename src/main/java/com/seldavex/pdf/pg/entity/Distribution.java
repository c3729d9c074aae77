/*
 * Configures a transport job that hands results to the resultResourceDistributor command. morph()
 * runs the parent's update directly and then adds a unique-output argument unless uniqueOutput was
 * set to null. That value defaults to the text "true".
 */
package com.seldavex.pdf.pg.entity;

import com.seldavex.pdf.pg.lang.TaskUnit;
import com.seldavex.pdf.pg.lang.TaskUnitArg;

/**
 * PdfJob for Distribution
 *
 */
public class Distribution extends PdfJob<Distribution> {

	String taskUnitDefName;
	String task;
	String target;
	String uniqueOutput;

	public Distribution() {
		taskUnitDefName = "default-distributor";
		task = "TRANSPORT";
		target = "RESULT";
		uniqueOutput = "true";

		command("resultResourceDistributor");
	}

	public static Distribution create() {
		return new Distribution();
	}

	@Override
	public TaskUnit morph() {
		// No fault-tolerance setting is made here, so whatever the parent's update leaves on the
		// task unit stays in place.
		super.update();

		if (this.uniqueOutput != null) {
			taskUnit.addTaskUnitArg(TaskUnitArg.of("unique-output", uniqueOutput));
		}

		return taskUnit;
	}

	public Distribution uniqueOutput(String uniqueOutput) {
		this.uniqueOutput = uniqueOutput;
		return this;
	}

	@Override
	public String getTask() {
		return this.task;
	}

	@Override
	public String getTarget() {
		return this.target;
	}

	@Override
	public String getTaskUnitDefName() {
		return taskUnitDefName;
	}

	public void setTaskUnitDefName(String taskUnitDefName) {
		this.taskUnitDefName = taskUnitDefName;
	}

}
