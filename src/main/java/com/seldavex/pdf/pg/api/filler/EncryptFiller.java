/*
 * Turns the single option of an encrypt job into one Encryption step that carries both passwords
 * and the permission flags.
 */
package com.seldavex.pdf.pg.api.filler;

import com.seldavex.pdf.pg.api.ExtraJob;
import com.seldavex.pdf.pg.api.ExtraJobFiller;
import com.seldavex.pdf.pg.api.ExtraJobType;
import com.seldavex.pdf.pg.api.job.EncryptJob;
import com.seldavex.pdf.pg.api.job.EncryptJobOption;
import com.seldavex.pdf.pg.entity.Encryption;
import com.seldavex.pdf.pg.entity.EncryptionInfo;
import com.seldavex.pdf.pg.lang.TaskBuilder;

public enum EncryptFiller implements ExtraJobFiller {

    INSTANCE;

    public ExtraJobType type() {
        return ExtraJobType.encrypt;
    }

    public TaskBuilder fill(TaskBuilder task, ExtraJob extraJob) {

        final EncryptJob encryptJob = (EncryptJob) extraJob;

        // Only one option is read per job, unlike the attachment and stamp fillers, which loop
        // over a list.
        final EncryptJobOption option = encryptJob.getOption();

        // Permissions map one to one: modify-annotations becomes commenting, fill-in becomes
        // fillingForms, and screen readers become accessibility. The exception is
        // highQualityPrinting, which is the negation of allowDegradedPrinting, so allowing
        // degraded printing turns high-quality printing off.
        final Encryption encryption = Encryption.create().encryptionInfo(
                EncryptionInfo.create().userPassword(option.getUserPassword()).ownerPassword(
                        option.getOwnerPassword()).printing(option.getAllowPrinting()).modifyingContents(
                        option.getAllowModifyContents()).copyingContents(option.getAllowCopy())
                        .commenting(option.getAllowModifyAnnotations()).fillingForms(
                                option.getAllowFillIn()).accessibility(option.getAllowScreenReaders())
                        .documentAssembly(option.getAllowAssembly()).highQualityPrinting(
                                !option.getAllowDegradedPrinting()));

        return task.next(encryption);
    }
}
