/*
 * Describes a job that optimizes the images in a PDF, with task "TRANSFORM", target "IMAGE" and
 * definition name "default-image-optimize". The constructor sets the name to "IMAGE_OPTIMIZE" and
 * the executor command. morph() creates the inherited taskUnit from that name if none exists yet,
 * then runs update. update calls the inherited update, turns fault tolerance off and adds
 * operation=OPTIMIZE.
 */
package com.seldavex.pdf.pg.entity;

import com.seldavex.pdf.pg.lang.TaskUnit;
import com.seldavex.pdf.pg.lang.TaskUnitArg;

public class ImageOptimize extends PdfJob<ImageOptimize> {

    String task = "TRANSFORM";
    String target = "IMAGE";

    private String taskUnitDefName = "default-image-optimize";

    protected ImageOptimize() {
        super();
        this.name("IMAGE_OPTIMIZE");
        this.command("pdfioTaskUnitExecutor");
    }

    public static ImageOptimize create() {
        return new ImageOptimize();
    }

    @Override
    public TaskUnit morph() {
        // The null check means a taskUnit that already exists is reused instead of replaced, and a
        // new one takes the name set in the constructor.
        if (taskUnit == null) {
            taskUnit = TaskUnit.of(getName());
        }
        this.update();
        return this.taskUnit;
    }

    @Override
    protected void update() {
        super.update();
        taskUnit.setFaultTolerant(false);
        taskUnit.addTaskUnitArg(TaskUnitArg.of("operation", "OPTIMIZE"));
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

    public void setTaskUnitDefName(String taskUnitDefName) {
        this.taskUnitDefName = taskUnitDefName;
    }
}
