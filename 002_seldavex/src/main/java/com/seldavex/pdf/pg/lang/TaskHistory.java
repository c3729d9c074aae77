/*
 * Turns a finished Task into a persisted history snapshot. of() copies the task's scalar fields
 * and builds one TaskUnitHistory per TaskUnit. It then uses a map from original unit id to (unit,
 * unit history) to link dependencies, copy input and output resources with rewritten unit ids, and
 * rewrite the merge unit's "order" argument. Because the map must hold every unit before those
 * three steps read it, they run only after the conversion loop. The query methods read the
 * finished snapshot and treat null collections as empty.
 */
package com.seldavex.pdf.pg.lang;

import com.seldavex.common.util.Is;
import com.seldavex.pdf.pg.util.Timestamps;
import com.google.gson.Gson;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;
import java.util.WeakHashMap;

import javax.persistence.CascadeType;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.ForeignKey;
import javax.persistence.Index;
import javax.persistence.JoinColumn;
import javax.persistence.OneToMany;
import javax.persistence.Table;
import javax.persistence.UniqueConstraint;

@Entity
@Table(uniqueConstraints = @UniqueConstraint(name = "uk_taskhist__or", columnNames = { "oid", "retryCount" }), indexes = {
        @Index(name = "idx_th_created_at", columnList = "createdAt desc"),
        @Index(name = "idx_th_ext", columnList = "externalId"),
})
public class TaskHistory extends AbsTaskBase implements PdfTask {
    private static final long serialVersionUID = 1L;

    // Cascade ALL with eager fetch, so unit histories are persisted, merged and removed together
    // with this row and are loaded with it.
    @OneToMany(cascade = CascadeType.ALL, fetch = FetchType.EAGER)
    @JoinColumn(name = "task_history_id", foreignKey = @ForeignKey(name = "fk_tuh__task_hist"))
    private Collection<TaskUnitHistory> units;

    // Cascade REMOVE only: deleting the history deletes these rows, but persisting the history
    // does not persist them, so they must be saved separately.
    @OneToMany(cascade = CascadeType.REMOVE, fetch = FetchType.LAZY)
    @JoinColumn(name = "task_history_id", foreignKey = @ForeignKey(name = "fk_task_ir__task_hist"))
    private Collection<TaskHistoryInputResource> taskInputResources;

    @OneToMany(cascade = CascadeType.REMOVE, fetch = FetchType.LAZY)
    @JoinColumn(name = "task_history_id", foreignKey = @ForeignKey(name = "fk_task_or__task_hist"))
    private Collection<TaskHistoryOutputResource> taskOutputResources;

    // Set by of() to the time the snapshot is taken, not to any time copied from the task.
    private Timestamp completedAt;

    public Collection<TaskUnitHistory> getUnits() {
        return units;
    }

    public void setUnits(Collection<TaskUnitHistory> units) {
        this.units = units;
    }

    public Timestamp getCompletedAt() {
        return completedAt;
    }

    public void setCompletedAt(Timestamp completedAt) {
        this.completedAt = completedAt;
    }

    @Override
    public boolean failed() {
        return getStatus().isFailed();
    }

    public void setTaskInputResources(Collection<TaskHistoryInputResource> taskInputResources) {
        this.taskInputResources = taskInputResources;
    }

    public void setTaskOutputResources(Collection<TaskHistoryOutputResource> taskOutputResources) {
        this.taskOutputResources = taskOutputResources;
    }

    // When the field is null this returns a fresh empty list that is not stored, so adding to it
    // changes nothing on the entity.
    public Collection<TaskHistoryInputResource> getTaskInputResources() {
        return (Collection<TaskHistoryInputResource>) safely(this.taskInputResources);
    }

    public Collection<TaskHistoryOutputResource> getTaskOutputResources() {
        return (Collection<TaskHistoryOutputResource>) safely(this.taskOutputResources);
    }

    public static TaskHistory of(Task task) {
        // Runs before getMaxRetryCount() is copied below, so the history receives the value as it
        // stands after this call.
        task.assureMaxRetryCountIsNotNull();

        TaskHistory history = new TaskHistory();
        history.setOid(task.getOid());
        history.setCompletedAt(Timestamps.now());
        history.setCreatedAt(task.getCreatedAt());
        history.setName(task.getName());
        history.setNodeUri(task.getNodeUri());
        history.setProgress(task.getProgress());
        history.setQueuedAt(task.getQueuedAt());
        history.setRetryCount(task.getRetryCount());
        history.setMaxRetryCount(task.getMaxRetryCount());
        history.setStartedAt(task.getStartedAt());
        history.setStatus(task.getStatus());
        history.setExternalId(task.getExternalId());
        history.setCallbackUri(task.getCallbackUri());
        history.setTaskHolder(task.getTaskHolder());

        Collection<TaskUnit> units = task.getUnits();
        // With null or no units the method returns here, so units, taskInputResources and
        // taskOutputResources stay null; their getters then return empty lists through safely.
        if (Is.empty(units))
            return history;

        /**
         * keep map<unit id, (unit, unit history)>
         */
        List<TaskUnitHistory> unitHistories = new LinkedList<TaskUnitHistory>();
        // Keyed by the original TaskUnit id; a duplicate id replaces the earlier entry, while
        // unitHistories still keeps both histories.
        Map<String, Map.Entry<TaskUnit, TaskUnitHistory>> unitMap = new WeakHashMap<String, Map.Entry<TaskUnit, TaskUnitHistory>>();
        history.setUnits(unitHistories);

        // from unit to unit history
        for (TaskUnit taskUnit : units) {
            // TaskUnitHistory.of returns the source unit as key and its new history as value, so
            // both stay reachable by the old id.
            Map.Entry<TaskUnit, TaskUnitHistory> entry = TaskUnitHistory.of(taskUnit);
            unitHistories.add(entry.getValue());
            unitMap.put(entry.getKey().getId(), entry);
        }

        /**
         * build dependencies between unit histories
         */
        Set<Map.Entry<String, Map.Entry<TaskUnit, TaskUnitHistory>>> entrySet = unitMap.entrySet();
        for (Map.Entry<String, Map.Entry<TaskUnit, TaskUnitHistory>> entry : entrySet) {
            // A second pass is needed because a dependency may name a unit that the first loop
            // reaches later; every history must be in unitMap before any links are built.
            entry.getValue().getValue().buildDependencies(unitMap, entry.getValue().getKey());
        }

        bindResourceLocators(task, history, unitMap);
        history.fixMergeOrder(unitMap);

        return history;
    }

    /**
     * re-mapping for merging task : unit ids in the order argument to the unit history ids
     */
    private void fixMergeOrder(Map<String, Entry<TaskUnit, TaskUnitHistory>> unitMap) {
        TaskUnitHistory mergeUnit = findMergeUnit();
        if (null == mergeUnit)
            return;
        TaskUnitArgHistory arg = mergeUnit.findTaskArg("order");
        if (null == arg || null == arg.getValue())
            return;
        else {
            List<String> uhIds = new LinkedList<String>();
            // Gson yields a raw List; the enhanced for loop casts each element to String.
            List<String> uIds = new Gson().fromJson(arg.getValue(), List.class);
            for (String uid : uIds) {
                Entry<TaskUnit, TaskUnitHistory> entry = unitMap.get(uid);
                if (null == entry)
                    throw new IllegalStateException("Undefined unit[" + uid + "]");
                uhIds.add(entry.getValue().getId());
            }
            arg.setValue(new Gson().toJson(uhIds));
        }
    }

    // Returns the first unit whose "task" argument equals "MERGE" (case-sensitive), or null when
    // units is null or none match.
    public TaskUnitHistory findMergeUnit() {
        if (null == this.getUnits())
            return null;
        for (TaskUnitHistory unit : this.getUnits()) {
            if (unit.findTaskArg("task").getValue().equals("MERGE"))
                return unit;
        }
        return null;
    }

    /**
     * construct input/output resource locators list
     */
    private static void bindResourceLocators(Task task, TaskHistory history,
            Map<String, Entry<TaskUnit, TaskUnitHistory>> unitMap) {
        Collection<TaskInputResource> taskInputResources = task.getTaskInputResources();
        Collection<TaskHistoryInputResource> taskHistoryInputResources = buildTaskHistoryInputResources(
                taskInputResources, task, unitMap);
        history.setTaskInputResources(taskHistoryInputResources);

        Collection<TaskOutputResource> taskOutputResources = task.getTaskOutputResources();
        Collection<TaskHistoryOutputResource> taskHistoryOutputResources = buildTaskHistoryOutputResources(
                taskOutputResources, task);
        history.setTaskOutputResources(taskHistoryOutputResources);
    }

    private static Collection<TaskHistoryOutputResource> buildTaskHistoryOutputResources(
            Collection<TaskOutputResource> taskOutputResources, Task task) {
        // Null or empty input yields the shared immutable empty list, not a new ArrayList.
        if (Is.empty(taskOutputResources))
            return Collections.emptyList();
        Iterator<TaskOutputResource> iterator;
        Collection<TaskHistoryOutputResource> result = new ArrayList<>();
        for (iterator = taskOutputResources.iterator(); iterator.hasNext();) {
            TaskOutputResource tir = iterator.next();

            TaskHistoryOutputResource thir = TaskHistoryOutputResource.of(tir);
            if (thir != null) {
                result.add(thir);
            }
        }
        return result;
    }

    /**
     * copies the input resources, re-pointing their unit ids to the unit history ids
     */
    private static Collection<TaskHistoryInputResource> buildTaskHistoryInputResources(
            Collection<TaskInputResource> taskInputResources, Task task,
            Map<String, Entry<TaskUnit, TaskUnitHistory>> unitMap) {
        // Example: a resource with unit id u1, where u1 maps to history h1, gets unit id h1. A
        // unit id not found in unitMap is kept unchanged.
        if (Is.empty(taskInputResources))
            return Collections.emptyList();
        Iterator<TaskInputResource> iterator;
        Collection<TaskHistoryInputResource> result = new ArrayList<>();
        for (iterator = taskInputResources.iterator(); iterator.hasNext();) {
            TaskInputResource tir = iterator.next();

            TaskHistoryInputResource thir = TaskHistoryInputResource.of(tir);
            if (thir != null) {
                Entry<TaskUnit, TaskUnitHistory> entry = unitMap.get(thir.getTaskUnitId());
                if (entry != null && entry.getValue() != null) {
                    thir.setTaskUnitId(entry.getValue().getId());
                }

                result.add(thir);
            }
        }
        return result;
    }

    // Collects errors of failed units only, in unit order.
    public Collection<TaskUnitErrorHistory> errors() {
        // A new list is built on each call; errors from each failed unit are appended in iteration
        // order.
        Collection<TaskUnitErrorHistory> result = new ArrayList<>();
        Collection<TaskUnitHistory> units = (Collection<TaskUnitHistory>) safely(this.getUnits());
        for (TaskUnitHistory taskUnit : units) {
            if (taskUnit.failed()) {
                Collection<TaskUnitErrorHistory> errors = taskUnit.getErrors();
                result.addAll(errors);
            }
        }
        return result;
    }

    // Returns a new list that is empty when no unit failed.
    public Collection<TaskUnitHistory> failedTaskUnit() {
        Collection<TaskUnitHistory> result = new ArrayList<>();
        Collection<TaskUnitHistory> units = (Collection<TaskUnitHistory>) safely(this.getUnits());
        for (TaskUnitHistory taskUnit : units) {
            if (taskUnit.failed()) {
                result.add(taskUnit);
            }
        }
        return result;
    }

    /**
     * return a new empty collection if the input is not set
     */
    private Collection<?> safely(Collection<?> collection) {
        return collection == null ? new ArrayList<>() : collection;
    }

    // Linear scan that returns the first match; id must be non-null because equals is called on
    // it. Returns null when units is unset or no unit matches.
    public TaskUnitHistory findUnitById(String id) {
        if (null == this.units)
            return null;
        for (TaskUnitHistory unit : this.units) {
            if (id.equals(unit.getId()))
                return unit;
        }
        return null;
    }

}
