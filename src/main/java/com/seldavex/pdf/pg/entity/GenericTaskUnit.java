/*
 * Provides a PdfJob whose task, target and definition name are plain mutable fields rather than
 * fixed values, so one class can describe any kind of task unit. of() returns an instance with all
 * three set to null, and the getters return null until the setters are called. morph() only runs
 * the inherited update and returns the inherited taskUnit, so the caller must set every needed
 * value before calling it.
 */
package com.seldavex.pdf.pg.entity;

import com.seldavex.pdf.pg.lang.TaskUnit;

public class GenericTaskUnit extends PdfJob<GenericTaskUnit> {

    String task;

    String target;

    String taskUnitDefName;

    public static GenericTaskUnit of() {
        return new GenericTaskUnit();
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

    public void setTask(String task) {
        this.task = task;
    }

    public void setTarget(String target) {
        this.target = target;
    }

    public void setTaskUnitDefName(String taskUnitDefName) {
        this.taskUnitDefName = taskUnitDefName;
    }

    @Override
    public TaskUnit morph() {
        this.update();
        return this.taskUnit;
    }

    @Override
    protected void update() {
        super.update();
    }
}
