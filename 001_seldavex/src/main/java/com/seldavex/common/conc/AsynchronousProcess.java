/*
 * Runs a ConcurrentJob through a concurrency channel and lets the caller wait for its result.
 * proceed enqueues the job on the channel chosen by the group id and the job's protectee, and
 * keeps the returned Future. result then blocks on that Future, with or without a timeout, unless
 * the process is not joinable. Cancellation and timeouts produce a null result with canceled set
 * instead of an exception. proceed must run before result, because result reads future.
 */
package com.seldavex.common.conc;

import com.seldavex.common.time.StopWatch;

import java.util.Date;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * Concurrent job processor for performing asynchronous operations.
 */
public class AsynchronousProcess<RESULT_TYPE, PROTECTEE> extends AbstractProcess<RESULT_TYPE, PROTECTEE> {
    /**
     * Timeout in milliseconds for waiting on the result; 0 or less waits without limit
     */
    long timeout;
    
    /**
     * @param joinable specified whether result should be returned or not
     * @param timeout for blocking on result
     * @see ConcurrentJob
     */
    public AsynchronousProcess(ConcurrentJob<RESULT_TYPE, PROTECTEE> job , String groupId, boolean joinable, long timeout) {
        // Delegates to the three-argument constructor, then applies the timeout.
        this(job, groupId, joinable);
        this.setTimeout(timeout);
    }
    
    public AsynchronousProcess(ConcurrentJob<RESULT_TYPE, PROTECTEE> job, String groupId, boolean joinable) {
        super(job,groupId, joinable);
        logger.debug("AsynchornousProcess instantiated");
    }
    
    public AsynchronousProcess(ConcurrentJob<RESULT_TYPE, PROTECTEE> job,String groupId) {
        super(job,groupId);
        logger.debug("AsynchornousProcess instantiated");
    }

    public AsynchronousProcess(ConcurrentJob<RESULT_TYPE, PROTECTEE> job) {
        super(job);
        logger.debug("AsynchornousProcess instantiated");
    }
    
    /**
     * @see ConcurrentJob
     */
    public long getTimeout() {
        return timeout;
    }

    /**
     * @see ConcurrentJob
     */
    public void setTimeout(long timeout) {
        this.timeout = timeout;
    }

    /**
     * @exception Exception if job enqueue fails
     */
    @Override
    public void proceed() throws Exception {
        // Without a group id, the job's class name is used, so jobs of the same class share one
        // channel context.
        if (concurrencyGroupId == null) {
            concurrencyGroupId = job.getClass().getName();
        }
        // The context is looked up by group and the channel by the job's protectee. The Future
        // from enqueue is what result later waits on.
        future = ConcurrencyChannelContext
                .getContext(concurrencyGroupId)
                .lookupChannel(job.protectee()).enqueue(
                        job);
    }
    
    /**
     * @return null if it returned with time out
     * @see ConcurrentJob
     */
    @Override
    public RESULT_TYPE result() throws InterruptedException, ExecutionException {
        String jobString = job.toString();
        logger.trace("AsynchronousProccess] Before future.get for job : {} at {}", jobString, new Date());
        // Cleared so that an earlier call's value is never returned after a cancellation or
        // timeout.
        result = null;
        
        StopWatch watch = StopWatch.create().start(this.getClass().getSimpleName());
        
        try {
            // A non-joinable process returns null without waiting. This return skips the stopwatch
            // report below.
            if (joinable == false)
                return null;

            /* obtain result */
            if (this.getTimeout() > 0) {
                // For example, with a timeout of 500 the call waits at most 500 ms before a
                // TimeoutException.
                result = future.get(timeout, TimeUnit.MILLISECONDS);
            } else {
                result = future.get();
            }
        } catch (CancellationException e) {
            canceled = true;
        } catch (TimeoutException e) {
            // On timeout the job is cancelled with interruption. Any failure from cancel is
            // ignored so the call still returns null. ExecutionException and InterruptedException
            // propagate to the caller.
            try {
                future.cancel(true);
            } catch (Throwable e1) {}
            canceled = true;
        } 
        
        watch.stop(this.getClass().getSimpleName());
        logger.debug("Async Process elapsed time : {}", watch.report());
        
        logger.trace("Result[{}] Job[{}]", result, jobString);
        return result;
    }

}
