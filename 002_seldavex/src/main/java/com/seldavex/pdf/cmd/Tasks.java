/*
 * Names the operations a command performs, and each constant prints as its lowercase label. A
 * deprecated rank table and comparison sit alongside the constants.
 */
package com.seldavex.pdf.cmd;

import java.util.HashMap;
import java.util.Map;

public enum Tasks implements Task {
	EXTRACT ("extract"),
	APPLY ("apply"),
	TRANSFORM ("transform"),
	VALIDATION ("validation"),
	READ ("read"),
	CONVERT ("convert"),
	REPAIR ("repair"),
	MERGE ("merge"),
	CHECK ("check");

	@Deprecated
	static Map<Tasks, Integer> orderMap = new HashMap<Tasks, Integer>(){
		private static final long serialVersionUID = 1L;
		{
			put(EXTRACT, 160);
			put(READ, 120);
			put(VALIDATION, 150);
			put(APPLY, 140);
			put(TRANSFORM, 130);
			put(CONVERT, 170);
		}
	};

	String task;

	private Tasks(String task){
		this.task = task;
	}

	@Override public String toString(){
		return task;
	}

	@SuppressWarnings("unused")
	@Deprecated
	public int compareTo(Task task){
		int result = 0;

		// A task missing from orderMap sorts after every listed one.
		Integer order = Tasks.orderMap.get(this);
		Integer targetOrder = Tasks.orderMap.get(task);

		// When both ranks are missing, the two tasks compare equal.
		if(order == null || targetOrder == null) result = order == targetOrder ? 0 : (order == null ? 1 : -1);
		else if(order > targetOrder) result = 1;
		else if(order == targetOrder) result = 0;
		else result = -1;

		return result;
	}
}
