/*
 * Builds the history snapshot of a task unit, which owns its error, argument and dependency
 * history collections with all operations cascading to them. of(TaskUnit) copies the unit's scalar
 * fields, converts its errors and args, and returns the unit and its history as a pair.
 * buildDependencies looks those pairs up by unit id in a map, so each dependent unit must go
 * through of() before any unit's dependencies are built.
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

/**
 * TaskUnit History.
 * see AbsTaskUnitBase
 */
@Entity
@Table(indexes = { @Index(name = "idx_tuh_task_history", columnList = "task_history_id") })
public class TaskUnitHistory extends AbsTaskUnitBase implements PdfTaskUnit<TaskUnitDependencyHistory> {
  /**
	 * for serialization
	 */
	private static final long serialVersionUID = 1L;

	@OneToMany(cascade=CascadeType.ALL)
  @JoinColumn(name="task_unit_history_id", foreignKey=@ForeignKey(name="fk_tu_err_hist__tu_hist"))
  private Collection<TaskUnitErrorHistory>  errors;

	public Collection<TaskUnitErrorHistory> getErrors() {
		return errors;
	}

	public void setErrors(Collection<TaskUnitErrorHistory> errors) {
		this.errors = errors;
	}

	@OneToMany(cascade=CascadeType.ALL)
    @JoinColumn(name="task_unit_history_id", foreignKey=@ForeignKey(name="fk_tu_arg_hist__tu_hist"))
    private Collection<TaskUnitArgHistory> taskArgs;
    
    public Collection<TaskUnitArgHistory> getTaskArgs() {
		return taskArgs;
	}

	public void setTaskArgs(Collection<TaskUnitArgHistory> taskArgs) {
		this.taskArgs = taskArgs;
	}

	@OneToMany(cascade=CascadeType.ALL)
    @JoinColumn(name="task_unit_history_id", foreignKey=@ForeignKey(name="fk_dep_tuh__tu_hist"))
	private Collection<TaskUnitDependencyHistory> dependencies;
	  
    @Override
    public Collection<TaskUnitDependencyHistory> getDependencies() {
      return dependencies;
    }
    
    @Override
    public void setDependencies(Collection<TaskUnitDependencyHistory> dependencies) {
      this.dependencies = dependencies;
    }

    /**
     * build task-unit-dependency-history.
     * @param unitMap
     * @param unit
     */
    public void buildDependencies(Map<String, Map.Entry<TaskUnit, TaskUnitHistory>> unitMap, TaskUnit unit) {
      Collection<TaskUnitDependency> dependencies = unit.getDependencies();
      // A null dependency collection leaves this history's dependencies untouched, while an empty
      // one yields an empty list.
      if (null == dependencies) {
        return;
      }
      
      List<TaskUnitDependencyHistory> depHistories = new LinkedList<TaskUnitDependencyHistory>();
      // The list is attached before it is filled, so entries added below show through the same
      // reference.
      setDependencies(depHistories);
      for (TaskUnitDependency  dependency : dependencies) {
      	// A dependency with no dependent unit is skipped rather than recorded.
      	if (null == dependency.getDependentUnit()) {
      		continue;
      	}
        // The lookup uses the dependent unit's id, so the map must already hold an entry for it.
        // For example, if unit B depends on A, A's pair from of() must be in unitMap under A's id.
        depHistories.add(TaskUnitDependencyHistory.of(unitMap.get(dependency.getDependentUnit().getId())));
      }
    }

    /**
     * find task-arg with given key.
     * @param key
     * @return
     */
    public TaskUnitArgHistory findTaskArg(String key) {
		if (null == taskArgs) {
			return null;
		}

		// A linear scan returns the first arg whose key matches. The key must be non-null because
		// it is the receiver of equals.
		for (TaskUnitArgHistory arg : taskArgs) {
			if (key.equals(arg.getKey())) {
				return arg;
			}
		}

		return null;
	}
    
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

  		// set error.
  		Collection<TaskUnitError> errors = unit.getErrors();
  		// Null errors or args stay null on the history, while empty ones become empty lists, and
  		// each element is converted one by one.
  		if (errors != null) {
  			List<TaskUnitErrorHistory> historyErrors = new LinkedList<TaskUnitErrorHistory>();
  			history.setErrors(historyErrors);

  			for (TaskUnitError error : errors) {
  				historyErrors.add(TaskUnitErrorHistory.of(error));
  			}
  		}

  		// set task-args
  		Collection<TaskUnitArg> taskArgs = unit.getTaskArgs();
  		if (null != taskArgs) {
  			List<TaskUnitArgHistory> historyArgs = new LinkedList<TaskUnitArgHistory>();
  			history.setTaskArgs(historyArgs);

  			for (TaskUnitArg arg : taskArgs) {
  				historyArgs.add(TaskUnitArgHistory.of(arg));
  			}
  		}
  		
  		// Returning the source unit alongside its history lets callers place the pair in the map
  		// that buildDependencies later reads.
  		return new AbstractMap.SimpleEntry<TaskUnit, TaskUnitHistory>(unit, history);
  	}
}
