/*
 * Models one dependency edge as a persisted entity that points, through a lazily loaded
 * many-to-one link, at the TaskUnit being depended on. The factories create edges with or without
 * a fresh random UUID id. reset rebinds an edge to a unit from a lookup map and gives it a new id,
 * and clone returns a shallow copy.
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

    /**
     * Orders edges by calling compareTo on their dependent units, so both edges need a non-null
     * dependent unit.
     */
    public static final Comparator<TaskUnitDependency> DEPENDENT_UNIT_COMPORATOR = new Comparator<TaskUnitDependency>() {
        @Override
        public int compare(TaskUnitDependency o1, TaskUnitDependency o2) {
            return o1.getDependentUnit().compareTo(o2.getDependentUnit());
        }
    };

    private static final long serialVersionUID = 1L;

    @Id
    @Column(name = "id", length = 36)
    private String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * REMOVE is not cascaded, so deleting an edge leaves the dependent unit's row in place.
     */
    @ManyToOne(cascade = { CascadeType.PERSIST, CascadeType.MERGE, CascadeType.REFRESH, CascadeType.DETACH }, fetch = FetchType.LAZY)
    @JoinColumn(name = "dependent_task_unit_id", foreignKey = @ForeignKey(name = "fk_dependent__task"))
    private TaskUnit dependentUnit;

    public TaskUnit getDependentUnit() {
        return dependentUnit;
    }

    public void setDependentUnit(
            TaskUnit dependentUnit) {
        this.dependentUnit = dependentUnit;
    }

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
     * Reads only the entry's value; the key is ignored and no id is generated, unlike
     * of(TaskUnit).
     */
    public static TaskUnitDependency of(Map.Entry<TaskUnitHistory, TaskUnit> entry) {
        TaskUnitDependency dependency = new TaskUnitDependency();
        dependency.setDependentUnit(entry.getValue());
        return dependency;
    }

    /**
     * Looks up the replacement by the current unit's id: a unit with id "a" becomes
     * oldIdMap.get("a"), or null when the map lacks that key. A new id is then assigned. Edges
     * with no unit return early and keep their id.
     */
    public void reset(Map<String, TaskUnit> oldIdMap) {
        if (null == getDependentUnit()) {
            return;
        }
        TaskUnit unit = getDependentUnit();
        setDependentUnit(oldIdMap.get(unit.getId()));
        newId();
    }

    @Override
    public TaskUnitDependency clone() {
        try {
            return (TaskUnitDependency) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new RuntimeException(e);
        }
    }
}
