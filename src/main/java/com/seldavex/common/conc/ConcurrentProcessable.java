/*
 * Pairs a job with its race group, joinable flag and processing step.
 */
package com.seldavex.common.conc;

public interface ConcurrentProcessable<RESULT_TYPE, PROTECTEE> {

	ConcurrentJob<RESULT_TYPE, PROTECTEE> job();

	String raceGroup();

	boolean joinable();

	RESULT_TYPE process() throws Exception;
}
