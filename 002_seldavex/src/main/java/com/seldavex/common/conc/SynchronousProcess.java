/*
 * Runs its ConcurrentJob on the calling thread inside proceed(), keeps the returned value in the
 * inherited result field and, when the job also implements Callback, passes that value back to the
 * job. result() only returns the stored value, so it reflects the job's output only after
 * proceed() has returned normally.
 */
package com.seldavex.common.conc;

import com.seldavex.common.lang.Callback;

import java.util.concurrent.ExecutionException;

public class SynchronousProcess<RESULT_TYPE, PROTECTEE> extends AbstractProcess<RESULT_TYPE, PROTECTEE>{

	public SynchronousProcess(ConcurrentJob<RESULT_TYPE, PROTECTEE> job,
			String groupId, boolean joinable) {
		super(job, groupId, joinable);
		logger.debug("SynchornousProcess instantiated");
	}

	public SynchronousProcess(ConcurrentJob<RESULT_TYPE, PROTECTEE> job,
			String groupId) {
		super(job, groupId);
		logger.debug("SynchornousProcess instantiated");
	}

	public SynchronousProcess(ConcurrentJob<RESULT_TYPE, PROTECTEE> job) {
		super(job);
		logger.debug("SynchornousProcess instantiated");
	}

	@Override
	public void proceed() throws Exception {
		result = job.call();
		if(job instanceof Callback){
			Callback<RESULT_TYPE> callback = (Callback<RESULT_TYPE>)job;
			callback.call(result);
		}
	}

	@Override
	public RESULT_TYPE result() throws InterruptedException, ExecutionException {
		return result;
	}

	
}
