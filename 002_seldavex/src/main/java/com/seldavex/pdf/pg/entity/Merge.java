/*
 * Builds a job that merges pages from several source documents. Each mergeResource call appends a
 * MergeResource holding a source URI and a page range, keeping call order. update() runs the
 * parent's update and adds the list as JSON under inputResourceContents behind the Is.notEmpty
 * guard. It then always adds the order argument and turns fault tolerance off.
 */
package com.seldavex.pdf.pg.entity;

import com.seldavex.common.util.FormatUtils;
import com.seldavex.common.util.Is;
import com.seldavex.pdf.cmd.Range;
import com.seldavex.pdf.pg.lang.TaskUnit;
import com.seldavex.pdf.pg.lang.TaskUnitArg;

import java.util.ArrayList;
import java.util.List;

public class Merge extends PdfJob<Merge> {

	public static final String NAME = "Merge";

	String task;

	String target;

	private String taskUnitDefName;
	/**
	 * Sent as the order argument on every update, with a null value when setOrder was never
	 * called.
	 */
	private String order;

	List<MergeResource> mergeResources;

	protected Merge() {
		this.task = "MERGE";
		this.target = "PAGE";
		this.taskUnitDefName = "default-merge";

		this.name(Merge.NAME);
		command("pdfioTaskUnitExecutor");
	}

	public static Merge create() {
		return new Merge();
	}

	@Override
	public TaskUnit morph() {
		update();
		return this.taskUnit;
	}

	@Override
	protected void update() {
		super.update();

		if (Is.notEmpty(mergeResources)) {
			String irc = FormatUtils.toJson(mergeResources);
			taskUnit.addTaskUnitArg(TaskUnitArg.of("inputResourceContents", irc));
		}

		taskUnit.addTaskUnitArg(TaskUnitArg.of("order", order));
		taskUnit.setFaultTolerant(false);
	}

	/**
	 * Uses the Range's toString() as the range text, so a null Range throws NullPointerException
	 * here.
	 */
	public Merge mergeResource(String uri, Range range) {
		return mergeResource(uri, range.toString());
	}

	public Merge mergeResource(String uri, String range) {

		MergeResource resource = MergeResource.create().resourceUri(uri).range(range);

		return mergeResource(resource);
	}

	/**
	 * Private, so callers add sources only through the uri-and-range overloads.
	 */
	private Merge mergeResource(MergeResource resource) {
		mergeResources().add(resource);
		return this;
	}

	/**
	 * Creates the list when the field is still null and returns that same list on later calls, so
	 * every added resource lands in one list.
	 */
	private List<MergeResource> mergeResources() {
		if (mergeResources == null) {
			synchronized (this) {
				if (mergeResources == null) {
					mergeResources = new ArrayList<MergeResource>();
				}
			}
		}
		return mergeResources;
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

	public void setOrder(String order) {
		this.order = order;
	}

}
