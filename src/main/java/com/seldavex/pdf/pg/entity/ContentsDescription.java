/*
 * Builds an EXTRACT request for a document's contents description over a page range, optionally
 * carrying a PageSplitOption as JSON. morph first applies the base update, then adds that JSON
 * only when an option is set. It then runs this class's update, which applies the base update
 * again, turns fault tolerance off and adds the range. The range defaults to all, and separate-out
 * is passed as a string option.
 */
package com.seldavex.pdf.pg.entity;

import com.seldavex.common.util.FormatUtils;
import com.seldavex.pdf.pg.lang.TaskUnit;
import com.seldavex.pdf.pg.lang.TaskUnitArg;

import org.w3c.dom.ranges.Range;

public class ContentsDescription extends MultiOutputPdfJob<ContentsDescription> {

    String task = "EXTRACT";

    String target = "CONTENTS_DESCRIPTION";

    String range = "all";

    String taskUnitDefName = "default-content-description";

    /**
     * Null unless set. While it is null, morph adds no inputResourceContents argument.
     */
    PageSplitOption extractPageInputResource;

    public static ContentsDescription create() {
        return new ContentsDescription();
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
        return this.taskUnitDefName;
    }

    /**
     * Uses the DOM Range's toString as the range text, so the value is whatever that
     * implementation returns.
     */
    public ContentsDescription range(Range range) {
        return range(range.toString());
    }

    public ContentsDescription range(String range) {
        this.setRange(range);
        return this;
    }

    public String getRange() {
        return range;
    }

    public void setRange(String range) {
        this.range = range;
    }

    public PageSplitOption getExtractPageInputResource() {
        return extractPageInputResource;
    }

    public void setExtractPageInputResource(PageSplitOption extractPageInputResource) {
        this.extractPageInputResource = extractPageInputResource;
    }

    /**
     * String.valueOf turns true, false and null into the strings true, false and null, so even a
     * null Boolean sets the option.
     */
    public ContentsDescription separateOut(Boolean separateOut) {
        this.option("separate-out", String.valueOf(separateOut));
        return this;
    }


    @Override
    public TaskUnit morph() {
        // Base settings are applied before the input resource argument is added. update below
        // calls super.update a second time.
        super.update();

        // Serialized even when the option is null, but the result is only used when the option
        // exists.
        String irc = FormatUtils.toJson(extractPageInputResource);

        if (extractPageInputResource != null)
            taskUnit.addTaskUnitArg(TaskUnitArg.of("inputResourceContents", irc));

        update();

        return taskUnit;
    }

    @Override
    protected void update() {
        super.update();
        this.taskUnit.setFaultTolerant(false);
        this.taskUnit.addTaskUnitArg(TaskUnitArg.of("range", range));

    }
}
