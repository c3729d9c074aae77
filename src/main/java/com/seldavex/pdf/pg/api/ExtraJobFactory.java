/*
 * Maps each ExtraJobType to the concrete ExtraJob class that represents it. Each of the nine
 * constants has its own case.
 */
package com.seldavex.pdf.pg.api;

import com.seldavex.pdf.pg.api.job.AttachmentJob;
import com.seldavex.pdf.pg.api.job.BookmarkJob;
import com.seldavex.pdf.pg.api.job.EncryptJob;
import com.seldavex.pdf.pg.api.job.ExtractImageJob;
import com.seldavex.pdf.pg.api.job.ExtractPageJob;
import com.seldavex.pdf.pg.api.job.ExtractTextJob;
import com.seldavex.pdf.pg.api.job.ImageStampJob;
import com.seldavex.pdf.pg.api.job.LetterStampJob;
import com.seldavex.pdf.pg.api.job.MergeJob;

public class ExtraJobFactory {

    /**
     * A null argument throws NullPointerException at the enum switch. The default branch returns
     * null only for a constant without a case, and every current constant has one.
     */
    public static Class<? extends ExtraJob> getJobClass(ExtraJobType extraJobType) {

        switch (extraJobType) {
            case merge:
                return MergeJob.class;

            case extractPage:
                return ExtractPageJob.class;

            case extractText:
                return ExtractTextJob.class;

            case extractImage:
                return ExtractImageJob.class;

            case encrypt:
                return EncryptJob.class;

            case bookmark:
                return BookmarkJob.class;

            case attachment:
                return AttachmentJob.class;

            case letterStamp:
                return LetterStampJob.class;

            case imageStamp:
                return ImageStampJob.class;

            default:
                return null;
        }
    }
}
