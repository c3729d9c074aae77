/*
 * Base state for a process that runs a ConcurrentJob. It keeps the job, its concurrency group id
 * and the joinable flag, and leaves result, future and canceled for subclasses to fill in while
 * running.
 */
package com.seldavex.common.conc;

import java.util.concurrent.Future;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class AbstractProcess<RESULT_TYPE, PROTECTEE> implements
		Processable<RESULT_TYPE, PROTECTEE> {

	protected static final Logger logger = LoggerFactory
			.getLogger(AsynchronousProcess.class);
	
	protected ConcurrentJob<RESULT_TYPE, PROTECTEE> job;
	protected String concurrencyGroupId;
	protected boolean joinable;
	protected RESULT_TYPE result;
	protected Future<RESULT_TYPE> future;
	protected boolean canceled;
	
	/**
	 * The group id defaults to the protectee's class name, so jobs guarding objects of one class
	 * share a group; a null protectee throws NullPointerException here.
	 */
	public AbstractProcess(ConcurrentJob<RESULT_TYPE, PROTECTEE> job) {
		this(job, job.protectee().getClass().getName());
	}
	
	/**
	 * Joinable defaults to true.
	 */
	public AbstractProcess(ConcurrentJob<RESULT_TYPE, PROTECTEE> job, String groupId) {
		this(job ,groupId, true);
	}
	
	public AbstractProcess(ConcurrentJob<RESULT_TYPE, PROTECTEE> job, String groupId, boolean joinable) {
		this.job = job;
		this.concurrencyGroupId = groupId;
		this.joinable = joinable;
	}

	public boolean isJoinable() {
		return joinable;
	}

	public void setJoinable(boolean joinable) {
		this.joinable = joinable;
	}

	public ConcurrentJob<RESULT_TYPE, PROTECTEE> job() {
		return job;
	}

	public String raceGroup() {
		return concurrencyGroupId;
	}

	public boolean isCanceled() {
		return canceled;
	}
	
}
