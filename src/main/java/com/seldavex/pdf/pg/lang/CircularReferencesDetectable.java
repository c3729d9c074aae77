package com.seldavex.pdf.pg.lang;

import java.util.Collection;

/**
 * Checks that making a unit depend on the trigger units closes no circle.
 */
public interface CircularReferencesDetectable {

	/**
	 * @param unit the unit about to depend on the trigger units
	 * @param trigger the units it is about to depend on
	 * @throws InvalidTaskException when unit is reachable from trigger
	 */
	void detect(TaskUnit unit, Collection<TaskUnit> trigger);
}
