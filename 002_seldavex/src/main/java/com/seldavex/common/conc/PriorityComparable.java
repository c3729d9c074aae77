package com.seldavex.common.conc;

/**
 * interface for comparison of priority between object. 
 * 
 */
public interface PriorityComparable {
	/**
	 * check prority between object
	 * @param other compare target instance
	 * @return true if this instance has higer priority than or locate in front of line
	 */
	boolean isHigherPriorityThan(PriorityComparable other);
	/**
	 * True if this job can take other's result instead of running itself.
	 * TaskBlockingQueue.enqueue then puts it into other's space.
	 */
	boolean isResultShareable(PriorityComparable other);
}
