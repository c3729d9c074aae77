/*
 * Lets callers describe a task unit that the other jobs do not cover, by setting the task, target,
 * definition name and command themselves. morph() runs update(), which throws
 * IllegalArgumentException for the shared pdfioTaskUnitExecutor command before passing to the
 * parent's update, and then returns the task unit.
 */
package com.seldavex.pdf.pg.entity;

import com.seldavex.pdf.pg.lang.TaskUnit;

/**
 * For building unsupported TaskUnit.
 * <p/>
 * Please check that if your need is satisfied by supported {@link com.seldavex.pdf.pg.entity.PdfJob} implementations.
 *
 */
public class CustomTaskUnit extends PdfJob<CustomTaskUnit> {
	String command;
	String task;
	String target;
	private String taskUnitDefName;

	public static CustomTaskUnit create() {
		return new CustomTaskUnit();
	}

	@Override
	public TaskUnit morph() {
		update();
		return this.taskUnit;
	}

	@Override
	protected void update() {
		// Compares against the value from the parent's getCommand(); the constant goes first, so a
		// null command passes this check instead of throwing.
		if ("pdfioTaskUnitExecutor".equals(getCommand()))
			throw new IllegalArgumentException(
					"GenericTaskUnit must have it's own command which is written in it's purpose.please make sure if you have invoked public T command(String command) method");

		super.update();
	}

	public CustomTaskUnit task(String task) {
		this.task = task;
		return this;
	}

	public String getTask() {
		return task;
	}

	public CustomTaskUnit target(String target) {
		this.target = target;
		return this;
	}

	public String getTarget() {
		return target;
	}

	public CustomTaskUnit taskUnitDefName(String taskUnitDefName) {
		this.taskUnitDefName = taskUnitDefName;
		return this;
	}

	public String getTaskUnitDefName() {
		return taskUnitDefName;
	}

}
