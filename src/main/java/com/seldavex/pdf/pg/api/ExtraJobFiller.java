/*
 * Turns one ExtraJob of its type into steps on the builder.
 */
package com.seldavex.pdf.pg.api;

import com.seldavex.pdf.pg.lang.TaskBuilder;

public interface ExtraJobFiller {

    ExtraJobType type();

    TaskBuilder fill(TaskBuilder task, ExtraJob extraJob);
}
