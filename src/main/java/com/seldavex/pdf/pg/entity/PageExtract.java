/*
 * Describes a page-extraction step. The constructor preloads a bare PageSplitOption and the
 * separate-out=true option. morph() runs the base update for the shared arguments, then forces
 * fault tolerance off and adds the split option as JSON under inputResourceContents, plus the page
 * range, which defaults to "all".
 */
package com.seldavex.pdf.pg.entity;

import com.seldavex.common.util.FormatUtils;
import com.seldavex.pdf.pg.lang.TaskUnit;
import com.seldavex.pdf.pg.lang.TaskUnitArg;

public class PageExtract extends MultiOutputPdfJob<PageExtract> {
	String task = "EXTRACT";
	String target = "PAGE";
	String range = "all";
	String outputType = "";
	/**
	 * Never null after construction: the constructor creates one and pageSplitOption() replaces it
	 * with a fresh instance.
	 */
	PageSplitOption extractPageInputResource;

	protected PageExtract() {
		extractPageInputResource = PageSplitOption.create();
		name("ExtractPage");
		option("separate-out", "true");
	}

	public static PageExtract create() {
		return new PageExtract();
	}

	public PageExtract range(String range) {
		this.range = range;
		return this;
	}

	public String getRange() {
		return this.range;
	}

	public String getOutputType() {
		return this.outputType;
	}
		
	public PageSplitOption getPageSplitOption() {
		return this.extractPageInputResource;
	}

	/**
	 * Builds a new PageSplitOption rather than changing the current one, so a reference taken
	 * earlier from getPageSplitOption() no longer reflects what morph() sends.
	 */
	public PageExtract pageSplitOption(String outputFileNameFormat, int pageNumberFieldWidth, int pageNumberFillChar) {
		extractPageInputResource = PageSplitOption
				.create()
				.outputFileNameFormat(outputFileNameFormat)
				.pageNumberFieldWidth(pageNumberFieldWidth)
				.pageNumberFillChar(pageNumberFillChar);
		return this;
	}
	
	public PageExtract outputType(String outputType) {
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
		String irc = FormatUtils.toJson(this.extractPageInputResource);
		taskUnit.addTaskUnitArg(TaskUnitArg.of("inputResourceContents", irc));
		taskUnit.addTaskUnitArg(TaskUnitArg.of("range", this.range));
	}

	/**
	 * Morphs a job with no input or output set; the base update skips both arguments when they are
	 * null, so this runs without them.
	 */
	public static void main(String[] args) {
		PageExtract pageExtract = new PageExtract();
		pageExtract.morph();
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

	private String taskUnitDefName = "default-page-extract";

	@Override
	public String getTaskUnitDefName() {
		return this.taskUnitDefName;
	}

	public void setTaskUnitDefName(String taskUnitDefName) {
		this.taskUnitDefName = taskUnitDefName;
	}

}
