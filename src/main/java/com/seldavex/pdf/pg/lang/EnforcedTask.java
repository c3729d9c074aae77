/*
 * Entity linking one task unit definition to a point-cut index and a task holder. A random UUID id
 * is assigned just before the first persist if none is set. of creates one whose holder is
 * "default".
 */
package com.seldavex.pdf.pg.lang;

import com.seldavex.common.util.Is;

import java.io.Serializable;
import java.util.UUID;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.ForeignKey;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.OneToOne;
import javax.persistence.PrePersist;

@Entity
public class EnforcedTask implements Serializable {

	private static final long serialVersionUID = 1L;

	public static final String DEFAULT_TASK_HODER = "All";

	@Id
	@Column(name = "id", length = 36)
	private String id;

	private int pointCutIndex;

	/**
	 * Loaded eagerly, so reading an EnforcedTask also loads its TaskUnitDef through the fk_et__tud
	 * foreign key.
	 */
	@OneToOne(fetch = FetchType.EAGER)
	@JoinColumn(name = "task_unit_def_id", foreignKey = @ForeignKey(name = "fk_et__tud"))
	private TaskUnitDef unitDef;

	@Column(name = "task_holder")
	private String taskHolder;

	/**
	 * Runs as a JPA pre-persist callback; an id set earlier through setId is kept.
	 */
	@PrePersist
	public void prePersist() {
		if (Is.empty(id)) {
			this.id = UUID.randomUUID().toString();
		}
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public int getPointCutIndex() {
		return pointCutIndex;
	}

	public void setPointCutIndex(int pointCutIndex) {
		this.pointCutIndex = pointCutIndex;
	}

	public void setUnitDef(TaskUnitDef unitDef) {
		this.unitDef = unitDef;
	}

	public TaskUnitDef getUnitDef() {
		return this.unitDef;
	}

	public void setTaskHolder(String taskHolder) {
		this.taskHolder = taskHolder;
	}

	public String getTaskHolder() {
		return this.taskHolder;
	}

	/**
	 * Leaves id null so prePersist generates it, and stores def as given, even when it is null.
	 */
	public static EnforcedTask of(int pointCutIndex, TaskUnitDef def) {
		EnforcedTask enforcedTask = new EnforcedTask();
		enforcedTask.setPointCutIndex(pointCutIndex);
		enforcedTask.setUnitDef(def);
		enforcedTask.setTaskHolder("default");

		return enforcedTask;
	}
}
