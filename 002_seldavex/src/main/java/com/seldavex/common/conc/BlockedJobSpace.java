/*
 * One queued entry of a channel: a job, the FutureTask that runs it, jobs sharing its result, and
 * a running mark.
 */
package com.seldavex.common.conc;

import java.util.List;
import java.util.concurrent.FutureTask;

public interface BlockedJobSpace<RESULT_TYPE, CHANNEL_IDENTIFIER> {

	ConcurrentJob<RESULT_TYPE, CHANNEL_IDENTIFIER> job();

	FutureTask<RESULT_TYPE> future();

	List<ConcurrentJob<RESULT_TYPE, CHANNEL_IDENTIFIER>> resultSharers();

	boolean isRunning();

	void markRunning();

}
