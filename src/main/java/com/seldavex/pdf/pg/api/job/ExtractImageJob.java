/*
 * Wraps one image-extraction option as an extra job of type extractImage. options() returns it as
 * a one-element list so fillers can iterate it like jobs with many options. If no option was set,
 * that element is null.
 */
package com.seldavex.pdf.pg.api.job;

import com.seldavex.pdf.pg.api.ExtraJob;
import com.seldavex.pdf.pg.api.ExtraJobOption;
import com.seldavex.pdf.pg.api.ExtraJobType;

import java.util.Collections;
import java.util.List;

public class ExtractImageJob implements ExtraJob {
	private ExtractImageJobOption option;

	@Override
	public ExtraJobType type() {
		return ExtraJobType.extractImage;
	}

	@Override
	public List<? extends ExtraJobOption> options() {
		return Collections.singletonList(option);
	}

	public ExtractImageJobOption getOption() {
		return option;
	}

	public void setOption(ExtractImageJobOption option) {
		this.option = option;
	}
}
