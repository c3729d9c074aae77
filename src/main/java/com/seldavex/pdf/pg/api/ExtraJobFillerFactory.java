/*
 * Returns the singleton filler for an ExtraJobType. ApiTaskBodyConverter calls it once per extra
 * job and treats a null result as an unsupported type.
 */
package com.seldavex.pdf.pg.api;

import com.seldavex.pdf.pg.api.filler.AttachmentFiller;
import com.seldavex.pdf.pg.api.filler.BookmarkFiller;
import com.seldavex.pdf.pg.api.filler.EncryptFiller;
import com.seldavex.pdf.pg.api.filler.ExtractImageFiller;
import com.seldavex.pdf.pg.api.filler.ExtractPageFiller;
import com.seldavex.pdf.pg.api.filler.ExtractTextFiller;
import com.seldavex.pdf.pg.api.filler.ImageStampFiller;
import com.seldavex.pdf.pg.api.filler.LetterStampFiller;
import com.seldavex.pdf.pg.api.filler.MergeFiller;

public class ExtraJobFillerFactory {

    /**
     * All nine types have a case, so null comes back only for a constant that has none, and a null
     * argument throws at the switch. The shown fillers cast the job to their own job class, so a
     * job's type must agree with the class ExtraJobFactory gives for it.
     */
    public static ExtraJobFiller getFiller(ExtraJobType extraJobType) {

        switch (extraJobType) {
            case merge:
                return MergeFiller.INSTANCE;

            case extractPage:
                return ExtractPageFiller.INSTANCE;

            case extractText:
                return ExtractTextFiller.INSTANCE;

            case extractImage:
                return ExtractImageFiller.INSTANCE;

            case encrypt:
                return EncryptFiller.INSTANCE;

            case bookmark:
                return BookmarkFiller.INSTANCE;

            case attachment:
                return AttachmentFiller.INSTANCE;

            case letterStamp:
                return LetterStampFiller.INSTANCE;

            case imageStamp:
                return ImageStampFiller.INSTANCE;

            default:
                return null;
        }
    }
}
