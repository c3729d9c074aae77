/*
 * Turns a text extraction job into a TextExtract step on the task. The job's page selection
 * becomes a zero-based range and its split-page flag becomes the separate-out option, and the
 * builder returned by task.next is passed back.
 */
package com.seldavex.pdf.pg.api.filler;

import com.seldavex.pdf.cmd.Range;
import com.seldavex.pdf.pg.api.ExtraJob;
import com.seldavex.pdf.pg.api.ExtraJobFiller;
import com.seldavex.pdf.pg.api.ExtraJobType;
import com.seldavex.pdf.pg.api.job.ExtractTextJob;
import com.seldavex.pdf.pg.api.job.ExtractTextJobOption;
import com.seldavex.pdf.pg.entity.TextExtract;
import com.seldavex.pdf.pg.lang.TaskBuilder;

public enum ExtractTextFiller implements ExtraJobFiller {

    INSTANCE;

    public ExtraJobType type() {
        return ExtraJobType.extractText;
    }

    public TaskBuilder fill(TaskBuilder task, ExtraJob extraJob) {
        // The cast fails with ClassCastException for any job that is not an ExtractTextJob.
        final ExtractTextJob extractTextJob = (ExtractTextJob) extraJob;

        final ExtractTextJobOption option = extractTextJob.getOption();

        // The pages are converted to a zero-based range. splitPage must be non-null because it is
        // stringified for separate-out.
        final TextExtract text = TextExtract.create().range(
                Range.toZeroBasedIndex(option.getPages())).option(
                "separate-out",
                option.getSplitPage().toString());

        return task.next(text);
    }
}
