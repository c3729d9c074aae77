/*
 * Picks an asynchronous or a synchronous Processable once, at construction, and forwards proceed,
 * result and the status calls to it.
 */
package com.seldavex.common.conc;

import com.seldavex.common.env.Config;

import java.util.concurrent.ExecutionException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ConcurrentProcess<RESULT_TYPE, PROTECTEE>
		implements Processable<RESULT_TYPE, PROTECTEE> {
	
	protected final Logger logger = LoggerFactory.getLogger(getClass());
	Processable<RESULT_TYPE, PROTECTEE> processable;
	
	public ConcurrentProcess(ConcurrentJob<RESULT_TYPE, PROTECTEE> job) {
		// The group id defaults to the protectee's class name, and joinable defaults to true.
		this(job, job.protectee().getClass().getName());
	}
	
	public ConcurrentProcess(ConcurrentJob<RESULT_TYPE, PROTECTEE> job, String groupId) {
		this(job, groupId, true);
	}
	
	public ConcurrentProcess(ConcurrentJob<RESULT_TYPE, PROTECTEE> job, String groupId, boolean joinable) {
		// The choice is fixed for this object; only a new ConcurrentProcess reads the property
		// again.
		processable = isAsyncEnvironment() ? new AsynchronousProcess<RESULT_TYPE, PROTECTEE>(job, groupId, joinable)
										   : new SynchronousProcess<RESULT_TYPE, PROTECTEE>(job, groupId, joinable);
	}

	private boolean isAsyncEnvironment() {
		// The property defaults to "true", and Boolean.parseBoolean accepts only "true" in any
		// letter case, so "yes" or "1" select the synchronous process.
		String asyncEnv = Config.getProperty("com.seldavex.common.pdf.command.process.async", "true");		
		return Boolean.parseBoolean(asyncEnv);
	}

	@Override
	public void proceed() throws Exception {
		processable.proceed();
	}

	@Override
	public boolean isJoinable() {
		return processable.isJoinable();
	}

	@Override
	public RESULT_TYPE result() throws InterruptedException, ExecutionException {
		return processable.result();
	}

	@Override
	public boolean isCanceled() {
		return processable.isCanceled();
	}

}
