/*
 * Runs a job through its protectee's channel. proceed enqueues the job into the context named by
 * the group id, and result then blocks on the returned future, so proceed must run before result.
 */
package com.seldavex.common.conc;

import java.util.Date;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;

public class AsynchronousProcess<RESULT_TYPE, PROTECTEE> extends
		AbstractProcess<RESULT_TYPE, PROTECTEE> {

	public AsynchronousProcess(
			ConcurrentJob<RESULT_TYPE, PROTECTEE> job, String groupId, boolean joinable) {
		super(job, groupId, joinable);
		logger.debug("AsynchornousProcess instantiated");
	}

	public AsynchronousProcess(
			ConcurrentJob<RESULT_TYPE, PROTECTEE> job, String groupId) {
		super(job, groupId);
		logger.debug("AsynchornousProcess instantiated");
	}

	public AsynchronousProcess(
			ConcurrentJob<RESULT_TYPE, PROTECTEE> job) {
		super(job);
		logger.debug("AsynchornousProcess instantiated");
	}

	public void proceed() throws Exception {
		// A null group id falls back to the job's class name here, not the protectee's class as in
		// the one-argument constructor.
		if(concurrencyGroupId == null)
			concurrencyGroupId = job.getClass().getName();
		
		future = ConcurrencyChannelContext
				.<RESULT_TYPE, PROTECTEE> getContext(concurrencyGroupId)
				.lookupChannel(job.protectee()).enqueue(job);
	}

	public RESULT_TYPE result() throws InterruptedException, ExecutionException {
		String jobString = job.toString();
		logger.debug("Before future.get for job : {} at {}", jobString,
				new Date());

		// Cleared first so a non-joinable or canceled run reports null and not an earlier result.
		result = null;

		try {
			if (!joinable)
				return null;

			result = future.get();
		} catch (CancellationException e) {
			canceled = true;
		}

		logger.debug("Result[{}] Job[{}]", result, jobString);
		logger.debug("After  future.get for job : {} at {}", jobString,
				new Date());
		return result;
	}

}
