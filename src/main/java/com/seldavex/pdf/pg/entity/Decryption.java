/*
 * Describes an APPLY DECRYPTION job with a fixed name, command and task unit definition name.
 * morph creates the TaskUnit, named after the job, on the first call. update then turns fault
 * tolerance off and adds no arguments beyond the base settings.
 */
package com.seldavex.pdf.pg.entity;

import com.seldavex.pdf.pg.lang.TaskUnit;

public class Decryption extends PdfJob<Decryption> {
    String task = "APPLY";
    String target = "DECRYPTION";

    private String taskUnitDefName;


    protected Decryption() {
        this.name("DECRYPTION");
        this.command("pdfioTaskUnitExecutor");
        this.taskUnitDefName = "default-decryption";
    }


    public static Decryption create() {
        return new Decryption();
    }

    @Override
    public TaskUnit morph() {

        // A repeated morph call reuses the same TaskUnit.
        if (this.taskUnit == null)
            this.taskUnit = TaskUnit.of(this.getName());

        update();

        return this.taskUnit;
    }

    @Override
    protected void update() {
        super.update();
        this.taskUnit.setFaultTolerant(false);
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
