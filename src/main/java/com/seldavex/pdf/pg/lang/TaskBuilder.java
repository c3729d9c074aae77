/*
 * Builds a Task as a dependency graph of TaskUnits through a fluent chain in which each step is
 * linked to the units of the step before. Every unit goes into an insertion-ordered list and an id
 * map, so the int-index methods and id de-duplication work on the same registry. The shared
 * frontier (currentDependentUnits) holds the last step's units: next() makes each new unit depend
 * on it and then replaces it, while on() empties it first to pick a starting point. Roots, leaves
 * and depended-on units are updated on every step, and build() hands the units to the Task after
 * flattening their dependency references.
 */
package com.seldavex.pdf.pg.lang;

import com.seldavex.common.util.Is;
import com.seldavex.pdf.pg.entity.BookMark;
import com.seldavex.pdf.pg.entity.Encryption;
import com.seldavex.pdf.pg.entity.ImageExtract;
import com.seldavex.pdf.pg.entity.Merge;
import com.seldavex.pdf.pg.entity.PageExtract;
import com.seldavex.pdf.pg.entity.PdfConversion;
import com.seldavex.pdf.pg.entity.PdfJob;
import com.seldavex.pdf.pg.entity.PdfSave;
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
	protected final Logger logger = LoggerFactory.getLogger(getClass());
	
	/**
	 * Every registered unit in insertion order; next(int...), on(int...) and mergeOn(int...)
	 * address units by their position in this list.
	 */
	private List<TaskUnit> units = new ArrayList<TaskUnit>();
	/**
	 * Maps id to registered unit; add() uses it to store each id once, and construct() uses it to
	 * resolve dependency targets.
	 */
	private Map<String, TaskUnit> unitMap = new HashMap<String, TaskUnit>();
	
	/**
	 * Units that at least one other unit depends on; a unit in here is not kept as a leaf.
	 */
	private Set<TaskUnit> dependentUnits = new LinkedHashSet<TaskUnit>();
	
	/**
	 * The frontier, meaning the units the next step will depend on. It is a LinkedList, which the
	 * cast in currentDependentUnitList() relies on.
	 */
	private Collection<TaskUnit> currentDependentUnits = new LinkedList<TaskUnit>();
	
	/**
	 * TreeSets, so TaskUnit must be Comparable and iteration follows its natural ordering; roots
	 * have no dependencies, leaves are depended on by nothing.
	 */
	private Collection<TaskUnit> roots = new TreeSet<TaskUnit>();
	private Collection<TaskUnit> leaves = new TreeSet<TaskUnit>();
	private Task task;
	
	/**
	 * detect is called with each unit and the frontier before the unit is linked;
	 * enableDetectingCircularReferences() swaps in Detectors.DEFAULT.
	 */
	@Experimental("변환 작업 생성 오류가 많이 발생하면 활성화 시켜야 함.")
	private CircularReferencesDetectable detector = Detectors.EMPTY; // 실험용.

	/**
	 * Builder-only settings that reach the Task only through build().
	 */
	private Integer maxRetryCount;
	private String taskHolder;
	private String externalId;
	private String callbackUri;

	public TaskBuilder(String name) {
		this(Task.of(name));
	}
	
	public TaskBuilder(Task task) {
		this.task = task;
		construct();
	}

	public static TaskBuilder create(String name) {
		return new TaskBuilder(name);
	}
	
	public static TaskBuilder create(Task task) {
		return new TaskBuilder(task);
	}

	/**
	 * Loads an existing task's units so further steps continue from it. Dependency targets are
	 * looked up by id in unitMap, which is why all units are registered in a first pass. The
	 * frontier starts as the leaves, so a later next() appends after the graph's current end
	 * points.
	 */
	private void construct() {
		Collection<TaskUnit> safeUnits = task.safeUnits();
		
		for(TaskUnit unit : safeUnits) {
			add(unit);
		}
		
		for(TaskUnit unit : safeUnits) {
			Collection<TaskUnitDependency> dependencies = unit.safeDependencies();
			for(TaskUnitDependency dependency : dependencies) {
				dependentUnits.add(unitMap.get(dependency.getDependentUnit().getId()));
			}
		}
		
		for(TaskUnit unit : safeUnits) {
			if(unit.safeDependencies().isEmpty())
				roots.add(unit);
			
			if(!dependentUnits.contains(unit))
				leaves.add(unit);
		}
		
		currentDependentUnits.addAll(leaves);
	}
	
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
	 * Returns the frontier itself rather than a read-only view, so changing the list changes what
	 * the next step depends on.
	 */
	public List<TaskUnit> currentDependentUnitList() {
		return (List<TaskUnit>) currentDependentUnits;
	}
	
	public TaskBuilder enableDetectingCircularReferences() {
		this.detector = Detectors.DEFAULT;
		return this;
	}
	
	public TaskBuilder next(List<PdfJob<?>> pdfJobs) {
		List<TaskUnit> taskUnits = new ArrayList<>();
		// Jobs equal to an earlier one are dropped before morph() turns each into a TaskUnit.
		for (PdfJob<?> pdfJob : new LinkedHashSet<>(pdfJobs)) {
			taskUnits.add(pdfJob.morph());
		}
		return next(taskUnits);
	}

	public TaskBuilder next(PdfJob<?> ...pdfJobs) {
		List<TaskUnit> taskUnits = new ArrayList<>();
		for(PdfJob<?> pdfJob : new LinkedHashSet<>(Arrays.asList(pdfJobs))) {
			taskUnits.add(pdfJob.morph());
		}
		return next(taskUnits);
	}
	
	public TaskBuilder next(TaskUnit ...units) {
		// A null varargs array leaves the builder unchanged.
		return null == units ? this : next(Arrays.asList(units));
	}

	public TaskBuilder next(int ...unitIndex) {
		return next(unitsOf(unitIndex));
	}
	
	/**
	 * Example: from an empty builder, next(A) makes A a root and a leaf with frontier [A]; next(B,
	 * C) then links B and C to A, keeps roots {A}, moves A into dependentUnits so leaves become
	 * {B, C}, and sets the frontier to [B, C].
	 */
	public TaskBuilder next(Collection<TaskUnit> units) {
		Collection<TaskUnit> uniqueCollection = uniqueCollection(units);
		
		for(TaskUnit unit : uniqueCollection) {
			this.detector.detect(unit, currentDependentUnits);
			
			// Registers the unit if its id is new and passes it the current frontier through
			// dependOn; a unit left with no dependencies, as after an empty frontier, counts as a
			// root.
			add(unit).dependOn(currentDependentUnits);
			
			if(unit.safeDependencies().isEmpty())
				roots.add(unit);
			else
				roots.remove(unit);
			
			if(!dependentUnits.contains(unit))
				leaves.add(unit);
		}
		
		// Only after the loop do the frontier units count as depended on, so they stop being
		// leaves here.
		dependentUnits.addAll(currentDependentUnits);
		if(!dependentUnits.isEmpty())
			leaves.removeAll(dependentUnits);
		
		// The frontier is replaced, not extended: the next step depends only on this step's units.
		currentDependentUnits.clear();
		currentDependentUnits.addAll(uniqueCollection);
		return this;
	}
	
	/**
	 * Unique key 를 만들기 위한 class.
	 */
	private static class UnitProxy {
		private final TaskUnit unit;
		private final String id;
		
		private UnitProxy(TaskUnit unit) {
			super();
			this.unit = unit;
			this.id = unit.getId();
		}

		/**
		 * Equality and hash use only the id, so two different TaskUnit objects with the same id
		 * count as one, and two null ids are equal.
		 */
		@Override
		public int hashCode() {
			final int prime = 31;
			int result = 1;
			result = prime * result + ((id == null) ? 0 : id.hashCode());
			return result;
		}

		@Override
		public boolean equals(Object obj) {
			if (this == obj)
				return true;
			if (obj == null)
				return false;
			if (getClass() != obj.getClass())
				return false;
			UnitProxy other = (UnitProxy) obj;
			if (id == null) {
				if (other.id != null)
					return false;
			} else if (!id.equals(other.id))
				return false;
			return true;
		}
	}
	
	private Collection<TaskUnit> uniqueCollection(Collection<TaskUnit> inputUnits) {
		LinkedHashSet<UnitProxy> linkedHashSet = new LinkedHashSet<>();
		
		for (TaskUnit unit : inputUnits) {
			// The first unit with a given id is kept in input order; later ones are logged and
			// dropped.
			if(!linkedHashSet.add(new UnitProxy(unit))) {
				logger.warn("Already defined unit[{}] in input collection.", unit);
			}
		}
		
		try {
			LinkedList<TaskUnit> list = new LinkedList<>();
			for (UnitProxy unitProxy : linkedHashSet) {
				list.add(unitProxy.unit);
			}
			return list;
		} finally {
			linkedHashSet.clear();
		}
	}
	
	public TaskBuilder conversion(URI ...resources) {
		return convert(Arrays.asList(resources));
	}

	public TaskBuilder conversion(PdfConversion ...conversion) {
		return next(conversion);
	}
	
	public TaskBuilder pdfSave() {
		return next(PdfSave.create());
	}

	public TaskBuilder pdfSave(PdfSave pdfSave) {
		return next(pdfSave);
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
	
	public TaskBuilder convert(String ...resourceUris) {
		Collection<URI> uris = new LinkedList<>();
		for (String resourceUri : resourceUris) {
			// URI.create throws IllegalArgumentException on a malformed string, and nothing here
			// catches it.
			uris.add(URI.create(resourceUri));
		}
		return convert(uris);
	}
	
	public TaskBuilder convert(Collection<URI> uris) {
		Collection<TaskUnit> units = new LinkedList<>();
		
		for (URI uri : uris) {
			URI inputRes = uri;
			// Relative URIs are resolved against the working directory, e.g. docs/a.hwp becomes a
			// file: URI for docs/a.hwp under it; if resolving throws, that URI is logged and
			// skipped while the rest are still converted.
			if(!uri.isAbsolute()) {
				try {
					inputRes = new File(uri.getPath()).getAbsoluteFile().toURI();
				} catch (Exception e) {
					logger.warn("Skip to convert resource - {}", e.getMessage());
					continue;	
				}
			}
			
			// Each resource becomes its own conversion unit carrying the absolute input URI; all
			// of them join the graph as one step depending on the current frontier.
			TaskUnit unit = 
			TaskUnit.of(PdfConversion.create()).command("pdfierTaskUnitExecutor")
					.addTaskUnitArgs(TaskUnitArg.of("task", "CONVERT"))
					.addTaskUnitArgs(TaskUnitArg.of("target", "PDF"), TaskUnitArg.of("input", inputRes.toString()));
			units.add(unit);
		}
		
		return next(units);
	}
	
	public TaskBuilder mergeOn(int ...indexes) {
		return on(indexes).merge();
	}
	
	public TaskBuilder mergeOn(TaskUnit ...units) {
		return on(units).merge();
	}
	
	public TaskBuilder merge() {
		Merge merge = Merge.create();
		return merge(merge);
	}
	
	public TaskBuilder merge(Merge merge) {
		// With a frontier of fewer than two units and no merge resources of its own, the call only
		// logs and leaves the builder unchanged.
		if(this.currentDependentUnits.size() < 2 && merge.mergeResources().size() < 1) { // 이전 작업과 삽입할 작업중 머지할 거리가 없으면 그냥 무시함.
			logger.warn("Ignored too small previous task, size={}. choose multi task - on(over 2) method", this.currentDependentUnits.size());
			return this;
		}
		
		// 생성할 작업의 입력 작업이 없으면...
		String inputTaskUnitId = merge.getInputTaskUnitId();
		if(Is.empty(inputTaskUnitId)) {
			// Without an input unit id, the order becomes an array of frontier ids in frontier
			// order, e.g. ids a and b give ["a","b"]; the trailing comma is cut only when an id
			// was written, so an empty frontier gives [].
			StringBuilder builder = new StringBuilder(this.currentDependentUnits.size() * 39 + 2).append("[");
			for (TaskUnit unit : this.currentDependentUnits) {
				builder.append("\"").append(unit.getId()).append("\",");
			}
			if(!this.currentDependentUnits.isEmpty())
				builder.delete(builder.length()-1, builder.length());
			builder.append("]");
			try {
				merge.setOrder(builder.toString());
			} finally {
				builder.setLength(0);
				builder = null;
			}
		}
		 
		// The merge unit then depends on every unit in the frontier.
		return next(merge);
	}
	
	public TaskBuilder on (int ...indexes) {
		return on(unitsOf(indexes));
	}
	
	public TaskBuilder on (TaskUnit ...units) {
		return on(Arrays.asList(units));
	}
	
	/**
	 * With the frontier emptied, next() links nothing new to the given units and mainly makes them
	 * the frontier; units not yet registered enter as roots.
	 */
	public TaskBuilder on (Collection<TaskUnit> units) {
		this.currentDependentUnits.clear();
		return next(units);
	}
	
	public TaskBuilder roots(TaskUnit ...units) {
		if(roots.isEmpty())
			return next(units);
		else {
			// Roots are copied first because the calls below change the roots set. Example: with A
			// then B, roots(X) makes X the frontier, makes A depend on X so A stops being a root,
			// then selects X again as the frontier.
			Collection<TaskUnit> nexts = new LinkedList<TaskUnit>(roots);
			return on(units).next(nexts).on(units);
		}
	}
	
	public TaskBuilder leaves(TaskUnit ...units) {
		// Starts a new step that depends on every current leaf.
		return on(leaves).next(units);
	}
	
	/**
	 * When the id is already registered nothing is stored, and the argument is returned rather
	 * than the stored instance.
	 */
	private TaskUnit add(TaskUnit unit) {
		if(this.unitMap.containsKey(unit.safeId())) {
			return unit;
		} else  {
			this.units.add(unit);
			this.unitMap.put(unit.getId(), unit);
			return unit;
		}
	}
	
	private Collection<TaskUnit> unitsOf(int ...unitIndex) {
		Collection<UnitProxy> proxies = new LinkedHashSet<>();
		
		for (int i : unitIndex) {
			// Indexes past the end are logged and skipped; repeated indexes yield one unit, in
			// first-seen order.
			if( i >= this.units.size() ) {
				logger.warn("Ignored undefined task index {}/{}", i, (this.units.size()-1));
			} else {
				proxies.add(new UnitProxy(this.units.get(i)));
			}
		}
		
		Collection<TaskUnit> result = new ArrayList<>(proxies.size());
		for (UnitProxy unitProxy : proxies) {
			result.add(unitProxy.unit);
		}
		
		proxies.clear();
		
		return result;
	}
	
	public Task build() {
		Task task;
		
		if(null == this.task)
			this.task = task = new Task();
		else
			task = this.task;
		
		Task t = task.units(flatten(this.units));
		if(t.getOid() == null)
			t.setOid(UUID.randomUUID().toString());
		// Retry count is applied only when positive and external id only when set, so retry(0)
		// keeps the task's own value; callback URI and holder are always written, even as null.
		if(null != this.maxRetryCount && this.maxRetryCount > 0)
			t.setMaxRetryCount(maxRetryCount);
		if(this.externalId != null)
			t.setExternalId(this.externalId);
		t.setCallbackUri(this.callbackUri);
		t.setTaskHolder(this.taskHolder);
		return t;
	}
	
	private static Collection<TaskUnit> flatten(Collection<TaskUnit> units) {
		// Each dependency gets a clone of its dependent unit without nested dependencies.
		for(TaskUnit unit : units) {
			Collection<TaskUnitDependency> dependencies = unit.safeDependencies();
			for(TaskUnitDependency dep : dependencies) {
				// Rewrites the dependency objects of the given units in place; the units
				// themselves are what the returned list holds.
				TaskUnit clone = dep.getDependentUnit().clone();
				clone.setDependencies(null);
				dep.setDependentUnit(clone);
			}
		}
		
		return new LinkedList<>(units);
	}
	
	public static Task flatten(Task task) {
		// A task with no unit list is returned as is.
		if(null == task.getUnits())
			return task;
		
		task.setUnits(flatten(task.getUnits()));
		return task;
	}
	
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

	public TaskBuilder unitDef(String taskUnitDefName) {
		// Applies only to the units of the last step, e.g. after convert(a, b) both conversion
		// units get the name.
		for (TaskUnit taskUnit : this.currentDependentUnits) {
			taskUnit.setTaskUnitDefName(taskUnitDefName);
		}
		return this;
	}
	
	public TaskBuilder retry(int maxRetry) {
		this.maxRetryCount = maxRetry;
		return this;
	}
	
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
		return task.getName();
	}
	
	/**
	 * Renames the wrapped Task at once, before build() is called.
	 */
	public TaskBuilder name(String taskname) {
		task.setName(taskname);
		return this;
	}
}
