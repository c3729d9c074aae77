/*
 * A per-protectee job queue: jobs go in through enqueue or enqueueAll and come back as futures,
 * watch drains them, and size reports what is still queued.
 */
package com.seldavex.common.conc;

import com.seldavex.common.util.StatusCaptureable;

import java.util.List;
import java.util.concurrent.Future;

public interface ConcurrencyChannel<RESULT_TYPE, PROTECTEE> extends
		StatusCaptureable<String, Object> {

	public abstract void watch() throws Exception;

	public abstract Future<RESULT_TYPE> enqueue(
			ConcurrentJob<RESULT_TYPE, PROTECTEE> job);

	public abstract List<Future<RESULT_TYPE>> enqueueAll(
			List<ConcurrentJob<RESULT_TYPE, PROTECTEE>> jobs);

	public abstract PROTECTEE protectee();

	public abstract int size();

}
