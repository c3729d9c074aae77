/*
 * Builds a job that applies encryption to a PDF. Its EncryptionInfo is a fresh default one unless
 * replaced by encryptionInfo(). In update(), after the parent's update runs and fault tolerance is
 * turned off, that object is serialized to JSON and attached as inputResourceContents. morph()
 * creates the task unit from the job name when none exists, then runs update() and returns it.
 */
package com.seldavex.pdf.pg.entity;

import com.seldavex.common.util.FormatUtils;
import com.seldavex.pdf.pg.lang.TaskUnit;
import com.seldavex.pdf.pg.lang.TaskUnitArg;

public class Encryption extends PdfJob<Encryption> {

	String task = "APPLY";
	String target = "ENCRYPTION";
	EncryptionInfo encryptionInputResource;
	private String taskUnitDefName;

	protected Encryption() {
		super();
		this.taskUnitDefName = "default-encryption";
		this.encryptionInputResource = EncryptionInfo.create();
		name("ENCRYPTION");

		command("pdfioTaskUnitExecutor");
	}

	public static Encryption create() {
		return new Encryption();
	}

	/**
	 * Holds the given object itself, so changes made to it after this call still appear, because
	 * serialization happens only when morph() runs.
	 */
	public Encryption encryptionInfo(EncryptionInfo encryptionInfo) {
		this.encryptionInputResource = encryptionInfo;
		return this;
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

		String irc = FormatUtils.toJson(encryptionInputResource);
		taskUnit.addTaskUnitArg(TaskUnitArg.of("inputResourceContents", irc));
	}

	public static void main(String[] args) {
		Encryption b = new Encryption();
		b.morph();
		System.out.println("N");
	}

	@Override
	public String getTask() {
		return task;
	}

	@Override
	public String getTarget() {
		return target;
	}

	@Override
	public String getTaskUnitDefName() {
		return taskUnitDefName;
	}

	public void setTaskUnitDefName(String taskUnitDefName) {
		this.taskUnitDefName = taskUnitDefName;
	}

}
