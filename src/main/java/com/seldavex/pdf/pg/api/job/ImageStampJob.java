/*
 * Holds a list of image-stamp options as an extra job of type imageStamp. options() and
 * getOptions() return the same stored list, which stays null until setOptions is called.
 */
package com.seldavex.pdf.pg.api.job;

import com.seldavex.pdf.pg.api.ExtraJob;
import com.seldavex.pdf.pg.api.ExtraJobType;

import java.util.List;

public class ImageStampJob implements ExtraJob {
	private List<ImageStampJobOption> options;

	@Override
	public ExtraJobType type() {
		return ExtraJobType.imageStamp;
	}

	@Override
	public List<ImageStampJobOption> options() {
		return options;
	}

	public List<ImageStampJobOption> getOptions() {
		return options;
	}

	public void setOptions(List<ImageStampJobOption> options) {
		this.options = options;
	}
}
