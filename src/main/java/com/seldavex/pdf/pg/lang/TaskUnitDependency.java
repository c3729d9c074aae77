/*
 * Records, as a stored entity, that a task unit depends on another unit, held in dependentUnit
 * under its own 36-character id. of(TaskUnit) pairs the unit with a fresh UUID, while the
 * history-entry factory leaves the id unset. reset repoints the dependency through a map keyed by
 * old unit ids and then renews the id.
 */
package com.seldavex.pdf.pg.lang;

import java.util.Comparator;
import java.util.Map;
import java.util.UUID;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.ForeignKey;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;

@Entity
public class TaskUnitDependency implements PdfTaskDependency, Cloneable {
	
	private static final long serialVersionUID = 1L;
	/**
	 * Orders by dependent unit, which compares unit ids. Two dependencies on the same unit compare
	 * equal.
	 */
	public static final Comparator<TaskUnitDependency> DEPENDENT_UNIT_COMPARATOR = new Comparator<TaskUnitDependency>() {
		@Override
		public int compare(TaskUnitDependency o1, TaskUnitDependency o2) {
			// Both dependent units must be non-null: a null on either side throws, because
			// compareTo reads the other unit's id.
			return o1.getDependentUnit().compareTo(o2.getDependentUnit());
		}
	};
	@Id
	@Column(name = "id", length = 36)
	private String id;
	
	/**
	 * REMOVE is not cascaded, so deleting a dependency leaves the dependent unit in place, while
	 * persisting or merging one reaches the unit too.
	 */
	@ManyToOne(cascade = {CascadeType.PERSIST, CascadeType.MERGE, CascadeType.REFRESH, CascadeType.DETACH}, fetch = FetchType.LAZY)
	@JoinColumn(
			name = "dependent_task_unit_id",
			foreignKey = @ForeignKey(name = "fk_dependent__task")
		)
	private TaskUnit dependentUnit;
	
	@Override
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	@Override
	public TaskUnit getDependentUnit() {
		return dependentUnit;
	}

	public void setDependentUnit(TaskUnit dependentUnit) {
		this.dependentUnit = dependentUnit;
	}
	
	/**
	 * Returns this so a factory can create and assign the id in one expression.
	 */
	public TaskUnitDependency newId() {
		setId(UUID.randomUUID().toString());
		return this;
	}
	
	public static TaskUnitDependency of(TaskUnit unit) {
		TaskUnitDependency instance = new TaskUnitDependency().newId();
		instance.setDependentUnit(unit);
		return instance;
	}
	
	/**
	 * Unlike of(TaskUnit), this assigns no id. It stays null until newId() or reset().
	 */
	public static TaskUnitDependency of(Map.Entry<TaskUnitHistory, TaskUnit> entry) {
		TaskUnitDependency dependency = new TaskUnitDependency();
		dependency.setDependentUnit(entry.getValue());
		return dependency;
	}
	
	/**
	 * A dependent unit missing from the map becomes null. A fresh id is always assigned.
	 */
	public void reset(Map<String, TaskUnit> oldIdMap) {
		if(null == getDependentUnit()) return;
		TaskUnit unit = getDependentUnit();
		setDependentUnit(oldIdMap.get(unit.getId()));
		newId();
	}
	
	@Override
	public TaskUnitDependency clone() {
		try {
			// The copy is shallow: it keeps the same id and points to the same dependent unit
			// object.
			return	(TaskUnitDependency) super.clone();
		} catch (CloneNotSupportedException e) {
			throw new RuntimeException(e);
		}
	}

	
}
