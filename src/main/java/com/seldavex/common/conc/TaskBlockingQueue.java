/*
 * Keeps a lock-guarded list of BlockedSpace entries, each a lead job with its FutureTask and a
 * list of sharer jobs that receive the lead's result instead of running. enqueue places each job
 * by priority or by sharing, then signals the condition. The watcher thread named by
 * setWatcherThread peeks at the head through dequeue, while take, poll, remove and removeHead take
 * entries out. An entry's FutureTask runs the lead job and its callback, snapshots the sharers
 * under the lock, closes the entry to newcomers and calls each sharer's callback.
 */
package com.seldavex.common.conc;

import com.seldavex.common.lang.Callback;
import com.seldavex.common.lang.Handleable;
import com.seldavex.common.util.Is;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.ReentrantLock;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TaskBlockingQueue<RESULT_TYPE, PROTECTEE> {
	protected final Logger logger = LoggerFactory.getLogger(getClass());

	private final ReentrantLock lock = new ReentrantLock();
	private final Condition condition = lock.newCondition();

	List<BlockedSpace> blockedSpaceList = new LinkedList<TaskBlockingQueue<RESULT_TYPE, PROTECTEE>.BlockedSpace>();

	public List<Future<RESULT_TYPE>> enqueueAll(List<ConcurrentJob<RESULT_TYPE, PROTECTEE>> tasks) {

		List<Future<RESULT_TYPE>> result = new ArrayList<>();
		for (ConcurrentJob<RESULT_TYPE, PROTECTEE> task : tasks) {

			result.add(enqueue(task));
		}
		return result;
	}

	public Future<RESULT_TYPE> enqueue(final ConcurrentJob<RESULT_TYPE, PROTECTEE> job) {
		
		logger.debug("Adding  Queue Item : {}, size : {}", job, blockedSpaceList.size());
		this.lock.lock();
		boolean added = false;

		try {

			// The scan runs front to back and the first match wins. A running entry is never
			// overtaken, but it can still take new sharers until it hands out its result.
			for (int i = 0; i < blockedSpaceList.size(); i++) {

				BlockedSpace room = blockedSpaceList.get(i);
				PriorityComparable priorityComparable = room.job;
				// Priority is tested before sharing at each index, so a job that outranks an idle
				// entry goes ahead of it even if a later entry could have shared; with [A running,
				// B idle] and C outranking B but unable to share A, C lands at index 1, giving [A,
				// C, B] with C's own future.
				if (job.isHigherPriorityThan(priorityComparable) && !room.isRunning()) {

					BlockedSpace newRoom = new BlockedSpace(job);

					blockedSpaceList.add(i, newRoom);
					added = true;
					return newRoom.future;
				} else if (!room.sharersClosed && job.isResultShareable(priorityComparable)) {

					logger.debug("Found Shareable Job : {}", job);
					// The job joins the entry's sharer list and gets the lead's future, so its own
					// call() is not run by this entry.
					room.add(job);
					added = true;
					return room.future;
				}
			}

			if (!added) {

				BlockedSpace newRoom = new BlockedSpace(job);
				blockedSpaceList.add(newRoom);
				return newRoom.future;
			} else {

				throw new IllegalStateException("Could not enqueue ConcurrentJob");
			}
		} finally {

			// Signals in finally, so one waiter in dequeue, take or poll wakes after every enqueue
			// attempt.
			condition.signal();
			lock.unlock();
		}
	}

	Thread watcherThread;

	public void setWatcherThread(Thread watcherThread) {
		this.watcherThread = watcherThread;
	}

	/**
	 * The lead job is not put in its own list; the list holds only the sharers that enqueue added.
	 */
	class BlockedSpace extends ArrayList<ConcurrentJob<RESULT_TYPE, PROTECTEE>> implements BlockedJobSpace<RESULT_TYPE, PROTECTEE> {

		private static final long serialVersionUID = 1L;
		ConcurrentJob<RESULT_TYPE, PROTECTEE> job;
		FutureTask<RESULT_TYPE> future;
		boolean isRunning;
		boolean sharersClosed;

		public BlockedSpace(final ConcurrentJob<RESULT_TYPE, PROTECTEE> job) {

			this.job = job;
			this.future = new FutureTask<RESULT_TYPE>(new Callable<RESULT_TYPE>() {

				@Override
				public RESULT_TYPE call() throws Exception {

					// The lead job and its callback run without the queue lock, so enqueue can
					// still add sharers while they run.
					RESULT_TYPE result = job.call();
					if (job instanceof Callback) {

						((Callback<RESULT_TYPE>) job).call(result);
					}
					
					List<ConcurrentJob<RESULT_TYPE, PROTECTEE>> sharers;
					lock.lock();
					try {
						// Copying under the lock that enqueue also holds, together with setting
						// sharersClosed, means every sharer is either in this copy or was sent to
						// another entry.
						sharers = new ArrayList<ConcurrentJob<RESULT_TYPE, PROTECTEE>>(resultSharers());
						// Later shareable jobs start their own group, so none misses a callback.
						sharersClosed = true;
					} finally {
						lock.unlock();
					}
					// Sharers that do not implement Callback get the result only through the
					// shared future.
					for(ConcurrentJob<RESULT_TYPE, PROTECTEE> sharerJob : sharers){
						
						if (sharerJob instanceof Callback) {

							invokeCallback(sharerJob, result);
						}
					}
					return result;
				}
			});
		}
		
		private void invokeCallback(ConcurrentJob<RESULT_TYPE, PROTECTEE> job, RESULT_TYPE result) throws InterruptedException, ExecutionException{
			
			Callback<RESULT_TYPE> callback = (Callback<RESULT_TYPE>) job;
			callback.call(result);
			
		}
		
		public String describe() {

			StringBuilder result = new StringBuilder();
			result.append("ConcurrentJob : ").append(job);
			return result.toString();
		}

		@Override
		public ConcurrentJob<RESULT_TYPE, PROTECTEE> job() {
			return job;
		}

		@Override
		public FutureTask<RESULT_TYPE> future() {
			return future;
		}

		@Override
		public List<ConcurrentJob<RESULT_TYPE, PROTECTEE>> resultSharers() {

			return this;
		}

		@Override
		public boolean isRunning() {

			return isRunning;
		}

		@Override
		public void markRunning() {

			isRunning = true;
		}

	}

	public BlockedJobSpace<RESULT_TYPE, PROTECTEE> removeHead() throws InterruptedException {

		ReentrantLock lock = this.lock;
		lock.lockInterruptibly();
		try {
			// remove locks again; the lock is reentrant, so the hold count just rises to two.
			return remove(0);
		} finally {
			lock.unlock();
		}
	}

	public BlockedJobSpace<RESULT_TYPE, PROTECTEE> remove(int index) 
			throws InterruptedException  {

		ReentrantLock lock = this.lock;
		lock.lockInterruptibly();
		try {

			BlockedSpace removed = blockedSpaceList.remove(index);
			logger.debug("Removed Queue Item : {}",removed.job);
			return removed;
		} finally {
			lock.unlock();
		}
	}

	public BlockedJobSpace<RESULT_TYPE, PROTECTEE> dequeue(Handleable<BlockedSpace> handler)
			throws InterruptedException, IllegalAccessException {

		// Only the thread set by setWatcherThread may peek; until it is set, every call fails,
		// since the current thread is never null.
		if (watcherThread != Thread.currentThread()) {

			throw new IllegalAccessException("Watcher Thread should not be changed."
					+ "While Watcher Thread is [" + watcherThread + "] " + "Current Thread is ["
					+ Thread.currentThread() + "]");
		}

		ReentrantLock lock = this.lock;
		lock.lock();
		try {
			while (blockedSpaceList.isEmpty()) {
				condition.await();
			}
			// Peeks without removing: the head stays until take, poll or remove takes it out.
			BlockedSpace blockedSpace = blockedSpaceList.get(0);
			if (handler != null) {

				// The handler runs while the lock is held, so anything it changes on the entry,
				// such as markRunning, is in place before the next enqueue checks isRunning.
				handler.handle(blockedSpace);
			}
			return blockedSpace;
		} finally {
			lock.unlock();
		}
	}

	public BlockedJobSpace<RESULT_TYPE, PROTECTEE> dequeue(long timeout, TimeUnit unit,
			Handleable<BlockedJobSpace<RESULT_TYPE, PROTECTEE>> handler)
			throws InterruptedException, IllegalAccessException {

		if (watcherThread != Thread.currentThread()) {

			throw new IllegalAccessException("Watcher Thread should not be changed."
					+ "While Watcher Thread is [" + watcherThread + "] " + "Current Thread is ["
					+ Thread.currentThread() + "]");
		}

		ReentrantLock lock = this.lock;
		lock.lockInterruptibly();
		try {
			if (blockedSpaceList.isEmpty()) {
				// Waits once; on timeout or an early wake with the list still empty, the size
				// check below returns null.
				condition.await(timeout, unit);
			}

			if (blockedSpaceList.size() == 0) {
				logger.debug("No more blocked space in BlockedSpaceList");
				return null;
			} else {
				BlockedSpace blockedSpace = blockedSpaceList.get(0);
				if (handler != null) {

					handler.handle(blockedSpace);
				}
				return blockedSpace;
			}
		} finally {
			lock.unlock();
		}
	}

	public BlockedJobSpace<RESULT_TYPE, PROTECTEE> take() throws InterruptedException {

		ReentrantLock lock = this.lock;
		lock.lockInterruptibly();
		try {
			while (blockedSpaceList.isEmpty()) {
				condition.await();
			}

			return blockedSpaceList.remove(0);
		} finally {
			lock.unlock();
		}
	}

	public BlockedJobSpace<RESULT_TYPE, PROTECTEE> poll(long time, TimeUnit unit) throws InterruptedException {

		ReentrantLock lock = this.lock;
		lock.lockInterruptibly();
		try {
			if (blockedSpaceList.isEmpty()) {
				long nanosTimeout = unit.toNanos(time);
				// A single bounded wait, so a wake with nothing queued also yields null.
				condition.awaitNanos(nanosTimeout);
				// nothing arrived before the timeout
				if (blockedSpaceList.isEmpty()) {
					return null;
				}
				return blockedSpaceList.remove(0);
			}

			return blockedSpaceList.remove(0);
		} finally {
			lock.unlock();
		}
	}

	public int size() {

		return blockedSpaceList.size();
	}

	public String describe() {

		if (Is.empty(blockedSpaceList)) {
			return "Empty Queue";
		}

		StringBuilder result = new StringBuilder("[");
		for (BlockedSpace blockedSpace : this.blockedSpaceList) {
			if (blockedSpace != null) {

				String described = blockedSpace.describe();
				result.append("{").append(described).append("},");
			}
		}

		// Swaps the trailing comma for the closing bracket: two entries give [{ConcurrentJob :
		// a},{ConcurrentJob : b}].
		result.replace(result.length() - 1, result.length(), "]");

		return result.toString();
	}
}
