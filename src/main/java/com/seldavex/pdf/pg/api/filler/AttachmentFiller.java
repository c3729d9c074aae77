/*
 * Turns an attachment job into one attachment-annotation step per option. Each step places a
 * square icon of fixed size at the option's position on its page and links it to the option's file
 * URI.
 */
package com.seldavex.pdf.pg.api.filler;

import com.seldavex.pdf.pg.api.ExtraJob;
import com.seldavex.pdf.pg.api.ExtraJobFiller;
import com.seldavex.pdf.pg.api.ExtraJobType;
import com.seldavex.pdf.pg.api.job.AttachmentJob;
import com.seldavex.pdf.pg.api.job.AttachmentJobOption;
import com.seldavex.pdf.pg.entity.Annotation;
import com.seldavex.pdf.pg.entity.AttachAnnotInputResource;
import com.seldavex.pdf.pg.entity.AttachmentAnnot;
import com.seldavex.pdf.pg.entity.Rect;
import com.seldavex.pdf.pg.lang.TaskBuilder;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public enum AttachmentFiller implements ExtraJobFiller {

    INSTANCE;

    private static final Logger logger = LoggerFactory.getLogger(AttachmentFiller.class);

    /**
     * Side length of the icon, in the same units as the option coordinates.
     */
    private static final double ICON_SIZE = 17;

    public ExtraJobType type() {
        return ExtraJobType.attachment;
    }

    public TaskBuilder fill(TaskBuilder task, ExtraJob extraJob) {

        final AttachmentJob attachmentJob = (AttachmentJob) extraJob;

        final List<AttachmentJobOption> options = attachmentJob.getOptions();

        // Steps are appended in list order. An empty option list adds nothing and returns the
        // builder as it was.
        for (final AttachmentJobOption option : options) {

            // Page numbers arrive one-based and are set zero-based on both the annotation and the
            // resource, so page 3 becomes index 2. An icon placed at (100, 200) gets the rect
            // (100, 200, 117, 217).
            final AttachmentAnnot attachmentAnnot = AttachmentAnnot.create().inputResourceContent(
                    AttachAnnotInputResource.create().annot(
                            Annotation.create().fileAttach(option.getFileUri().toString()).rect(
                                    new Rect(
                                            option.getxPos(),
                                            option.getyPos(),
                                            option.getxPos() + ICON_SIZE,
                                            option.getyPos() + ICON_SIZE)).pageIdx(
                                    option.getPageNo() - 1)).pageIdx(
                            option.getPageNo() - 1));

            task.next(attachmentAnnot);
        }

        return task;
    }
}
