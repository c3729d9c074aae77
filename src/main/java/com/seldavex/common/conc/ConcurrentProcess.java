/*
 * Forwards proceed, isJoinable, result and isCanceled to one inner Processable fixed at
 * construction. The constructor chooses that inner process. It is either a ready-made process
 * passed in, or an AsynchronousProcess or SynchronousProcess built from the job. The choice
 * between those two comes from an explicit flag or, when none is given, from
 * CommonApiSettings.concurrentProcessRunAsAsync.
 */
package com.seldavex.common.conc;

import com.seldavex.common.CommonApiSettings;

import java.util.concurrent.ExecutionException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ConcurrentProcess<RESULT_TYPE, PROTECTEE> implements Processable<RESULT_TYPE, PROTECTEE> {
	protected final Logger logger = LoggerFactory.getLogger(getClass());

	Processable<RESULT_TYPE, PROTECTEE> processable;

	public ConcurrentProcess(ConcurrentJob<RESULT_TYPE, PROTECTEE> job) {
		// Defaults the group id to the protectee's class name, e.g. a String protectee gives
		// "java.lang.String", and joinable to true.
		this(job, job.protectee().getClass().getName());
	}

	public ConcurrentProcess(ConcurrentJob<RESULT_TYPE, PROTECTEE> job, String groupId) {
		this(job, groupId, true);
	}

	public ConcurrentProcess(ConcurrentJob<RESULT_TYPE, PROTECTEE> job, AbstractProcess<RESULT_TYPE, PROTECTEE> process) {
		processable = process;
	}
	public ConcurrentProcess(ConcurrentJob<RESULT_TYPE, PROTECTEE> job, String groupId, boolean joinable, long timeout) {
		// Always asynchronous, whatever the settings say.
		processable = new AsynchronousProcess<>(job, groupId, joinable, timeout);
	}

	public ConcurrentProcess(ConcurrentJob<RESULT_TYPE, PROTECTEE> job, String groupId, boolean joinable) {
		processable = configuredProcessable(job, groupId, joinable);
	}

	public ConcurrentProcess(ConcurrentJob<RESULT_TYPE, PROTECTEE> job, String groupId, boolean joinable, boolean async, long timeout) {
		processable = async ? new AsynchronousProcess<>(job, groupId, joinable, timeout) : new SynchronousProcess<>(job, groupId, joinable, timeout);
	}

	public ConcurrentProcess(ConcurrentJob<RESULT_TYPE, PROTECTEE> job, String groupId, boolean joinable, boolean async) {
		this(job, groupId, joinable, async, -1);
	}

	public ConcurrentProcess(AbstractProcess<RESULT_TYPE, PROTECTEE> processable) {
		this.processable = processable;
	}

	private boolean isAsyncEnvironment() {
		return CommonApiSettings.concurrentProcessRunAsAsync();
	}

	private AbstractProcess<RESULT_TYPE, PROTECTEE> configuredProcessable(ConcurrentJob<RESULT_TYPE, PROTECTEE> job, String groupId, boolean joinable) {
		// The setting is consulted each time a process is built this way.
		return isAsyncEnvironment() ? new AsynchronousProcess<RESULT_TYPE, PROTECTEE>(job, groupId, joinable)
				: new SynchronousProcess<RESULT_TYPE, PROTECTEE>(job, groupId, joinable);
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
		// The result and its exceptions come straight from the inner process.
		return processable.result();
	}

	@Override
	public boolean isCanceled() {
		return processable.isCanceled();
	}
}
