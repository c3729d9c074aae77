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

/**
 * 
 * ThreadAssignableBlockingExecutor is a executor which executes supervising multiple async task.<br>
 * Before a task execution please set up a task grouping by following code snippet.<br>
 * <pre>
 * {@code
 * ThreadAssignableBlockingExecutor<GROUP, RESULT> executor = new ThreadAssignableBlockingExecutor<GROUP, RESULT>();
 * executor.addTaskGroup(GROUP group, int numberOfThreads)
 * }
 * </pre>
 *
 * @param <GROUP>
 * @param <RESULT>
 */
public class ThreadAssignableBlockingExecutor<GROUP, RESULT> {

	private static final Logger logger = LoggerFactory
			.getLogger(ThreadAssignableBlockingExecutor.class);

	/**
	 * The queue holds at most 10000 pending tasks. assignTask blocks while it is full.
	 */
	protected BlockingQueue<BackgroundTask> queue = new ArrayBlockingQueue<BackgroundTask>(
			10000);

	protected Map<GROUP, ExecutorService> executorServices = Collections
			.synchronizedMap(new HashMap<GROUP, ExecutorService>());

	protected boolean stop = false;

	/**
	 * Tasks queued before this call wait in the queue. Every call starts another dispatcher thread
	 * that reads the same queue.
	 */
	public void init() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				while (!stop) {
					try {
						
						// Declared final so the wrapping runnable below can capture it.
						final BackgroundTask task = queue.take();
						Runnable runnable = new Runnable() {
							@Override
							public void run() {
								
								task.runnable.run();
							}
						};
						// The group must be registered with addTaskGroup first; a task of an unknown
						// group is logged and dropped.
						ExecutorService executorService = executorServices.get(task.group);
						if (executorService == null) {
							logger.warn("no executor registered for group {}", task.group);
							continue;
						}
						executorService.execute(runnable);
					} catch (InterruptedException e) {
						// An interrupt is logged and the loop goes on taking tasks.
						logger.warn("exception occured", e);
					}
				}
			}
		}).start();
	}
	
	/**
	 * Add group 
	 * @param group
	 * @param assignableThreadCount
	 */
	public void addTaskGroup(GROUP group, int assignableThreadCount){
		// The count must be positive, or newFixedThreadPool throws IllegalArgumentException.
		// Adding the same group again replaces its pool in the map.
		ExecutorService executorService = Executors.newFixedThreadPool(assignableThreadCount);
		this.executorServices.put(group, executorService);
	}

	public void assignTask(GROUP group, Runnable runnable) {
		try {
			
			// Blocks while the queue is full. If interrupted, the task is logged and never queued.
			queue.put(new BackgroundTask(group, runnable));
		} catch (InterruptedException e) {
			logger.warn("exception occured", e);
			Thread.currentThread().interrupt();
		}
	}

	@SuppressWarnings("hiding")
	class BackgroundTask {
		public GROUP group;

		public Runnable runnable;

		public BackgroundTask(GROUP group, Runnable rannable) {
			this.group = group;
			this.runnable = rannable;
		}
	}

}
