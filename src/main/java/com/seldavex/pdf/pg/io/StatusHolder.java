package com.seldavex.pdf.pg.io;

import com.seldavex.pdf.pg.lang.TaskStatus;

import java.io.Serializable;

/**
 * Holds the status endpoint response. The no-argument constructor lets Jackson create it and then
 * call setStatus.
 */
public class StatusHolder implements Serializable {
	private static final long serialVersionUID = 1L;

	TaskStatus status;

	public TaskStatus getStatus() {
		return status;
	}

	public void setStatus(TaskStatus status) {
		this.status = status;
	}
}
