/*
 * Page resize job: at update time it reads every getter of its PdfResizeOption by reflection into
 * the options map. The base update then builds the unit, and this class adds the page range and
 * operation RESIZE with fault tolerance off. create() uses default option values, while of() takes
 * values from the caller.
 */
package com.seldavex.pdf.pg.entity;

import com.seldavex.common.err.Tracer;
import com.seldavex.pdf.pg.lang.TaskUnit;
import com.seldavex.pdf.pg.lang.TaskUnitArg;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.regex.Pattern;

public class PdfResize extends PdfJob<PdfResize> {

    String task = "TRANSFORM";
    String target = "PAGE";

    /**
     * Sent as the range arg on every update; the default is "all".
     */
    String range = "all";

    private String taskUnitDefName = "default-pdf-resize";
    private PdfResizeOption option = null;

    public String getRange() {
        return range;
    }

    public PdfResize range(String range) {
        this.range = range;
        return this;
    }

    private PdfResize() {
    }

    private PdfResize(PdfResizeOption option) {
        this();
        this.option = option;
    }

    public static PdfResize create() {
        return new PdfResize(PdfResizeOption.create());
    }


    public static PdfResize of(PdfResizeOption option) {
        return new PdfResize(option);
    }

    @Override
    public TaskUnit morph() {
        if(taskUnit == null){
            taskUnit = TaskUnit.of(getName());
        }
        update();
        return taskUnit;
    }

    @Override
    protected void update() {
        try {
            // Must come before super.update, because the base update is where the options map is
            // formatted into the unit.
            addOptions(option);
        } catch (Exception e) {
            // Any failure while reading the option, including a null option, is reported through
            // Tracer together with the option as a snapshot.
            Tracer.create().code().invalid().mapping().error().end()
                  .message("Failed to apply PdfResizeOption.")
                  .snapshot("PdfResizeOption", option)
                  .fire();
        }
        super.update();
        this.taskUnit.setFaultTolerant(false);
        // Added after the base update, so range and operation appear even when no options were
        // read.
        this.taskUnit.addTaskUnitArg(TaskUnitArg.of("range", range));
        this.taskUnit.addTaskUnitArg(TaskUnitArg.of("operation", "RESIZE"));
    }

    // Turns each getter of the option object into a kebab-case option, e.g. getLongerSide -> longer-side.
    private void addOptions(Object option) throws InvocationTargetException, IllegalAccessException {
        // getDeclaredMethods gives only the class's own methods, in no fixed order, so inherited
        // methods such as getClass are not read.
        Method[] methods = option.getClass().getDeclaredMethods();
        for (Method method : methods) {
            if (!method.getName().startsWith("get")) {
                continue;
            }
            // The lookahead puts a dash before each capital that is followed by lowercase letters,
            // and substring(4) then drops "get-": getNoEnlargement gives get-No-Enlargement, and
            // then no-enlargement.
            String key = Pattern.compile("(?=[A-Z]([a-z]+))").matcher(method.getName()).replaceAll("-").substring(4).toLowerCase();
            // A null field value becomes the text "null".
            String value = String.valueOf(method.invoke(option));
            this.option(key, value);
        }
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

}
