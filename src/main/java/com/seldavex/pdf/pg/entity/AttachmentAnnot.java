/*
 * Turns a list of per-page attachment annotation groups into a gateway TaskUnit for the APPLY task
 * on ANNOTATION. morph first validates every group and annotation, then creates the TaskUnit on
 * first use. update then applies the base job settings, turns fault tolerance off and adds the
 * groups as a JSON string under inputResourceContents. Setters let the task, target and task unit
 * definition name be changed before morph is called.
 */
package com.seldavex.pdf.pg.entity;

import com.seldavex.common.err.InvalidArgumentException;
import com.seldavex.common.util.FormatUtils;
import com.seldavex.common.util.Is;
import com.seldavex.pdf.pg.lang.TaskUnit;
import com.seldavex.pdf.pg.lang.TaskUnitArg;

import java.util.ArrayList;
import java.util.List;

public class AttachmentAnnot extends PdfJob<AttachmentAnnot> {

    String target = "ANNOTATION";
    String task = "APPLY";
    private String taskUnitDefName = "default-attachment-annot";

    /**
     * update serializes this whole list to JSON, so every field reachable from the groups ends up
     * in the argument.
     */
    List<AttachAnnotInputResource> inputResourceContents = new ArrayList<>();

    public static AttachmentAnnot create() {
        return new AttachmentAnnot();
    }


    @Override
    public TaskUnit morph() {
        // Validation runs before any TaskUnit is created or changed, so invalid input throws
        // without touching taskUnit.
        validate();

        // A later morph call reuses the existing TaskUnit and runs update on it again.
        if (this.taskUnit == null)
            this.taskUnit = TaskUnit.of(this.getName());

        update();

        return this.taskUnit;
    }

    @Override
    protected void update() {
        super.update();
        // Set after super.update, so this value is the one left on the unit.
        this.taskUnit.setFaultTolerant(false);

        // Serialized at morph time, so groups added after morph are missing from this argument
        // until morph is called again.
        String irc = FormatUtils.toJson(inputResourceContents);
        this.taskUnit.addTaskUnitArg(TaskUnitArg.of("inputResourceContents", irc));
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
        return this.taskUnitDefName;
    }

    public AttachmentAnnot inputResourceContent(AttachAnnotInputResource ir) {
        this.inputResourceContents.add(ir);
        return this;
    }

    public List<AttachAnnotInputResource> getInputResourceContents() {
        return inputResourceContents;
    }

    public void setInputResourceContents(List<AttachAnnotInputResource> inputResourceContents) {
        this.inputResourceContents = inputResourceContents;
    }

    public void setTarget(String target) {
        this.target = target;
    }

    public void setTask(String task) {
        this.task = task;
    }

    public void setTaskUnitDefName(String taskUnitDefName) {
        this.taskUnitDefName = taskUnitDefName;
    }

    /**
     * Requires at least one group, then calls each group's validate, which in turn validates each
     * annotation.
     */
    public void validate() {

        checkEssential("inputResourceContents", inputResourceContents);

        inputResourceContents.forEach(ir -> ir.validate());
    }

    private void checkEssential(String propertyName, Object object) {
        if (Is.empty(object))
            throw new InvalidArgumentException("Could not find property [" + propertyName + "] which is essential input");
    }
}
