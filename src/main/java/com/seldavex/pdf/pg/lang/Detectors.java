/*
 * Two CircularReferencesDetectable strategies: EMPTY does nothing, and DEFAULT checks whether a
 * task unit can be reached again from a starting set by following dependencies. DEFAULT walks
 * breadth-first, keeping a visited set ordered by TaskUnit.compareTo so each unit is expanded
 * once. When it meets the unit, it throws InvalidTaskException with the levels it passed through.
 */
package com.seldavex.pdf.pg.lang;

import java.util.Collection;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

class Detectors {

	private Detectors() {
	}

	public static final CircularReferencesDetectable EMPTY = new CircularReferencesDetectable() {

		@Override
		public void detect(TaskUnit unit, Collection<TaskUnit> trigger) {
		}

	};

	public static final CircularReferencesDetectable DEFAULT = new CircularReferencesDetectable() {

		@Override
		public void detect(TaskUnit unit, Collection<TaskUnit> trigger) {
			//@formatter:off
			Collection<Object> detectedRefs = detectCircularRefs(unit, trigger);

			// The path is turned into text before the list is cleared, so the message still shows
			// the levels.
			if(!detectedRefs.isEmpty()) {
				String string = detectedRefs.toString();
				detectedRefs.clear();

				throw new InvalidTaskException("detected circural references - " + dumpOf(unit) + "/" + string);
			}
			//@formatter:on
		}

		// walks the dependencies level by level; returns the path when unit is reached, otherwise empty
		private Collection<Object> detectCircularRefs(TaskUnit unit, Collection<TaskUnit> trigger) {
			List<Object> stack = new LinkedList<>();
			// Units are matched by compareTo, not equals, and the trigger units are marked visited
			// before the walk starts.
			Set<TaskUnit> visited = new TreeSet<>(TaskUnit::compareTo);
			visited.addAll(trigger);
			//@formatter:off
			for(Collection<TaskUnit> dependentUnits = trigger; !dependentUnits.isEmpty(); dependentUnits = unvisitedOf(flattenDependentUnitsOf(dependentUnits), visited)) {
				for(TaskUnit taskUnit : dependentUnits) {
					// E.g. trigger {B}, B depends on C and C depends on A: for unit A the path is
					// [[B], [C], A], each printed as id{name}, and an exception follows.
					if(unit.compareTo(taskUnit) == 0) {
						stack.add(dumpOf(taskUnit));

						return stack;
					}
				}

				stack.add(dumpOf(dependentUnits));
			}
			//@formatter:on

			stack.clear();
			return stack;
		}

		// Keeps only units not seen before, recording them as seen.
		private Collection<TaskUnit> unvisitedOf(Collection<TaskUnit> units, Set<TaskUnit> visited) {
			List<TaskUnit> unvisited = new LinkedList<>();

			for (TaskUnit taskUnit : units) {
				if (visited.add(taskUnit)) {
					unvisited.add(taskUnit);
				}
			}

			return unvisited;
		}

		private Collection<TaskUnit> flattenDependentUnitsOf(Collection<TaskUnit> dependentUnits) {
			List<TaskUnit> flatten = new LinkedList<>();

			for (TaskUnit taskUnit : dependentUnits) {
				// The dependent unit of every dependency forms the next level; any duplicates are
				// dropped afterwards by unvisitedOf.
				Collection<TaskUnitDependency> dependencies = taskUnit.safeDependencies();

				for (TaskUnitDependency taskUnitDependency : dependencies) {
					flatten.add(taskUnitDependency.getDependentUnit());
				}
			}

			return flatten;
		}

		// Builds the id{name} text lazily in toString, so formatting happens only when the path is
		// printed.
		private Object dumpOf(TaskUnit unit) {
			//@formatter:off
			return new Object() {

				@Override
				public String toString() {
					return String.format("%s{%s}", unit.getId(), unit.getName());
				}

			};
			//@formatter:on
		}

		private Object dumpOf(Collection<TaskUnit> units) {
			//@formatter:off
			return new Object() {

				@Override
				public String toString() {
					LinkedList<Object> linkedList = new LinkedList<Object>();

					for (TaskUnit taskUnit : units) {
						linkedList.add(dumpOf(taskUnit));
					}

					try {
						return linkedList.toString();
					} finally {
						linkedList.clear();
					}
				}

			};
			//@formatter:on
		}

	};

}
