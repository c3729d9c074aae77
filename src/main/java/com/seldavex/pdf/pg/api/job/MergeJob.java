/*
 * Holds the merge options that MergeFiller reads through options(), one resource per entry. Both
 * accessors return the same list, which stays null until set.
 */
package com.seldavex.pdf.pg.api.job;

import com.seldavex.pdf.pg.api.ExtraJob;
import com.seldavex.pdf.pg.api.ExtraJobType;

import java.util.List;

public class MergeJob implements ExtraJob {
	/**
	 * Package-private, so same-package code can also read it without the getter.
	 */
	List<MergeJobOption> options;

	@Override
	public ExtraJobType type() {
		return ExtraJobType.merge;
	}

	@Override
	public List<MergeJobOption> options() {
		return options;
	}

	public List<MergeJobOption> getOptions() {
		return options;
	}

	public void setOptions(List<MergeJobOption> options) {
		this.options = options;
	}
}
