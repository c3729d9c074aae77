/*
 * Turns an extract-image job into one ImageExtract step, with the format, a zero-based page range
 * and the zoom taken from its option.
 */
package com.seldavex.pdf.pg.api.filler;

import com.seldavex.pdf.cmd.Range;
import com.seldavex.pdf.pg.api.ExtraJob;
import com.seldavex.pdf.pg.api.ExtraJobFiller;
import com.seldavex.pdf.pg.api.ExtraJobType;
import com.seldavex.pdf.pg.api.job.ExtractImageJob;
import com.seldavex.pdf.pg.api.job.ExtractImageJobOption;
import com.seldavex.pdf.pg.entity.ImageExtract;
import com.seldavex.pdf.pg.lang.TaskBuilder;

public enum ExtractImageFiller implements ExtraJobFiller {

    INSTANCE;

    public ExtraJobType type() {
        return ExtraJobType.extractImage;
    }

    public TaskBuilder fill(TaskBuilder task, ExtraJob extraJob) {
        final ExtractImageJob extractImageJob = (ExtractImageJob) extraJob;

        final ExtractImageJobOption option = extractImageJob.getOption();

        // The enum name becomes the format, so ImageType.png gives "png". The scale is passed
        // unchanged as the zoom.
        final ImageExtract image = ImageExtract.create().format(option.getImageType().name()).range(
                Range.toZeroBasedIndex(option.getPages())).zoom(option.getScale());

        // For a multi-page TIFF the format is replaced with "tif" and separate-out is set to
        // "false"; the range and zoom set above are kept.
        if (option.getIsMultiTiff()) {
            image.format("tif").option("separate-out", "false");
        }

        return task.next(image);
    }
}
