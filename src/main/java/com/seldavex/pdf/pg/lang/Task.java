/*
 * JPA entity for a PDF processing task that owns its task units, its input and output resources
 * and a transient attribute map. It can be built new with of(String), rebuilt from a stored
 * history with of(TaskHistory), copied with clone(), and prepared to run again with reset(). Both
 * of(TaskHistory) and reset() end by rewriting the merge unit's "order" argument so that it lists
 * the current unit ids. The units collection is created lazily by safeUnits().
 * buildSortedTaskUnit() orders the units along their dependencies and caches the result in
 * sortedTaskUnits, which getSortedTaskUnits() reuses while it is non-empty.
 */
package com.seldavex.pdf.pg.lang;

import com.seldavex.common.SystemContext;
import com.seldavex.common.err.InvalidArgumentException;
import com.seldavex.common.lang.Handleable;
import com.seldavex.common.lang.Transformer;
import com.seldavex.common.util.Any;
import com.seldavex.common.util.CollectionUtils;
import com.seldavex.common.util.If;
import com.seldavex.common.util.Is;
import com.seldavex.common.util.collection.VoidLoop;
import com.seldavex.pdf.pg.util.CloneUtils;
import com.seldavex.pdf.pg.util.Timestamps;
import com.google.gson.Gson;

import java.net.URI;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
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

@Entity
@Table(uniqueConstraints = @UniqueConstraint(name = "uk_task__oid", columnNames = {"oid"}), indexes = {
		@Index(name = "idx_task_status", columnList = "status")})
public class Task extends AbsTaskBase implements PdfTask, Cloneable {

	private static final long serialVersionUID = 1L;

	// Key read by failOver(); the stored value must be a Boolean, because failOver() casts it and
	// any other type throws ClassCastException.
	public static final String ATTRIBUTE_KEY_FAIL_OVER = "fail-over";

	// May be null until setUnits() or safeUnits() assigns it, so getUnits() can return null while
	// safeUnits() cannot.
	@OneToMany(cascade = CascadeType.ALL, fetch = FetchType.LAZY)
	@JoinColumn(name = "task_id", foreignKey = @ForeignKey(name = "fk_task__task_unit"))
	private Collection<TaskUnit> units;

	// Not persisted, so attributes are lost when the entity is reloaded; clone() keeps this same
	// map reference, so a clone and its source share one attribute map.
	@Transient
	private Map<String, Object> taskAttributes = new HashMap<String, Object>();

	// Cache filled only by buildSortedTaskUnit() and cleared only by clone(), so unit changes made
	// after a non-empty build are not reflected in getSortedTaskUnits().
	@Transient
	private Collection<TaskUnit> sortedTaskUnits;

	// Starts as an ArrayList because addTaskInputResource() casts the collection to List; a
	// replacement given through the setter must also be a List.
	@OneToMany(cascade = CascadeType.ALL, fetch = FetchType.LAZY)
	@JoinColumn(name = "task_id", foreignKey = @ForeignKey(name = "fk_task_ir__task"))
	private Collection<TaskInputResource> taskInputResources = new ArrayList<>();

	@OneToMany(cascade = CascadeType.ALL, fetch = FetchType.LAZY)
	@JoinColumn(name = "task_id", foreignKey = @ForeignKey(name = "fk_task_or__task"))
	private Collection<TaskOutputResource> taskOutputResources = new ArrayList<>();

	// The column is non-null, and onSave() fills it before every insert and update, which covers
	// reset() setting it to null.
	@Column(nullable = false)
	private Timestamp updatedAt;

	// Only createdAt is set here; id and oid stay unset unless of(String) assigns them.
	public Task() {
		setCreatedAt(Timestamps.now());
	}

	public Timestamp getUpdatedAt() {
		return this.updatedAt;
	}

	public void setUpdatedAt(Timestamp updatedAt) {
		this.updatedAt = updatedAt;
	}

	public Collection<TaskUnit> getUnits() {
		return this.units;
	}

	public Collection<TaskUnit> getSortedTaskUnits() {
		return Is.empty(sortedTaskUnits) ? buildSortedTaskUnit() : sortedTaskUnits;
	}

	public void setUnits(Collection<TaskUnit> units) {
		this.units = units;
	}

	// After the first call the field holds the returned LinkedList, so later callers add to the
	// same collection.
	public Collection<TaskUnit> safeUnits() {
		return (null == units) ? (units = new LinkedList<TaskUnit>()) : units;
	}

	public Collection<TaskInputResource> getTaskInputResources() {
		return this.taskInputResources;
	}

	public Collection<TaskOutputResource> getTaskOutputResources() {
		return this.taskOutputResources;
	}

	public void addTaskInputResource(TaskInputResource tir) {
		// A resource with the same id is replaced in place, keeping its position; otherwise the
		// resource is appended. The collection must be a List for the cast to succeed.
		synchronized (this.taskInputResources) {
			List<TaskInputResource> resources = (List) this.taskInputResources;
			for (int i = 0; i < resources.size(); i++) {
				if (resources.get(i).getId().equals(tir.getId())) {
					resources.set(i, tir);
					return;
				}
			}
			this.taskInputResources.add(tir);
		}
	}

	public void setTaskInputResources(Collection<TaskInputResource> taskInputResources) {
		this.taskInputResources = taskInputResources;
	}

	public Iterator<TaskInputResource> taskInputResourcesIterator() {
		return this.taskInputResources.iterator();
	}

	// Same replace-or-append rule as addTaskInputResource(), but this method locks on the Task
	// itself, not on the collection.
	public void addTaskOutputResource(TaskOutputResource tor) {
		synchronized (this) {
			List<TaskOutputResource> resources = (List) this.taskOutputResources;
			for (int i = 0; i < resources.size(); i++) {
				if (resources.get(i).getId().equals(tor.getId())) {
					resources.set(i, tor);
					return;
				}
			}
			this.taskOutputResources.add(tor);
		}
	}

	public Iterator<TaskOutputResource> taskOutputResourcesIterator() {
		return this.taskOutputResources.iterator();
	}

	public void setTaskOutputResources(Collection<TaskOutputResource> taskOutputResources) {
		this.taskOutputResources = taskOutputResources;
	}

	// HashMap.putAll throws NullPointerException for a null map, and existing keys are
	// overwritten.
	public void addTaskAttributes(Map<String, Object> taskAttributes) {
		this.taskAttributes.putAll(taskAttributes);
	}

	public Object getTaskAttribute(String key) {
		return this.taskAttributes.get(key);
	}

	// An empty key or value only fires the tracer; the put below runs only if fire() returns
	// normally, and the previous value for the key is returned.
	public Object addTaskAttribute(String key, Object value) {
		if(Any.isEmpty(key, value)) {
			PgTracer.create()
					.code()
					.input()
					.validation()
					.failed()
					.end()
					.snapshot("key", key)
					.snapshot("value", value)
					.fire();
		}
		return this.taskAttributes.put(key, value);
	}

	public void clearTaskAttributes() {
		this.taskAttributes.clear();
	}

	public Object removeTaskAttribute(String key) {
		if(Is.empty(key)) {
			return null;
		}
		return this.taskAttributes.remove(key);
	}

	// Delegates to units(), so existing units are replaced rather than kept: with units [a, b],
	// addUnits(c) leaves [c].
	public Task addUnits(TaskUnit... addingunits) {
		return units(Arrays.asList(addingunits));
	}

	public Task addTaskUnit(TaskUnit taskUnit) {
		safeUnits().add(taskUnit);
		return this;
	}

	// Uses safeUnits(), so a task with no units yields an empty list; errors come only from units
	// whose failed() is true.
	public Collection<TaskUnitError> errors() {
		Collection<TaskUnitError> result = new ArrayList<TaskUnitError>();

		Collection<TaskUnit> units = safeUnits();
		for (TaskUnit taskUnit : units) {
			if (taskUnit.failed()) {
				Collection<TaskUnitError> errors = taskUnit.getErrors();
				result.addAll(errors);
			}
		}
		return result;
	}

	// Uses getUnits() directly, so the units collection must be non-null before this is called.
	public Collection<TaskUnit> failedTaskUnit() {
		Collection<TaskUnit> result = new ArrayList<TaskUnit>();
		Collection<TaskUnit> units = getUnits();
		for (TaskUnit taskUnit : units) {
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

	// Clears before adding, so passing the task's own units collection would empty it before
	// anything is added back.
	public Task units(Collection<TaskUnit> units) {
		Collection<TaskUnit> safeUnits = safeUnits();
		safeUnits.clear();
		safeUnits.addAll(units);
		return this;
	}

	// JPA calls this before insert and update, which keeps the non-null updatedAt column filled.
	@PrePersist
	@PreUpdate
	public void onSave() {
		setUpdatedAt(Timestamps.now());
	}

	// Gives the new task a fresh id and a random UUID as oid.
	public static Task of(String name) {
		Task task = new Task();
		task.newId();
		task.setOid(UUID.randomUUID().toString());
		task.setName(name);
		return task;
	}

	public static Task of(TaskHistory taskHistory) {
		// Ensures maxRetryCount is non-null before it is copied, since retriable() compares it
		// with retryCount.
		taskHistory.assureMaxRetryCountIsNotNull();

		Task task = new Task();
		task.setOid(taskHistory.getOid());
		task.setUpdatedAt(Timestamps.now());
		task.setCreatedAt(Timestamps.now());
		task.setName(taskHistory.getName());
		task.setExternalId(taskHistory.getExternalId());
		task.setQueuedAt(taskHistory.getQueuedAt());
		task.setRetryCount(taskHistory.getRetryCount());
		task.setMaxRetryCount(taskHistory.getMaxRetryCount());
		task.setStartedAt(taskHistory.getStartedAt());
		task.setStatus(taskHistory.getStatus());
		task.setCollectedBy(taskHistory.getCollectedBy());
		task.setCallbackUri(taskHistory.getCallbackUri());
		task.setTaskHolder(taskHistory.getTaskHolder());

		bindResourceLocators(taskHistory, task);

		Collection<TaskUnitHistory> unitHistories = taskHistory.getUnits();
		// Returns with units still null when the history has no units.
		if (null == unitHistories || unitHistories.isEmpty()) {
			return task;
		}
		final List<TaskUnit> units = new LinkedList<>();
		// Keyed by each unit history's id so that dependencies and the order argument, which refer
		// to history ids, can be resolved to the new TaskUnit objects.
		final Map<String, Map.Entry<TaskUnitHistory, TaskUnit>> unitMap = new WeakHashMap<>();

		// The list is attached before it is filled; it is the same reference, so units added below
		// are visible on the task.
		task.setUnits(units);

		for (TaskUnitHistory taskUnitHistory : unitHistories) {
			Map.Entry<TaskUnitHistory, TaskUnit> entry = TaskUnit.of(taskUnitHistory);
			units.add(entry.getValue());
			unitMap.put(entry.getKey()
					.getId(),
					entry);
		}

		Set<Map.Entry<String, Map.Entry<TaskUnitHistory, TaskUnit>>> entrySet = unitMap.entrySet();

		// Every unit has been created before any dependencies are built, so a dependency can point
		// to a unit that comes later in the history.
		for (Map.Entry<String, Map.Entry<TaskUnitHistory, TaskUnit>> entry : entrySet) {
			entry.getValue()
					.getValue()
					.buildDependencies(unitMap, entry.getValue()
							.getKey());
		}

		task.fixMergeOrder(new UnitFinder() {
			@Override
			public TaskUnit find(String id) {
				Map.Entry<TaskUnitHistory, TaskUnit> entry = unitMap.get(id);
				return null == entry ? null : entry.getValue();
			}
		});

		return task;
	}

	@Deprecated
	public boolean isRetriable() {
		return retriable();
	}

	// True only when some failed unit holds an error whose code equals the command-execution error
	// code and retryCount < maxRetryCount; for example, retryCount 2 and max 3 gives true, while 3
	// and 3 gives false.
	public boolean retriable() {
		//
		// failed task unit이 없는 경우 retriable은 false이다.
		//
		if (Is.empty(errors())) {
			return false;
		}

		String code = PgTracer.numberedExceptionCodes()
				.commandExecutionError()
				.getExceptionCode()
				.getCode();
		for (TaskUnitError error : errors()) {
			if (Is.empty(error)) {
				continue;
			}
			if (code.equals(error.getCode())) {
				if (getRetryCount() < getMaxRetryCount()) {
					return true;
				}
			}
		}

		return false;
	}

	// Returns the "fail-over" attribute and treats a missing value as false.
	public boolean failOver() {
		// don't use boolean.class
		Boolean isFailOver = (Boolean) getTaskAttribute(ATTRIBUTE_KEY_FAIL_OVER);

		// if null, Boolean.booleanValue throw the exception
		if (isFailOver == null) {
			isFailOver = Boolean.FALSE;
		}

		if (isFailOver) {
			return true;
		}
		return false;
	}

	// Parses the merge unit's "order" value as a JSON array, maps each entry through the finder
	// and stores the found units' current ids as a JSON array of strings; for example, ["h1","h2"]
	// becomes ["u7","u8"] when h1 and h2 map to units u7 and u8. An id without a unit throws
	// IllegalStateException, and Gson reads bare JSON numbers as Double, so 1 is looked up as
	// "1.0".
	private void fixMergeOrder(UnitFinder finder) {
		TaskUnitArg arg = findOrderArg();
		if (null == arg) {
			return;
		}
		final List<String> newIds = new LinkedList<String>();
		List<?> orderIds = new Gson().fromJson(arg.getValue(), List.class);
		for (Object id : orderIds) {
			TaskUnit u = finder.find(id.toString());
			if (null == u) {
				throw new IllegalStateException("Undefined taskunit[" + id + "]");
			}
			newIds.add(u.getId());
		}
		arg.setValue(new Gson().toJson(newIds));
	}

	// Returns null when there is no merge unit, no "order" argument, or an argument whose value is
	// null.
	private TaskUnitArg findOrderArg() {
		TaskUnit mergeUnit = findMergeUnit();
		if (null == mergeUnit) {
			return null;
		}
		TaskUnitArg arg = mergeUnit.findTaskArg("order");
		return (null != arg && null != arg.getValue()) ? arg : null;
	}

	private interface UnitFinder {
		TaskUnit find(String id);
	}

	// Replaces both resource collections with fresh lists built from the history, which also
	// satisfies the List cast in the add methods.
	private static void bindResourceLocators(TaskHistory taskHistory, Task task) {
		Collection<TaskHistoryInputResource> taskHistoryInputResources = taskHistory.getTaskInputResources();
		Collection<TaskInputResource> taskInputResources = buildTaskInputResources(taskHistoryInputResources, task);
		task.setTaskInputResources(taskInputResources);

		Collection<TaskHistoryOutputResource> taskHistoryOutputResources = taskHistory.getTaskOutputResources();
		Collection<TaskOutputResource> taskOutputResources = buildTaskOutputResources(taskHistoryOutputResources, task);
		task.setTaskOutputResources(taskOutputResources);
	}

	// An empty history gives a new empty list, and null results from TaskOutputResource.of are
	// dropped.
	private static Collection<TaskOutputResource> buildTaskOutputResources(
			Collection<TaskHistoryOutputResource> taskHistoryOutputResources, Task task) {

		if (Is.empty(taskHistoryOutputResources)) {
			return new ArrayList<>();
		}

		Collection<TaskOutputResource> result = new ArrayList<>();
		Iterator<TaskHistoryOutputResource> iterator = taskHistoryOutputResources.iterator();
		while (iterator.hasNext()) {
			TaskHistoryOutputResource thor = iterator.next();

			TaskOutputResource tor = TaskOutputResource.of(thor);
			if (tor != null) {
				result.add(tor);
			}
		}
		return result;
	}

	// An empty history gives a new empty list, and null results from TaskInputResource.of are
	// dropped.
	private static Collection<TaskInputResource> buildTaskInputResources(
			Collection<TaskHistoryInputResource> taskHistoryInputResources, Task task) {

		if (Is.empty(taskHistoryInputResources)) {
			return new ArrayList<>();
		}

		Collection<TaskInputResource> result = new ArrayList<>();
		Iterator<TaskHistoryInputResource> iterator = taskHistoryInputResources.iterator();
		while (iterator.hasNext()) {
			TaskHistoryInputResource thir = iterator.next();

			TaskInputResource tir = TaskInputResource.of(thir);
			if (tir != null) {
				result.add(tir);
			}
		}
		return result;
	}

	public Task reset() {

		// Assigns a new task id and returns the task to AWAITING with progress 0 and no queue,
		// start or update times.
		newId(true);
		setCreatedAt(Timestamps.now());
		setProgress(0);
		setQueuedAt(null);
		setStartedAt(null);
		setStatus(TaskStatus.AWAITING);
		// Left null here; onSave() sets it again on the next persist or update.
		setUpdatedAt(null);

		// input resources 제거
		getTaskInputResources().clear();
		// output resources 제거
		getTaskOutputResources().clear();

		Collection<TaskUnit> units = safeUnits();
		final Map<String, TaskUnit> oldIdMap = new HashMap<String, TaskUnit>();

		for (TaskUnit unit : units) {
			oldIdMap.put(unit.getId(), unit);
		}
		// Every unit still carries its old id during this loop, so each unit.reset() can resolve
		// references to other units through the complete old-id map.
		for (TaskUnit unit : units) {
			unit.reset(oldIdMap);
		}
		// newId는 새 기록을 재기록한 이후에 기록해야 한다.
		for (TaskUnit unit : units) {
			unit.newId(true);
		}

		// The map is keyed by old ids while each unit object now reports its new id, so the order
		// argument is rewritten from old ids to new ones.
		fixMergeOrder(new UnitFinder() {
			@Override
			public TaskUnit find(String id) {
				return oldIdMap.get(id);
			}
		});

		return this;
	}

	// Matches the first unit whose "task" argument equals "MERGE" exactly, case included.
	public TaskUnit findMergeUnit() {
		for (TaskUnit unit : safeUnits()) {
			if ("MERGE".equals(unit.findTaskArgValue("task"))) {
				return unit;
			}
		}
		return null;
	}

	public String findDistributionOutputValue() {
		TaskUnit distributionUnit = findDistributionUnit();
		if(distributionUnit == null) {
			return null;
		}
		return distributionUnit.findTaskArgValue("output");
	}

	// Matches the first unit whose command equals "resultResourceDistributor", ignoring case.
	public TaskUnit findDistributionUnit() {
		for (TaskUnit unit : safeUnits(  )) {
			if("resultResourceDistributor".equalsIgnoreCase(unit.getCommand())) {
				return unit;
			}
		}
		return null;
	}

	// Linear scan of the units; an empty id returns null without scanning.
	public TaskUnit findTaskUnitById(String id) {
		if(Is.empty(id)) {
			return null;
		}

		for (TaskUnit unit : safeUnits(  )) {
			if(id.equals(unit.getId())) {
				return unit;
			}
		}
		return null;
	}

	@Override
	public Task clone() {
		Task task;
		try {
			// Object.clone() copies fields shallowly, so the clone begins by sharing every
			// collection with the source.
			task = (Task) super.clone();
		} catch (CloneNotSupportedException e) {
			throw new RuntimeException(e);
		}

		// Nulling units first makes units() create a fresh LinkedList; otherwise units() would
		// clear the collection still shared with the source.
		task.units = null;
		// Dropping the shared cache makes the clone sort its own copied units.
		task.sortedTaskUnits = null;
		task.units(CloneUtils.of(units));
		task.setTaskInputResources(CloneUtils.of(taskInputResources));
		task.setTaskOutputResources(CloneUtils.of(taskOutputResources));

		return task;
	}

	// Resets the copy only, so the source keeps its ids, resources and state.
	public Task cloneAndReset() {
		return clone().reset();
	}

	// Counts a PROGRESSING unit as 0.5, an AWAITING unit as 0 and any other status as 1, then
	// truncates the percentage: one done, one progressing and two awaiting gives 1.5 / 4 * 100 =
	// 37.5, stored as 37. With no units, 0/0 is NaN, and the int cast turns it into 0.
	public Task updateProgress() {
		Collection<TaskUnit> safeUnits = safeUnits();
		float progress = 0;
		for (TaskUnit taskUnit : safeUnits) {
			if (taskUnit.getStatus() == TaskStatus.PROGRESSING) {
				progress += 0.5;
				continue;
			}
			if (taskUnit.getStatus() == TaskStatus.AWAITING) {
				continue;
			}

			progress += 1.0f;
		}
		setProgress((int) ((progress / safeUnits.size()) * 100.0));
		return this;
	}

	// An empty taskUnit fires InvalidArgumentException; the search locks on the input collection,
	// the same lock addTaskInputResource() holds, and returns the first resource mapped to the
	// unit's id.
	public TaskInputResource findTaskInputResource(TaskUnit taskUnit) {
		If.isEmpty(taskUnit)
				.snapshot("task-unit", taskUnit)
				.message("taskUnit should not be null")
				.fire(new InvalidArgumentException());

		synchronized (this.taskInputResources) {
			Iterator<TaskInputResource> iterator = taskInputResourcesIterator();
			while (iterator.hasNext()) {
				TaskInputResource tir = iterator.next();

				// taskUnit의 Id에 매핑되어 있는 TaskInputResource를 리턴한다.
				if (Is.equals(taskUnit.getId(), tir.getTaskUnitId())) {
					return tir;
				}
			}
			return null;
		}
	}

	// Exact string match on the whole URI, first match wins; each resource must have a non-null
	// resourceUri, and this search takes no lock.
	public TaskInputResource findTaskInputResource(String uri) {
		Iterator<TaskInputResource> iterator = this.taskInputResources.iterator();
		while (iterator.hasNext()) {
			TaskInputResource tir = iterator.next();

			String resourceUri = tir.getResourceUri();
			// uri의 전체 이름이 같은지 검사한다.
			if (resourceUri.equals(uri)) {
				return tir;
			}
		}
		return null;
	}

	// Same rule as the input lookup, but without any lock.
	public TaskOutputResource findTaskOutputResource(TaskUnit taskUnit) {
		If.isEmpty(taskUnit)
				.snapshot("task-unit", taskUnit)
				.message("taskUnit should not be null")
				.fire(new InvalidArgumentException());

		Iterator<TaskOutputResource> iterator = this.taskOutputResources.iterator();
		while (iterator.hasNext()) {
			TaskOutputResource tor = iterator.next();

			// taskUnit의 Id에 매핑되어 있는 TaskOutputResource를 리턴한다.
			if (Is.equals(taskUnit.getId(), tor.getTaskUnitId())) {
				return tor;
			}
		}
		return null;
	}

	public TaskOutputResource findTaskOutputResource(String uri) {
		Logger logger = LoggerFactory.getLogger(getClass());
		if(Is.empty(uri)) {
			logger.debug("given uri is empty. uri : {}", uri);
			return null;
		}

		URI lookingForUri = URI.create(uri);
		String pathLookingFor = lookingForUri.getPath();
		String nameLookingFor = FilenameUtils.getName(pathLookingFor);

		logger.debug("finding outputResource. uri : {}, number of outputresource : {}", uri, taskOutputResources.size());

		Iterator<TaskOutputResource> iterator = this.taskOutputResources.iterator();
		while (iterator.hasNext()) {
			TaskOutputResource tor = iterator.next();

			String resourceUri = tor.getResourceUri();
			String resourceFileName = tor.getResourceFileName();

			logger.debug("finding taskOutputResource. resourceUri : {}, looking up uri : {}", resourceUri, uri);

			// uri 경로의 파일 이름만으로 비교한다.
			if (nameLookingFor.equals(resourceFileName)) {

				return tor;
			}
		}
		return null;
	}

	/**
	 * 본 TaskUnit이 가진 Dependencies를 vertex로, TaskUnit을
	 * edge로 취급하여 ordering을 진행한다.  가장 상위에 있는 노드의
	 * TaskUnit이 List의 가장 상위에 위치하도록 한다.
	 *
	 * @return 정렬된 TaskUnit 목록
	 */
	public List<TaskUnit> buildSortedTaskUnit() {
		Collection<TaskUnit> taskUnits = safeUnits();
		Map<String, LinkedEntry<TaskUnit>> tes = new HashMap<String, LinkedEntry<TaskUnit>>();
		for(TaskUnit unit : taskUnits) {
			LinkedEntry<TaskUnit> te = new LinkedEntry<TaskUnit>(unit);
			tes.put(unit.getId(), te);
		}

		LinkedEntry<TaskUnit> root = null;
		List<TaskUnit> sorted = new ArrayList<TaskUnit>();
		// HashMap iteration order decides which unit without dependencies becomes root; every
		// other unit without dependencies becomes its sibling.
		for(LinkedEntry<TaskUnit> te : tes.values()) {
			Collection<TaskUnitDependency> dependencies = te.getEntry().getDependencies();
			if(Is.empty(dependencies)) {
				if(root == null) {
					root = te;
				} else {
					root.addSibling(te);
				}
				continue;
			}

			for (Iterator iterator = dependencies.iterator(); iterator.hasNext();) {
				TaskUnitDependency taskUnitDependency = (TaskUnitDependency)iterator.next();
				TaskUnit dependentUnit = taskUnitDependency.getDependentUnit();
				// Each unit a dependency points to must belong to this task, or the lookup yields
				// null and addChild throws NullPointerException.
				LinkedEntry<TaskUnit> dependentEntry = tes.get(dependentUnit.getId());
				dependentEntry.addChild(te);
			}
		}

		// Units without dependencies come first, then their descendants level by level: A with no
		// dependencies, B depending on A and C depending on B give [A, B, C]. If every unit has a
		// dependency, the result and the cache are empty.
		if(root != null) {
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

		sortedTaskUnits = sorted;
		return sorted;
	}

	private void addChildren(LinkedEntry<TaskUnit> entry, List<TaskUnit> sorted) {
		// All children of an entry are appended before recursing into any of them. A child
		// that is already in the list is skipped.
		if (entry.hasChild()) {
			List<LinkedEntry<TaskUnit>> children = entry.getChildren();
			for(LinkedEntry<TaskUnit> child : children) {
				// A unit reachable from two parents keeps only its first position, which also
				// stops the recursion from adding it again.
				if(sorted.contains(child.getEntry())) {
					continue;
				} else {
					sorted.add(child.getEntry());
				}
			}

			for(LinkedEntry<TaskUnit> child : children) {
				addChildren(child, sorted);
			}
		}
	}

	// Produces one header line, then one line per unit from TaskUnit.describe().
	public String describe() {
		final StringBuilder result = new StringBuilder();
		result.append("name : ").append(getName()).
					append(", id : ").append(getId()).
					append(", nodeUri : ").append(getNodeUri()).
					append(", oid : ").append(getOid()).
					append(", status : ").append(getStatus()).
					append(", retry-count : ").append(getRetryCount()).
					append(", holder : ").append(getTaskHolder()).
					append(System.getProperty("line.separator"));

		Collection<TaskUnit> units = getUnits();
		VoidLoop.forEach(units, new Handleable<TaskUnit>() {
			public void handle(TaskUnit taskUnit) {
				result.append("TaskUnit : ").append(taskUnit.describe()).
							append(SystemContext.lineSeparator());
			}
		});

		return String.valueOf(result);
	}

	// Units are printed through the collection's own toString, after one header line.
	public String toString() {
		StringBuilder result = new StringBuilder();
		result.append("name : ").append(getName())
				.append(", nodeUri : ").append(getNodeUri())
				.append(", oid : ").append(getOid())
				.append(", status : ").append(getStatus())
				.append(System.getProperty("line.separator"));

		result.append("Units : ").append(getUnits());
		return result.toString();

	}
}
