/*
 * Models one schedulable unit of work as a persistent entity with its stored arguments, errors,
 * dependencies and a timestamp refreshed on every save. A second, non-persisted argument list
 * holds values computed at run time, and the lookups and map builders work over the stored list,
 * the computed list, or a merge of the two. The static of factories create units with a fresh id,
 * and of(TaskUnitHistory) rebuilds a unit from a history record. Links between rebuilt units are
 * restored afterwards by buildDependencies. Fluent methods such as dependOn, addTaskUnitArgs and
 * command return the same instance so calls can be chained.
 */
package com.seldavex.pdf.pg.lang;

import com.seldavex.common.util.Is;
import com.seldavex.common.util.Some;
import com.seldavex.pdf.pg.util.CloneUtils;
import com.seldavex.pdf.pg.util.Timestamps;

import java.lang.reflect.Array;
import java.sql.Timestamp;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.ForeignKey;
import javax.persistence.JoinColumn;
import javax.persistence.OneToMany;
import javax.persistence.PrePersist;
import javax.persistence.PreUpdate;
import javax.persistence.Transient;

@Entity
public class TaskUnit extends AbsTaskUnitBase implements PdfTaskUnit<TaskUnitDependency>, Comparable<TaskUnit>, Cloneable {
    /**
     * Written by onSave before each insert and update, which keeps this non-null column filled
     * without callers setting it.
     */
    @Column(nullable = false)
    private Timestamp updatedAt;
    @OneToMany(cascade = CascadeType.ALL, fetch = FetchType.LAZY)
    @JoinColumn(name = "task_unit_id", foreignKey = @ForeignKey(name = "fk_tu_error__task_unit"))
    private Collection<TaskUnitError> errors;
    @OneToMany(cascade = CascadeType.ALL, fetch = FetchType.LAZY)
    @JoinColumn(name = "task_unit_id", foreignKey = @ForeignKey(name = "fk_unit__arg"))
    private Collection<TaskUnitArg> taskUnitArgs;
    /**
     * Transient, so these values exist only in memory for the life of this object and are never
     * written with the unit.
     */
    @Transient
    private Collection<TaskUnitArg> computedArgs;
    @OneToMany(cascade = CascadeType.ALL, fetch = FetchType.LAZY)
    @JoinColumn(name = "task_unit_id", foreignKey = @ForeignKey(name = "fk_tu_dep__task_unit"))
    private Collection<TaskUnitDependency> dependencies;
    private static final long serialVersionUID = 1L;

    public boolean notCompleted(){
        return getStatus().isNotFinished();
    }
    public Collection<TaskUnitArg> getTaskArgs() {
        return taskUnitArgs;
    }
    
    /**
     * Lazily creates the transient list, so callers and the lookups never see null here.
     */
    public Collection<TaskUnitArg> computedArgs(){
        if (null == computedArgs){
            computedArgs = new ArrayList<>();
        }
        return computedArgs;
    }
    
    public void setTaskArgs(Collection<TaskUnitArg> taskArgs) {
        this.taskUnitArgs = taskArgs;
    }
    
    /**
     * If no list exists yet this creates an ArrayList, which keeps duplicate keys; safeTaskArgs
     * creates a key-ordered TreeSet instead, so whichever of the two runs first decides how
     * duplicates behave.
     */
    public void addTaskUnitArg(TaskUnitArg taskUnitArg){
        assureTaskUnitArgs();
        taskUnitArgs.add(taskUnitArg);
    }
    
    public void addComputedTaskUnitArg(TaskUnitArg taskUnitArg){
        computedArgs().add(taskUnitArg);
    }
    
    /**
     * The input and output helpers search the merged list, so a computed "input" or "output"
     * argument overrides a stored one with the same key.
     */
    public String findInputArgValue(){
        return findTaskArgValueInCombinedArgs("input");
    }
    
    public TaskUnitArg findInputTaskArg(){
        return findTaskArgInCombinedArgs("input");
    }
    
    public String findOutputArgValue(){
        return findTaskArgValueInCombinedArgs("output");
    }
    
    public TaskUnitArg findOutputTaskArg(){
        return findTaskArgInCombinedArgs("output");
    }
    
    /**
     * Returns null both when no argument has the key and when Is.empty reports the found argument
     * as empty; otherwise it returns that argument's value.
     */
    public String findTaskArgValue(String key) {
        TaskUnitArg arg = findTaskArg(key);
        if (Is.empty(arg)) {
            return null;
        }
        return arg.getValue();
    }
    
    public String findTaskArgValueInCombinedArgs(String key) {
        TaskUnitArg arg = findTaskArgInCombinedArgs(key);
        if (Is.empty(arg)) {
            return null;
        }
        return arg.getValue();
    }
    
    public String findTaskArgValueInComputedArgs(String key){
        TaskUnitArg arg = findTaskArgInComputedArgs(key);
        if (Is.empty(arg)){
            return null;
        }
        return arg.getValue();
    }
    
    public TaskUnitArg findTaskArgInComputedArgs(String key){
        if (Is.empty(key)){
            return null;
        }
        Collection<TaskUnitArg> args = computedArgs();
        return lookup(key, args);
    }
    
    /**
     * An empty or null key short-circuits to null before the merged set is built.
     */
    public TaskUnitArg findTaskArgInCombinedArgs(String key){
        if (Is.empty(key)){
            return null;
        }
        Collection<TaskUnitArg> args = combinedArgs();
        return lookup(key, args);
    }
    
    public TaskUnitArg findTaskArg(String key){
        if (Is.empty(key)){
            return null;
        }
        Collection<TaskUnitArg> args = taskUnitArgs;
        return lookup(key, args);
    }

    /**
     * Matches keys ignoring case and returns the first hit in iteration order, or null for a null
     * list or no match. For example, key "INPUT" finds an argument stored as "input".
     */
    private TaskUnitArg lookup(String key, Collection<TaskUnitArg> args) {
        if (args == null) {
            return null;
        }
        TaskUnitArg lookup = null;
        for (TaskUnitArg arg : args) {
            if (key.equalsIgnoreCase(arg.getKey())) {
                lookup = arg;
                break;
            }
        }
        return lookup;
    }
    
    /**
     * The computed arguments go in first, and since TaskUnitArg equality is by key and
     * HashSet.addAll keeps existing elements, a computed argument wins over a stored one with
     * exactly the same key. The result is a new set, so changing it leaves both lists untouched.
     */
    public Collection<TaskUnitArg> combinedArgs(){
        HashSet<TaskUnitArg> combined = new HashSet<>(computedArgs());
        combined.addAll(taskUnitArgs);
        return combined;
    }
    
    private void assureTaskUnitArgs() {
        if (null == taskUnitArgs) {
            this.taskUnitArgs = new ArrayList<>();
        }
    }

    @Override
    public Collection<TaskUnitDependency> getDependencies() {
        return dependencies;
    }

    @Override
    public void setDependencies(Collection<TaskUnitDependency> dependencies) {
        this.dependencies = dependencies;
    }

    /**
     * Collections.emptyList is immutable, so callers may iterate the result but must use
     * setDependencies or dependOn to add to an empty unit.
     */
    public Collection<TaskUnitDependency> safeDependencies() {
        Collection<TaskUnitDependency> safe = Collections.emptyList();
        
        return null == getDependencies() ? safe : getDependencies();
    }

    /**
     * Creates a TreeSet ordered by TaskUnitArg.KEY_COMPARATOR when no list exists yet; later adds
     * that compare equal under that comparator are then rejected.
     */
    public Collection<TaskUnitArg> safeTaskArgs() {
        if (null == taskUnitArgs) {
            taskUnitArgs  = new TreeSet<>(TaskUnitArg.KEY_COMPARATOR);
        }
        return taskUnitArgs;
    }

    public Timestamp getUpdatedAt() {
        return updatedAt;
    }

    public void setUpdatedAt(Timestamp updatedAt) {
        this.updatedAt = updatedAt;
    }

    public void setErrors(Collection<TaskUnitError> errors) {
        this.errors = errors;
    }

    public void addError(TaskUnitError error){
        assureErrors();
        errors.add(error);
    }
    
    private void assureErrors() {
        if (null == errors) {
            errors = new ArrayList<>();
        }
    }

    public Collection<TaskUnitError> getErrors() {
        return errors;
    }
    
    /**
     * Orders units by id, so both ids must be non-null.
     */
    @Override
    public int compareTo(TaskUnit o) {
        return this.getId().compareTo(o.getId());
    }

    /**
     * Needs unitMap to already hold an entry for every history unit, keyed by history unit id, so
     * this runs after of(TaskUnitHistory) has been applied to all of them. When the history has no
     * dependency list the current dependencies stay as they are; otherwise they are replaced by a
     * fresh list and dependency histories without a dependent unit are skipped.
     */
    public void buildDependencies(Map<String, Map.Entry<TaskUnitHistory, TaskUnit>> unitMap, TaskUnitHistory unitHistory) {
        Collection<TaskUnitDependencyHistory> depHistories = unitHistory.getDependencies();
        if (null == depHistories) {
            return;
        }
        List<TaskUnitDependency> dependencies = new LinkedList<>();
        this.setDependencies(dependencies);
        for (TaskUnitDependencyHistory dependencyHistory: depHistories) {
            if (null == dependencyHistory.getDependentUnit()) {
                continue;
            }
            dependencies.add(TaskUnitDependency.of(unitMap.get(dependencyHistory.getDependentUnit().getId())));
        }
    }
    
    @Override
    public TaskUnit clone() {
        TaskUnit taskUnit;
        try {
            taskUnit = TaskUnit.class.cast(super.clone());
        } catch (CloneNotSupportedException e) {
            // impossible
            throw new RuntimeException(e);
        }
        taskUnit.setTaskArgs(CloneUtils.of(this.getTaskArgs()));
        taskUnit.setErrors(CloneUtils.of(this.getErrors()));
        taskUnit.setDependencies(CloneUtils.of(this.getDependencies()));
        taskUnit.setCommand(this.getCommand());
        taskUnit.setName(this.getName());
        taskUnit.setTaskUnitDefName(this.getTaskUnitDefName());
        return taskUnit;
    }
    
    /**
     * Runs as a JPA callback before both insert and update, so updatedAt always reflects the last
     * save.
     */
    @PrePersist
    @PreUpdate
    public void onSave() {
        this.setUpdatedAt(Timestamps.now());
    }
    
    /**
     * Wraps the throwable with TaskUnitError.of and returns this unit so a failure can be recorded
     * and the unit handed on in one expression.
     */
    public TaskUnit addError(Throwable exception) {
        if (null == errors) {
            errors = new ArrayList<>();
        }
        
        this.errors.add(TaskUnitError.of(exception));
        return this;
    }
    
    public TaskUnit dependOn(TaskUnit...dependentUnits) {
        return null == dependentUnits? this : this.dependOn(Arrays.asList(dependentUnits));
    }
    
    /**
     * A null or empty input leaves the dependencies untouched. When none exist yet, a TreeSet
     * using DEPENDENT_UNIT_COMPORATOR is created, so adding the same dependent unit twice keeps
     * one entry if the comparator treats them as equal.
     */
    public TaskUnit dependOn(Collection<TaskUnit> dependentUnits) {
        
        if (null == dependentUnits || dependentUnits.isEmpty()) {
            return this;
        }
        Collection<TaskUnitDependency> dependencies = getDependencies();
        if (null == dependencies) {
            this.setDependencies(dependencies = new TreeSet<>(TaskUnitDependency.DEPENDENT_UNIT_COMPORATOR));
        }
        
        for (TaskUnit taskUnit: dependentUnits) {
            dependencies.add(TaskUnitDependency.of(taskUnit));
        }
        return this;
    }
    
    /**
     * Clears existing arguments first, so after the call the unit holds only the given ones.
     */
    public TaskUnit taskUnitArgs(TaskUnitArg...taskArgs) {
        this.safeTaskArgs().clear();
        return this.addTaskUnitArgs(taskArgs);
    }
    
    public TaskUnit addTaskUnitArgs(TaskUnitArg... taskArgs) {
        return this.addTaskUnitArgs(Arrays.asList(taskArgs));
    }
    
    /**
     * Removes before adding because adding to a set does not replace an element it considers
     * equal; the remove-then-add makes the new argument, with its new value, replace the old one
     * of the same key.
     */
    public TaskUnit addTaskUnitArgs(Collection<TaskUnitArg> taskArgs) {
        Collection<TaskUnitArg> safeTaskArgs = this.safeTaskArgs();
        
        for (TaskUnitArg taskUnitArg : taskArgs) {
            safeTaskArgs.remove(taskUnitArg);
            safeTaskArgs.add(taskUnitArg);
        }
        
        return this;
    }

    /**
     * Prepares the unit to run again: errors are cleared, every argument calls reset, every
     * dependency resets against oldIdMap, and the status returns to AWAITING. Computed arguments
     * are not touched.
     */
    public void reset(Map<String, TaskUnit> oldIdMap) {
        if (null != getErrors()) {
            getErrors().clear();
        }
        
        for (TaskUnitArg arg : this.safeTaskArgs()) {
            arg.reset();
        }
        
        for (TaskUnitDependency dep : this.safeDependencies()) {
            dep.reset(oldIdMap);
        }
        
        setStatus(TaskStatus.AWAITING);
    }

    public static TaskUnit of(Enum<?> reservedName) {
        return of(reservedName.name());
    }

    /**
     * Keys come from the merged set, so where stored and computed arguments share a key the
     * computed value is the one in the map.
     */
    public Map<String, String> buildCombinedKeyValueMap() {
        Map<String, String> result = new HashMap<>();
        Collection<TaskUnitArg> args = this.combinedArgs();
        
        for (TaskUnitArg taskUnitArg : args) {
            String key = taskUnitArg.getKey();
            String value = taskUnitArg.getValue();
            result.put(key, value);
        }
        
        return result;
    }

    /**
     * Uses only the stored arguments and ignores computed ones.
     */
    public Map<String, String> buildKeyValueMap() {
        Map<String, String> result = new HashMap<>();
        Collection<TaskUnitArg> args = this.taskUnitArgs;
        
        for (TaskUnitArg taskUnitArg : args) {
            String key = taskUnitArg.getKey();
            String value = taskUnitArg.getValue();
            result.put(key, value);
        }
        
        return result;
    }

    public Map<String, TaskUnitArg> buildCombinedArgsMap() {
        Map<String, TaskUnitArg> result = new HashMap<>();
        Collection<TaskUnitArg> args = this.combinedArgs();
        
        for (TaskUnitArg taskUnitArg : args) {
            String key = taskUnitArg.getKey();
            result.put(key, taskUnitArg);
        }
        
        return result;
    }
    
    public Map<String, TaskUnitArg> buildArgsMap() {
        Map<String, TaskUnitArg> result = new HashMap<>();
        
        for (TaskUnitArg taskUnitArg : taskUnitArgs) {
            String key = taskUnitArg.getKey();
            result.put(key, taskUnitArg);
        }
        
        return result;
    }
    
    public static TaskUnit of(TaskUnitRepresentable representable) {
        return of(representable.getName(), representable.getTaskUnitDefName(), representable.getCommand());
    }

    public static TaskUnit of(String name, String taskUnitDefName, String commandBean) {
        TaskUnit unit = of(name);
        unit.setTaskUnitDefName(taskUnitDefName);
        unit.setCommand(commandBean);
        return unit;
    }

    public static TaskUnit of(String name) {
        TaskUnit taskUnit = new TaskUnit();
        taskUnit.safeId();
        taskUnit.setName(name);
        return taskUnit;
    }

    /**
     * Joins the numbers with hyphens into the unit name by appending a trailing "-" after each and
     * deleting the last one; for example of(1, 2, 3) yields the name "1-2-3". With no numbers the
     * name is null.
     */
    public static TaskUnit of(Number... n) {
        if (null == n || Array.getLength(n) == 0) {
            return of((String)null);
        }
        StringBuilder builder = new StringBuilder();
        for (Number number : n) {
            builder.append(number).append("-");
        }
        builder.deleteCharAt(builder.length()-1);
        return TaskUnit.of(builder.toString());
    }

    /**
     * Copies the scalar fields, errors and arguments from the history into a new unit with a fresh
     * id, but not its dependencies. It returns the history paired with the unit so a caller can
     * key these entries by history id and later pass the map to buildDependencies.
     */
    public static Map.Entry<TaskUnitHistory, TaskUnit> of(TaskUnitHistory unitHistory) {
        TaskUnit units = new TaskUnit();
        units.setCommand(unitHistory.getCommand());
        units.setCompletedAt(unitHistory.getCompletedAt());
        units.safeId();
        units.setStartedAt(unitHistory.getStartedAt());
        units.setStatus(unitHistory.getStatus());
        units.setName(unitHistory.getName());
        units.setTaskUnitDefName(unitHistory.getTaskUnitDefName());
        
        Collection<TaskUnitErrorHistory> historyErrors = unitHistory.getErrors();
        if (historyErrors != null){
            List<TaskUnitError> errors = new LinkedList<>();
            units.setErrors(errors);
            for (TaskUnitErrorHistory errorHistory: historyErrors) {
                errors.add(TaskUnitError.of(errorHistory));
            }
        }
        
        Collection<TaskUnitArgHistory> taskUnitArgHistories = unitHistory.getTaskArgs();
        if (null != taskUnitArgHistories) {
            List<TaskUnitArg> args = new LinkedList<>();
            units.setTaskArgs(args);
            for (TaskUnitArgHistory argHistory: taskUnitArgHistories) {
                args.add(TaskUnitArg.of(argHistory));
            }
        }
        return new AbstractMap.SimpleEntry<>(unitHistory, units);
    }

    public TaskUnit command(String cmd) {
        setCommand(cmd);
        return this;
    }
    
    public TaskUnit taskUnitDefName(String taskUnitDefName) {
        setTaskUnitDefName(taskUnitDefName);
        return this;
    }
    /**
     * Only the FAILURE status counts as failed; other unfinished or finished states return false.
     */
    @Override
    public boolean failed() {
        return TaskStatus.FAILURE.equals(this.getStatus()); 
    }
    
    @Override
    public String toString() {
        StringBuilder result = new StringBuilder();
        result.append("id : ").append(this.getId())
            .append("name : ").append(this.getName())
            .append(" command : ").append(this.getCommand())
            .append(" TaskUnitDefName : ").append(this.getTaskUnitDefName())
            .append(" args : {")
        ;
        result.append(this.getTaskArgs()).append("}");
        return result.toString();
    }
    
    /**
     * Hashing and equality use only the id, so two units with different names or arguments but the
     * same id are equal; equals returns false whenever Some.isNull reports a null among the two
     * ids.
     */
    @Override
    public int hashCode() {
        return getId().hashCode();
    }
    
    @Override
    public boolean equals(Object another) {
        if (another == null) {
            return false;
        }
        if (another instanceof TaskUnit) {
            TaskUnit at = (TaskUnit) another;
            if (Some.isNull(at.getId(), this.getId())) {
                return false;
            }
            
            return at.getId().equals(this.getId());
        }
        return false;
    }
}
