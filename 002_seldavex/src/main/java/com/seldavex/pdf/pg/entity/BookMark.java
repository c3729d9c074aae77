/*
 * Builds a job that applies a bookmark outline to a PDF. Callers add top-level entries, which
 * collect in a BookMarkPages list. morph() creates the task unit from the job name if none exists
 * yet, then runs update(). update() runs the parent's update, turns fault tolerance off and
 * attaches the bookmark list as JSON under inputResourceContents.
 */
package com.seldavex.pdf.pg.entity;

import com.seldavex.common.util.FormatUtils;
import com.seldavex.pdf.pg.lang.TaskUnit;
import com.seldavex.pdf.pg.lang.TaskUnitArg;

public class BookMark extends PdfJob<BookMark> {

	String task = "APPLY";
	String target = "OUTLINE";

	String taskUnitDefName = "default-bookmark";

	BookMarkPages bookMarkInputResource;

	protected BookMark() {
		super();
		bookMarkInputResource = BookMarkPages.create();
		name("BookMark");

		command("pdfioTaskUnitExecutor");
	}

	public static BookMark create() {
		return new BookMark();
	}

	/**
	 * Wraps the title and page into a new childless BookMarkPage and appends it, so ("T", 1) adds
	 * an entry with text "T" and dest 1.
	 */
	public BookMark bookMarkPage(String title, int page) {
		BookMarkPage bookMarkInfo = BookMarkPage.create().text(title).dest(page);
		return bookMarkPage(bookMarkInfo);
	}

	public BookMark bookMarkPage(BookMarkPage bookMarkInfo) {
		bookMarkInputResource.bookMarkPage(bookMarkInfo);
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

		// The list is serialized when update runs, so entries added after a morph() call are
		// absent from the argument built by that call.
		String irc = FormatUtils.toJson(bookMarkInputResource.getBookMarks());
		taskUnit.addTaskUnitArg(TaskUnitArg.of("inputResourceContents", irc));
	}

	public static void main(String[] args) {
		BookMark b = new BookMark();
		b.bookMarkPage("T", 1);
		b.bookMarkPage("T2", 2);
		b.bookMarkPage("T3", 3);
		b.bookMarkPage("T4", 4);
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
