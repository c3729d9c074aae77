/*
 * Task lifecycle states. Finished means SUCCESS, FAILURE or CANCELLED; not finished means AWAITING
 * or PROGRESSING.
 */
package com.seldavex.pdf.pg.lang;

import com.seldavex.common.util.Some;

public enum TaskStatus implements PdfTaskStatus {
    SUCCESS, FAILURE, AWAITING, PROGRESSING, CANCELLED;

    @Override
    public boolean isFinished() {
        // Compares by constant name, which is equivalent to comparing identity here because
        // toString returns name().
        return Some.is(name(), SUCCESS.toString(), FAILURE.toString(), CANCELLED.toString());
    }

    @Override
    public boolean isNotFinished() {
        return Some.is(name(), AWAITING.toString(), PROGRESSING.toString());
    }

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
