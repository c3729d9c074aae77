/*
 * Turns an extract-page job into one PageExtract step over the option's pages, converted to
 * zero-based indexes.
 */
package com.seldavex.pdf.pg.api.filler;

import com.seldavex.pdf.cmd.Range;
import com.seldavex.pdf.pg.api.ExtraJob;
import com.seldavex.pdf.pg.api.ExtraJobFiller;
import com.seldavex.pdf.pg.api.ExtraJobType;
import com.seldavex.pdf.pg.api.job.ExtractPageJob;
import com.seldavex.pdf.pg.api.job.ExtractPageJobOption;
import com.seldavex.pdf.pg.entity.PageExtract;
import com.seldavex.pdf.pg.lang.TaskBuilder;

public enum ExtractPageFiller implements ExtraJobFiller {

    INSTANCE;

    public ExtraJobType type() {
        return ExtraJobType.extractPage;
    }

    public TaskBuilder fill(TaskBuilder task, ExtraJob extraJob) {
        final ExtractPageJob extractPageJob = (ExtractPageJob) extraJob;

        final ExtractPageJobOption option = extractPageJob.getOption();

        // Output names come from a template in which $(SrcFileBaseName) and $(PageNumber) are
        // placeholders. separate-out receives the split flag as text, for example "true".
        final PageExtract page = PageExtract.create().range(
                Range.toZeroBasedIndex(option.getPages())).pageSplitOption(
                "PG-$(SrcFileBaseName).$(PageNumber).pdf",
                3,
                0).option("separate-out", option.getSplitPage().toString());

        return task.next(page);
    }
}
