/*
 * Serializes the jobs aimed at one protectee. enqueue hands each job to a TaskBlockingQueue and
 * returns its future, while watch, running on a pool thread, drains the queue one entry at a time
 * and runs or cancels each job in order. The watcher records its thread in the queue, which
 * capture reports, and exits once a dequeue waits 100 ms without finding work. Channels compare
 * and hash by protectee alone.
 */
package com.seldavex.common.conc;

import com.seldavex.common.lang.Handleable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class BlockingChannel<RESULT_TYPE, PROTECTEE> implements
		ConcurrencyChannel<RESULT_TYPE, PROTECTEE> {

	private static final int DEQUEUE_TIMEOUT = 100;
	private final Logger logger = LoggerFactory.getLogger(getClass());
	PROTECTEE protectee;
	TaskBlockingQueue<RESULT_TYPE, PROTECTEE> queue = new TaskBlockingQueue<RESULT_TYPE, PROTECTEE>();
	
	public BlockingChannel(PROTECTEE protectee) {
		this.protectee = protectee;
	}

	@SuppressWarnings("unchecked")
	public void watch() throws Exception {
		queue.watcherThread = Thread.currentThread();
		BlockedJobSpace<RESULT_TYPE, PROTECTEE> space;
		// Passed to dequeue so the entry taken can be marked running.
		Handleable<BlockedJobSpace<RESULT_TYPE, PROTECTEE>> handler 
												= new Handleable<BlockedJobSpace<RESULT_TYPE, PROTECTEE>>() {
			public void handle(BlockedJobSpace<RESULT_TYPE, PROTECTEE> space) {
				space.markRunning();
			}
		};
		
		// removeHead runs after each job is run or canceled, and not when the loop returns on an
		// empty queue.
		for (;; queue.removeHead()) {
			space = queue.dequeue(DEQUEUE_TIMEOUT, TimeUnit.MILLISECONDS, handler);
			
			if (space == null) {
				logger.debug("Nothing left in queue. protectee : " + this.protectee + " Thread : " + Thread.currentThread());
				queue.watcherThread = null;
				return;
			}

			FutureTask<RESULT_TYPE> ft = space.future();
			ConcurrentJob<RESULT_TYPE, PROTECTEE> job = space.job();
			
			// A job whose doubleCheck fails is canceled without running, so a caller blocked on
			// its future gets CancellationException; jobs that pass run on this watcher thread,
			// one at a time.
			if (job.doubleCheck()) ft.run();
			else ft.cancel(false /* mayInterruptIfRunning */);

		}
		
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public void finalize(){
		try {
			logger.debug(
					"Executing watch method again to finish remaining job in " + 
					"the queue which is enqueued after finish watching.");
			
			watch();
		} catch (Exception e) {
			logger.warn("exception occured during finalizing", e);
		}
	}

	@Override
	public List<Future<RESULT_TYPE>> enqueueAll(List<ConcurrentJob<RESULT_TYPE, PROTECTEE>> jobs) {
		List<Future<RESULT_TYPE>> result = new ArrayList<Future<RESULT_TYPE>>(jobs.size());

		for(ConcurrentJob<RESULT_TYPE, PROTECTEE> task : jobs)
			result.add(enqueue(task));

		return result;
	}

	@Override
	public Future<RESULT_TYPE> enqueue(ConcurrentJob<RESULT_TYPE, PROTECTEE> job) {
		Future<RESULT_TYPE> ft = queue.enqueue(job);
		return ft;
	}	

	@Override
	public int hashCode() {
		return protectee.hashCode();
	}

	@SuppressWarnings("unchecked")
	@Override
	public boolean equals(Object obj) {
		if (obj instanceof BlockingChannel) {
			BlockingChannel<RESULT_TYPE, PROTECTEE> cc = (BlockingChannel<RESULT_TYPE, PROTECTEE>) obj;
			return this.protectee.equals(cc.protectee);
		}

		return false;
	}

	@Override
	public String toString() {
		return "Protectee : " + this.protectee + " Remaining Size : "
				+ size();
	}

	@Override
	public int size() {
		return queue.blockedSpaceList.size();
	}

	@Override
	public PROTECTEE protectee() {
		return this.protectee;
	}
	
	@Override
	public Map<String, Object> capture() {
		Map<String, Object> result = new HashMap<String, Object>();
		result.put("Captured Class", getClass().getSimpleName());
		result.put("Currently being watched", queue.watcherThread != null);
		result.put("Queue Size", queue.size());

		return result;
	}
	
}
