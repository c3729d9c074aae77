/*
 * Wraps one text-extraction option as an extra job of type extractText. options() returns it as a
 * one-element list so callers can iterate it like multi-option jobs. If no option was set, that
 * element is null.
 */
package com.seldavex.pdf.pg.api.job;

import com.seldavex.pdf.pg.api.ExtraJob;
import com.seldavex.pdf.pg.api.ExtraJobOption;
import com.seldavex.pdf.pg.api.ExtraJobType;

import java.util.Collections;
import java.util.List;

public class ExtractTextJob implements ExtraJob {
	private ExtractTextJobOption option;

	@Override
	public ExtraJobType type() {
		return ExtraJobType.extractText;
	}

	@Override
	public List<? extends ExtraJobOption> options() {
		return Collections.singletonList(option);
	}

	public ExtractTextJobOption getOption() {
		return option;
	}

	public void setOption(ExtractTextJobOption option) {
		this.option = option;
	}
}
