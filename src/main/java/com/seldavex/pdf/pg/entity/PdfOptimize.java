/*
 * Optimisation job: the compressed and fontEmbedded flags become the compress-save and embed-fonts
 * options at morph time. The base update then turns all job state into the unit, and this class
 * adds operation OPTIMIZE and turns fault tolerance off. The constructor fixes the name and
 * executor command.
 */
package com.seldavex.pdf.pg.entity;

import com.seldavex.pdf.pg.lang.TaskUnit;
import com.seldavex.pdf.pg.lang.TaskUnitArg;

public class PdfOptimize extends PdfJob<PdfOptimize> {

    String task = "TRANSFORM";
    String target = "PDF";
    Boolean compressable = true;
    Boolean embedSystemFont = false;

    private String taskUnitDefName = "default-pdf-optimize";

    private boolean compressed = true;
    private boolean fontEmbedded = false;

    protected PdfOptimize() {
        // A fixed name means the unit name, equality and hash use PDF_OPTIMIZE rather than the
        // class name.
        this.name("PDF_OPTIMIZE");
        this.command("pdfioTaskUnitExecutor");
    }

    public static PdfOptimize create() {
        return new PdfOptimize();
    }


    @Override
    public TaskUnit morph() {
        if(taskUnit == null){
            taskUnit = TaskUnit.of(getName());
        }
        // The options are written just before update, so the latest flag values are used; with the
        // defaults the result is compress-save=true and embed-fonts=false.
        this.option("compress-save", String.valueOf(compressed));
        this.option("embed-fonts", String.valueOf(fontEmbedded));
        update();
        return taskUnit;
    }

    public PdfOptimize compress(boolean compressed) {
        this.compressed = compressed;
        return this;
    }

    public PdfOptimize embedFont(boolean embed) {
        this.fontEmbedded = embed;
        return this;
    }

    @Override
    protected void update() {
        super.update();
        // Runs after the base update and so overrides any faultTolerant(...) value set on the job.
        this.taskUnit.setFaultTolerant(false);
        this.taskUnit.addTaskUnitArg(TaskUnitArg.of("operation", "OPTIMIZE"));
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
