/*
 * Targets that are not PDF outputs; toString gives the hyphenated argument text.
 */
package com.seldavex.pdf.cmd;

public enum NonPdfTargets implements Target {
	ACTION_LOG ("action-log"),
	WORD_CLOUD ("word-cloud")
	;

	String target;

	NonPdfTargets(String target) {
		this.target = target;
	}

	@Override
	public String toString() {
		return target;
	}
}
