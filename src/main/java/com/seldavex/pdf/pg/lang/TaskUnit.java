/*
 * Models one schedulable PDF task unit as a JPA entity that owns persisted arguments, errors and
 * dependencies, plus a transient list of computed arguments that only lives in memory. Argument
 * lookups work over the persisted set, the computed list or their union, and the merge helpers
 * write into whichever one already holds the key. Static of factories create units with a fresh
 * id, and of(TaskUnitHistory) pairs each rebuilt unit with its history so that buildDependencies
 * can later resolve dependency links through a map of those pairs. reset and clone prepare a unit
 * for another run.
 */
package com.seldavex.pdf.pg.lang;

import com.seldavex.common.util.All;
import com.seldavex.common.util.Any;
import com.seldavex.common.util.Is;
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
	
	private static final long serialVersionUID = 1L;
	
	@Column(nullable = false)
	private Timestamp updatedAt;
	
	@OneToMany(cascade = CascadeType.ALL, fetch = FetchType.LAZY)
	@JoinColumn(
		name = "task_unit_id",
		foreignKey =
		@ForeignKey(
			name = "fk_tu_error__task_unit"
		)
	)
	private Collection<TaskUnitError> errors;
	
	@OneToMany(cascade = CascadeType.ALL, fetch = FetchType.LAZY)
	@JoinColumn(name = "task_unit_id", 
		foreignKey = @ForeignKey(
				name = "fk_unit__arg"
			)
		)
	private Collection<TaskUnitArg> taskUnitArgs;
	
	/**
	 * Not persisted and starts as null; computedArgs() creates it on first use, so callers should
	 * go through that method rather than the field.
	 */
	@Transient
	private Collection<TaskUnitArg> computedArgs;

	@OneToMany(cascade = CascadeType.ALL, fetch = FetchType.LAZY)
	@JoinColumn(
		name = "task_unit_id", 
		foreignKey = 
		@ForeignKey(
			name = "fk_tu_dep__task_unit"
		)
	)
	private Collection<TaskUnitDependency> dependencies;
	
	public boolean notCompleted() {
		return getStatus().isNotFinished();
	}
	
	public Collection<TaskUnitArg> getTaskArgs() {
		return this.taskUnitArgs;
	}
	
	public Collection<TaskUnitArg> computedArgs(){
		if(computedArgs == null) {
			this.computedArgs = new ArrayList<>();
		}
		return this.computedArgs;
	}
	
	public void setTaskArgs(Collection<TaskUnitArg> taskArgs) {
		// A new comparator-ordered set is built on every call, so the caller's collection is
		// copied and never kept, and TaskUnitArg.KEY_COMPARATOR decides which arguments count as
		// duplicates.
		this.taskUnitArgs = new TreeSet<TaskUnitArg>(TaskUnitArg.KEY_COMPARATOR);
		if(Is.notEmpty(taskArgs)) {
			this.taskUnitArgs.addAll(taskArgs);
		}
	}
	
	public void addTaskUnitArg(TaskUnitArg taskUnitArg) {
		assureTaskUnitArgs();
		this.taskUnitArgs.add(taskUnitArg);
	}
	
	public void addComputedTaskUnitArg(TaskUnitArg taskUnitArg) {
		computedArgs().add(taskUnitArg);
	}
	
	public String findInputArgValue() {
		return findTaskArgValueInCombinedArgs("input");
	}
	
	public TaskUnitArg findInputTaskArg() {
		return findTaskArgInCombinedArgs("input");
	}
	
	public String findOutputArgValue() {
		return findTaskArgValueInCombinedArgs("output");
	}
	
	public TaskUnitArg findOutputTaskArg() {
		return findTaskArgInCombinedArgs("output");
	}
	
	/**
	 * Looks in the persisted arguments first and falls back to the computed ones only when no
	 * persisted argument matches, so a persisted value wins over a computed one with the same key.
	 */
	public String findTaskArgValue(String key) {
 
		TaskUnitArg arg = findTaskArg(key);
		if(Is.empty(arg)) {
			arg = findTaskArgInComputedArgs(key);
			return arg == null ? null : arg.getValue();
		}else {
			return arg.getValue();
		}
	}
	
	public String findTaskArgValueInCombinedArgs(String key) {
		TaskUnitArg arg = findTaskArgInCombinedArgs(key);
		if(Is.empty(arg)) return null;
		return arg.getValue();
		
	}
	
	public String findTaskArgValueInComputedArgs(String key) {
		TaskUnitArg arg = findTaskArgInComputedArgs(key);
		if(Is.empty(arg)) return null;
		return arg.getValue();
	}

	public TaskUnitArg findTaskArgInComputedArgs(String key) {
		if(Is.empty(key)) return null;
		Collection<TaskUnitArg> args = computedArgs();
		return lookup(key, args);
	}
	
	public TaskUnitArg findTaskArgInCombinedArgs(String key) {
		if(Is.empty(key)) return null;
		Collection<TaskUnitArg> args = combinedArgs();
		return lookup(key, args);
	}
	
	public TaskUnitArg findTaskArg(String key) {
		if(Is.empty(key)) return null;
		Collection<TaskUnitArg> args = this.taskUnitArgs;
		return lookup(key, args);
	}
		
	/**
	 * Linear scan that matches keys ignoring case and returns the first match, or null for a null
	 * collection or no match.
	 */
	private TaskUnitArg lookup(String key, Collection<TaskUnitArg> args) {
		if(args == null) return null;
		TaskUnitArg lookup = null;
		for(TaskUnitArg arg : args) {
			if(key.equalsIgnoreCase(arg.getKey())){
				lookup = arg;
				break;
			}
		}
		return lookup;
	}
	
	public Collection<TaskUnitArg> combinedArgs(){
		// Computed arguments go in first and the persisted ones are then added into a fresh
		// HashSet, so changing the returned set affects neither source, although the argument
		// objects inside it are shared.
		HashSet<TaskUnitArg> combined = new HashSet<>(computedArgs());
		if(null != this.taskUnitArgs) {
			combined.addAll(this.taskUnitArgs);	
		}
		return combined;
	}
	
	private void assureTaskUnitArgs() {
		if(this.taskUnitArgs == null) {
			this.taskUnitArgs = new TreeSet<TaskUnitArg>(TaskUnitArg.KEY_COMPARATOR);
		}
	}
	
	@Override
	public Collection<TaskUnitDependency> getDependencies() {
		return this.dependencies;
	}

	@Override
	public void setDependencies(Collection<TaskUnitDependency> dependencies) {
		this.dependencies = dependencies;
	}
	
	public Collection<TaskUnitDependency> safeDependencies() {
		// Returns an empty immutable list without storing it, unlike safeTaskArgs, which stores
		// the new set it creates.
		Collection<TaskUnitDependency> safe = Collections.emptyList();
		return null == getDependencies() ? safe : getDependencies();
	}
	
	public Collection<TaskUnitArg> safeTaskArgs() {
		return  null == taskUnitArgs ? (taskUnitArgs = new TreeSet<TaskUnitArg>(TaskUnitArg.KEY_COMPARATOR)) : taskUnitArgs; 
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
	
	public void addError(TaskUnitError error) {
		assureErrors();
		errors.add(error);
	}
	
	private void assureErrors() {
		if(errors == null) {
			this.errors = new ArrayList<>();
		}
	}

	public Collection<TaskUnitError> getErrors() {
		return errors;
	}
	
	@Override
	public int compareTo(TaskUnit o) {
		return getId().compareTo(o.getId());
	}

	/**
	 * Rebuilds the dependencies from the history's dependency records, looking each dependent
	 * unit's id up in unitMap, whose entries come from of(TaskUnitHistory). Records without a
	 * dependent unit are skipped, and the result replaces any existing dependencies. A null
	 * dependency list in the history leaves them unchanged.
	 */
	public void buildDependencies(Map<String, Map.Entry<TaskUnitHistory, TaskUnit>> unitMap, TaskUnitHistory unitHistory){
		Collection<TaskUnitDependencyHistory> depHistories = unitHistory.getDependencies();
		if(null == depHistories) return;
		List<TaskUnitDependency> dependencies = new LinkedList<TaskUnitDependency>();
		
		for(TaskUnitDependencyHistory dependencyHistory : depHistories) {
			if(null == dependencyHistory.getDependentUnit()) continue;
			
			dependencies.add(
				TaskUnitDependency.of(
					unitMap.get(
						dependencyHistory.getDependentUnit().getId()
					)
				)
			);
		}		
		setDependencies(dependencies);
	}

	@Override
	public TaskUnit clone() {
		TaskUnit taskUnit;
		try {
			// super.clone copies fields shallowly, so the collection fields are then swapped for
			// copies made by CloneUtils.of, and setTaskArgs rebuilds the key-ordered set.
			taskUnit = TaskUnit.class.cast(super.clone());
		} catch (CloneNotSupportedException e) {
			throw new RuntimeException(e);
		}
		taskUnit.setTaskArgs(CloneUtils.of(getTaskArgs()));
		taskUnit.setErrors(CloneUtils.of(getErrors()));
		taskUnit.setDependencies(CloneUtils.of(getDependencies()));
		taskUnit.setCommand(getCommand());
		taskUnit.setName(getName());
		taskUnit.setTaskUnitDefName(getTaskUnitDefName());
		return taskUnit;
	}
	
	/**
	 * Runs before both insert and update, which keeps the non-null updatedAt column filled.
	 */
	@PrePersist
	@PreUpdate 
	public void onSave() {
		setUpdatedAt(Timestamps.now());
	}
	
	public TaskUnit addError(Throwable exception) {
		if(null == errors) {
			this.errors = new ArrayList<>();
		}
		this.errors.add(TaskUnitError.of(exception));
		return this;
	}
	
	public TaskUnit dependOn(TaskUnit... dependentUnits) {
		return null == dependentUnits ? this :
			dependOn(Arrays.asList(dependentUnits));
	}
	
	public TaskUnit dependOn(Collection<TaskUnit> dependentUnits) {
		if(null == dependentUnits) return this;
		if(dependentUnits.isEmpty()) return this;
		Collection<TaskUnitDependency> dependencies = getDependencies();
		if(null == dependencies) {
			// The first dependency set is ordered by TaskUnitDependency.DEPENDENT_UNIT_COMPARATOR,
			// which decides whether adding the same dependent unit again creates a duplicate.
			setDependencies(
				dependencies = new TreeSet<TaskUnitDependency>(TaskUnitDependency.DEPENDENT_UNIT_COMPARATOR)
			);
		}
		for(TaskUnit taskUnit : dependentUnits) {
			dependencies.add(
				TaskUnitDependency.of(taskUnit)
			);
		}
		return this;
	}
	
	public TaskUnit taskUnitArgs(TaskUnitArg... taskArgs) {
		// Clears the existing arguments before adding, so the given arguments replace the whole
		// set instead of merging into it.
		safeTaskArgs().clear();
		return addTaskUnitArgs(taskArgs);
	}
	
	public TaskUnit addTaskUnitArgs(TaskUnitArg... taskArgs) {
		return addTaskUnitArgs(Arrays.asList(taskArgs));
	}
	
	public TaskUnit addTaskUnitArgs(Collection<TaskUnitArg> taskArgs) {
		Collection<TaskUnitArg> safeTaskArgs = safeTaskArgs();
		for(TaskUnitArg taskUnitArg : taskArgs) {
			// A set's add keeps the element already there when an equal one is present, so
			// removing first lets the incoming argument replace the stored one with the same key.
			safeTaskArgs.remove(taskUnitArg);
			safeTaskArgs.add(taskUnitArg);
		}
		return this;
	}
	
	/**
	 * Prepares the unit for another run: errors are cleared, each argument is reset, and each
	 * dependency is reset with oldIdMap before the status goes back to AWAITING.
	 */
	public void reset(Map<String, TaskUnit> oldIdMap) {
		if(null != getErrors()) {
			getErrors().clear();
		}
		for(TaskUnitArg arg : safeTaskArgs()) {
			arg.reset();
		}
		for(TaskUnitDependency dep : safeDependencies()) {
			dep.reset(oldIdMap);
		}
		setStatus(TaskStatus.AWAITING);
	}
		
	public static TaskUnit of(Enum<?> reservedName) {
		return of(reservedName.name());
	}
	
	public Map<String , String> buildCombinedKeyValueMap(){
		Map<String , String> result = new HashMap<String , String>();
		Collection<TaskUnitArg> args = combinedArgs();
		for(TaskUnitArg taskUnitArg : args) {
			String key = taskUnitArg.getKey();
			String value = taskUnitArg.getValue();
			result.put(key,value);
		}
		return result;
	}
	
	public Map<String , String> buildKeyValueMap(){
		Map<String , String> result = new HashMap<String , String>();
		Collection<TaskUnitArg> args = this.taskUnitArgs;	
		for(TaskUnitArg taskUnitArg : args) {
			String key = taskUnitArg.getKey();
			String value = taskUnitArg.getValue();
			result.put(key,value);
		}
		return result;
	}
	
	public Map<String , TaskUnitArg> buildCombinedArgsMap(){
		Map<String , TaskUnitArg> result = new HashMap<String , TaskUnitArg>();
		Collection<TaskUnitArg> args = combinedArgs();
		for(TaskUnitArg taskUnitArg : args) {
			String key = taskUnitArg.getKey();
			result.put(key,taskUnitArg);
		}
		return result;
	}
	
	public Map<String , TaskUnitArg> buildArgsMap(){
		Map<String , TaskUnitArg> result = new HashMap<String,TaskUnitArg> ();
		for(TaskUnitArg taskUnitArg : taskUnitArgs) {
			String key = taskUnitArg.getKey();
			result.put(key,taskUnitArg);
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
	 * Joins the numbers with dashes to form the name, for example of(1, 2, 3) gives "1-2-3".
	 * deleteCharAt removes the trailing dash, and a null or empty array gives a unit with a null
	 * name.
	 */
	public static TaskUnit of(Number ... n) {
		if(null == n || Array.getLength(n) == 0) {
			return of((String)null);
		}
		StringBuilder builder = new StringBuilder();
		for(Number number : n) {
			builder.append(number).append("-");
		}
		builder.deleteCharAt(builder.length() - 1);
		return of(builder.toString());
	}
	
	/**
	 * Creates a new unit with a fresh id, not the history's id, copies scalar fields, errors and
	 * arguments, and returns it paired with its source history. Dependencies are left unset for
	 * buildDependencies to fill in.
	 */
	public static Map.Entry<TaskUnitHistory, TaskUnit> of(TaskUnitHistory unitHistory) {
		TaskUnit unit = new TaskUnit();
		unit.setCommand(unitHistory.getCommand());
		unit.setCompletedAt(unitHistory.getCompletedAt());
		unit.safeId();
		unit.setStartedAt(unitHistory.getStartedAt());
		unit.setStatus(unitHistory.getStatus());
		unit.setName(unitHistory.getName());
		unit.setTaskUnitDefName(unitHistory.getTaskUnitDefName());
		
		Collection<TaskUnitErrorHistory> historyErrors = unitHistory.getErrors();
		if(historyErrors != null) {
			List<TaskUnitError> errors = new LinkedList<>();
			unit.setErrors(errors);
			for(TaskUnitErrorHistory errorHistory : historyErrors) {
				errors.add(
					TaskUnitError.of(errorHistory)
				);
			}
		}
		Collection<TaskUnitArgHistory> taskUnitArgHistories = unitHistory.getTaskArgs();
		if(null != taskUnitArgHistories) {
			TreeSet<TaskUnitArg> args = new TreeSet<TaskUnitArg>(TaskUnitArg.KEY_COMPARATOR)
					;
			for(TaskUnitArgHistory argHistory : taskUnitArgHistories) {
				args.add(
					TaskUnitArg.of(argHistory)
				);
			}
			unit.setTaskArgs(args);
		}
		return new AbstractMap.SimpleEntry<TaskUnitHistory, TaskUnit>(unitHistory, unit);
	}
	
	public TaskUnit command(String cmd) {
		setCommand(cmd);
		return this;
	}
	
	public TaskUnit taskUnitDefName(String taskUnitDefName) {
		setTaskUnitDefName(taskUnitDefName);
		return this;
	}
	
	@Override
	public boolean failed() {
		return TaskStatus.FAILURE.equals(getStatus());
	}
	
	@Override
	public String toString() {
		StringBuilder result= new StringBuilder();
		result.append("id : ")
		.append(getId())
		.append("name : ")
		.append(getName())
		.append(" command : ")
		.append(getCommand())
		.append(" TaskUnitDefName : ")
		.append(getTaskUnitDefName())
		.append(" args : {");
		result.append(getTaskArgs()).append("}");
		return result.toString();
	}
	@Override 
	public int hashCode() {
		return getId().hashCode();
	}
	
	@Override
	public boolean equals(Object another) {
		// Units are equal only when both ids are non-null and match, so two units without ids are
		// never equal.
		if(another == null) return false;
		if(another instanceof TaskUnit) {
			TaskUnit at = (TaskUnit) another;
			if(Any.isNull(at.getId(), getId())) {
				return false;
			}
			return at.getId().equals(getId());
		}
		return false;
	}
	
	public String describe() {
		StringBuilder builder = new StringBuilder();
		builder.append("Task unit[ id : ")
		.append(getId())
		.append(", name : ")
		.append(getName())
		.append(", TASK : ")
		.append(findTaskArgValue("task"))
		.append(", TARGET : ")
		.append(findTaskArgValue("target"))
		.append(", STATUS : ")
		.append(getStatus())
		.append(" ]");
		return builder.toString();
	}
	
	/**
	 * True only when the task argument pairs with CONVERT and the target argument pairs with PDF,
	 * both read through findTaskArgValue.
	 */
	public boolean conversionTaskUnit() {
		return All.isEqualPairs(
			findTaskArgValue("task"), "CONVERT",
			findTaskArgValue("target"), "PDF"
		);
	}
	
	/**
	 * Unlike lookup, the key is matched case-sensitively against the combined map. A missing key
	 * adds a new computed argument, while an existing one, persisted or computed, has its value
	 * changed in place.
	 */
	public void mergeCombindTaskUnitArg(String key, String value) {
		Map<String, TaskUnitArg> map = buildCombinedArgsMap();
		TaskUnitArg arg = map.get(key);
		if(arg == null) {
			addComputedTaskUnitArg(TaskUnitArg.of(key, value));
		}else {
			arg.setValue(value);
		}
	}
	
	public void mergeCombindTaskUnitArg(TaskUnitArg arg) {
		mergeCombindTaskUnitArg(arg.getKey(),arg.getValue());
	}
}
