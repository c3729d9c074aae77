/*
 * Turns a letter-stamp job into one watermark step of the task chain. fill casts the job and adds
 * one text watermark per option to a single Watermark. Each option's settings are copied across,
 * with the pages string converted by Range.toZeroBasedIndex. The finished watermark is then handed
 * to the builder with next.
 */
package com.seldavex.pdf.pg.api.filler;

import com.seldavex.pdf.cmd.Range;
import com.seldavex.pdf.pg.api.ExtraJob;
import com.seldavex.pdf.pg.api.ExtraJobFiller;
import com.seldavex.pdf.pg.api.ExtraJobType;
import com.seldavex.pdf.pg.api.job.LetterStampJob;
import com.seldavex.pdf.pg.api.job.LetterStampJobOption;
import com.seldavex.pdf.pg.entity.TextWatermark;
import com.seldavex.pdf.pg.entity.Watermark;
import com.seldavex.pdf.pg.lang.TaskBuilder;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * An enum singleton keeps one stateless instance for every call, and type() matches it to
 * letterStamp jobs.
 */
public enum LetterStampFiller implements ExtraJobFiller {
	INSTANCE;

	private static final Logger logger = LoggerFactory.getLogger(LetterStampFiller.class);

	@Override
	public ExtraJobType type() {
		return ExtraJobType.letterStamp;
	}

	@Override
	public TaskBuilder fill(TaskBuilder builder, ExtraJob extraJob) {
		// The cast assumes callers only pass jobs whose type equals type(). Any other ExtraJob
		// throws ClassCastException here.
		LetterStampJob letterStampJob = (LetterStampJob) extraJob;
		// One Watermark gathers every option, so three options give one step holding three text
		// watermarks. An empty options list still adds an empty watermark, and a null list throws
		// NullPointerException at the loop.
		Watermark watermark = Watermark.create();

		for (LetterStampJobOption option : letterStampJob.options()) {
			logger.debug("JobLetterStamp applied: {}", option.toString());

			// Alignment is passed as its argument value rather than the enum. Margins and
			// visibility flags come straight from the option's getters.
			watermark.textWatermark(TextWatermark.create()
					.text(option.getText())
					.size(option.getFontSize())
					.color(option.color())
					.bold(option.getBold())
					.italic(option.getItalic())
					.x(option.getHorMargin())
					.y(option.getVerMargin())
					.opacity(option.getOpacity())
					.align(option.getAlignment().getArgVal())
					.rotate(option.getRotation())
					.fontName(option.getFontName())
					.allowView(option.isShowWhenDisplaying())
					.allowPrint(option.isShowWhenPrinting())
					.range(Range.toZeroBasedIndex(option.getPages()))
			);
		}

		return builder.next(watermark);
	}
}
