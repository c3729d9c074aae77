/*
 * Collects runnables and runs each one on its own new thread. A start latch keeps every runnable
 * from beginning until all threads have counted down, and a completion latch lets awaitCompletion
 * return once all have finished. Each call to start recreates both latches and clears the recorded
 * failure. awaitTrigger and awaitCompletion rely on start having run first, because the latches do
 * not exist before then. awaitCompletion rethrows the kept failure wrapped in a RuntimeException.
 */
package com.seldavex.common.lang;

import com.seldavex.common.Constants;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;

/**
 * Bundle of threads that can be awaited the start and end of all at the same
 * time.
 */
public final class ThreadBundle {
	List<Runnable> runnables;
	CountDownLatch start;
	CountDownLatch completion;
	/**
	 * Written by worker threads and read by awaitCompletion, hence volatile; it holds the first
	 * failure seen since the latest start.
	 */
	volatile Throwable failure;

	private ThreadBundle() {
		super();
		this.runnables = new ArrayList<Runnable>();
	}

	/**
	 * Keeps the given list itself rather than a copy, so later runnable and list-runnables calls
	 * add into the caller's list.
	 */
	private ThreadBundle(List<Runnable> runnables) {
		super();
		this.runnables = runnables;
	}

	private ThreadBundle(Runnable... runnables) {
		super();
		this.runnables = new ArrayList<Runnable>(runnables.length);
		this.runnables.addAll(Arrays.asList(runnables));
	}

	public static ThreadBundle create() {
		return new ThreadBundle();
	}

	public static ThreadBundle create(List<Runnable> runnables) {
		return new ThreadBundle(runnables);
	}

	public static ThreadBundle create(Runnable... runnables) {
		return new ThreadBundle(runnables);
	}

	public static ThreadBundle create(
			Creatable<Runnable> creatable, int count) {
		List<Runnable> runnables = new ArrayList<Runnable>();
		for (int i = 0; i < count; i++) {
			runnables.add(creatable.create());
		}
		return ThreadBundle.create(runnables);
	}

	public ThreadBundle runnables(List<Runnable> runnables) {
		this.runnables.addAll(runnables);
		return this;
	}

	/**
	 * Unlike the list overload, this replaces the current runnables instead of appending to them.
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
	 * Appends multiply minus one extra copies of the same instances: 2 runnables with multiply 3
	 * give 6 entries, and multiply 1 or less leaves the list unchanged.
	 */
	public ThreadBundle cloneRunnables(int multiply) {
		List<Runnable> cloned = new ArrayList<Runnable>(this.runnables);
		for (int i = 0; i < multiply - 1; i++) {
			this.runnables.addAll(cloned);
		}
		return this;
	}

	public ThreadBundle start() {
		// With no runnables both latches start at zero, so both awaits return at once.
		start = new CountDownLatch(runnables.size());
		completion = new CountDownLatch(runnables.size());
		failure = null;
		Thread[] threads = new Thread[runnables.size()];
		for (int i = 0; i < runnables.size(); i++) {
			final Runnable r = runnables.get(i);
			threads[i] = new Thread(new Runnable () {
				@Override
				public void run () {
					try {
						// every thread waits here until all of them have started
						start.countDown();
						start.await();
						r.run();
					} catch (Throwable e) {
						// The first error is kept for awaitCompletion, and completion is counted
						// down in finally, so a failing task cannot stall awaitCompletion.
						if (failure == null)
							failure = e;
						Constants.log().trace("Error occurred on a thread in ThreadBundle", e);
					} finally {
						completion.countDown();
					}
				}
			});
		}
		for (int i = 0; i < threads.length; i++)
			threads[i].start();
        return this;
	}

	public ThreadBundle go() throws InterruptedException {
		start();
		return this;
	}

	public ThreadBundle awaitCompletion() throws InterruptedException {
		awaitTrigger();
		completion.await();
		Throwable f = failure;
		if (f != null)
			throw new RuntimeException("A runnable in ThreadBundle failed", f);
		return this;
	}

	public ThreadBundle awaitTrigger() throws InterruptedException {
		start.await();
		return this;
	}
}
