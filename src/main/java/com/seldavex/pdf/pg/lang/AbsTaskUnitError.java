package com.seldavex.pdf.pg.lang;

import com.seldavex.common.err.ExceptionExplorer;

import java.io.Serializable;
import java.sql.Timestamp;

import javax.persistence.Column;
import javax.persistence.Id;
import javax.persistence.MappedSuperclass;

/**
 * Fields shared by a task-unit error and its history. T is the concrete subclass, so cause(...)
 * returns that type.
 */
@MappedSuperclass
public abstract class AbsTaskUnitError<T extends AbsTaskUnitError<T>> implements Serializable, Cloneable {

	private static final long serialVersionUID = 1L;

	@Id
	@Column(name = "id", length = 36)
	private String id;

	@Column(length = 100)
	private String code;

	@Column(length = 4000)
	private String message;

	/** Printed stack trace of the throwable behind this error. */
	@Column(length = 100000)
	private String cause;

	private String backupPath;

	@Column(length = 4000)
	private String commandLine;

	private Timestamp timestamp;

	/**
	 * Keeps the printed stack trace of the given throwable as the cause.
	 */
	@SuppressWarnings("unchecked")
	public T cause(Throwable e) {
		setCause(null == e ? null : ExceptionExplorer.of(e).stackTraceMessage());
		return (T) this;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getCause() {
		return cause;
	}

	public void setCause(String cause) {
		this.cause = cause;
	}

	public String getBackupPath() {
		return backupPath;
	}

	public void setBackupPath(String backupPath) {
		this.backupPath = backupPath;
	}

	public String getCommandLine() {
		return commandLine;
	}

	public void setCommandLine(String commandLine) {
		this.commandLine = commandLine;
	}

	public Timestamp getTimestamp() {
		return timestamp;
	}

	public void setTimestamp(Timestamp timestamp) {
		this.timestamp = timestamp;
	}
}
