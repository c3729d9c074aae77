/*
 * History copy of a task unit error, persisted as its own entity.
 */
package com.seldavex.pdf.pg.lang;

import javax.persistence.Entity;

@Entity
public class TaskUnitErrorHistory extends AbsTaskUnitError<TaskUnitErrorHistory> implements
        PdfTaskError {

    private static final long serialVersionUID = 1L;

    /**
     * Copies backup path, cause, code, command line, message and timestamp from the live error;
     * its id is not carried over.
     */
    public static TaskUnitErrorHistory of(TaskUnitError error) {
        TaskUnitErrorHistory taskUnitErrorHistory = new TaskUnitErrorHistory();
        taskUnitErrorHistory.setCause(error.getCause());
        taskUnitErrorHistory.setCode(error.getCode());
        taskUnitErrorHistory.setBackupPath(error.getBackupPath());
        taskUnitErrorHistory.setCommandLine(error.getCommandLine());
        taskUnitErrorHistory.setMessage(error.getMessage());
        taskUnitErrorHistory.setTimestamp(error.getTimestamp());
        return taskUnitErrorHistory;
    }
}
