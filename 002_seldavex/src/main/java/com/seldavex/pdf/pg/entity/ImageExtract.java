/*
 * Configures a job that renders pages to images. The constructor seeds options for jpeg-quality,
 * format png, zoom 100 and annotation rendering. The zoom and format setters overwrite those same
 * option entries, which the getters read back. morph() runs update(), which runs the parent's
 * update, turns fault tolerance off and adds the page range argument, and then returns the task
 * unit.
 */
package com.seldavex.pdf.pg.entity;

import com.seldavex.pdf.pg.lang.TaskUnit;
import com.seldavex.pdf.pg.lang.TaskUnitArg;

public class ImageExtract extends MultiOutputPdfJob<ImageExtract> {

	String task = "EXTRACT";
	String target = "RENDERING";

	/**
	 * Page selection sent as the range argument; defaults to "all", and range() stores any string
	 * without checking it.
	 */
	String range = "all";
	String taskUnitDefName = "default-rendering";

	String format = "png";
	String zoom = "100";

	public ImageExtract() {
		super();

		this.name("ExtractImage");
		command("pdfioTaskUnitExecutor");
		option("jpeg-quality", "o");
		this.format("png");
		this.zoom(100);
		this.renderAnnots(true);
	}

	public static ImageExtract create() {
		return new ImageExtract();
	}

	@Override
	public TaskUnit morph() {
		update();
		return taskUnit;
	}

	public ImageExtract range(String range) {
		this.range = range;
		return this;
	}

	@Override
	protected void update() {
		super.update();

		taskUnit.setFaultTolerant(false);
		taskUnit.addTaskUnitArg(TaskUnitArg.of("range", range));
	}

	public static void main(String[] args) {
		ImageExtract b = new ImageExtract();
		b.morph();
		System.out.println("end");
	}

	/**
	 * Converts the number to decimal text, so 150 becomes the option value "150".
	 */
	public ImageExtract zoom(int zoom) {
		return zoom(String.valueOf(zoom));
	}

	public ImageExtract zoom(String zoom) {
		option("zoom", zoom);
		return this;
	}

	public String getZoom() {
		return this.options.get("zoom");
	}

	public ImageExtract format(String format) {
		option("format", format);
		return this;
	}

	public String getFormat() {
		return this.options.get("format");
	}

	/**
	 * Stored as the text "true" or "false".
	 */
	public ImageExtract renderAnnots(boolean renderAnnots) {
		option("render-annots", String.valueOf(renderAnnots));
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

	public ImageExtract taskUnitDefName(String taskUnitDefName) {
		this.taskUnitDefName = taskUnitDefName;
		return this;
	}
}
