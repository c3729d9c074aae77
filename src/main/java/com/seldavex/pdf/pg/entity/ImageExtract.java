/*
 * Builds a multi-output job that renders pages to images, with task "EXTRACT", target "RENDERING"
 * and a page range that defaults to "all". The constructor sets the name, the executor command and
 * default options: jpeg-quality "o", format "png", zoom "100" and render-annots "true". zoom,
 * format and renderAnnots write into the inherited options map, and getZoom/getFormat read back
 * from that map. morph() runs update, which calls the inherited update, turns fault tolerance off
 * and adds the range as a task-unit argument.
 */
package com.seldavex.pdf.pg.entity;

import com.seldavex.pdf.pg.lang.TaskUnit;
import com.seldavex.pdf.pg.lang.TaskUnitArg;

public class ImageExtract extends MultiOutputPdfJob<ImageExtract> {
    String task = "EXTRACT";
    String target = "RENDERING";
    /**
     * Sent as the "range" argument on every update; range(String) replaces it.
     */
    String range = "all";
    String taskUnitDefName = "default-rendering";

    String format = "png";

    String zoom = "100";

    /**
     * Each default below is written into the inherited options map, so a later call to the
     * matching fluent method overwrites it.
     */
    public ImageExtract() {
        super();
        this.name("ExtractImage");
        this.command("pdfioTaskUnitExecutor");
        this.option("jpeg-quality", "o");
        this.format("png");
        // The int overload stores the value as text, so 100 is stored as "100".
        this.zoom(100);
        this.renderAnnots(true);
    }

    public static ImageExtract create() {
        return new ImageExtract();
    }

    public ImageExtract range(String range) {
        this.range = range;
        return this;
    }

    @Override
    public TaskUnit morph() {
        this.update();
        return this.taskUnit;
    }

    @Override
    protected void update() {
        super.update();
        // Fault tolerance is switched off after the inherited update, so this value wins over
        // anything that update sets.
        taskUnit.setFaultTolerant(false);
        taskUnit.addTaskUnitArg(TaskUnitArg.of("range", range));
    }

    /**
     * Builds an instance with the default options, runs morph once and prints "end".
     */
    public static void main(String[] args) {
        ImageExtract b = new ImageExtract();
        b.morph();
        System.out.println("end");
    }

    public ImageExtract zoom(int zoom) {
        return this.zoom(String.valueOf(zoom));
    }

    public ImageExtract zoom(String zoom) {
        super.option("zoom", zoom);
        return this;
    }

    /**
     * Reads the "zoom" entry from the options map, which the constructor fills with "100".
     */
    public String getZoom() {
        return super.options.get("zoom");
    }

    public ImageExtract format(String format) {
        super.option("format", format);
        return this;
    }

    public String getFormat() {
        return super.options.get("format");
    }

    public ImageExtract renderAnnots(boolean renderAnnots) {
        // The boolean is stored as the text "true" or "false".
        super.option("render-annots", String.valueOf(renderAnnots));
        return this;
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

    /**
     * Replaces the definition name "default-rendering" that getTaskUnitDefName returns.
     */
    public ImageExtract taskUnitDefName(String taskUnitDefName) {
        this.taskUnitDefName = taskUnitDefName;
        return this;
    }
}
