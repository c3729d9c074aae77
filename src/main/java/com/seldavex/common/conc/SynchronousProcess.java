/*
 * Submits its job to the channel that the job's group context picks for the job's protectee, then
 * calls assignResult. result() returns the inherited result field.
 */
package com.seldavex.common.conc;

import java.util.concurrent.ExecutionException;

public class SynchronousProcess<RESULT_TYPE, PROTECTEE> 
extends AbstractProcess<RESULT_TYPE, PROTECTEE> {

	public SynchronousProcess(
			ConcurrentJob<RESULT_TYPE, PROTECTEE> job, 
			String concurrencyGroupId,
			boolean isJoinable) {
		super(job, concurrencyGroupId, isJoinable);
	}
	
	public SynchronousProcess(
			ConcurrentJob<RESULT_TYPE, PROTECTEE> job, 
			String concurrencyGroupId,
			boolean isJoinable,
			long concurrentTimeout) {
		
		super(job, concurrencyGroupId, isJoinable, concurrentTimeout);
	}
	
	public SynchronousProcess(ConcurrentJob<RESULT_TYPE, PROTECTEE> job, String concurrencyGroupId) {
		super(job, concurrencyGroupId);
	}
	
	public SynchronousProcess(ConcurrentJob<RESULT_TYPE, PROTECTEE> job) {
		super(job);
	}

	public void proceed() throws Exception {
		
		if(concurrencyGroupId == null) {
			
			// Without a group id, every job of the same class falls into one group named after
			// that class.
			concurrencyGroupId = job.getClass().getName();
		}
		
		// A channel whose watcher has just left takes no job; the next lookup finds a new one.
		do {
			// Each retry repeats both lookups, and only a non-null future from enqueue ends the
			// loop.
			future = ConcurrencyChannelContext.<RESULT_TYPE, PROTECTEE>getContext(concurrencyGroupId)
					.lookupChannel(job.protectee())
						.enqueue(job);
		} while (future == null);
		
		assignResult();
	}

	public RESULT_TYPE result() throws InterruptedException, ExecutionException {

		return result;
	}
}
