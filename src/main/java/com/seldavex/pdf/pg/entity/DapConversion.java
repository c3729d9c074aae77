/*
 * Describes a CONVERT job to PDF for one input, with a page range that defaults to all. morph runs
 * update, which applies the base job settings and adds the range as an argument. Fault tolerance
 * is left however the base class sets it.
 */
package com.seldavex.pdf.pg.entity;

import com.seldavex.pdf.pg.lang.TaskUnit;
import com.seldavex.pdf.pg.lang.TaskUnitArg;

public class DapConversion extends PdfJob<DapConversion> {
    String task = "CONVERT";
    String target = "PDF";
    String range = "all";

    private String taskUnitDefName;

    /**
     * Private, so every instance gets an input through the public constructor or through of.
     */
    private DapConversion() {
        this.name("DapConversion");
        this.command("pdfioTaskUnitExecutor");
        this.taskUnitDefName = "default-dap-conversion";
    }

    public DapConversion(String input) {
        this();
        this.input(input);
    }

    public static DapConversion of(final String input) {
        return new DapConversion(input);
    }

    public String getRange() {
        return range;
    }

    /**
     * Stored as given; nothing here parses or checks it.
     */
    public DapConversion range(String range) {
        this.range = range;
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
        return this.taskUnitDefName;
    }

    @Override
    public TaskUnit morph() {

        update();

        return this.taskUnit;
    }

    @Override
    protected void update() {
        super.update();

        this.taskUnit.addTaskUnitArg(TaskUnitArg.of("range", getRange()));
    }
}
