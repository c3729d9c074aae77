/*
 * Persistent base for task units that adds a name, the name of the referenced unit definition, a
 * fault-tolerance flag, a required command string and a completion time to AbsTask. elapsedTime
 * combines that completion time with the start time read from AbsTask.
 */
package com.seldavex.pdf.pg.lang;

import java.sql.Timestamp;

import javax.persistence.Column;
import javax.persistence.MappedSuperclass;

@MappedSuperclass
public abstract class AbsTaskUnitBase extends AbsTask {

	/** Name of this task. */
	private String name;

	/**
	 * Name of the task unit definition this task-unit refers to.
	 */
	private String taskUnitDefName;

	private boolean faultTolerant;

	/**
	 * Required column, capped at 4000 characters.
	 */
	@Column(length = 4000, nullable = false)
	private String command;

	private Timestamp completedAt;

	public String getTaskUnitDefName() {
		return taskUnitDefName;
	}

	public void setTaskUnitDefName(String unitDefName) {
		this.taskUnitDefName = unitDefName;
	}

	public String getCommand() {
		return command;
	}

	public void setCommand(String command) {
		this.command = command;
	}

	public Timestamp getCompletedAt() {
		return completedAt;
	}

	public void setCompletedAt(Timestamp completedAt) {
		this.completedAt = completedAt;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setFaultTolerant(boolean faultTolerant) {
		this.faultTolerant = faultTolerant;
	}

	public boolean isFaultTolerant() {
		return faultTolerant;
	}

	/**
	 * Returns -1 when not started, the running time so far while completedAt is null, and
	 * otherwise the fixed span; e.g. start 1000 ms and completion 4500 ms gives 3500.
	 */
	public long elapsedTime() {
		if (getStartedAt() == null) {
			return -1L;
		}

		if (getCompletedAt() == null) {
			return System.currentTimeMillis() - getStartedAt().getTime();
		} else {
			return getCompletedAt().getTime() - getStartedAt().getTime();
		}
	}

}
