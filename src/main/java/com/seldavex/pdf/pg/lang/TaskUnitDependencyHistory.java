package com.seldavex.pdf.pg.lang;

import java.util.Map;
import java.util.UUID;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.ForeignKey;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;

/**
 * History of a TaskUnitDependency: points at the history of the unit depended on.
 */
@Entity
public class TaskUnitDependencyHistory implements PdfTaskDependency {

	private static final long serialVersionUID = 1L;

	@Id
	@Column(name = "id", length = 36)
	private String id;

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(
			name = "dependent_task_unit_history_id",
			foreignKey = @ForeignKey(name = "fk_dep_hist__tu_hist")
		)
	private TaskUnitHistory dependentUnit;

	@Override
	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	@Override
	public TaskUnitHistory getDependentUnit() {
		return dependentUnit;
	}

	public void setDependentUnit(TaskUnitHistory dependentUnit) {
		this.dependentUnit = dependentUnit;
	}

	/**
	 * A new dependency history, with a fresh id, on the history of the entry.
	 */
	public static TaskUnitDependencyHistory of(Map.Entry<TaskUnit, TaskUnitHistory> entry) {
		TaskUnitDependencyHistory history = new TaskUnitDependencyHistory();
		history.setId(UUID.randomUUID().toString());
		history.setDependentUnit(entry.getValue());
		return history;
	}
}
