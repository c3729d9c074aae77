/*
 * Builds a request that applies an outline of bookmarks to a PDF. Entries are collected in a
 * BookMarkPages holder through bookMarkPage calls. morph creates the TaskUnit if needed and runs
 * update, which turns fault tolerance off and adds the entries as a JSON list under
 * inputResourceContents.
 */
package com.seldavex.pdf.pg.entity;

import com.seldavex.common.util.FormatUtils;
import com.seldavex.pdf.pg.lang.TaskUnit;
import com.seldavex.pdf.pg.lang.TaskUnitArg;

import java.util.List;

public class BookMark extends PdfJob<BookMark> {

    String task = "APPLY";
    String target = "OUTLINE";
    String taskUnitDefName = "default-bookmark";
    /**
     * Only this holder's list is serialized, not the holder itself.
     */
    BookMarkPages bookMarkInputResource = BookMarkPages.create();

    /**
     * Name and command are fixed here. The name also labels the TaskUnit that morph creates.
     */
    protected BookMark() {
        this.name("BookMark");
        this.command("pdfioTaskUnitExecutor");
    }

    public static BookMark create() {
        return new BookMark();
    }

    /**
     * Creates a top-level entry with no children. Sub-entries must be attached to a BookMarkPage
     * built separately.
     */
    public BookMark bookMarkPage(String title, int page) {
        BookMarkPage bookMarkInfo = BookMarkPage.create().text(title).dest(page);
        return bookMarkPage(bookMarkInfo);
    }

    public BookMark bookMarkPage(BookMarkPage bookMarkInfo) {
        this.bookMarkInputResource.bookMarkPage(bookMarkInfo);
        return this;
    }

    /**
     * Adds the given pages after any existing entries, in the list's order.
     */
    public BookMark bookMarkPages(List<BookMarkPage> pages) {
        this.bookMarkInputResource.bookMarkPages(pages);
        return this;
    }

    @Override
    public TaskUnit morph() {

        if (this.taskUnit == null)
            this.taskUnit = TaskUnit.of(this.getName());

        update();

        return this.taskUnit;
    }

    @Override
    protected void update() {
        super.update();
        this.taskUnit.setFaultTolerant(false);

        // Serializes the top-level entries, with their nested children, as one JSON array.
        String irc = FormatUtils.toJson(bookMarkInputResource.getBookMarks());
        this.taskUnit.addTaskUnitArg(TaskUnitArg.of("inputResourceContents", irc));
    }

    /**
     * Builds four top-level bookmarks for pages 1 to 4, converts them with morph and prints a
     * marker line.
     */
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
