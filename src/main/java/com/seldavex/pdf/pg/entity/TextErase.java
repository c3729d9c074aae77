/*
 * Text erase job: PageAreas entries collected through pageAreas or pageAreases are serialised to
 * JSON at update time. The JSON is sent as the inputResourceContents arg, next to operation
 * DELETE, after the base update builds the unit. Fault tolerance is always turned off.
 */
package com.seldavex.pdf.pg.entity;

import com.seldavex.common.util.FormatUtils;
import com.seldavex.pdf.pg.lang.TaskUnit;
import com.seldavex.pdf.pg.lang.TaskUnitArg;

import java.util.ArrayList;
import java.util.List;

public class TextErase extends PdfJob<TextErase> {

    String task = "APPLY";
    String target = "TEXT";
    private String taskUnitDefName = "default-text-eraser";
    List<PageAreas> pageAreases = new ArrayList<>();

    public static TextErase create() {
        return new TextErase();
    }

    public TextErase pageAreas(PageAreas pageAreas) {
        // Entries only accumulate; nothing here removes them.
        pageAreases.add(pageAreas);
        return this;
    }

    public TextErase taskUnitDefName(String taskUnitDefName) {
        this.taskUnitDefName = taskUnitDefName;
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
        this.taskUnit.addTaskUnitArg(TaskUnitArg.of("operation", "DELETE"));
        // Set after the base update, so it overrides the job's faultTolerant value.
        this.taskUnit.setFaultTolerant(false);

        // The whole list is sent as one JSON arg, even when it is empty.
        String inputResourceContents = FormatUtils.toJson(pageAreases);
        this.taskUnit.addTaskUnitArg(TaskUnitArg.of("inputResourceContents", inputResourceContents));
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

    public TextErase pageAreases(List<PageAreas> pageAreasList) {
        this.pageAreases.addAll(pageAreasList);
        return this;
    }
}
