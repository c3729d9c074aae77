/*
 * Runs a list of callables on one thread each and collects their results. start() sizes two
 * latches to the callable count and launches the threads. Each wrapped task counts down the start
 * latch on entry and the completion latch on exit, and awaitCompletion() waits on both before
 * reading every future in callable order. After that, result, forEach, distinct, map, filter and
 * reduce work on the stored results; distinct and filter replace them.
 */
package com.seldavex.common.lang;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Asynchronous thread bundle<br/>
 * Abstraction for Async processing bundle which is triggered by Single moderator<br/>
 * It triggers every<code>Thread</code> at the same time, waits for every 
 * <code>Thread</code> to complete 
 *
 */
public final class AsyncBundle<RESULT> {
	
	private static final Logger logger = LoggerFactory.getLogger(AsyncBundle.class);
	
	/**
	 * When built from a List, the given list itself is stored, so later additions go into the
	 * caller's list.
	 */
	List<Callable<RESULT>> callables;
	CountDownLatch commencementLatch;
	CountDownLatch completionLatch;
	/**
	 * Null until awaitCompletion has run.
	 */
	List<RESULT> results;
	
	/**
	 * Filled by every start() call and never cleared, so awaitCompletion reads the futures from
	 * all starts so far.
	 */
	List<FutureTask<RESULT>> futures = new ArrayList<FutureTask<RESULT>>();
	
	private AsyncBundle() {
		callables = new ArrayList<Callable<RESULT>>();
	}

	private AsyncBundle(List<Callable<RESULT>> callables) {
		this.callables = callables;
	}

	private AsyncBundle(Callable<RESULT>... callables) {
		this.callables = new ArrayList<Callable<RESULT>>(callables.length);
		this.callables.addAll(Arrays.asList(callables));
	}

	public static <T> AsyncBundle<T> create() {
		AsyncBundle<T> ab = new AsyncBundle<T>();
		return ab;
	}
	
	public static <T> AsyncBundle<T> create(List<Callable<T>> callables) {
		AsyncBundle<T> ab = new AsyncBundle<T>(callables);
		return ab;
	}
	
	public static <T> AsyncBundle<T> create(Callable<T>... callables) {
		AsyncBundle<T> ab = new AsyncBundle<T>(callables);
		return ab;
	}
	
	/**
	 * Appends to the current list, as the varargs form below does.
	 */
	public AsyncBundle<RESULT> callables(List<Callable<RESULT>> callables) {
		this.callables.addAll(callables);
		return this;
	}
	
	public AsyncBundle<RESULT> callables(Callable<RESULT>... callables) {
		this.callables.addAll(Arrays.asList(callables));
		return this;
	}
	
	public AsyncBundle<RESULT> callable(Callable<RESULT> callable) {
		callables.add(callable);
		return this;
	}
	
	/**
	 * The latches count the callables present now; with none, both start at zero and the awaits
	 * return at once.
	 */
	public AsyncBundle<RESULT> start() {
		commencementLatch = new CountDownLatch(callables.size());
		completionLatch = new CountDownLatch(callables.size());
		
		// run
		Thread[] threads = prepareThreads();
		for (Thread thread : threads) {
			if (thread != null) {
				thread.start();
			}
		}
		
		return this;
	}

	private Thread[] prepareThreads() {
		Thread[] threads = new Thread[callables.size()];
		for (int i = 0; i < callables.size(); i++) {
			final int j = i;
			final Callable<RESULT> callable = callables.get(i);
			// The wrapper turns any Throwable from the callable into a null result, so a failing
			// callable appears as null in results rather than as an ExecutionException.
			FutureTask<RESULT> ft = new FutureTask<RESULT>(	new Callable<RESULT>() {

				@Override
				public RESULT call() throws Exception {
					try {
						logger.debug("AsyncBundle [" + j + "] has been started");
						commencementLatch.countDown();
						return callable.call();
					} catch (Throwable e) {
						logger.warn("exception occured on Callable.call()", e);
						return null;
					} finally {
						// Counting down in finally makes the completion latch reach zero even when
						// the callable throws.
						completionLatch.countDown();
						logger.debug("AsyncBundle [" + j + "] has been finished");
					}
				}
			 });
			futures.add(ft);
			threads[i] = generateThread(ft);
		}
		return threads;
	}

	private Thread generateThread(final FutureTask<RESULT> ft) {
		return new Thread() {
			@Override
			public void run() {
				ft.run();
			}
		};
	}

	private FutureTask<RESULT> generateFutureTask(final int j,
			final Callable<RESULT> callable) {
		FutureTask<RESULT> ft = new FutureTask<RESULT>(	new Callable<RESULT>() {

			@Override
			public RESULT call() throws Exception {
				try {
					logger.debug("AsyncBundle [" + j + "] has been started");
					commencementLatch.countDown();
					return callable.call();
				} catch (Throwable e) {
					logger.error(e.getMessage(), e);
					return null;
				} finally {
					completionLatch.countDown();
					logger.debug("AsyncBundle [" + j + "] has been finished");
				}
			}
		 });
		return ft;
	}

	/**
	 * Requires start() first, since the latches are created there.
	 */
	public AsyncBundle<RESULT> awaitCompletion() throws InterruptedException {
		awaitTrigger();
		completionLatch.await();
		results = new ArrayList<RESULT>();
		for (int i = 0; i < futures.size(); i++) {
			Future<RESULT> future = futures.get(i);
			if (future == null) {
				logger.debug("Future is null. Index : " + i);
			}
			try {
				// countDown runs before the FutureTask stores its value, so get() may still wait
				// briefly.
				results.add(future.get());
			} catch (InterruptedException e) {
				logger.warn("thread interrupted", e);
			} catch (ExecutionException e) {
				logger.warn("exception occured", e);
			}
		}
		return this;
	}
	
	/**
	 * Returns once every task has entered its call, not once the tasks finish.
	 */
	public AsyncBundle<RESULT> awaitTrigger() throws InterruptedException {
		commencementLatch.await();
		return this;
	}

	public AsyncBundle<RESULT> go() throws InterruptedException {
		start();
		awaitCompletion();
		return this;
	}
	
	public List<RESULT> result() throws InterruptedException {
		return results;
	}
	
	public AsyncBundle<RESULT> forEach(Handleable<RESULT> handler) {
		for (RESULT result : results) {
			handler.handle(result);
		}
		return this;
	}
	
	/**
	 * The HashSet drops the original order and keeps at most one null; the list from Arrays.asList
	 * is fixed-size.
	 */
	@SuppressWarnings("unchecked")
	public AsyncBundle<RESULT> distinct() {
		HashSet<RESULT> set = new HashSet<RESULT>();
		set.addAll(results);
		results = Arrays.asList((RESULT[]) set.toArray());
		return this;
	}
	
	public <MAPPED_RESULT> List<MAPPED_RESULT> map(Transformer<RESULT, MAPPED_RESULT> invokable) {
		List<MAPPED_RESULT> mappedResult = new ArrayList<MAPPED_RESULT>();
		for (RESULT resultItem : results) {
			MAPPED_RESULT resultFromInvokable = invokable.transform(resultItem);
			mappedResult.add(resultFromInvokable);
		}
		return mappedResult;
	}
	
	public AsyncBundle<RESULT> filter(Filter<RESULT> filter) {
		List<RESULT> list = new ArrayList<RESULT>();
		for (RESULT result : results) {
			if (filter.acceptable(result)) {
				list.add(result);
			}
		}
		results = list;
		return this;
	}
	
	/**
	 * The accumulator starts as null and is fed back on each call. For results [2, 3] the reducer
	 * sees (null, 2, 0, 2) and then (its first return, 3, 1, 2). An empty list returns null.
	 */
	public <REDUCED_RESULT> REDUCED_RESULT reduce (Reduceable<REDUCED_RESULT, RESULT> reducer) {
		REDUCED_RESULT reduced = null;
		int index = 0;
		for (RESULT result : results) {
			 reduced = reducer.reduce(reduced, result, index++, results.size());
		}
		return reduced;
	}
}
