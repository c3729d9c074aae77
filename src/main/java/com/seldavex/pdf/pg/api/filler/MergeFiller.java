/*
 * Builds a merge step whose base input is the builder's first dependent unit, then adds one
 * resource per option. Sources with a pdf extension are merged as URI strings. Other sources get a
 * PdfConversion, are merged as that conversion's output, and their morphed units are queued with
 * next before builder.merge attaches the merge.
 */
package com.seldavex.pdf.pg.api.filler;

import com.seldavex.common.util.Is;
import com.seldavex.pdf.cmd.Range;
import com.seldavex.pdf.pg.api.ExtraJob;
import com.seldavex.pdf.pg.api.ExtraJobFiller;
import com.seldavex.pdf.pg.api.ExtraJobType;
import com.seldavex.pdf.pg.api.job.MergeJob;
import com.seldavex.pdf.pg.api.job.MergeJobOption;
import com.seldavex.pdf.pg.entity.Merge;
import com.seldavex.pdf.pg.entity.PdfConversion;
import com.seldavex.pdf.pg.lang.TaskBuilder;
import com.seldavex.pdf.pg.lang.TaskUnit;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.io.FilenameUtils;

public enum MergeFiller implements ExtraJobFiller {
	INSTANCE;

	@Override
	public ExtraJobType type() {
		return ExtraJobType.merge;
	}

	@Override
	public TaskBuilder fill(TaskBuilder builder, ExtraJob extraJob) {
		// Only the first dependent unit is used. An empty dependent list throws
		// IndexOutOfBoundsException.
		TaskUnit prevResult = builder.currentDependentUnitList().get(0);

		Merge mergeTask = Merge.create().input(prevResult);
		List<PdfConversion> conversions = new ArrayList<>();
		MergeJob mergeJob = (MergeJob) extraJob;

		for (MergeJobOption jobOption : mergeJob.options()) {
			// A null source URI throws NullPointerException here.
			String mergeFileUri = jobOption.getMergeSrcUri().toString();
			// Every resource gets its page string shifted to zero-based form, whether it is merged
			// directly or after conversion.
			String shiftedPage = Range.toZeroBasedIndex(jobOption.getPages());

			// PDF는 바로 병합 가능
			if (FilenameUtils.getExtension(mergeFileUri).equalsIgnoreCase("pdf")) {
				mergeTask.mergeResource(mergeFileUri, shiftedPage);
				continue;
			}

			PdfConversion conversion = PdfConversion.create().input(mergeFileUri);
			conversions.add(conversion); // 병합 대상이 pdf가 아닌 문서에 대한 형변환 작업 추가

			// 형변환 결과물을 병합 대상으로 추가
			mergeTask.mergeResource(conversion, shiftedPage);
		}

		// 형변환 작업 추가
		if (Is.notEmpty(conversions)) {
			// All conversions go in a single next call, so they form one step ahead of the merge.
			// When every source is a PDF, no conversion step is added.
			List<TaskUnit> taskUnitList = new ArrayList<>();

			for (PdfConversion conversion : conversions) {
				taskUnitList.add(conversion.morph());
			}

			builder.next(taskUnitList);
		}

		// The merge is attached after the conversions so their results exist before merging.
		return builder.merge(mergeTask);
	}
}
