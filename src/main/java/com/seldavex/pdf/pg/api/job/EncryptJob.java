/*
 * Wraps one encryption option as an extra job. options() returns it as a one-element list so it
 * can be iterated like multi-option jobs. If no option was set, that list holds a single null.
 */
package com.seldavex.pdf.pg.api.job;

import com.seldavex.pdf.pg.api.ExtraJob;
import com.seldavex.pdf.pg.api.ExtraJobOption;
import com.seldavex.pdf.pg.api.ExtraJobType;

import java.util.Collections;
import java.util.List;

public class EncryptJob implements ExtraJob {
	private EncryptJobOption option;

	@Override
	public ExtraJobType type() {
		return ExtraJobType.encrypt;
	}

	@Override
	public List<? extends ExtraJobOption> options() {
		return Collections.singletonList(option);
	}

	public EncryptJobOption getOption() {
		return option;
	}

	public void setOption(EncryptJobOption option) {
		this.option = option;
	}
}
