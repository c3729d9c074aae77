/*
 * Gathers every image-stamp option of the job into one Watermark and appends it as a single step,
 * so a job yields one step however many images it lists.
 */
package com.seldavex.pdf.pg.api.filler;

import com.seldavex.pdf.cmd.Range;
import com.seldavex.pdf.pg.api.ExtraJob;
import com.seldavex.pdf.pg.api.ExtraJobFiller;
import com.seldavex.pdf.pg.api.ExtraJobType;
import com.seldavex.pdf.pg.api.job.ImageStampJob;
import com.seldavex.pdf.pg.api.job.ImageStampJobOption;
import com.seldavex.pdf.pg.entity.ImageWatermark;
import com.seldavex.pdf.pg.entity.Watermark;
import com.seldavex.pdf.pg.lang.TaskBuilder;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public enum ImageStampFiller implements ExtraJobFiller {

    INSTANCE;

    private static final Logger logger = LoggerFactory.getLogger(ImageStampFiller.class);

    public ExtraJobType type() {
        return ExtraJobType.imageStamp;
    }

    public TaskBuilder fill(TaskBuilder task, ExtraJob extraJob) {
        final ImageStampJob imageStampJob = (ImageStampJob) extraJob;

        final Watermark watermark = Watermark.create();

        // Each option adds its own ImageWatermark. An empty option list still appends a Watermark
        // with no images.
        for (final ImageStampJobOption option : imageStampJob.options()) {

            // The horizontal and vertical margins become x and y, and the alignment is passed as
            // its integer code (CENTER 0, TOP_LEFT 1). Display and print visibility come from the
            // option flags, and pages become zero-based through Range.toZeroBasedIndex.
            watermark.imageWatermark(ImageWatermark.create().imagePath(
                    option.getImageUri().toString()).x(option.getHorMargin()).y(
                    option.getVerMargin()).width(option.getWidth()).height(
                    option.getHeight()).align(option.getAlignment().getArgVal()).opacity(
                    option.getOpacity()).allowView(option.isShowWhenDisplaying()).allowPrint(
                    option.isShowWhenPrinting()).range(Range.toZeroBasedIndex(option.getPages())));
        }

        return task.next(watermark);
    }
}
