/*
 * Holds a list of bookmark options as an extra job of type bookmark. options() and getOptions()
 * return the same stored list, which stays null until setOptions is called.
 */
package com.seldavex.pdf.pg.api.job;

import com.seldavex.pdf.pg.api.ExtraJob;
import com.seldavex.pdf.pg.api.ExtraJobType;

import java.util.List;

public class BookmarkJob implements ExtraJob {
	private List<BookmarkJobOption> options;

	@Override
	public ExtraJobType type() {
		return ExtraJobType.bookmark;
	}

	@Override
	public List<BookmarkJobOption> options() {
		return options;
	}

	public List<BookmarkJobOption> getOptions() {
		return options;
	}

	public void setOptions(List<BookmarkJobOption> options) {
		this.options = options;
	}
}
