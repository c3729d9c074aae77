package com.seldavex.pdf.pg.lang;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.UUID;

import javax.persistence.Column;
import javax.persistence.Enumerated;
import javax.persistence.EnumType;
import javax.persistence.Id;
import javax.persistence.MappedSuperclass;

/**
 * Id, status and start time shared by tasks, task units and their histories.
 */
@MappedSuperclass
public abstract class AbsTask implements Serializable, Cloneable {

	private static final long serialVersionUID = 1L;

	@Id
	@Column(name = "id", length = 36)
	private String id;

	@Enumerated(EnumType.STRING)
	private TaskStatus status;

	private Timestamp startedAt;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	/**
	 * Replaces any existing id with a random UUID.
	 */
	public void newId() {
		newId(true);
	}

	/**
	 * Assigns a random UUID when overwrite is true or no id is set yet.
	 */
	public void newId(boolean overwrite) {
		if (overwrite || this.id == null) {
			setId(UUID.randomUUID().toString());
		}
	}

	/**
	 * @return the id, assigned first when it is missing
	 */
	public String safeId() {
		newId(false);
		return this.id;
	}

	public TaskStatus getStatus() {
		return status;
	}

	public void setStatus(TaskStatus status) {
		this.status = status;
	}

	public Timestamp getStartedAt() {
		return startedAt;
	}

	public void setStartedAt(Timestamp startedAt) {
		this.startedAt = startedAt;
	}

	/**
	 * @return whether this ended in failure
	 */
	public boolean failed() {
		return null != status && status.isFailed();
	}
}
