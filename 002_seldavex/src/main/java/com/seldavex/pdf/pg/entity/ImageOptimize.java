/*
 * Builds a job that optimizes images in a PDF. Its ImageOptimizeInfo is a default one unless
 * replaced through imageOptimizeInfo(). update() serializes it to JSON and attaches it as
 * inputResourceContents, along with a fixed operation argument of OPTIMIZE. morph() creates the
 * task unit from the job name when none exists, then runs update() and returns the unit.
 */
package com.seldavex.pdf.pg.entity;

import com.seldavex.common.util.FormatUtils;
import com.seldavex.pdf.pg.lang.TaskUnit;
import com.seldavex.pdf.pg.lang.TaskUnitArg;

public class ImageOptimize extends PdfJob<ImageOptimize> {

	String task = "TRANSFORM";
	String target = "IMAGE";
	ImageOptimizeInfo imageOptimizeInputResource;
	private String taskUnitDefName;

	protected ImageOptimize() {
		super();

		this.taskUnitDefName = "default-image-optimize";

		this.imageOptimizeInputResource = ImageOptimizeInfo.create();
		this.name("IMAGE_OPTIMIZE");

		command("pdfioTaskUnitExecutor");
	}

	public static ImageOptimize create() {
		return new ImageOptimize();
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

		String irc = FormatUtils.toJson(imageOptimizeInputResource);
		taskUnit.addTaskUnitArg(TaskUnitArg.of("inputResourceContents", irc));
		taskUnit.addTaskUnitArg(TaskUnitArg.of("operation", "OPTIMIZE"));
	}

	/**
	 * Replaces the whole settings object rather than merging fields; only the object held when
	 * morph() runs is serialized.
	 */
	public ImageOptimize imageOptimizeInfo(ImageOptimizeInfo info) {
		imageOptimizeInputResource = info;
		return this;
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
