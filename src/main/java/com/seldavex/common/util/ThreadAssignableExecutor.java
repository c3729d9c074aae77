/*
 * Runs tasks on a fixed thread pool per group. assignTask puts each task and its group into one
 * shared queue bounded at 10000. A dispatcher thread, started by the constructor through init,
 * takes tasks in arrival order and hands each to the pool registered for its group. A group must
 * therefore be added with addTaskGroup before its tasks reach the dispatcher. The pools live in a
 * synchronized map because registration and dispatch run on different threads.
 */
package com.seldavex.common.util;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ThreadAssignableExecutor<GROUP> {

	public ThreadAssignableExecutor() {
		init();
	}

	private static final Logger logger = LoggerFactory
			.getLogger(ThreadAssignableExecutor.class);

	protected BlockingQueue<RunnableClassifier> queue = new ArrayBlockingQueue<RunnableClassifier>(
			10000);

	protected Map<GROUP, ExecutorService> executorServices = Collections
			.synchronizedMap(new HashMap<GROUP, ExecutorService>());

	protected boolean stop = false;

	/**
	 * Add group
	 * 
	 * @param group
	 * @param assignableThreadCount
	 */
	public void addTaskGroup(GROUP group, int assignableThreadCount) {
		// The pool has exactly assignableThreadCount threads; further tasks of the group wait in
		// that pool's own unbounded queue, not in the shared one.
		ExecutorService executorService = Executors
				.newFixedThreadPool(assignableThreadCount);
		this.executorServices.put(group, executorService);
	}

	/**
	 * enqueue the new task
	 * 
	 * @param group
	 * @param runnable
	 */
	public void assignTask(GROUP group, Runnable runnable) {
		// put blocks while 10000 tasks are waiting. An interrupt during the wait drops the task
		// and restores the thread's interrupt flag.
		try {
			queue.put(new RunnableClassifier(group, runnable));
		} catch (InterruptedException e) {
			logger.warn("exception occured", e);
			Thread.currentThread().interrupt();
		}
	}

	/**
	 * initialize thread assignable executor. after this method is
	 * called, multiple task should be assigned by assignTask method.
	 */
	public void init() {
		// Each call starts one more dispatcher reading the same queue. The constructor already
		// makes one call, so tasks can be assigned right after construction.
		new Thread(new Runnable() {
			@Override
			public void run() {
				while (!stop) {

					try {
						RunnableClassifier classifier = queue.take();
						executorServices.get(classifier.group).execute(classifier.runnable);
					} catch (InterruptedException e) {
						logger.warn("exception occured", e);
					}
				}
			}
		}).start();
	}

	/**
	 * class for task classification.
	 */
	@SuppressWarnings("hiding")
	class RunnableClassifier {
		public GROUP group;
		public Runnable runnable;

		public RunnableClassifier(GROUP group, Runnable rannable) {
			this.group = group;
			this.runnable = rannable;
		}
	}
}
