/*
 * Describes a job that converts an input to PDF, with task "CONVERT", target "PDF" and definition
 * name "default-conversion". It uses the command "pdfierTaskUnitExecutor", which differs from the
 * other jobs. The String and URI constructors run the protected constructor first, then pass the
 * input to the inherited input method. morph() runs update, which calls the inherited update,
 * turns fault tolerance off and adds conversionMethod and html-url-resource only when they are
 * set.
 */
package com.seldavex.pdf.pg.entity;

import com.seldavex.common.util.Is;
import com.seldavex.pdf.pg.lang.TaskUnit;
import com.seldavex.pdf.pg.lang.TaskUnitArg;

import java.net.URI;
import java.util.Objects;

/**
 * Converts to pdf
 */
public class PdfConversion extends PdfJob<PdfConversion> {

    String task = "CONVERT";
    String target = "PDF";

    /**
     * Null means the "conversionMethod" argument is left out.
     */
    private String conversionMethod = null;
    private String taskUnitDefName = "default-conversion";
    
    /**
     * Null means the "html-url-resource" argument is left out; once a value is set, it is sent as
     * "true" or "false".
     */
    private Boolean htmlUrlResource = null;

    protected PdfConversion() {
        this.name("Conversion");
        this.command("pdfierTaskUnitExecutor");
    }

    public PdfConversion(String input) {
        // this() sets the name and command before the input is recorded.
        this();
        this.input(input);
    }

    public PdfConversion(URI uri) {
        this();
        this.input(uri);
    }

    public static PdfConversion create(String input) {
        return new PdfConversion(input);
    }

    public static PdfConversion create(URI uri) {
        return new PdfConversion(uri);
    }

    public static PdfConversion create() {
        return new PdfConversion();
    }

    public PdfConversion conversionMethod(String conversionMethod) {
        this.conversionMethod = conversionMethod;
        return this;
    }

    /**
     * The number is sent as its decimal text, so 2 becomes "2".
     */
    public PdfConversion conversionMethod(int conversionMethod) {
        return this.conversionMethod(String.valueOf(conversionMethod));
    }


    public PdfConversion htmlUrlResource(boolean htmlUrlResource) {
        this.htmlUrlResource = htmlUrlResource;
        return this;
    }

    public Boolean getHtmlUrlResource() {
        return htmlUrlResource;
    }

    public void setHtmlUrlResource(Boolean htmlUrlResource) {
        this.htmlUrlResource = htmlUrlResource;
    }
    
    @Override
    public TaskUnit morph() {
        this.update();
        return this.taskUnit;
    }

    @Override
    protected void update() {
        super.update();
        taskUnit.setFaultTolerant(false);
        if (Is.notEmpty(conversionMethod)) {
            taskUnit.addTaskUnitArg(TaskUnitArg.of("conversionMethod", conversionMethod));
        }
        // Added only when the value passes Is.notEmpty; String.valueOf turns it into "true" or
        // "false".
        if(Is.notEmpty(htmlUrlResource)) {
            taskUnit.addTaskUnitArg(TaskUnitArg.of("html-url-resource", String.valueOf(htmlUrlResource)));
        }
    }
    
    @Override
    public boolean equals(Object another) {
        // The inherited comparison runs first, then the type check, then conversionMethod is
        // compared with Objects.equals, so two nulls count as equal.
        if (super.equals(another) == false) {
            return false;
        }
        
        if (another instanceof PdfConversion == false) {
            return false;
        }
        
        PdfConversion anotherConversion = (PdfConversion) another; 
        if (!Objects.equals(conversionMethod, anotherConversion.conversionMethod)) {
            return false;
        }
        
        return true;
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
