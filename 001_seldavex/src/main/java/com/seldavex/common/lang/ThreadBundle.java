/*
 * Starts one thread per runnable and releases them together. Each thread counts down the
 * commencement latch and waits on it, so no runnable begins before every thread has started. Each
 * thread counts down the completion latch when it ends; awaitCompletion waits on that latch and
 * rethrows a stored failure wrapped in RuntimeException. start creates both latches, so it must
 * run before either await, and an empty bundle makes both awaits return at once.
 */
package com.seldavex.common.lang;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class ThreadBundle {
	private final Logger logger  = LoggerFactory.getLogger(ThreadBundle.class);
	
	List<Runnable> runnables; 
	CountDownLatch commencementLatch; 
	CountDownLatch completionLatch;
	volatile Throwable failure;

	private ThreadBundle() {
		runnables = new ArrayList<Runnable>();
	}
	
	private ThreadBundle(List<Runnable> runnables) {
		this.runnables = runnables;
	}
	
	private ThreadBundle(Runnable... runnables) {
		this.runnables = new ArrayList<Runnable>(runnables.length);
		this.runnables.addAll(Arrays.asList(runnables));
	}
	
	public static ThreadBundle create() {
		return new ThreadBundle();
	}
	
	/**
	 * Keeps the given list itself, so later runnable and runnables(List) calls add to that list.
	 */
	public static ThreadBundle create(List<Runnable> runnables) {
		return new ThreadBundle(runnables);
	}
	
	public static ThreadBundle create(Runnable... runnables) {
		return new ThreadBundle(runnables);
	}

	public static ThreadBundle create(Creatable<Runnable> creatable, int count) {
		List<Runnable> runnables = new ArrayList<Runnable>();
		for (int i = 0; i < count ; i++) {
			runnables.add(creatable.create());	
		}
		
		return create(runnables);
	}

	public ThreadBundle runnables(List<Runnable> runnables) {
		this.runnables.addAll(runnables);
		
		return this;
	}

	/**
	 * Unlike the List overload, this replaces the current runnables instead of appending to them.
	 */
	public ThreadBundle runnables(Runnable... runnables) {
		this.runnables = new ArrayList<Runnable>(runnables.length);
		this.runnables.addAll(Arrays.asList(runnables));
		
		return this;
	}

	public ThreadBundle runnable(Runnable runnable) {
		this.runnables.add(runnable);
		
		return this;
	}

	/**
	 * Appends the current list multiply - 1 more times, so [a, b] with 3 gives [a, b, a, b, a, b].
	 * The same instances then run in several threads at once, and a value of 1 or less changes
	 * nothing.
	 */
	public void cloneRunnables(int multiply) { 
		List<Runnable> cloned = new ArrayList<Runnable>(runnables);
		for (int i = 0; i < multiply - 1 ; i++) {
			this.runnables.addAll(cloned);	
		}
	}
	
	public ThreadBundle start() { 
		// Resets both latches and the failure, so the bundle can be started again.
		commencementLatch = new CountDownLatch(runnables.size());
		completionLatch = new CountDownLatch(runnables.size());
		failure = null;
		
		Thread[] threads = new Thread[runnables.size()];
		for (int i = 0; i < runnables.size(); i++) {
			Runnable r = runnables.get(i);
			int index = i;
			
			threads[index] = new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						commencementLatch.countDown();
						commencementLatch.await();
						r.run();
					} catch (Throwable e) {
						// The first error is kept for awaitCompletion. Completion is still counted in finally.
						if (failure == null) {
							failure = e;
						}
						logger.trace("Error occurred on a thread in ThreadBundle", e);						
					} finally {
						completionLatch.countDown();
					}
				}
			});
		} 
		
		for (int i = 0; i < threads.length; i++) {
			threads[i].start();
		}
		
		return this;
	}
	
	public ThreadBundle go() throws InterruptedException {
		start();
		
		return this;
	}
	
	public ThreadBundle awaitCompletion() throws InterruptedException {
		awaitTrigger();
		completionLatch.await();
		Throwable f = failure;
		if (f != null) {
			throw new RuntimeException("A runnable in ThreadBundle failed", f);
		}
		
		return this;
	}

	public ThreadBundle awaitTrigger() throws InterruptedException {
		commencementLatch.await();
		
		return this;
	}
}
