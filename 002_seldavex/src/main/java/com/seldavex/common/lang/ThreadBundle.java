/*
 * Runs a list of Runnables on one new thread each so that they begin together, then waits for them
 * and reports the first failure. Runnables are gathered through the create factories and chaining
 * methods, and repeat can multiply them. start or go builds two latches sized to the list and
 * launches the threads. awaitTrigger and awaitCompletion read those latches, so they may only be
 * called after start.
 */
package com.seldavex.common.lang;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Future;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class ThreadBundle {
    private final Logger logger = LoggerFactory.getLogger(ThreadBundle.class);
    List<Runnable> runnables;
    CountDownLatch commencementLatch;
    CountDownLatch completionLatch;
    /**
     * Set by worker threads and read by the caller once the completion latch opens; start resets
     * it so each run reports only its own failure.
     */
    volatile Throwable failure;
    List<Future<Integer>> futures;

    private ThreadBundle() {
        runnables = new ArrayList<>();
    }

    /**
     * Keeps the caller's list itself, so runnable and runnables(List) later add into that same
     * list.
     */
    private ThreadBundle(List<Runnable> runnables){
        this.runnables = runnables;
    }

    private ThreadBundle(Runnable... runnables){
        this.runnables = new ArrayList<>(runnables.length);
        this.runnables.addAll(Arrays.asList(runnables));
    }


    public static ThreadBundle create(){
        return new ThreadBundle();
    }

    public static ThreadBundle create(List<Runnable> runnables){
        return new ThreadBundle(runnables);
    }

    public static ThreadBundle create(Runnable... runnables){
        return new ThreadBundle(runnables);
    }


    public ThreadBundle runnables(List<Runnable> runnables){
        this.runnables.addAll(runnables);
        return this;
    }

    /**
     * Unlike the list overload, this replaces the runnables gathered so far instead of appending
     * to them.
     */
    public ThreadBundle runnables(Runnable... runnables){
        this.runnables = new ArrayList<>(runnables.length);
        this.runnables.addAll(Arrays.asList(runnables));
        return this;
    }

    public ThreadBundle runnable(Runnable runnable){
        this.runnables.add(runnable);
        return this;
    }

    /**
     * Appends count - 1 copies of the current list, e.g. two runnables with count 3 give six; a
     * count of 1 or less leaves it unchanged.
     */
    public void repeat(int count){
        List<Runnable> cloned = new ArrayList<>(this.runnables);
        for(int i=0; i < count - 1; ++i){
            this.runnables.addAll(cloned);
        }
    }

    public ThreadBundle start() {
        // One count per runnable; with no runnables both latches start at zero and every await
        // returns at once.
        commencementLatch = new CountDownLatch(runnables.size());
        completionLatch = new CountDownLatch(runnables.size());
        futures = new ArrayList<>();
        failure = null;
        Thread[] threads = new Thread[runnables.size()];

        for (int i = 0; i < runnables.size(); ++i) {
            final Runnable r = runnables.get(i);
            threads[i] = new Thread(new Runnable() {
                public void run() {
                    try {
                        commencementLatch.countDown();
                        // Each thread waits here until every thread has counted down, so no
                        // runnable starts before all threads are up.
                        commencementLatch.await();
                        r.run();
                    } catch (Throwable e){
                        // The first error is kept for awaitCompletion.
                        if (failure == null) {
                            failure = e;
                        }
                        logger.trace("Error occured on a thread in ThreadBundle", e);
                    } finally {
                        // In finally so that a failing runnable still releases awaitCompletion.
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

    /**
     * Waits for every thread to finish, then wraps the first recorded Throwable in a
     * RuntimeException.
     */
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
