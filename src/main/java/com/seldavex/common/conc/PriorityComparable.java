package com.seldavex.common.conc;

/**
 * TaskBlockingQueue.enqueue checks a new job against each queued job in order. It inserts the job
 * before a waiting job it outranks, or joins the job to one whose result it can share.
 */
public interface PriorityComparable {

	/**
	 * True when this job may take the other job's result instead of running itself.
	 */
	boolean isResultShareable(PriorityComparable priorityComparable);

	/**
	 * To ensure consistent result, we should guarantee isHigherPriorityThan
	 * and isResultShareable to meet above conditions.
	 * 
	 * <1> isHigherPriorityThan <> isResultShareable<br/>
	 * <2> isResultShareable -> !isHigherPriorityThan<br/>
	 * <3> no double accept
	 *         isHigherPriorityThan & isHigherPriorityThan  
	 *      :: a.isHigherPriorityThan(b) -> !b.isHigherPriorityThan(a)         
	 * 
	 * <4> no double reject
	 *         !isHigherPriorityThan & !isHigherPriorityThan
	 *      :: !a.isHigherPriorityThan(b) && !b.isHigherPriorityThan(a) 
	 *         -> a.isResultShareable(b)
	 * 
	 * <5> isHigherPriorityThan -> !isResultShareable && !isResultShareable -> isHigherPriorityThan 
	 *      :: a.isHigherPriorityThan(b) -> !a.isResultShareable(b)
	 *         !a.isHigherPriorityThan(b) && !b.isHigherPriorityThan(a)<br/>
	 *      -> a.isResultShareable(b)
	 * 
	 * TaskBlockingQueue inserts a job before b only if a.isHigherPriorityThan(b)
	 * and b is not running.
	 */
	@Deprecated
	boolean isHigherPriorityThan(PriorityComparable priorityComparable);
	
}
