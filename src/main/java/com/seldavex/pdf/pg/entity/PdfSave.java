/*
 * Save job marked deprecated: it sets its name and executor command directly, and at morph time
 * the base update builds the unit. This class then adds a compress-save=true option arg when
 * compressSave is on. The create and of factories default compression to true unless a flag is
 * passed, while the bare private constructor leaves it false.
 */
package com.seldavex.pdf.pg.entity;

import com.seldavex.pdf.pg.lang.TaskUnit;
import com.seldavex.pdf.pg.lang.TaskUnitArg;

@Deprecated
public class PdfSave extends PdfJob<PdfSave> {
    String task = "TRANSFORM";
    String target = "PDF";
    String taskUnitDefName = "default-pdf-save";
    boolean compressSave = false;

    private PdfSave() {
        // The name is set here, so getName, equality and the unit name use PdfSave instead of the
        // class name.
        name = "PdfSave";
        command = "pdfioTaskUnitExecutor";
    }

    private PdfSave(boolean compressSave) {
        this();
        this.compressSave = compressSave;
    }

    protected PdfSave(String inputUri, boolean compressSave) {
        this(compressSave);
        this.input(inputUri);
    }

    public static PdfSave create() {
        return create(true);
    }

    public static PdfSave create(boolean compressSave) {
        return new PdfSave(compressSave);
    }


    public static PdfSave of(String inputUri) {
        return new PdfSave(inputUri, true);
    }

    public static PdfSave of(String inputUri, boolean compressSave) {
        return new PdfSave(inputUri, compressSave);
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

    @Override
    public TaskUnit morph() {
        // Unlike the other jobs, it skips the null check on taskUnit and relies on the unit the
        // base constructor created.
        update();
        return taskUnit;
    }

    @Override
    protected void update() {
        super.update();
        if(compressSave){
            // Added apart from the options map, so any option(...) entries reach the unit as a
            // second option arg.
            this.taskUnit.addTaskUnitArg(TaskUnitArg.of("option", "compress-save=true"));
        }
    }
}
