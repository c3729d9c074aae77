package com.seldavex.pdf.pg.lang;

import com.seldavex.common.lang.Transformer;
import com.seldavex.common.util.CollectionUtils;
import com.seldavex.common.util.Is;
import com.seldavex.pdf.pg.util.CloneUtils;
import com.seldavex.pdf.pg.util.Timestamps;
import com.google.gson.Gson;

import java.net.URI;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.WeakHashMap;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.ForeignKey;
import javax.persistence.Index;
import javax.persistence.JoinColumn;
import javax.persistence.OneToMany;
import javax.persistence.PrePersist;
import javax.persistence.PreUpdate;
import javax.persistence.Table;
import javax.persistence.Transient;
import javax.persistence.UniqueConstraint;

import org.apache.commons.io.FilenameUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Keeps oid unique across tasks and indexes status for lookups by state.
 */
@Entity
@Table(
    uniqueConstraints = @UniqueConstraint(name = "uk_task__oid", columnNames = "oid"),
    indexes = @Index(name = "idx_task_status", columnList = "status"))

public class Task extends AbsTaskBase implements PdfTask, Cloneable {

  private static final long serialVersionUID = 1L;

  /**
   * Units are fully cascaded and joined on task_id, so persisting or deleting the task does the
   * same to its units.
   */
  @OneToMany(cascade = CascadeType.ALL, fetch = FetchType.LAZY)
  @JoinColumn(name = "task_id",
      foreignKey = @ForeignKey(name = "fk_task__task_unit"))
  private Collection<TaskUnit> units;

  /**
   * Cache filled by buildSortedTaskUnit and never persisted; clone clears it so a copy sorts its
   * own units.
   */
  @Transient
  private Collection<com.seldavex.pdf.pg.lang.TaskUnit> sortedTaskUnits;

  /**
   * Only removal cascades here, so input resources must be persisted separately, but they are
   * deleted with the task.
   */
  @OneToMany(cascade = CascadeType.REMOVE, fetch = FetchType.LAZY)
  @JoinColumn(name = "task_id",
      foreignKey = @ForeignKey(name = "fk_task_ir__task"))
  private Collection<TaskInputResource> taskInputResources;

  @OneToMany(cascade = CascadeType.REMOVE, fetch = FetchType.LAZY)
  @JoinColumn(name = "task_id",
      foreignKey = @ForeignKey(name = "fk_task_or__task"))
  private Collection<TaskOutputResource> taskOutputResources;

  /**
   * The column is non-null; onSave fills it before every insert or update, which is why reset may
   * leave it null.
   */
  @Column(nullable = false)
  private Timestamp updatedAt;


  /**
   * Default Constructor
   */
  public Task() {
    setCreatedAt(Timestamps.now());
  }

  /**
   * Timestamp for last modified or status changed.
   *
   * @return last modified timestamp
   */
  public Timestamp getUpdatedAt() {
    return updatedAt;
  }

  public void setUpdatedAt(Timestamp updatedAt) {
    this.updatedAt = updatedAt;
  }

  /**
   * Get task units of this task
   *
   * @return collection of task unit
   */
  public Collection<TaskUnit> getUnits() {
    return units;

  }

  public Collection<TaskUnit> getSortedTaskUnits() {
    // A non-empty cache is returned as is, so units changed after the first sort still yield the
    // earlier order.
    return Is.empty(sortedTaskUnits) ? buildSortedTaskUnit() : sortedTaskUnits;
  }

  public void setUnits(Collection<TaskUnit> units) {
    this.units = units;
  }

  public Collection<TaskUnit> safeUnits() {
    // Creates and stores a LinkedList on first use, so units added through the returned collection
    // land in the entity field.
    return null == units ? (units = new LinkedList<TaskUnit>()) : units;
  }

  public Collection<TaskInputResource> getTaskInputResources() {
    return taskInputResources;
  }

  public Collection<TaskOutputResource> getTaskOutputResources() {
    return taskOutputResources;
  }

  public void setTaskInputResources(Collection<TaskInputResource> trs) {
    this.taskInputResources = trs;
  }

  public void setTaskOutputResources(Collection<TaskOutputResource> taskOutputResources) {
    this.taskOutputResources = taskOutputResources;
  }


  /**
   * Replaces any existing units instead of appending, because it goes through units(), which
   * clears first.
   */
  public Task addUnits(com.seldavex.pdf.pg.lang.TaskUnit... addingunits) {
    return units(Arrays.asList(addingunits));
  }

  public Task addTaskUnit(TaskUnit taskUnit) {
    safeUnits().add(taskUnit);
    return this;
  }

  /**
   * Collect error occurred while the task processed inner
   * taskUnit(s).
   *
   * @return collection of task errors
   */
  public Collection<com.seldavex.pdf.pg.lang.TaskUnitError> errors() {
    // Walks getUnits rather than safeUnits, so units must be non-null; errors are gathered in unit
    // order from failed units only.
    Collection<TaskUnitError> result = new ArrayList<>();
    Collection<com.seldavex.pdf.pg.lang.TaskUnit> units = this.getUnits();
    for (com.seldavex.pdf.pg.lang.TaskUnit taskUnit : units) {
      if (taskUnit.failed()) {
        Collection<TaskUnitError> errors = taskUnit.getErrors();
        result.addAll(errors);
      }
    }

    return result;
  }


  public Collection<TaskUnit> failedTaskUnit() {
    // Same walk as errors(), keeping the failed units themselves; units must be non-null here too.
    Collection<TaskUnit> result = new ArrayList<>();
    Collection<com.seldavex.pdf.pg.lang.TaskUnit> units = this.getUnits();
    for (com.seldavex.pdf.pg.lang.TaskUnit taskUnit : units) {
      if (taskUnit.failed()) {
        result.add(taskUnit);
      }
    }

    return result;
  }

  public Task status(TaskStatus status) {
    setStatus(status);
    return this;
  }

  public Task units(Collection<TaskUnit> units) {
    // Goes through safeUnits so the field stays the same collection instance that JPA and callers
    // may already hold.
    Collection<TaskUnit> safeUnits = safeUnits();
    safeUnits.clear();
    safeUnits.addAll(units);
    return this;
  }


  /**
   * Defines the action that would occur when JPA conducts a UPDATE or INSERT state transition.
   */
  @PrePersist
  @PreUpdate
  public void onSave() {
    // Runs as a JPA callback on both insert and update, stamping the current time.
    this.setUpdatedAt(Timestamps.now());
  }

  /**
   * Create new task with a new identifier and a random oid.
   *
   * @param name task name
   * @return Created task
   */
  public static Task of(String name) {
    Task task = new Task();
    // A fresh id plus a random UUID oid satisfies the unique oid constraint for each new task.
    task.newId();
    task.setOid(UUID.randomUUID().toString());
    task.setName(name);
    return task;
  }

  public static Task of(TaskHistory taskHistory) {

    // Called before the copy below so getMaxRetryCount hands over a non-null value.
    taskHistory.assureMaxRetryCountIsNotNull();

    Task task = new Task();
    task.setOid(taskHistory.getOid());
    task.setUpdatedAt(Timestamps.now());
    task.setCreatedAt(taskHistory.getCreatedAt());
    task.setName(taskHistory.getName());
    task.setQueuedAt(taskHistory.getQueuedAt());
    task.setRetryCount(taskHistory.getRetryCount());
    task.setMaxRetryCount(taskHistory.getMaxRetryCount());
    task.setStartedAt(taskHistory.getStartedAt());
    task.setStatus(taskHistory.getStatus());
    task.setCallbackUri(taskHistory.getCallbackUri());
    task.setTaskHolder(taskHistory.getTaskHolder());
    bindResourceLocators(taskHistory, task);

    Collection<TaskUnitHistory> unitHistories = taskHistory.getUnits();

    // With no unit histories the task keeps units null; safeUnits creates the list later.
    if (null == unitHistories || unitHistories.isEmpty())
      return task;

    final List<com.seldavex.pdf.pg.lang.TaskUnit> units = new LinkedList<>();
    // Keyed by the history unit id, so dependencies and the merge order, which refer to history
    // ids, can be resolved to the new units.
    final Map<String, Map.Entry<TaskUnitHistory, com.seldavex.pdf.pg.lang.TaskUnit>> unitMap = new WeakHashMap<>();

    task.setUnits(units);
    // The first pass creates every unit and registers it before any dependency is built, so a unit
    // may depend on one listed after it.
    for (TaskUnitHistory taskUnitHistory : unitHistories) {
      Map.Entry<TaskUnitHistory, com.seldavex.pdf.pg.lang.TaskUnit> entry =
          TaskUnit.of(taskUnitHistory);
      units.add(entry.getValue());
      unitMap.put(entry.getKey().getId(), entry);
    }

    Set<Map.Entry<String, Map.Entry<TaskUnitHistory, com.seldavex.pdf.pg.lang.TaskUnit>>> entrySet = unitMap.entrySet();

    for (Map.Entry<String, Map.Entry<TaskUnitHistory, com.seldavex.pdf.pg.lang.TaskUnit>> entry : entrySet) {
      // The second pass lets each new unit resolve its dependencies through the complete map,
      // using its own history entry.
      entry.getValue().getValue().buildDependencies(unitMap, entry.getValue().getKey());
    }

    task.fixMergeOrder(new UnitFinder() {
      @Override
      public com.seldavex.pdf.pg.lang.TaskUnit find(String id) {
        Map.Entry<TaskUnitHistory, com.seldavex.pdf.pg.lang.TaskUnit> entry = unitMap.get(id);
        return null == entry ? null : entry.getValue();
      }
    });


    return task;
  }

  private void fixMergeOrder(UnitFinder finder) {


    // Returns early when there is no merge unit or it has no usable order argument.
    TaskUnitArg arg = findOrderArg();

    if (null == arg)
      return;

    List<String> newIds = new LinkedList<>();
    // The order value is a JSON array of unit ids; ids should be JSON strings, since Gson reads a
    // bare number as a Double whose text (for example "1.0") would not match.
    List<?> orderIds = new Gson().fromJson(arg.getValue(), List.class);
    for (Object id : orderIds) {
      TaskUnit u = finder.find(id.toString());
      if (null == u)
        throw new IllegalStateException("Undefined taskunit[" + id + "]");
      newIds.add(u.getId());
    }

    // Stores the same ids in the same order, each replaced by the current id of the unit the
    // finder returned.
    arg.setValue(new Gson().toJson(newIds));

  }

  private TaskUnitArg findOrderArg() {
    TaskUnit mergeUnit = findMergeUnit();
    if (null == mergeUnit)
      return null;

    TaskUnitArg arg = mergeUnit.findTaskArg("order");
    // Null when the merge unit lacks an "order" argument or that argument has a null value.
    return null != arg
        && null != arg.getValue()
        ? arg : null;
  }

  private interface UnitFinder {
    public com.seldavex.pdf.pg.lang.TaskUnit find(String id);
  }

  private static void bindResourceLocators(TaskHistory taskHistory,
      Task task) {

    Collection<TaskHistoryInputResource> taskHistoryInputResources = taskHistory
        .getTaskInputResources();
    Collection<TaskInputResource> taskInputResources = buildTaskInputResources(
        taskHistoryInputResources, task);
    task.setTaskInputResources(taskInputResources);

    Collection<TaskHistoryOutputResource> taskHistoryOutputResources = taskHistory
        .getTaskOutputResources();
    Collection<TaskOutputResource> taskOutputResources = buildTaskOutputResources(
        taskHistoryOutputResources, task);
    task.setTaskOutputResources(taskOutputResources);
  }

  private static Collection<TaskOutputResource> buildTaskOutputResources(
      Collection<TaskHistoryOutputResource> taskOutputResources, Task task) {

    // For an empty history the result is Collections.emptyList(), which cannot be added to later.
    if (Is.empty(taskOutputResources))
      return Collections.emptyList();

    Collection<TaskOutputResource> result = new ArrayList<>();
    Iterator<TaskHistoryOutputResource> iterator = taskOutputResources
        .iterator();
    while (iterator.hasNext()) {
      TaskHistoryOutputResource tir = iterator.next();
      TaskOutputResource thir = TaskOutputResource.of(tir);
      // Entries for which TaskOutputResource.of returns null are dropped rather than stored as
      // null.
      if (thir != null)
        result.add(thir);
    }

    return result;
  }

  private static Collection<TaskInputResource> buildTaskInputResources(
      Collection<TaskHistoryInputResource> taskHistoryInputResources, Task task) {

    // Same conversion as for output resources: empty input gives an unmodifiable empty list and
    // null conversions are skipped.
    if (com.seldavex.common.util.Is.empty(taskHistoryInputResources))
      return Collections.emptyList();

    Collection<TaskInputResource> result = new ArrayList<>();
    Iterator<TaskHistoryInputResource> iterator = taskHistoryInputResources
        .iterator();
    while (iterator.hasNext()) {
      TaskHistoryInputResource tir = iterator.next();
      TaskInputResource thir = TaskInputResource.of(tir);
      if (thir != null)
        result.add(thir);
    }

    return result;

  }

  /*
   * Task Unit 과 TaskArg 기존의 ID를 참조하는 다른 TaskUnit, TaskArg들에 대한 처리를 한다.
   */
  /**
   * Reset Task. Reset Task means reassigning identifier and clear status, progress value.
   *
   * @return reference of this task
   */
  public Task reset() {
    newId(true);
    setCreatedAt(Timestamps.now());
    setProgress(0);
    setQueuedAt(null);
    setStartedAt(null);
    setStatus(TaskStatus.AWAITING);
    // Left null on purpose; onSave sets it again when the task is saved.
    setUpdatedAt(null);

    Collection<TaskUnit> units = safeUnits();
    // Captured while units still carry their old ids, so both unit.reset and the merge-order
    // rewrite can look units up by those ids.
    final Map<String, com.seldavex.pdf.pg.lang.TaskUnit> oldIdMap = new HashMap<>();
    for (TaskUnit unit : units) {
      oldIdMap.put(unit.getId(), unit);
    }

    for (TaskUnit unit : units) {
      // All units see the full old-id map before any of them changes id, so references between
      // units can still be resolved.
      unit.reset(oldIdMap);
    }

    for (TaskUnit unit : units) {
      // New unit ids are assigned only after every unit has been reset.
      unit.newId(true);
    }

    // The finder maps an old id to the unit object, whose getId now gives the new id, so the order
    // argument is translated from old to new ids.
    fixMergeOrder(new UnitFinder() {
      @Override
      public com.seldavex.pdf.pg.lang.TaskUnit find(String id) {
        return oldIdMap.get(id);
      }
    });

    return this;
  }


  public TaskUnit findMergeUnit() {
    // Returns the first unit whose "task" argument equals "MERGE"; each unit examined is expected
    // to have that argument with a value.
    for (TaskUnit unit : safeUnits()) {
      if (unit.findTaskArg("task").getValue()
          .equals("MERGE")) {
        return unit;
      }
    }
    return null;

  }

  @Override
  public Task clone() {
    Task task;
    try {
      task = (Task) super.clone();
    } catch (CloneNotSupportedException e) {
      throw new RuntimeException(e);
    }

    // Cleared before units() so safeUnits makes a fresh list instead of clearing and refilling the
    // collection still shared with the original.
    task.units = null;
    task.sortedTaskUnits = null;
    // Units and both resource collections are replaced by CloneUtils copies, so the clone does not
    // share them with the original.
    task.units(CloneUtils.of(units));
    task.setTaskInputResources(CloneUtils.of(taskInputResources));
    task.setTaskOutputResources(CloneUtils.of(taskOutputResources));
    return task;
  }

  public Task cloneAndReset() {
    // Resets the copy only, so the original task keeps its ids, status and timestamps.
    return this.clone().reset();
  }

  public Task updateProgress() {
    Collection<TaskUnit> safeUnits = safeUnits();
    float progress = 0;

    for (TaskUnit taskUnit : safeUnits) {
      // Progressing units count half, awaiting units nothing, any other status a full unit; with
      // one done, one progressing and two awaiting out of four, 1.5 / 4 * 100 gives 37 after
      // truncation.
      if (taskUnit.getStatus() == TaskStatus.PROGRESSING) {
        progress += 0.5;
      } else if (taskUnit.getStatus() == TaskStatus.AWAITING) {
        continue;
      } else {
        progress += 1;
      }
    }

    // With no units the division is 0 / 0, a float NaN, which the int cast turns into 0.
    setProgress((int) ((progress / safeUnits.size()) * 100));

    return this;
  }

  public TaskInputResource findTaskInputResource(String uri) {

    // Returns the first input resource whose URI equals the given string exactly;
    // taskInputResources must be non-null.
    Iterator<TaskInputResource> iterator = taskInputResources.iterator();
    while (iterator.hasNext()) {
      TaskInputResource tir = iterator.next();
      String resourceUri = tir.getResourceUri();
      if (resourceUri.equals(uri)) {
        return tir;
      }
    }

    return null;

  }

  public TaskOutputResource findTaskOutputResource(String uri) {
    Logger logger = LoggerFactory.getLogger(getClass());
    // When Is.empty reports the uri empty, no parsing is tried and null is returned.
    if (Is.empty(uri)) {
      logger.debug("given uri is empty. uri : {}", uri);
      return null;
    }

    // URI.create throws IllegalArgumentException for a malformed string.
    final URI lookingForUri = URI.create(uri);
    final String pathLookingFor = lookingForUri.getPath();
    final String nameLookingFor = FilenameUtils.getName(pathLookingFor);

    logger.debug("finding outputResource. uri : {}, number of outputresource : {}",
        uri, taskOutputResources.size());

    Iterator<TaskOutputResource> iterator = taskOutputResources.iterator();
    while (iterator.hasNext()) {
      TaskOutputResource tor = iterator.next();
      String resourceUri = tor.getResourceUri();
      String resourceFileName = tor.getResourceFileName();
      logger.debug(
          "finding taskOutputResource. resourceUri : {}, looking up uri : {}",
          resourceUri, uri);
      if (nameLookingFor.equals(resourceFileName)) {
        return tor;
      }
    }

    return null;
  }

  public List<TaskUnit> buildSortedTaskUnit() {

    Collection<TaskUnit> taskUnits = safeUnits();

    // Each unit is wrapped in a LinkedEntry keyed by its id; HashMap iteration decides which
    // dependency-free unit becomes the root.
    final Map<String, LinkedEntry<TaskUnit>> tes = new HashMap<>();
    for (TaskUnit unit : taskUnits) {
      LinkedEntry<TaskUnit> te = new LinkedEntry<>(unit);
      tes.put(unit.getId(), te);
    }

    LinkedEntry<TaskUnit> root = null;

    final List<TaskUnit> sorted = new ArrayList<>();

    for (LinkedEntry<TaskUnit> te : tes.values()) {
      Collection<TaskUnitDependency> dependencies = te.getEntry()
          .getDependencies();
      // Units without dependencies form the top level: the first one seen is the root and the rest
      // become its siblings.
      if (Is.empty(dependencies)) {
        if (root == null)
          root = te;
        else {
          root.addSibling(te);
        }
        continue;
      }

      Iterator<TaskUnitDependency> iterator = dependencies.iterator();
      while (iterator.hasNext()) {
        TaskUnitDependency taskUnitDependency = iterator.next();
        TaskUnit dependentUnit = taskUnitDependency.getDependentUnit();
        // Each dependency must name a unit of this task, since the entry is looked up by that
        // unit's id; the dependent unit becomes a child of each unit it depends on.
        LinkedEntry<TaskUnit> dependentEntry = tes.get(dependentUnit.getId());
        dependentEntry.addChild(te);
      }
    }

    if (root != null) {
      // The order is the root, then its siblings, then the descendants of the root, then those of
      // each sibling in turn.
      sorted.add(root.getEntry());
      if (root.hasSibling()) {
        List<LinkedEntry<TaskUnit>> siblings = root.getSiblings();
        Collection<TaskUnit> siblingList = CollectionUtils.map(siblings, new Transformer<LinkedEntry<TaskUnit>, TaskUnit>() {
          @Override
          public TaskUnit transform(LinkedEntry<TaskUnit> from) {
            return from.getEntry();
          }
        });
        sorted.addAll(siblingList);
      }
      addChildren(root, sorted);
      if (root.hasSibling()) {
        for (LinkedEntry<TaskUnit> sibling : root.getSiblings()) {
          addChildren(sibling, sorted);
        }
      }
    }

    // Caches the result for getSortedTaskUnits.
    sortedTaskUnits = sorted;

    return sorted;
  }

  /**
   * Add children nodes into the result list recursively.
   *
   * @param entry  LinkedEntry
   * @param sorted result list
   */
  private void addChildren(LinkedEntry<TaskUnit> entry, List<TaskUnit> sorted) {

    // With A as root, B and C depending on A and D depending on both, this lists B and C, then D
    // from B, and skips D when reached from C, giving A, B, C, D.
    if (entry.hasChild()) {
      List<LinkedEntry<TaskUnit>> children = entry.getChildren();

      for (LinkedEntry<TaskUnit> child : children) {
        // A child that is already listed is not added again; the recursion below still visits it.
        if (sorted.contains(child.getEntry()))
          continue;

        // entry added to the list
        sorted.add(child.getEntry());
      }

      // Descendants are added only after all direct children are listed; dependencies must not
      // form a cycle, because an already listed child is still recursed into.
      for (LinkedEntry<TaskUnit> child : children) {
        addChildren(child, sorted);
      }

    }
  }

  @Override
  public String toString() {
    StringBuilder result = new StringBuilder();
    result.append("name : ")
        .append(getName())
        .append(", nodeUri : ")
        .append(getNodeUri())
        .append(", oid : ")
        .append(getOid())
        .append(", status : ")
        .append(getStatus())
        .append(System.getProperty("line.separator"));

    // Units are printed through the collection's own toString on a separate line after the task
    // fields.
    result.append("Units : ").append(getUnits());

    return result.toString();

  }


}
