/*
 * Describes a job that adds braille to a whole document. The constructor fixes the name, command,
 * task, target, range and task unit definition name. morph only runs update, which applies the
 * base job settings, turns fault tolerance off and adds the range argument.
 */
package com.seldavex.pdf.pg.entity;

import com.seldavex.pdf.pg.lang.TaskUnit;
import com.seldavex.pdf.pg.lang.TaskUnitArg;

public class Braille extends PdfJob<Braille> {

    String target;

    String task;

    private String taskUnitDefName;

    String range;


    public Braille() {
        this.name = "BRAILLE";

        this.command = "brailleTaskUnitExecutor";
        this.target = "BRAILLE";
        this.task = "ADD";
        this.range = "ALL";

        this.taskUnitDefName = "default-braille";

    }

    public static Braille create() {
        return new Braille();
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
    public String getTaskUnitDefName() { return this.taskUnitDefName; }

    @Override
    public TaskUnit morph() {
        // update calls methods on taskUnit right after super.update, so super.update must leave
        // taskUnit set.
        update();
        return taskUnit;
    }

    @Override
    protected void update() {
        super.update();
        taskUnit.setFaultTolerant(false);
        taskUnit.addTaskUnitArg((TaskUnitArg.of("range", range)));
    }

}
