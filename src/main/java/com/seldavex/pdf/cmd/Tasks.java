/*
 * Names the command tasks, each printing a lowercase word through toString, and ranks six of them
 * in a deprecated order map that compareTo reads; MERGE, REPAIR, GENERATE and APPLYTO have no
 * rank.
 */
package com.seldavex.pdf.cmd;

import java.util.HashMap;
import java.util.Map;

/**
 * PDF Command Task 정의
 */
public enum Tasks implements Task {
	EXTRACT("extract"),
	APPLY("apply"),
	/**
	 * Prints the same "apply" as APPLY, so toString cannot tell them apart.
	 */
	APPLYTO("apply"),
	TRANSFORM("transform"),
	VALIDATION("validation"),
	READ("read"),
	CONVERT("convert"),
	REPAIR("repair"),
	MERGE("merge"),
	GENERATE("generate");
	
	String task;

	@Deprecated
	static Map<Tasks, Integer> orderMap = new HashMap<Tasks, Integer>() {
		private static final long serialVersionUID = 1L;
		{
			put(EXTRACT,			160);
			put(READ, 				120);
			put(VALIDATION,			150);
			put(APPLY, 				140);
			put(TRANSFORM, 			130);
			put(CONVERT,			170);
		}};
		
	Tasks(String task) {
		this.task = task;
	}
	
	public String toString() {
		return task;
	}

	@Deprecated
	public int compareTo(Task task) {
		Integer order = orderMap.get(this);
		Integer taskOrder = orderMap.get(task);
		// An unranked task sorts after a ranked one, and two unranked tasks compare equal; for
		// example REPAIR against READ gives 1.
		if (order == null || taskOrder == null)
			return order == taskOrder ? 0 : (order == null ? 1 : -1);
		if (order > taskOrder)
			return 1;
		else if (order == taskOrder)
			return 0;
		else 
			return -1;			

	}
}
