/*
 * Persisted error record for a live task unit, with factories that build one from a thrown
 * exception or restore one from its history copy.
 */
package com.seldavex.pdf.pg.lang;

import com.seldavex.pdf.pg.util.Timestamps;

import java.util.UUID;

import javax.persistence.Entity;

@Entity
public class TaskUnitError extends AbsTaskUnitError<TaskUnitError> implements
        PdfTaskError, Cloneable {

    private static final long serialVersionUID = 1L;

    /**
     * Stamps a fresh UUID id and the current time after passing the throwable to cause.
     */
    public static TaskUnitError of(Throwable e) {
        TaskUnitError error = new TaskUnitError().cause(e);
        error.setId(UUID.randomUUID().toString());
        error.setTimestamp(Timestamps.now());
        return error;
    }

    /**
     * Copies the six shared fields back from the history record and keeps its original timestamp;
     * no id is assigned here.
     */
    public static TaskUnitError of(TaskUnitErrorHistory errorHistory) {
        TaskUnitError taskUnitError = new TaskUnitError();
        taskUnitError.setBackupPath(errorHistory.getBackupPath());
        taskUnitError.setCause(errorHistory.getCause());
        taskUnitError.setCode((errorHistory.getCode()));
        taskUnitError.setCommandLine(errorHistory.getCommandLine());
        taskUnitError.setMessage(errorHistory.getMessage());
        taskUnitError.setTimestamp(errorHistory.getTimestamp());
        return taskUnitError;
    }

    @Override
    public TaskUnitError clone() {
        try {
            return (TaskUnitError) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new RuntimeException(e);
        }
    }
}
