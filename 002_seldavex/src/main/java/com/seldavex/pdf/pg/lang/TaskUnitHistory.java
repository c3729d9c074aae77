/*
 * Snapshots a live TaskUnit into a persisted history row. of copies the unit's scalar fields,
 * errors and arguments and returns the pair of unit and history. Once pairs exist for the units,
 * buildDependencies uses a map of them, keyed by unit id, to turn each live dependency into a
 * history dependency. Errors, arguments and dependencies are child rows joined on
 * task_unit_history_id, and cascading ALL stores and deletes them together with this history.
 */
package com.seldavex.pdf.pg.lang;

import java.util.AbstractMap;
import java.util.Collection;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import javax.persistence.CascadeType;
import javax.persistence.Entity;
import javax.persistence.ForeignKey;
import javax.persistence.Index;
import javax.persistence.JoinColumn;
import javax.persistence.OneToMany;
import javax.persistence.Table;

@Entity
@Table(indexes = { @Index(name = "idx_tuh_task_history", columnList = "task_history_id") })
public class TaskUnitHistory extends AbsTaskUnitBase implements
        PdfTaskUnit<TaskUnitDependencyHistory> {

    private static final long serialVersionUID = 1L;

    @OneToMany(cascade = { CascadeType.ALL })
    @JoinColumn(name = "task_unit_history_id", foreignKey = @ForeignKey(name = "fk_tu_err_hist__tu_hist"))
    private Collection<TaskUnitErrorHistory> errors;

	public Collection<TaskUnitErrorHistory> getErrors() {
        return errors;
    }

    public void setErrors(Collection<TaskUnitErrorHistory> errors) {
        this.errors = errors;
    }

    @OneToMany(cascade = { CascadeType.ALL })
    @JoinColumn(name = "task_unit_history_id", foreignKey = @ForeignKey(name = "fk_tu_arg_hist__tu_hist"))
    private Collection<TaskUnitArgHistory> taskArgs;

    public Collection<TaskUnitArgHistory> getTaskArgs() {
        return taskArgs;
    }

    public void setTaskArgs(Collection<TaskUnitArgHistory> taskArgs) {
        this.taskArgs = taskArgs;
    }

    @OneToMany(cascade = { CascadeType.ALL })
    @JoinColumn(name = "task_unit_history_id", foreignKey = @ForeignKey(name = "fk_tu_dep_hist__tu_hist"))
    private Collection<TaskUnitDependencyHistory> dependencies;

    public Collection<TaskUnitDependencyHistory> getDependencies() {
        return dependencies;
    }

    public void setDependencies(Collection<TaskUnitDependencyHistory> dependencies) {
        this.dependencies = dependencies;
    }

    // Replaces any existing dependency list with a new one; when the unit has no dependency
    // collection, the current list is kept. Edges whose dependent unit is null are skipped. Each
    // other edge is turned into a history through the pair stored under its dependent unit's id.
    public void buildDependencies(
            Map<String, Map.Entry<TaskUnit, TaskUnitHistory>> unitMap, TaskUnit unit) {
        Collection<TaskUnitDependency> dependencies = unit.getDependencies();
        if (null == dependencies) {
            return;
        }
        List<TaskUnitDependencyHistory> depHistories = new LinkedList<>();
        setDependencies(depHistories);
        for (TaskUnitDependency dependency : dependencies) {
            if (null == dependency.getDependentUnit()) {
                continue;
            }
            depHistories.add(TaskUnitDependencyHistory.of(unitMap.get(dependency.getDependentUnit()
                    .getId())));
        }
    }

    // Returns the first argument whose key equals the given key, or null when there are no
    // arguments or none match. The key must not be null, because equals is called on it.
    public TaskUnitArgHistory findTaskArg(String key) {
        if (null == taskArgs) {
            return null;
        }
        for (TaskUnitArgHistory arg : taskArgs) {
            if (key.equals(arg.getKey())) {
                return arg;
            }
        }
        return null;
    }

    // Dependencies are not copied here, because they point at other units' histories;
    // buildDependencies fills them once every pair exists. Null error or argument collections stay
    // null on the history.
    public static Map.Entry<TaskUnit, TaskUnitHistory> of(TaskUnit unit) {
        TaskUnitHistory history = new TaskUnitHistory();
        history.setCommand(unit.getCommand());
        history.setCompletedAt(unit.getCompletedAt());
        history.safeId();
        history.setStartedAt(unit.getStartedAt());
        history.setStatus(unit.getStatus());
        history.setName(unit.getName());
        history.setTaskUnitDefName(unit.getTaskUnitDefName());
        history.setFaultTolerant(unit.isFaultTolerant());

        Collection<TaskUnitError> errors = unit.getErrors();
        if (errors != null) {
            List<TaskUnitErrorHistory> historyErrors = new LinkedList<>();
            history.setErrors(historyErrors);
            for (TaskUnitError error : errors) {
                historyErrors.add(TaskUnitErrorHistory.of(error));
            }
        }
        Collection<TaskUnitArg> taskArgs = unit.getTaskArgs();
        if (null != taskArgs) {
            List<TaskUnitArgHistory> historyArgs = new LinkedList<>();
            history.setTaskArgs(historyArgs);
            for (TaskUnitArg arg : taskArgs) {
                historyArgs.add(TaskUnitArgHistory.of(arg));
            }

        }
        // Returning the live unit alongside its history lets callers index the pairs by unit id
        // for buildDependencies.
        return new AbstractMap.SimpleEntry<>(unit, history);
    }
}
