/*
 * Builds a merge job (task "MERGE", target "PAGE") from a list of sources, where each source is
 * either a file URI or the task-unit id of a PdfConversion, and each carries its own page range.
 * The input and mergeResource overloads that take a PdfConversion call that conversion's morph()
 * at once to obtain its id. morph() runs update, which calls the inherited update and serializes
 * the source list to JSON as "inputResourceContents". update then adds order, inputTaskUnitId and
 * range only when they are non-empty, turns fault tolerance off and always adds
 * "--use-fallback-pdf"=true. The constructor sets the name, the executor command and the option
 * extract-error-report=true.
 */
package com.seldavex.pdf.pg.entity;

import com.seldavex.common.err.InvalidArgumentException;
import com.seldavex.common.lang.Handleable;
import com.seldavex.common.util.FormatUtils;
import com.seldavex.common.util.Is;
import com.seldavex.common.util.collection.VoidLoop;
import com.seldavex.pdf.cmd.Range;
import com.seldavex.pdf.pg.lang.PgTracer;
import com.seldavex.pdf.pg.lang.TaskUnit;
import com.seldavex.pdf.pg.lang.TaskUnitArg;

import java.util.ArrayList;
import java.util.List;

public class Merge extends PdfJob<Merge> {
    
    /**
     * Used as the job name in the constructor.
     */
    public static final String NAME = "Merge";

    String task = "MERGE";
    String target = "PAGE";

    private String taskUnitDefName = "default-merge";
    
    private String order;
    
    private String range;

    
    /**
     * Stays null until first accessed through mergeResources(), which creates it.
     */
    private List<MergeResource> mergeResources;
    
    /**
     * Set from another task unit's id by the input overloads and sent as the "inputTaskUnitId"
     * argument.
     */
    private String inputTaskUnitId;
    
    protected Merge() {
        this.name(NAME);
        this.command("pdfioTaskUnitExecutor");
        this.option("extract-error-report", "true");
    }

    public static Merge create() {
        return new Merge();
    }

    public Merge input(PdfConversion pdfConversion) {
        // Calls morph() on the conversion now and keeps only the id of the TaskUnit it returns.
        inputTaskUnitId = pdfConversion.morph().getId();
        return this;
    }

    public Merge input(TaskUnit inputTaskUnit) {
        inputTaskUnitId = inputTaskUnit.getId();
        return this;
    }

    public String getInputTaskUnitId() {
        return inputTaskUnitId;
    }

    public void setInputTaskUnitId(String inputTaskUnitId) {
        this.inputTaskUnitId = inputTaskUnitId;
    }

    @Override
    public TaskUnit morph() {
        this.update();
        return taskUnit;
    }

    @Override
    protected void update() {
        super.update();
        if (Is.notEmpty(mergeResources)) {
            // The whole list goes into one JSON string, so the sources keep the order in which
            // they were added.
            String irc = FormatUtils.toJson(mergeResources);
            taskUnit.addTaskUnitArg(TaskUnitArg.of("inputResourceContents", irc));
        }
        if (Is.notEmpty(order)) {
            taskUnit.addTaskUnitArg(TaskUnitArg.of("order", order));
        }
        if (Is.notEmpty(inputTaskUnitId)) {
            taskUnit.addTaskUnitArg(TaskUnitArg.of("inputTaskUnitId", inputTaskUnitId));
        }
        if (Is.notEmpty(range)) {
            taskUnit.addTaskUnitArg(TaskUnitArg.of("range", range));
        }
        taskUnit.setFaultTolerant(false);

        // Added on every update, whatever else has been configured.
        taskUnit.addTaskUnitArg(TaskUnitArg.of("--use-fallback-pdf", "true"));
        
    }

    public Merge mergeResource(PdfConversion conversion) {
        // With no range given, the whole document is used: Range.ALL goes to the Range overload
        // and is stored as its toString().
        return this.mergeResource(conversion, Range.ALL);
    }

    public Merge mergeResource(PdfConversion conversion, String range) {
        this.mergeResource(MergeResource.create().resourceConversion(conversion).range(range));
        return this;
    }

    public Merge mergeResource(PdfConversion conversion, Range range) {
        this.mergeResource(MergeResource.create().resourceConversion(conversion).range(range));
        return this;
    }

    /**
     * If ranges is empty, each conversion is added with Range.ALL through the single-list
     * overload. If conversions is empty, nothing is added. If the sizes differ, for example 3
     * conversions and 2 ranges, the mismatch is reported through PgTracer with both sizes as
     * snapshots and an InvalidArgumentException is fired.
     */
    public Merge mergeResources(List<PdfConversion> conversions, List<String> ranges) {
        if (Is.empty(ranges)) {
            return this.mergeResources(conversions);
        }
        
        if (Is.empty(conversions)) {
            return this;
        }
        
        if (conversions.size() != ranges.size()){
            PgTracer.create()
            .code().invalid().input().integrity().end()
                .snapshot("merge-resources-size", conversions.size())
                .snapshot("ranges-size", ranges.size())
                .message("Number of PdfConversion should be same with range's size.")
            .fire(new InvalidArgumentException());
        }
        
        // Pairs the conversions and ranges by index: conversions.get(0) gets ranges.get(0), and so
        // on.
        for (int i = 0; i < conversions.size(); i++) {
            PdfConversion conversion = conversions.get(i);
            String range = ranges.get(i);
            this.mergeResource(conversion, range);
        }
        return this;
    }

    public Merge mergeResources(List<PdfConversion> conversions) {
        VoidLoop.forEach(conversions, new Handleable<PdfConversion>() {
            @Override
            public void handle(PdfConversion pdfConversion) {
                // Each conversion gets the whole-document range, passed as the text of Range.ALL.
                Merge.this.mergeResource(MergeResource.create().resourceConversion(pdfConversion, Range.ALL.toString()));
            }
        });
        return this;
    }

    public Merge mergeResource(String uri, Range range) {
        return this.mergeResource(uri, range.toString());
    }

    public Merge mergeResource(String uri, String range) {
        MergeResource resource = MergeResource.create().resourceUri(uri).range(range);
        return this.mergeResource(resource);
    }

    /**
     * Every public mergeResource overload ends here, so all sources land in the single list
     * returned by mergeResources().
     */
    private Merge mergeResource(MergeResource resource) {
        this.mergeResources().add(resource);
        return this;
    }
    
    public Merge range(String range) {
        setRange(range);
        return this;
    }
    
    /**
     * Creates the list on first access inside a block synchronized on this instance, so later
     * calls return and add to that same list.
     */
    public List<MergeResource> mergeResources() {
        if (mergeResources == null) {
            synchronized (this) {
                if (mergeResources == null) {
                    mergeResources = new ArrayList<>();
                }
            }
        }
        return mergeResources;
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

    /**
     * Only a setter exists for order; a non-empty value is sent as the "order" argument.
     */
    public void setOrder(String order) {
        this.order = order;
    }

    public String getRange() {
        return range;
    }

    public void setRange(String range) {
        this.range = range;
    }
}
