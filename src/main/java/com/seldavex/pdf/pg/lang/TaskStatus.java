/*
 * Lifecycle states of a task: SUCCESS, FAILURE and CANCELLED count as finished, AWAITING and
 * PROGRESSING as unfinished, and the failed and succeeded checks each match a single state.
 */
package com.seldavex.pdf.pg.lang;

import com.seldavex.common.util.Any;

public enum TaskStatus implements PdfTaskStatus {

	SUCCESS,

	FAILURE,

	AWAITING,

	PROGRESSING,

	CANCELLED;

	@Override
	public boolean isFinished() {
		return Any.is( name(), new String[] { SUCCESS.toString(), FAILURE.toString(), CANCELLED.toString() } );
	}

	@Override
	public boolean isNotFinished() {
		return Any.is( name(), new String[] { AWAITING.toString(), PROGRESSING.toString() } );
	}

	/**
	 * Returns the bare name, which the name comparisons above depend on.
	 */
	@Override
	public String toString() {
		return name();
	}

    @Override
    public boolean isFailed() {
        return name().equals(FAILURE.toString());
    }

    @Override
    public boolean isSucceeded() {
        return name().equals(SUCCESS.toString());
    }
}
