package com.seldavex.common.conc;

import com.seldavex.common.lang.Handleable;
import com.seldavex.common.time.StopWatch;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Channel that has queue. Job is waiting for lock to resouce in blocking queue.
 * One ConcurrencyChannel has one protectee. To make thread safe protectee, it
 * has queue. Queued job is waiting until lock is released. Channel uses
 * TaskBlockingQueue to manage lock.<br/>
 * 
 * Managed job should be run in order.
 * 
 * @see TaskBlockingQueue
 */
class BlockingChannel<RESULT_TYPE, PROTECTEE> implements
		ConcurrencyChannel<RESULT_TYPE, PROTECTEE> {
	/**
	 * Poll timeout in milliseconds. The watcher loop ends once nothing is dequeued within 100 ms.
	 */
	private static final int DEQUEUE_TIMEOUT = 100;
	private final Logger logger = LoggerFactory.getLogger(getClass());

	/* Protected object */
	PROTECTEE protectee;

	/* Job queue */
	TaskBlockingQueue<RESULT_TYPE, PROTECTEE> queue = new TaskBlockingQueue<RESULT_TYPE, PROTECTEE>();

	/**
	 * Creates a channel that guards the given protectee object.
	 */
	public BlockingChannel(PROTECTEE protectee) {
		this.protectee = protectee;
	}

	/**
	 * Dequeue and executing job. If queue is empty, it will return. Otherwise
	 * watcher will be blocked under polling timout.
	 */
	@Override
	public void watch() throws Exception {
		/*
		 * worker : marks each dequeued job space as running
		 */
		queue.watcherThread = Thread.currentThread();

		// Marks each dequeued space as running before its job is executed.
		Handleable<BlockedJobSpace<RESULT_TYPE, PROTECTEE>> worker = new Handleable<BlockedJobSpace<RESULT_TYPE, PROTECTEE>>() {
			@Override
			public void handle(BlockedJobSpace<RESULT_TYPE, PROTECTEE> space) {
				space.markRunning();
			}
		};

		BlockedJobSpace<RESULT_TYPE, PROTECTEE> space = null;

		StopWatch channelWatch = StopWatch.create().start("WatchingBlockingChannel");

		while (true) {
			logger.trace("Before dequeue : " + protectee + " Thread :" + Thread.currentThread());

			// A null space means the wait timed out with nothing queued.
			space = queue.dequeue(DEQUEUE_TIMEOUT, TimeUnit.MILLISECONDS, worker);

			if (space == null) {
				/* Currently there's no remaining job. close watcher loop */
				logger.debug("Nothing left in queue. protectee : "+ protectee+ " Thread : " + Thread.currentThread());

				// Clearing the watcher thread shows the channel as unwatched in capture().
				queue.watcherThread = null;
				channelWatch.stop("WatchingBlockingChannel");
				logger.trace("completed Channel Watching : {}", channelWatch.report());

				return;
			}

			logger.trace("After dequeue : " + protectee + " Thread :" + Thread.currentThread() + " Follower : " + space.resultSharers().size() + " job :" + space.job());

			// The job runs on this watcher thread, so jobs for one protectee run one at a time in
			// queue order.
			FutureTask<RESULT_TYPE> ft = space.future();
			ConcurrentJob<RESULT_TYPE, PROTECTEE> job = space.job();

			/* Run the job only if it still passes its double check, otherwise cancel it */
			if (job.doubleCheck()) {
				StopWatch watch = StopWatch.create().start("async-job");
				ft.run();
				watch.stop("async-job");

				logger.trace("Total elapsed time for running Blocking Job : {}", watch.report());
			} else {
				// Cancelled without interruption. Callers waiting on the future get
				// CancellationException.
				ft.cancel(false);
			}

			// The head is removed only after its job has run or been cancelled.
			queue.removeHead();
		}
	}

	/**
	 * Check the existence of remaining job and run once more.
	 */
	@Override
	public void finalize() {
		try {
			logger.debug("Executing watch method again to finish remaining job in the queue which is enqueued after finish watching.");
			// Runs the loop once more for jobs enqueued after the last watch returned.
			watch();
		} catch (Exception e) {
			logger.warn("exception occurred during finalizing", e);
		}
	}

	/**
	 * By using queue to manage this job
	 */
	@Override
	public List<Future<RESULT_TYPE>> enqueueAll(
			List<ConcurrentJob<RESULT_TYPE, PROTECTEE>> jobs) {
		List<Future<RESULT_TYPE>> result = new ArrayList<Future<RESULT_TYPE>>();

		for (ConcurrentJob<RESULT_TYPE, PROTECTEE> task : jobs) {
			result.add(enqueue(task));
		}
		return result;
	}

	@Override
	public Future<RESULT_TYPE> enqueue(ConcurrentJob<RESULT_TYPE, PROTECTEE> job) {
		Future<RESULT_TYPE> ft = queue.enqueue(job);
		return ft;
	}

	@Override
	public int hashCode() {
		// Hash and equality follow the protectee, so channels guarding equal protectees are
		// interchangeable as keys. The protectee must be non-null.
		return this.protectee.hashCode();
	}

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
		return "Protectee : " + this.protectee + " Remaining Size : " + this.size();
	}

	@Override
	public String describe() {
		StringBuilder result = new StringBuilder();
		result.append("TaskBlockingQueue : {");
		String queueDesc = this.queue.describe();
		result.append(queueDesc).append("}");
		return result.toString();
	}

	@Override
	public int size() {
		return this.queue.blockedSpaceList.size();
	}

	@Override
	public PROTECTEE protectee() {
		return this.protectee;
	}

	@Override
	public Map<String, Object> capture() {
		Map<String, Object> result = new HashMap<String, Object>();
		result.put("Captured Class", this.getClass().getSimpleName());
		result.put("Currently being watched", this.queue.watcherThread != null);
		result.put("Queue Size", this.queue.size());
		return result;
	}

}
