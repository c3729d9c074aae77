/*
 * Converts a task-unit error into its history record by copying cause, code, backup path, command
 * line, timestamp and message. Id and task-unit id are not copied, mirroring
 * TaskUnitError.of(TaskUnitErrorHistory).
 */
package com.seldavex.pdf.pg.lang;

import javax.persistence.Entity;

@Entity
public class TaskUnitErrorHistory extends AbsTaskUnitError<TaskUnitErrorHistory> implements PdfTaskError {
	  /**
	 * for serialization
	 */
	private static final long serialVersionUID = 1L;

	/**
	   * create task-unit-history-error with task-unit-error
	   * @param error
	   * @return
	  */
	  public static TaskUnitErrorHistory of(TaskUnitError error) {
	    TaskUnitErrorHistory history = new TaskUnitErrorHistory();
	    history.setCause(error.getCause());
	    history.setCode(error.getCode());
	    history.setBackupPath(error.getBackupPath());
	    history.setCommandLine(error.getCommandLine());
	    history.setTimestamp(error.getTimestamp());
	    history.setMessage(error.getMessage());

	    return history;
	  }
	}
