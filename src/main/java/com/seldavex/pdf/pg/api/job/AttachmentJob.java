/*
 * Holds a list of attachment options as an extra job of type attachment. options() and
 * getOptions() return the same stored list, which stays null until setOptions is called.
 */
package com.seldavex.pdf.pg.api.job;

import com.seldavex.pdf.pg.api.ExtraJob;
import com.seldavex.pdf.pg.api.ExtraJobType;

import java.util.List;

public class AttachmentJob implements ExtraJob {
	private List<AttachmentJobOption> options;

	@Override
	public ExtraJobType type() {
		return ExtraJobType.attachment;
	}

	@Override
	public List<AttachmentJobOption> options() {
		return options;
	}

	public List<AttachmentJobOption> getOptions() {
		return options;
	}

	public void setOptions(List<AttachmentJobOption> options) {
		this.options = options;
	}
}
