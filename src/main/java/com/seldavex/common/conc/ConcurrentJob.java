/*
 * Combines priority comparison, a protectee and a Callable result, plus doubleCheck.
 */
package com.seldavex.common.conc;

import java.util.concurrent.Callable;

public interface ConcurrentJob<RESULT_TYPE, PROTECTEE> extends PriorityComparable, Protectable<PROTECTEE>, Callable<RESULT_TYPE> {
	boolean doubleCheck();
}
