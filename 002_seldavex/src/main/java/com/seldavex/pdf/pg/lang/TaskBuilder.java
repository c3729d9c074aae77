/*
 * Builds a Task as a dependency graph of TaskUnits through a fluent chain, then produces the Task
 * with its input and output resources. The builder keeps a current set of units, the frontier.
 * Each next call makes every new unit depend on the frontier and then makes the new units the
 * frontier, so chained calls form stages; on clears the frontier first to start a separate branch.
 * Roots (units with no dependencies) and leaves (units nothing depends on) are tracked alongside:
 * build reads roots for input resources and leaves for output resources, and replaces each
 * dependency with a shallow clone.
 */
package com.seldavex.pdf.pg.lang;

import com.seldavex.common.util.FileNameUtils;
import com.seldavex.common.util.Is;
import com.seldavex.pdf.pg.entity.BookMark;
import com.seldavex.pdf.pg.entity.Encryption;
import com.seldavex.pdf.pg.entity.ImageExtract;
import com.seldavex.pdf.pg.entity.Merge;
import com.seldavex.pdf.pg.entity.PageExtract;
import com.seldavex.pdf.pg.entity.PdfConversion;
import com.seldavex.pdf.pg.entity.PdfJob;
import com.seldavex.pdf.pg.entity.TextExtract;
import com.seldavex.pdf.pg.entity.Watermark;
import com.seldavex.pdf.pg.util.Experimental;

import java.io.File;
import java.net.URI;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.UUID;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TaskBuilder {

	protected final Logger log = LoggerFactory.getLogger(getClass());

	/**
	 * Insertion order here defines the indexes that next(int...), on(int...) and mergeOn(int...)
	 * resolve.
	 */
	private List<TaskUnit> units = new ArrayList<TaskUnit>();
	/**
	 * Keyed by unit id so that a unit seen again is not registered twice.
	 */
	private Map<String, TaskUnit> unitMap = new HashMap<String, TaskUnit>();
	/**
	 * Units that at least one other unit depends on; a unit is dropped from the leaves once it
	 * appears here.
	 */
	private Set<TaskUnit> dependentUnits = new TreeSet<TaskUnit>();
	/**
	 * The frontier: the units that the next batch passed to next will depend on.
	 */
	private Collection<TaskUnit> currentDependentUnits = new LinkedList<TaskUnit>();

	private Collection<TaskUnit> roots = new TreeSet<TaskUnit>();
	private Collection<TaskUnit> leaves = new TreeSet<TaskUnit>();

	private Task task;

	@Experimental("변환 작업 생성 오류가 많이 발생하면 활성화 시켜야 함.")
	private CircularReferencesDetectable detector = Detectors.EMPTY;
	private Integer maxRetryCount;
	private String taskHolder;
	private String externalId;
	private String callbackUri;

	/**
	 * Create empty task
	 */
	public TaskBuilder(String name) {
		this(Task.of(name));
	}

	/**
	 * Create taskbuilder from existing task
	 * @see Task#of(String)
	 */
	public TaskBuilder(Task task) {
		this.task = task;
		construct();
	}

	/**
	 * Every unit is registered before any dependency is resolved, so unitMap.get can find a
	 * prerequisite that is listed later in the task. The frontier starts as the leaves, so a
	 * following next continues after every unit that nothing depends on yet.
	 */
	private void construct() {
		Collection<TaskUnit> safeUnits = task.safeUnits();

		for (TaskUnit unit : safeUnits) {
			add(unit);
		}

		for (TaskUnit unit : safeUnits) {
			Collection<TaskUnitDependency> dependencies = unit.safeDependencies();

			for (TaskUnitDependency dependency : dependencies) {
				// The lookup is by id, so the registered instance is stored, which may be a
				// different object from the one the dependency holds.
				dependentUnits.add(unitMap.get(dependency.getDependentUnit().getId()));
			}
		}

		// find root & leaves
		for (TaskUnit unit : safeUnits) {
			if (unit.safeDependencies().isEmpty()) {
				roots.add(unit);
			}

			if (!dependentUnits.contains(unit)) {
				leaves.add(unit);
			}
		}

		currentDependentUnits.addAll(leaves);
	}

	/**
	 * Read-only views of the graph state for code in the same package.
	 */
	Collection<TaskUnit> roots() {
		return Collections.unmodifiableCollection(roots);
	}

	Collection<TaskUnit> leaves() {
		return Collections.unmodifiableCollection(leaves);
	}

	Collection<TaskUnit> dependentUnits() {
		return Collections.unmodifiableCollection(dependentUnits);
	}

	Collection<TaskUnit> currentDependentUnits() {
		return Collections.unmodifiableCollection(currentDependentUnits);
	}

	/**
	 * Experimental option for detecting loop
	 */
	public TaskBuilder enableDetectingCircualReferences() {
		this.detector = Detectors.DEFAULT;
		return this;
	}

	/**
	 * Jobs equal to one another are collapsed in first-seen order, and each remaining job is
	 * turned into a TaskUnit by morph.
	 */
	public TaskBuilder next(PdfJob<?> ... pdfJobs) {
		List<TaskUnit> taskUnits = new ArrayList<TaskUnit>();
		for (PdfJob<?> pdfJob : new LinkedHashSet<PdfJob<?>>(Arrays.asList(pdfJobs))) {
			taskUnits.add(pdfJob.morph());
		}
		return next(taskUnits);
	}

	public TaskBuilder next(TaskUnit... units) {
		// A null array leaves the builder unchanged.
		return null == units ? this : next(Arrays.asList(units));
	}

	public TaskBuilder next(int ... unitIndex) {
		return next(unitsOf(unitIndex));
	}

	/**
	 * Example: from an empty builder, next(A) makes A a root and a leaf, with frontier [A]. Then
	 * next(B, C) makes B and C depend on A. A moves into dependentUnits and out of the leaves, B
	 * and C become the leaves, A stays a root, and the frontier becomes [B, C].
	 */
	public TaskBuilder next(Collection<TaskUnit> units) {
		Collection<TaskUnit> uniqueCollection = uniqueCollection(units);

		for (TaskUnit unit : uniqueCollection) {
			// The check runs before linking, against the frontier the unit is about to depend on.
			detector.detect(unit, currentDependentUnits);
			add(unit).dependOn(currentDependentUnits);

			// A unit already in roots loses root status here once it is linked to a non-empty
			// frontier, for example an old root passed in again by roots(...).
			if (unit.safeDependencies().isEmpty()) {
				roots.add(unit);
			} else {
				roots.remove(unit);
			}

			if (!dependentUnits.contains(unit)) {
				leaves.add(unit);
			}
		}

		// Only the frontier gained dependents in this batch, so its members are added to
		// dependentUnits and pruned from the leaves.
		dependentUnits.addAll(currentDependentUnits);

		if (!dependentUnits.isEmpty()) {
			leaves.removeAll(dependentUnits);
		}
		currentDependentUnits.clear();
		currentDependentUnits.addAll(uniqueCollection);

		return this;
	}

	/**
	 * Wraps a unit so that set membership compares ids only; two proxies with null ids count as
	 * equal.
	 */
	private static class UnitProxy
	{
		private final TaskUnit unit;
		private final String id;

		private UnitProxy(TaskUnit unit)
		{
			this.unit = unit;
			this.id = unit.getId();
		}

		@Override
		public int hashCode() {
			final int prime = 31;
			int result = 1;
			result = prime * result + ((id == null) ? 0 : id.hashCode());
			return result;
		}

		@Override
		public boolean equals(Object obj) {
			if (this == obj) {
				return true;
			}

			if (obj == null) {
				return false;
			}

			if (getClass() != obj.getClass()) {
				return false;
			}

			UnitProxy other = (UnitProxy) obj;

			if (id == null) {
				if (other.id != null) {
					return false;
				}

			} else if (!id.equals(other.id)) {
				return false;
			}

			return true;
		}
	}

	/**
	 * Keeps the first unit for each id in input order, logs later duplicates and returns a new
	 * list.
	 */
	private Collection<TaskUnit> uniqueCollection(Collection<TaskUnit> inputUnits) {
		LinkedHashSet<UnitProxy> linkedHashSet = new LinkedHashSet<UnitProxy>();

		for (TaskUnit unit : inputUnits) {
			if (!linkedHashSet.add(new UnitProxy(unit))) {
				log.warn("Alread defined unit[{}] in input collection.", unit);
			}
		}

		try {
			LinkedList<TaskUnit> list = new LinkedList<TaskUnit>();

			for (UnitProxy unitProxy : linkedHashSet) {
				list.add(unitProxy.unit);
			}

			return list;

		} finally {
			linkedHashSet.clear();
		}
	}

	public TaskBuilder conversion(URI ... resources) {
		return convert(Arrays.asList(resources));
	}

	public TaskBuilder conversion(PdfConversion ... conversion) {
		return next(conversion);
	}

	public TaskBuilder watermark(Watermark watermark) {
		return next(watermark);
	}

	public TaskBuilder bookmark(BookMark bookmark) {
		return next(bookmark);
	}

	public TaskBuilder encryption(Encryption encryption) {
		return next(encryption);
	}

	public TaskBuilder rendering(ImageExtract rendering) {
		return next(rendering);
	}

	public TaskBuilder pageExtract(PageExtract pageExtract) {
		return next(pageExtract);
	}

	public TaskBuilder textExtract(TextExtract textExtract) {
		return next(textExtract);
	}

	public TaskBuilder convert(String ... resourceUris) {
		Collection<URI> uris = new LinkedList<URI>();

		for (String resourceUri : resourceUris) {
			uris.add(URI.create(resourceUri));
		}

		return convert(uris);
	}

	/**
	 * A relative URI is read as a file path against the working directory, so "in/a.doc" becomes a
	 * file: URI of its absolute path. A resource that fails to resolve is logged and skipped, so
	 * the batch can be smaller than the input or empty.
	 */
	public TaskBuilder convert(Collection<URI> uris) {
		Collection<TaskUnit> units = new LinkedList<>();

		for (URI uri : uris) {
			URI inputRes = uri;

			if (!uri.isAbsolute()) {
				try {
					inputRes = new File(uri.getPath()).getAbsoluteFile().toURI();

				} catch (Exception e) {
					log.warn("Skip to convert resource - {}", e.getMessage());
					continue;
				}
			}

			// Each unit carries task=CONVERT, target=PDF and the absolute input URI as arguments
			// for the named executor command.
			TaskUnit unit =
				TaskUnit.of(ConversionTaskUnitRepresentor.create())
					.command("pdfierTaskUnitExecutor")
					.addTaskUnitArgs(TaskUnitArg.of("task", "CONVERT"))
					.addTaskUnitArgs(
						TaskUnitArg.of("target", "PDF"),
						TaskUnitArg.of("input", inputRes.toString())
					);

			units.add(unit);
		}

		return next(units);
	}

	public TaskBuilder mergeOn(int ... indexes) {
		return on(indexes).merge();
	}

	public TaskBuilder mergeOn(TaskUnit ... units) {
		return on(units).merge();
	}

	public TaskBuilder merge() {
		Merge merge = Merge.create();
		return merge(merge);
	}

	/**
	 * Needs at least two frontier units; with fewer it logs and returns without adding anything.
	 * The merge order lists the frontier ids as a JSON-style string array, so ids a and b give
	 * ["a","b"], and the merge unit then depends on that frontier.
	 */
	public TaskBuilder merge(Merge merge) {
		if (this.currentDependentUnits.size() < 2) {
			log.warn("Ignored too small previous task, size={}. choose multi task - on(over 2) method", this.currentDependentUnits.size());
			return this;
		}

		StringBuilder builder = new StringBuilder((39 * this.currentDependentUnits.size()) + 2).append("[");

		for (TaskUnit unit : this.currentDependentUnits) {
			builder.append("\"").append(unit.getId()).append("\",");
		}

		// Removes the trailing comma written after the last id.
		builder.delete(builder.length()-1, builder.length());
		builder.append("]");

		try {
			merge.setOrder(builder.toString());

		} finally {
			builder.setLength(0);
			builder = null;
		}

		return next(merge);
	}

	public TaskBuilder on(int ... indexes) {
		return on(unitsOf(indexes));
	}

	public TaskBuilder on(TaskUnit ... units) {
		return on(Arrays.asList(units));
	}

	/**
	 * Clearing first means the given units gain no new dependencies and become the frontier, so a
	 * branch starts from them.
	 */
	public TaskBuilder on(Collection<TaskUnit> units) {
		this.currentDependentUnits.clear();
		return next(units);
	}

	/**
	 * With no roots yet this is a plain next. Otherwise the former roots are made to depend on the
	 * given units. The final on then leaves the given units as the frontier, so they become start
	 * points ahead of every former root.
	 */
	public TaskBuilder roots(TaskUnit ... units) {
		if (roots.isEmpty()) {
			return next(units);
		}

		Collection<TaskUnit> nexts	= new LinkedList<TaskUnit>(roots);
		return on(units).next(nexts).on(units);
	}

	/**
	 * Attaches the given units after every current leaf, whatever the frontier was before.
	 */
	public TaskBuilder leaves(TaskUnit ... units) {
		return on(leaves).next(units);
	}

	/**
	 * Returns the passed unit in both cases. A unit whose id is already known is still linked by
	 * next but is not registered a second time.
	 */
	private TaskUnit add(TaskUnit unit) {
		if (this.unitMap.containsKey(unit.safeId())) {
			return unit;
		}

		this.units.add(unit);
		this.unitMap.put(unit.getId(), unit);
		return unit;
	}

	/**
	 * Indexes follow insertion order in units, and indexes that are too large are logged and
	 * skipped. The TreeSet orders the result by TaskUnit's natural order and collapses repeated
	 * indexes.
	 */
	private Collection<TaskUnit> unitsOf(int ... unitIndex) {
		Collection<TaskUnit> units = new TreeSet<TaskUnit>();

		for (int i : unitIndex) {
			if (i >= this.units.size()) {
				log.warn("Ignored undefined task index {}/{}", i, this.units.size() - 1);

			} else {
				units.add(this.units.get(i));
			}
		}

		return units;
	}

	/**
	 * Settings are applied at build time. A missing oid gets a random UUID, and the retry count is
	 * set only when it is positive. A missing holder defaults to "All", the external id is set
	 * only when given, and the callback URI is always set, even to null.
	 */
	public Task build() {
		Task task;

		if (null == this.task) {
			this.task = task = new Task();

		} else {
			task = this.task;
		}

		Task t = task.units(flatten(units));

		if (t.getOid() == null) {
			t.setOid(UUID.randomUUID().toString());
		}

		if (null != maxRetryCount && maxRetryCount > 0) {
			t.setMaxRetryCount(maxRetryCount);
		}

		if (taskHolder == null) {
			taskHolder = "All";
		}

		if (externalId != null) {
			t.setExternalId(externalId);
		}

		t.setCallbackUri(callbackUri);
		t.setTaskHolder(taskHolder);

		bindTaskResources();

		return t;
	}

	/**
	 * Input resources come from roots and output resources from leaves, so this relies on both
	 * sets being current.
	 */
	private void bindTaskResources() {

		Iterator<TaskUnit> rootIterator = roots.iterator();
		List<TaskInputResource> tirs = generateTaskInputResource(rootIterator);

		task.setTaskInputResources(tirs);

		Iterator<TaskUnit> leafIterator = leaves.iterator();
		List<TaskOutputResource> tors = generateTaskOutputResource(leafIterator);

		task.setTaskOutputResources(tors);

	}

	private List<TaskInputResource> generateTaskInputResource(Iterator<TaskUnit> rootIterator) {
		List<TaskInputResource> tirs = new ArrayList<TaskInputResource>();

		// Roots without an input argument are skipped. The file name is taken from the path of the
		// input URI.
		while(rootIterator.hasNext()) {
			TaskUnit taskUnit = rootIterator.next();
			String inputUri = taskUnit.findInputArgValue();

			if(Is.empty(inputUri)) {
				continue;
			}

			TaskInputResource tir = new TaskInputResource();
			tir.setResourceUri(inputUri);
			tir.setResourceFileName(FileNameUtils.getName(URI.create(inputUri).getPath()));
			tir.setTaskUnitId(taskUnit.getId());

			tirs.add(tir);
		}

		return tirs;
	}

	private List<TaskOutputResource> generateTaskOutputResource(Iterator<TaskUnit> leafIterator) {
		List<TaskOutputResource> tors = new ArrayList<TaskOutputResource>();

		// A non-empty transferTo task argument takes precedence over the output argument, and a
		// leaf with neither produces no resource.
		while(leafIterator.hasNext()) {
			TaskUnit taskUnit = leafIterator.next();
			String transferTo = taskUnit.findTaskArgValue("transferTo");
			TaskOutputResource tor = new TaskOutputResource();

			if(Is.notEmpty(transferTo)) {
				tor.setResourceUri(transferTo);
			} else {
				String outputUri = taskUnit.findOutputArgValue();
				if(Is.empty(outputUri)) {
					continue;
				}
				tor.setResourceUri(outputUri);
			}

			tors.add(tor);
		}

		return tors;
	}

	/**
	 * Replaces each dependency's target with a clone whose own dependencies are cleared, so every
	 * unit points only to one-level copies of its prerequisites rather than a nested chain. The
	 * dependency objects of the given units are changed in place; only the returned list is new.
	 */
	private static Collection<TaskUnit> flatten(Collection<TaskUnit> units) {
		for (TaskUnit unit : units) {
			Collection<TaskUnitDependency> dependencies = unit.safeDependencies();

			for (TaskUnitDependency dep : dependencies) {
				TaskUnit clone = TaskUnit.class.cast(dep.getDependentUnit().clone());
				clone.setDependencies(null);
				dep.setDependentUnit(clone);
			}
		}

		return new LinkedList<TaskUnit>(units);
	}

	/**
	 * A task whose unit list is null is returned untouched.
	 */
	public static Task flatten(Task task) {
		if (null == task.getUnits()) {
			return task;
		}

		task.setUnits(flatten(task.getUnits()));

		return task;
	}

	/**
	 * Empties all graph collections when the builder is finalized.
	 */
	@Override
	protected void finalize() throws Throwable {
		super.finalize();

		this.units.clear();
		this.unitMap.clear();
		this.dependentUnits.clear();
		this.currentDependentUnits.clear();

		this.roots.clear();
		this.leaves.clear();
	}

	/**
	 * Task Unit 에 Task Unit Def를 적용한다.
	 */
	public TaskBuilder unitDef(String taskUnitDefName) {

		// Only the frontier gets the definition name, that is the units from the latest next, on
		// or merge.
		for(TaskUnit taskUnit : currentDependentUnits) {
			taskUnit.setTaskUnitDefName(taskUnitDefName);
		}

		return this;
	}

	/**
	 * Zero or negative values are stored, but build ignores them.
	 */
	public TaskBuilder retry(int maxRetry) {
		this.maxRetryCount = maxRetry;
		return this;
	}

	/**
	 * A null holder becomes "All" at build time.
	 */
	public TaskBuilder taskHolder(String taskHolder) {
		this.taskHolder = taskHolder;
		return this;
	}

	public TaskBuilder externalId(String externalId) {
		this.externalId = externalId;
		return this;
	}

	public TaskBuilder callbackUri(String callbackUri) {
		this.callbackUri = callbackUri;
		return this;
	}

	public String name() {
		return this.task.getName();
	}

	public TaskBuilder name(String taskname) {
		this.task.setName(taskname);
		return this;
	}

}
