/*
 * Deprecated link from a history and a unit history to an input URI and file name. It carries JPA
 * column and join mappings and a pre-persist id generator, but it has no @Entity annotation.
 */
package com.seldavex.pdf.pg.lang;

import com.seldavex.common.util.Is;

import java.io.Serializable;
import java.util.UUID;

import javax.persistence.Column;
import javax.persistence.ForeignKey;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToOne;
import javax.persistence.PrePersist;

/**
 * DO NOT USE.
 */
@Deprecated
public class TaskResource implements Serializable {
	private static final long serialVersionUID = 1L;

	@Id
	private String id;

	@ManyToOne
	@JoinColumn(name = "task_history_id", foreignKey = @ForeignKey(name = "fk_task_h__task_res"))
	private TaskHistory taskHistoryId;

	@OneToOne
	@JoinColumn(name = "task_unit_history_id", foreignKey = @ForeignKey(name = "fk_task_unit_h__task_res"))
	private TaskUnitHistory taskUnitHistoryId;

	@Column(length = 2000)
	private String inputUri;

	private String inputFilename;

	@PrePersist
	public void prePersist() {
		// Assigns a random UUID only when id is null or empty, so an id set through setId is kept.
		if (Is.empty(id))
			id = UUID.randomUUID().toString();
	}

	public UUID getId() {
		// UUID.fromString throws if id is still null or not in UUID form, for example before
		// prePersist has run.
		return UUID.fromString(id);
	}

	public void setId(String id) {
		this.id = id;
	}

	public TaskHistory getTaskHistoryId() {
		return taskHistoryId;
	}

	public void setTaskHistoryId(TaskHistory taskHistoryId) {
		this.taskHistoryId = taskHistoryId;
	}

	public TaskUnitHistory getTaskUnitHistoryId() {
		return taskUnitHistoryId;
	}

	public void setTaskUnitHistoryId(TaskUnitHistory taskUnitHistoryId) {
		this.taskUnitHistoryId = taskUnitHistoryId;
	}

	public String getInputUri() {
		return inputUri;
	}

	public void setInputUri(String inputUri) {
		this.inputUri = inputUri;
	}

	public String getInputFilename() {
		return inputFilename;
	}

	public void setInputFilename(String inputFilename) {
		this.inputFilename = inputFilename;
	}

}
