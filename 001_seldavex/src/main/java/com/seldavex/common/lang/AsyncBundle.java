/*
 * Runs a list of Callables on a fixed number of worker threads and collects their results in list
 * order. Callables come in through the factories or the fluent adders. start wraps each callable
 * in a FutureTask that counts down two latches, then spawns concurrentThreadCount threads that
 * pull tasks from one shared iterator. awaitCompletion waits for every task and copies each
 * outcome into results, recording failures in failed. forEach, distinct, map, filter and reduce
 * work only on results, so they see nothing until awaitCompletion or go has filled it.
 */
package com.seldavex.common.lang;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.FutureTask;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * AsyncBundle can replace for loop to run callables asynchronously and collect
 * scattered result
 * 
 * 
 * @param <RESULT> return type of callable
 */
public final class AsyncBundle<RESULT> {

	private static final Logger logger = LoggerFactory.getLogger(AsyncBundle.class);

	List<Callable<RESULT>> callables;
	/**
	 * Keyed by callable instance, so a callable added twice that fails twice leaves a single
	 * entry.
	 */
	Map<Callable<RESULT>, Throwable> failed = new HashMap<>();
	/**
	 * Counted down as each task begins; it reaches zero only once every task has started.
	 */
	CountDownLatch commencementLatch;
	/**
	 * Counted down in a finally block as each task ends, whether the task returned or threw.
	 */
	CountDownLatch completionLatch;
	List<FutureTask<RESULT>> futures;
	List<RESULT> results = new ArrayList<>();
	/**
	 * Worker thread count; it defaults to the processor count whatever the number of callables.
	 */
	int concurrentThreadCount;

	private AsyncBundle() {
		concurrentThreadCount = Runtime.getRuntime().availableProcessors();
		futures = new ArrayList<>();
		callables = new ArrayList<>();
	}

	private AsyncBundle(final List<Callable<RESULT>> callables) {
		this.concurrentThreadCount = Runtime.getRuntime().availableProcessors();
		futures = new ArrayList<>();
		// Keeps the caller's list rather than a copy, so later additions through callables(...) go
		// into that same list.
		this.callables = callables;
	}

	@SafeVarargs
	private AsyncBundle(final Callable<RESULT>... callables) {
		this.concurrentThreadCount = Runtime.getRuntime().availableProcessors();
		futures = new ArrayList<>();
		this.callables = new ArrayList<>(callables.length);
		this.callables.addAll(Arrays.asList(callables));
	}

	public static <RESULT> AsyncBundle<RESULT> create() {
		return new AsyncBundle<>();
	}

	public static <RESULT> AsyncBundle<RESULT> create(final List<Callable<RESULT>> callables) {
		return new AsyncBundle<>(callables);
	}

	@SafeVarargs
	public static <RESULT> AsyncBundle<RESULT> create(final Callable<RESULT>... callables) {
		return new AsyncBundle<>(callables);
	}

	public AsyncBundle<RESULT> callables(final List<Callable<RESULT>> callables) {
		this.callables.addAll(callables);
		return this;
	}

	@SafeVarargs
	public final AsyncBundle<RESULT> callables(final Callable<RESULT>... callables) {
		this.callables.addAll(Arrays.asList(callables));
		return this;
	}

	public AsyncBundle<RESULT> callable(final Callable<RESULT> callable) {
		callables.add(callable);
		return this;
	}

	public AsyncBundle<RESULT> concurrentThreadCount(int concurrentThreadCount) {
		this.concurrentThreadCount = concurrentThreadCount;
		return this;
	}

	public AsyncBundle<RESULT> start() {
		// Both latches are sized to the callables present now; callables added after start get no
		// task and no count.
		this.commencementLatch = new CountDownLatch(callables.size());
		this.completionLatch = new CountDownLatch(callables.size());
		prepareFutures();
		startBackround();
		return this;
	}

	private void startBackround() {
		// Threads are made even when tasks are fewer; with 3 tasks and 8 threads, five threads
		// find the iterator empty and exit at once.
		Thread[] threads = new Thread[concurrentThreadCount];
		Iterator<FutureTask<RESULT>> iterator = futures.iterator();
		for (int i = 0; i < threads.length; i++) {
			threads[i] = new Thread() {
				public void run() {
					while (true) {
						FutureTask<RESULT> futureTask = null;
						// hasNext and next run together under the iterator's lock so no two
						// workers take the same task; the task itself runs outside the lock so
						// workers overlap.
						synchronized (iterator) {
							if (iterator.hasNext()) {
								futureTask = iterator.next();
							} else {
								break;
							}
						}
						try {
							// FutureTask captures exceptions thrown by the callable itself, so
							// they surface later from get rather than here.
							futureTask.run();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			};
		}
		for (int i = 0; i < threads.length; i++) {
			threads[i].start();
		}
	}

	private void prepareFutures() {
		for (int i = 0; i < callables.size(); i++) {
			final int j = i;
			final Callable<RESULT> callable = callables.get(i);
			final FutureTask<RESULT> ft = new FutureTask<RESULT>(callable) {
				@Override
				public void run() {
					try {
						// Counting down before super.run marks the task as started before the
						// callable does any work.
						commencementLatch.countDown();
						super.run();
					} catch (RuntimeException t) {
						logger.error(t.getMessage(), t);
						throw t;
					} finally {
						// Done in finally so the completion latch still reaches zero when the task
						// throws; otherwise awaitCompletion would never return.
						completionLatch.countDown();
					}
				}
			};
			futures.add(ft);
		}
	}

	private Thread generateThread(final FutureTask<RESULT> ft) {
		final Thread t = new Thread() {
			public void run() {
				ft.run();
			}
		};
		return t;
	}

	public AsyncBundle<RESULT> awaitCompletion() throws InterruptedException {
		// A repeat call after results are filled collects nothing more; with no callables, 0
		// equals 0 and it returns at once.
		if (results.size() == callables.size()) {
			return this;
		}
		// start must have run first, because both latches are created there.
		awaitTrigger();
		// Once this returns every task has ended, so each get below returns or throws without
		// blocking.
		completionLatch.await();
		for (int i = 0; i < futures.size(); i++) {
			FutureTask<RESULT> future = futures.get(i);
			if (future == null) {
				logger.debug("Future is null. Index : " + i);
			}
			try {
				final RESULT result = future.get();
				results.add(result);
			} catch (Throwable e) {
				// The failed slot keeps a null so results stay aligned with callables by index; if
				// task 1 of 3 throws, results is [r0, null, r2] and failed maps callables.get(1)
				// to the ExecutionException.
				logger.error(i + "'th callable[" + callables.get(i) + "] has problem.", e);
				results.add(null);
				failed.put(callables.get(i), e);
			}
		}
		return this;
	}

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
		// Returns the current list object; filter and distinct later replace the field with a new
		// list, leaving this reference as it was.
		return results;
	}

	public Map<Callable<RESULT>, Throwable> failed() {
		return this.failed;
	}

	public int failedCount() {
		return this.failed().size();
	}

	/**
	 * @param handler handler called for each result
	 */
	public AsyncBundle<RESULT> forEach(Handleable<RESULT> handler) {

		for (RESULT result : results) {
			handler.handle(result);
		}
		return this;
	}

	/**
	 * Remove duplicated results
	 */
	@SuppressWarnings("unchecked")
	public AsyncBundle<RESULT> distinct() {
		// Duplicates are found through equals and hashCode, all null slots collapse into one, and
		// the original order is not kept.
		HashSet<RESULT> set = new HashSet<>();
		set.addAll(results);
		// Arrays.asList gives a fixed-size list, so adding to or removing from the result list
		// afterwards throws.
		results = Arrays.asList((RESULT[]) set.toArray());
		return this;
	}

	/**
	 * Map converted result
	 * 
	 * @param <MAPPED_RESULT>
	 * @param invokable       callable that convert the result
	 */
	public <MAPPED_RESULT> List<MAPPED_RESULT> map(Transformer<RESULT, MAPPED_RESULT> invokable) {

		// Builds a new list and leaves results unchanged.
		List<MAPPED_RESULT> mappedResult = new ArrayList<>();
		for (RESULT resultItem : results) {
			final MAPPED_RESULT resultFromInvokable = invokable.transform(resultItem);
			mappedResult.add(resultFromInvokable);
		}
		return mappedResult;
	}

	/**
	 * Filtering results of calling multiple callables asynchronously
	 * 
	 * @param filter filter that accepts the results to keep
	 */
	public AsyncBundle<RESULT> filter(Filter<RESULT> filter) {

		List<RESULT> list = new ArrayList<>();
		for (RESULT result : results) {
			if (filter.acceptable(result)) {
				list.add(result);
			}
		}
		// Replaces results, so later forEach, map or reduce calls see only the accepted items.
		this.results = list;
		return this;
	}

	/**
	 * Reduce the results of calling multiple callable async
	 * 
	 * @param <REDUCED_RESULT>
	 * @param reducer
	 * @return
	 */
	public <REDUCED_RESULT> REDUCED_RESULT reduce(Reduceable<REDUCED_RESULT, RESULT> reducer) {

		// The accumulator starts as null, so the reducer must accept null on its first call; with
		// three results the calls get indices 0, 1, 2 and size 3, and an empty list returns null.
		REDUCED_RESULT reduced = null;
		int index = 0;
		for (RESULT result : results) {
			final REDUCED_RESULT resultFromInvokable = reducer.reduce(reduced, result, index++, this.results.size());
			reduced = resultFromInvokable;
		}
		return reduced;
	}

}
