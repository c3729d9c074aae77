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
 * Multi asynchronous programming utility. Give list of asynchronous computation component of desired type 
 * and operate any operations as you can imagine using collection-like patterns.   
 *
 * @param <RESULT> Type of asynchronous computation result.
 */
public final class AsyncBundle<RESULT> {

    private final Logger logger = LoggerFactory.getLogger(AsyncBundle.class);
    
    private AsyncBundle() {
        futures = new ArrayList<>();
        callables = new ArrayList<>();
    }

    /**
     * The given list is kept without copying, so later callable() and callables(List) calls add to
     * the caller's list.
     */
    private AsyncBundle(List<Callable<RESULT>> callables) {
        futures = new ArrayList<>();
        this.callables = callables;
    }

    /**
     * Copied into an ArrayList so that callable() and callables(List) can still add to it.
     */
    private AsyncBundle(Callable<RESULT>... callables) {
        futures = new ArrayList<>();
        this.callables = new ArrayList<>(callables.length);
        this.callables.addAll(Arrays.asList(callables));
    }
    
    List<Callable<RESULT>> callables;
    Map<Callable<RESULT>, Throwable> failed = new HashMap<>();
    CountDownLatch commencementLatch;
    CountDownLatch completionLatch;
    List<FutureTask<RESULT>> futures;
    List<RESULT> results = new ArrayList<>();
    /**
     * Defaults to one worker per available processor.
     */
    int concurrentThreadCount = Runtime.getRuntime().availableProcessors();
    
    /**
     * Instantiate new object by type '{@code RESULT}'.  
     *
     * @param <RESULT> Type of asynchronous computation result.
     * @return New instance of {@link AsyncBundle}
     */
    public static <RESULT> AsyncBundle<RESULT> create() {
        return new AsyncBundle<>();
    }

    /**
     * Instantiate new object by type {@code RESULT} and set multi asynchronous computation parameter.
     *
     * @param <RESULT> Type of asynchronous computation result.
     * @param callables computation targets of this instance that will be done asynchronously.
     * @return New AsyncBundle object
     */
    public static <RESULT> AsyncBundle<RESULT> create(List<Callable<RESULT>> callables) {
        return new AsyncBundle<>(callables);
    }

    /**
     * Instantiate new object by type {@code RESULT} and set multi asynchronous computation parameter.
     *
     * @param <RESULT> Type of asynchronous computation result.
     * @param callables computation targets of this instance that will be done asynchronously.
     * @return New AsyncBundle object
     */
    public static <RESULT> AsyncBundle<RESULT> create(Callable<RESULT>... callables) {
        return new AsyncBundle<>(callables);
    }

    /**
     * Add multi asynchronous computation parameter to AsyncBundle that already instantiated.
     *
     * @param callables computation targets of this instance that will be done asynchronously.
     * @return Modified instance of this
     */
    public AsyncBundle<RESULT> callables(List<Callable<RESULT>> callables) {
        this.callables.addAll(callables);
        return this;
    }

    /**
     * Add multi asynchronous computation parameter to AsyncBundle that already instantiated.
     *
     * @param callables computation targets of this instance that will be done asynchronously.
     * @return Modified instance of this
     */
    public AsyncBundle<RESULT> callables(Callable<RESULT>... callables) {
        this.callables.addAll(Arrays.asList(callables));
        return this;
    }

    /**
     * Add single asynchronous computation parameter to AsyncBundle that already instantiated. 
     *
     * @param callable computation target of this instance that will be done asynchronously.
     * @return Modified instance of this
     */
    public AsyncBundle<RESULT> callable(Callable<RESULT> callable) {
        callables.add(callable);
        return this;
    }

    /**
     * Set number of background thread that will be managed internally(management surely will be done in the background) 
     * 
     * @param concurrentThreadCount number of internally managed background threads
     * @return Modified instance of this
     */
    public AsyncBundle<RESULT> concurrentThreadCount(int concurrentThreadCount) {
        this.concurrentThreadCount = concurrentThreadCount;
        return this;
    }

    /**
     * Start background threads that will and should do asynchronous computation.
     *
     * @return Modified instance of this
     */
    public AsyncBundle<RESULT> start() {

        // Both latches are sized once, at start; callables added later are not counted or run.
        this.commencementLatch = new CountDownLatch(callables.size());
        this.completionLatch = new CountDownLatch(callables.size());

        // Futures must exist before the workers start, because the workers iterate this list.
        prepareFutures();

        startBackground();

        return this;
    }

    private void startBackground() {
        // Zero starts no worker, so awaitCompletion never returns while callables are non-empty. A
        // negative count throws NegativeArraySizeException. Workers beyond the task count exit at
        // once.
        Thread[] threads = new Thread[concurrentThreadCount];

        final Iterator<FutureTask<RESULT>> iterator = futures.iterator();
        for (int i = 0; i < threads.length; i++) {
            threads[i] = new Thread() {
                @Override
                public void run() {
                    while (true) {
                        FutureTask<RESULT> futureTask = null;
                        // hasNext and next run under one lock, so two workers never take the same
                        // task or read past the end.
                        synchronized (iterator) {
                            if (!iterator.hasNext())
                                return;

                            futureTask = iterator.next();
                        }
                        try {
                            // A failure of the callable is kept inside the task and comes out
                            // later through get().
                            futureTask.run();
                        } catch (Exception e) {
                            logger.warn("Failed to run futureTask[{}]", futureTask, e);
                        }
                    }
                }
            };
        }

        for (Thread thread : threads) {
            thread.start();
        }
    }

    private void prepareFutures() {
        for (int i = 0; i < callables.size(); i++) {
            final Callable<RESULT> callable = callables.get(i);

            FutureTask<RESULT> ft = new FutureTask<RESULT>(callable) {
                @Override
                public void run() {
                    try {
                        // Counted before the callable runs, so awaitTrigger returns once every
                        // task has begun, not finished.
                        commencementLatch.countDown();
                        super.run();
                    } catch (RuntimeException t) {
                        logger.error(t.getMessage(), t);
                        throw t;
                    } finally {
                        // Counted in finally so that a task that throws still releases
                        // awaitCompletion.
                        completionLatch.countDown();
                    }
                }
            };
            futures.add(ft);
        }
    }
    
    /**
     * Waits if necessary for the computation of callables given on initialization to complete.
     * @return Modified instance of this
     * 
     * @throws InterruptedException if the current thread is interrupted while waiting
     */
    public AsyncBundle<RESULT> awaitCompletion() throws InterruptedException {
        return awaitCompletion(true);
    }

    /**
     * @param debug whether problems of failed callables are logged
     * @return Modified instance of this
     * @throws InterruptedException if the current thread is interrupted while waiting
     * 
     * @see #awaitCompletion()
     */
    AsyncBundle<RESULT> awaitCompletion(boolean debug) throws InterruptedException {

        // Returns early once results hold one entry per callable, so a second call does not append
        // them again.
        if (results.size() == callables.size()) {
            return this;
        }
        
        awaitTrigger();

        // Every task has finished past this point, so get() below does not block.
        completionLatch.await();

        for (int i = 0; i < futures.size(); i++) {

            FutureTask<RESULT> future = futures.get(i);

            if (future == null)
                logger.debug("Future is null. Index : " + i);

            try {
                // Results keep the order of callables. A failure adds null at its index and stores
                // the exception from get() under its callable. A callable listed twice keeps only
                // its last failure.
                RESULT result = future.get();
                results.add(result);

            } catch (Throwable e) {
                if (debug) {
                    logger.warn("{} th callable[{}] has problem.", i, callables.get(i), e);
                }
                results.add(null);
                failed.put(callables.get(i), e);
            }
        }

        return this;
    }
    
    /**
     * Waits if necessary for execution of all threads has been trigged to complete
     * @return Modified instance of this
     * @throws InterruptedException if the current thread is interrupted while waiting
     */
    public AsyncBundle<RESULT> awaitTrigger() throws InterruptedException {
        commencementLatch.await();
        return this;
    }

    /**
     * Executes start() and then awaitCompletion(), which makes the caller wait for the results unconditionally.
     * 
     * @return Modified instance of this
     * @throws InterruptedException if the current thread is interrupted while waiting. This is not from applied Futures
     */
    public AsyncBundle<RESULT> go() throws InterruptedException {

        return go(true);
    }

    /**
     * Executes #start() and then #awaitCompletion(boolean).
     * 
     * @param debug whether problems of failed callables are logged
     * @return Modified instance of this
     * @throws InterruptedException if the current thread is interrupted while waiting
     * 
     * @see #go()
     */
    AsyncBundle<RESULT> go(boolean debug) throws InterruptedException {
        start();
        awaitCompletion(debug);
        return this;
    }

    public List<RESULT> result() throws InterruptedException {
        return results;
    }

    public Map<Callable<RESULT>, Throwable> failed() {
        return failed;
    }

    public int failedCount() {
        return failed().size();
    }

    /**
     * Null entries from failed callables are passed to the handler as well.
     */
    public AsyncBundle<RESULT> forEach(Handleable<RESULT> handler) {
        for (RESULT result : results)
            handler.handle(result);

        return this;
    }

    @SuppressWarnings("unchecked")
    public AsyncBundle<RESULT> distinct() {
        // Order is lost and the nulls of failed callables collapse into one null. The new list is
        // fixed-size, and indexes no longer match callables.
        HashSet<RESULT> set = new HashSet<>(results);
        results = Arrays.asList((RESULT[]) set.toArray());
        return this;
    }

    public <MAPPED_RESULT> List<MAPPED_RESULT> map(Transformer<RESULT, MAPPED_RESULT> transformer) {
        List<MAPPED_RESULT> mappedResult = new ArrayList<>();

        for (RESULT resultItem : results) {
            mappedResult.add(transformer.transform(resultItem));
        }

        return mappedResult;
    }

    /**
     * The filter also sees null entries of failed callables. Afterwards indexes no longer match
     * callables.
     */
    public AsyncBundle<RESULT> filter(Filter<RESULT> filter) {
        List<RESULT> list = new ArrayList<>();
        for (RESULT result : results)
            if (filter.acceptable(result))
                list.add(result);
        results = list;
        return this;
    }

    public <REDUCED_RESULT> REDUCED_RESULT reduce(Reduceable<REDUCED_RESULT, RESULT> reducer) {

        // The first call gets null as the accumulator; with no results, null is returned. For 3
        // results the calls are (null, r0, 0, 3), (acc, r1, 1, 3), (acc, r2, 2, 3).
        REDUCED_RESULT reduced = null;
        int index = 0;

        for (RESULT result : results)
            reduced = reducer.reduce(reduced, result, index++, results.size());

        return reduced;
    }
}
