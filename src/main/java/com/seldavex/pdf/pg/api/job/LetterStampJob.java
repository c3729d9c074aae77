/*
 * Holds the list of letter-stamp options that LetterStampFiller turns into text watermarks, one
 * per option. options() and getOptions() return the same list, so a null list makes the filler's
 * loop throw.
 */
package com.seldavex.pdf.pg.api.job;

import com.seldavex.pdf.pg.api.ExtraJob;
import com.seldavex.pdf.pg.api.ExtraJobType;

import java.util.List;

public class LetterStampJob implements ExtraJob {
	private List<LetterStampJobOption> options;

	@Override
	public ExtraJobType type() {
		return ExtraJobType.letterStamp;
	}

	@Override
	public List<LetterStampJobOption> options() {
		return options;
	}

	public List<LetterStampJobOption> getOptions() {
		return options;
	}

	public void setOptions(List<LetterStampJobOption> options) {
		this.options = options;
	}
}
