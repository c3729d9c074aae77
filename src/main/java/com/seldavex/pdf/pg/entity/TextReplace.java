/*
 * Text replace job: pairs of search text and replacement are gathered as TextReplaceOption
 * objects. At update time they are placed under a replace key, serialised to JSON and sent as
 * inputResourceContents, together with operation REPLACE. option(key, value) is overridden to add
 * such a pair, so these pairs never enter the base options map. An empty list is reported through
 * Tracer after the base update has already filled the unit.
 */
package com.seldavex.pdf.pg.entity;

import com.seldavex.common.err.MalformedParameterException;
import com.seldavex.common.err.Tracer;
import com.seldavex.common.util.FormatUtils;
import com.seldavex.common.util.Is;
import com.seldavex.common.util.collection.Plural;
import com.seldavex.pdf.pg.lang.TaskUnit;
import com.seldavex.pdf.pg.lang.TaskUnitArg;

import java.util.ArrayList;
import java.util.List;

public class TextReplace extends PdfJob<TextReplace> {

    String task = "APPLY";
    String target = "TEXT";
    private String taskUnitDefName = "default-text-replacer";
    List<TextReplaceOption> textReplaceOptions = new ArrayList<>();

    protected TextReplace() {
    }

    public static TextReplace create() {
        return new TextReplace();
    }

    public TextReplace taskUnitDefName(String taskUnitDefName) {
        this.taskUnitDefName = taskUnitDefName;
        return this;
    }

    @Override
    public TextReplace option(String text, String replaceTo) {
        return option(TextReplaceOption.of(text, replaceTo));
    }

    public TextReplace option(TextReplaceOption option) {
        // Goes through the getter, so it adds to whichever list options(List) last installed.
        this.getTextReplaceOptions().add(option);
        return this;
    }

    public void setTaskUnitDefName(String taskUnitDefName) {
        this.taskUnitDefName = taskUnitDefName;
    }

    @Override
    public TaskUnit morph() {
        update();
        return taskUnit;
    }

    @Override
    protected void update() {
        super.update();
        this.taskUnit.addTaskUnitArg(TaskUnitArg.of("operation", "REPLACE"));

        // With no pairs, a MalformedParameterException is handed to Tracer along with a snapshot
        // of the list.
        if (Is.empty(textReplaceOptions)) {
            Tracer.create().snapshot("text-replace-options", textReplaceOptions).message("텍스트 치환을 위한 Option이 입력되지 않았습니다.").fire(new MalformedParameterException());
        }

        // The list is wrapped under the key replace before serialising, so the receiver gets an
        // object rather than a bare array.
        String inputResource = FormatUtils.toJson(Plural.asMap("replace", textReplaceOptions));
        this.taskUnit.addTaskUnitArg(TaskUnitArg.of("inputResourceContents", inputResource));
        this.taskUnit.setFaultTolerant(false);
    }

    public TextReplace options(List<TextReplaceOption> textReplaceOptions) {
        // Replaces the list instead of appending to it, and keeps the caller's own list, so later
        // option calls add to that list.
        this.setTextReplaceOptions(textReplaceOptions);
        return this;
    }


    public List<TextReplaceOption> getTextReplaceOptions() {
        return textReplaceOptions;
    }

    public void setTextReplaceOptions(List<TextReplaceOption> textReplaceOptions) {
        this.textReplaceOptions = textReplaceOptions;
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
