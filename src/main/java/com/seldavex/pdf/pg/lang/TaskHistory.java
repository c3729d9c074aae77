/*
 * Turns a live Task into a persisted history record by copying its scalar fields, converting each
 * sorted task unit into a unit history, and then rewiring references so they point at the new unit
 * history ids instead of the original task unit ids. One map from original unit id to the pair of
 * unit and unit history is built in of and then passed to the dependency building, resource
 * binding and merge-order rewriting, in that order. Units are loaded eagerly and follow every
 * cascade; input and output resources are lazy and cascade only on removal. The query helpers read
 * unit failures and treat a null unit collection as empty.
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

/**
 * The unique key on oid plus retryCount allows one history row per task per retry attempt.
 */
@Entity
@Table( uniqueConstraints = {
        @UniqueConstraint( columnNames = { "oid", "retryCount" }, name="uk_taskhist__or" ) },

        indexes = {
                @Index( columnList = "createdAt desc", name = "idx_th_created_at" ),
                @Index( columnList = "externalId", name = "idx_th_ext" ),
                @Index( columnList = "taskHolder", name = "idx_th_holder" ),
                @Index( columnList = "collectedBy", name = "idx_th_col_by" ) }

)
public class TaskHistory extends AbsTaskBase implements PdfTask {
    private static final long serialVersionUID = 1L;

    // Eagerly fetched, and every entity operation cascades, so persisting or removing the history
    // does the same to its unit histories.
    @OneToMany( cascade = CascadeType.ALL, fetch = FetchType.EAGER )
    @JoinColumn( name = "task_history_id", foreignKey = @ForeignKey( name = "fk_tuh__task_hist" ) )
    private Collection<TaskUnitHistory> units;

    // Lazily fetched, and only removal cascades, so persisting the history does not persist these
    // resource rows.
    @OneToMany( cascade = CascadeType.REMOVE, fetch = FetchType.LAZY )
    @JoinColumn( name = "task_history_id", foreignKey = @ForeignKey( name = "fk_task_ir__task_hist" ) )
    private Collection<TaskHistoryInputResource> taskInputResources;

    @OneToMany( cascade = CascadeType.REMOVE, fetch = FetchType.LAZY )
    @JoinColumn( name = "task_history_id", foreignKey = @ForeignKey( name = "fk_task_or__task_hist" ) )
    private Collection<TaskHistoryOutputResource> taskOutputResources;

    private Timestamp completedAt;

    public TaskHistory() {
    }

    public Collection<TaskUnitHistory> getUnits() {
        return units;
    }

    public void setUnits(Collection<TaskUnitHistory> units) {
        this.units = units;
    }

    @Override
    public Timestamp getCompletedAt() {
        return this.completedAt;
    }

    @Override
    public void setCompletedAt(Timestamp completedAt) {
        this.completedAt = completedAt;
    }

    @Override
    public boolean failed() {
        // Failure is judged from the copied task status alone, not from the states of the units.
        return getStatus().isFailed();
    }

    public void setTaskInputResources(Collection<TaskHistoryInputResource> taskInputResources) {
        this.taskInputResources = taskInputResources;
    }

    public void setTaskOutputResources(Collection<TaskHistoryOutputResource> taskOutputResources) {
        this.taskOutputResources = taskOutputResources;
    }

    public Collection<TaskHistoryInputResource> getTaskInputResources() {
        // A null field yields a new empty list on each call, so anything added to that list is not
        // kept on the entity.
        return (Collection<TaskHistoryInputResource>) safely(this.taskInputResources);
    }

    public Collection<TaskHistoryOutputResource> getTaskOutputResources() {
        return (Collection<TaskHistoryOutputResource>) safely(this.taskOutputResources);
    }

    public static TaskHistory of(Task task) {

        // Runs before any field is copied, so the max retry count read below is taken after this
        // call.
        task.assureMaxRetryCountIsNotNull();

        TaskHistory history = new TaskHistory();

        history.setOid(task.getOid());
        // The completion time is the moment the snapshot is built, not a value read from the task.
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
        history.setCollectedBy(task.getCollectedBy());

        Collection<TaskUnit> units = task.buildSortedTaskUnit();
        // With no units the method returns early, so units and both resource collections stay null
        // and the merge order is not touched.
        if (Is.empty(units)) {
            return history;
        }
        List<TaskUnitHistory> unitHistories = new LinkedList<>();

        // Keyed by the original task unit id; the value pairs that unit with its new history so
        // later steps can translate ids.
        Map<String, Entry<TaskUnit, TaskUnitHistory>> unitMap = new WeakHashMap<>();
        // The list is attached before it is filled; it is the same reference, so every unit
        // history added below ends up on the entity.
        history.setUnits(unitHistories);

        for (TaskUnit unit : units) {
            Entry<TaskUnit, TaskUnitHistory> entry = TaskUnitHistory.of( unit );
            unitHistories.add( entry.getValue() );
            // If two units share an id, the later one replaces the earlier in the map while both
            // stay in the list.
            unitMap.put(entry.getKey().getId(), entry);
        }

        // Dependencies are resolved in a second pass so that every unit history already exists in
        // the map when any unit looks up the units it depends on.
        Set<Entry<String, Entry<TaskUnit, TaskUnitHistory>>> entrySet = unitMap.entrySet();
        for( Entry<String, Entry<TaskUnit, TaskUnitHistory>> entry : entrySet ) {
            entry.getValue().getValue().buildDependencies(unitMap, entry.getValue().getKey());
        }

        bindResourceLocators(task, history, unitMap);
        history.fixMergeOrder( unitMap );

        return history;
    }

    // Rewrites the "order" argument of the merge unit from original unit ids to unit history ids,
    // keeping the sequence; for example ["a","b"] becomes the ids of the histories built from a
    // and b. Nothing changes when there is no merge unit or no order value.
    private void fixMergeOrder(Map<String, Entry<TaskUnit, TaskUnitHistory>> unitMap) {
        TaskUnitHistory mergeUnit = findMergeUnit();
        if( null == mergeUnit )  { return ; }
        TaskUnitArgHistory arg = mergeUnit.findTaskArg("order");
        if( null == arg || null == arg.getValue() ) { return ;  }

        List<String> uhIds = new LinkedList<>();
        List<String> uIds = new Gson().fromJson( arg.getValue(), List.class );
        for( String uid : uIds ) {
            Entry<TaskUnit, TaskUnitHistory> entry = unitMap.get( uid );
            // An id in the order that matches no unit aborts the whole snapshot with an exception.
            if( null == entry ) {
                throw new IllegalStateException( "Undefined unit[" + uid + "]" );
            }
            uhIds.add( entry.getValue().getId() );
        }
        arg.setValue( new Gson().toJson( uhIds ) );
    }

    // Returns the first unit whose "task" argument has the exact, case-sensitive value MERGE, or
    // null when there are no units or none match.
    public TaskUnitHistory findMergeUnit() {
        if( null == getUnits() ) { return null; }

        for( TaskUnitHistory unit : getUnits() ) {
            if( Is.notEmpty( unit.findTaskArg("task") ) && unit.findTaskArg("task").getValue().equals("MERGE") ) {
                return unit;
            }
        }
        return null;
    }

    // Input resources are built and attached first, then output resources; both read the same id
    // map.
    private static void bindResourceLocators(Task task, TaskHistory history, Map<String, Entry<TaskUnit, TaskUnitHistory>> unitMap) {

        Collection<TaskHistoryInputResource> taskHistoryInputResources = buildTaskHistoryInputResources( task, unitMap );
        history.setTaskInputResources( taskHistoryInputResources );

        Collection<TaskHistoryOutputResource> taskHistoryOutputResources = buildTaskHistoryOutputResources( task, unitMap );
        history.setTaskOutputResources(taskHistoryOutputResources);

    }

    // Copies each output resource and, when its task unit id matches an original unit, replaces it
    // with that unit's history id; ids with no match are kept unchanged.
    private static Collection<TaskHistoryOutputResource> buildTaskHistoryOutputResources(Task task, Map<String, Entry<TaskUnit, TaskUnitHistory>> unitMap) {
        if( Is.empty(task.taskOutputResourcesIterator()) ) {
            // The immutable empty list makes adding through getTaskOutputResources fail for this
            // history.
            return Collections.emptyList();
        }
        Collection<TaskHistoryOutputResource> result = new ArrayList<>();

        // A fresh iterator is fetched for the walk rather than reusing the one given to the
        // emptiness check.
        Iterator<TaskOutputResource> iterator = task.taskOutputResourcesIterator();
        while( iterator.hasNext() ) {

            TaskOutputResource tor = iterator.next();

            TaskHistoryOutputResource thor = TaskHistoryOutputResource.of(tor);

            Entry<TaskUnit, TaskUnitHistory> entry = unitMap.get( thor.getTaskUnitId() );

            if( null != entry && null != entry.getValue() ) {
                thor.setTaskUnitId( entry.getValue().getId() );
            }

            result.add( thor );
        }

        return result;
    }

    // Mirrors the output-resource builder: each input resource is copied, and its unit id is
    // remapped only when the map has a matching unit history.
    private static Collection<TaskHistoryInputResource> buildTaskHistoryInputResources( Task task, Map<String, Entry<TaskUnit, TaskUnitHistory>> unitMap ) {

        if( Is.empty(task.taskInputResourcesIterator()) ) {
            return Collections.emptyList();
        }

        Collection<TaskHistoryInputResource> result = new ArrayList<>();

        Iterator<TaskInputResource> iterator = task.taskInputResourcesIterator();
        while( iterator.hasNext() ) {

            TaskInputResource tir = iterator.next();

            TaskHistoryInputResource thir;
            thir = TaskHistoryInputResource.of(tir);

            Entry<TaskUnit, TaskUnitHistory> entry = unitMap.get( thir.getTaskUnitId() );
            if( null != entry && null != entry.getValue() ) {
                thir.setTaskUnitId( entry.getValue().getId() );
            }

            result.add( thir );

        }

        return result;
    }

    // Gathers the errors of failed units only, in unit order; a history with no units gives an
    // empty result.
    public Collection<TaskUnitErrorHistory> errors() {
        Collection<TaskUnitErrorHistory> result = new ArrayList<TaskUnitErrorHistory>();
        Collection<TaskUnitHistory> units = (Collection<TaskUnitHistory>) safely(getUnits());
        for (TaskUnitHistory taskUnit : units) {
            if (taskUnit.failed()) {
                Collection<TaskUnitErrorHistory> errors = taskUnit.getErrors();
                result.addAll(errors);
            }
        }
        return result;
    }

    // Filters the units by their own failed flag, which is separate from this history's status.
    public Collection<TaskUnitHistory> failedTaskUnit() {
        Collection<TaskUnitHistory> result = new ArrayList<>();
        Collection<TaskUnitHistory> units = (Collection<TaskUnitHistory>) safely(getUnits());
        for (TaskUnitHistory taskUnit : units) {
            if (taskUnit.failed()) {
                result.add(taskUnit);
            }
        }
        return result;
    }

    // Stands in a new empty list for null so that callers can iterate without a null check.
    private Collection<?> safely( final Collection<?> collection ) {
        return ( collection == null ? new ArrayList<>() : collection );
    }

    // Linear scan over unit history ids; id must not be null, because equals is called on it.
    public TaskUnitHistory findUnitById(String id) {
        if( null == this.units ) { return null; }
        for( TaskUnitHistory unit : this.units ) {
            if( id.equals( unit.getId() ) ) {
                return unit;
            }
        }
        return null;
    }

	// True only when some failed unit recorded an error whose code equals the command-execution
	// error code; null or empty entries are skipped, and no errors means false.
	public boolean retriable() {
		if( Is.empty(errors()) ) { return false; }
		for( TaskUnitErrorHistory error : errors() ) {
			if( Is.empty(error) ) { continue; }
			if(  PgTracer.numberedExceptionCodes().commandExecutionError().getExceptionCode().getCode().equals(error.getCode()) ) { return true; }
		}
		return false;
	}
}
