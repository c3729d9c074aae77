/*
 * Runs submitted runnables on fixed thread pools, one pool per group, fed through one shared
 * bounded queue. addTaskGroup creates the pool for a group, and assignTask enqueues a task tagged
 * with its group. A single dispatcher thread, started by init, takes each task and hands it to its
 * group's pool. init must be called before queued tasks run, and assignTask blocks once 10000
 * tasks are waiting.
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

@Deprecated
public class ThreadAssignableBlockingExecutor<GROUP, RESULT>{
	
	private static final Logger logger = LoggerFactory.getLogger(ThreadAssignableBlockingExecutor.class);
	
	protected BlockingQueue<BackgroundTask> queue = new ArrayBlockingQueue<BackgroundTask>(10000);
	protected Map<GROUP, ExecutorService> executorServices = Collections.synchronizedMap(new HashMap<GROUP, ExecutorService>());
	/**
	 * The dispatcher loop reads this before each take, so a dispatcher blocked in take keeps
	 * waiting until a task arrives.
	 */
	protected boolean stop = false;
	
	public void init() {
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				while(!stop) {
					try {
						final BackgroundTask task = queue.take();
						Runnable runnable = new Runnable() {
							
							@Override
							public void run() {
								task.runnable.run();
							}
						};
						// The task's group must already have been registered with addTaskGroup; a
						// task of another group is logged and dropped.
						ExecutorService executorService = executorServices.get(task.group);
						if (executorService == null) {
							logger.warn("no executor registered for group {}", task.group);
							continue;
						}
						executorService.execute(runnable);
					} catch (InterruptedException e) {
						// An interrupt is only logged and the loop continues, so it does not end
						// the dispatcher.
						logger.warn("exception occurred", e);
					}
				}
			}
		}).start();
	}
	
	public void addTaskGroup(GROUP group, int assignableThreadCount) {
		ExecutorService executorService = Executors.newFixedThreadPool(assignableThreadCount);
		executorServices.put(group, executorService);
	}
	
	public void assignTask(GROUP group, Runnable runnable) {
		try {
			queue.put(new BackgroundTask(group, runnable));
		} catch (InterruptedException e) {
			logger.warn("exception occurred", e);
			// Restores the interrupt flag so the caller can see it; the task was not queued.
			Thread.currentThread().interrupt();
		}
	}
	
	class BackgroundTask {
		
		public GROUP group;
		public Runnable runnable;
		
		public BackgroundTask(GROUP group, Runnable rannable) {
			this.group = group;
			this.runnable = rannable;
		}
		
	}
}
