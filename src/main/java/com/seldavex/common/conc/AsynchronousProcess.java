/*
 * Runs a job through the channel for its protectee instead of in the caller's thread: proceed
 * queues the job and keeps its Future, and result waits on that Future. proceed must run before
 * result, or future is still null. A cancel and a timeout both set canceled, but only a timeout
 * throws.
 */
package com.seldavex.common.conc;

import com.seldavex.common.time.StopWatch;

import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeoutException;

public class AsynchronousProcess<RESULT_TYPE, PROTECTEE> extends AbstractProcess<RESULT_TYPE, PROTECTEE>{
    
    public AsynchronousProcess(ConcurrentJob<RESULT_TYPE, PROTECTEE> job, String groupId, boolean joinable, long timeout) {
        this(job, groupId, joinable);
        this.setTimeout(timeout);
    }
        
    public AsynchronousProcess(ConcurrentJob<RESULT_TYPE, PROTECTEE> job, String groupId, boolean joinable) {
        super(job, groupId, joinable);
    }
    
    public AsynchronousProcess(ConcurrentJob<RESULT_TYPE, PROTECTEE> job, String groupId) {
        super(job, groupId);
    }
    
    public AsynchronousProcess(ConcurrentJob<RESULT_TYPE, PROTECTEE> job) {
        super(job);
    }
    
    public void proceed() throws Exception {
        // A null group falls back to the job's class name, unlike the one-argument constructor,
        // which uses the protectee's class name.
        if(null == concurrencyGroupId) {
            this.concurrencyGroupId = job.getClass().getName();
        }
        // A channel whose watcher has just left takes no job; the next lookup finds a new one.
        do {
            future = ConcurrencyChannelContext
                       .<RESULT_TYPE, PROTECTEE>getContext(this.concurrencyGroupId)
                       .lookupChannel(job.protectee())
                       .enqueue(job);        
        } while (future == null);
    }
    
    public RESULT_TYPE result() throws InterruptedException,
                                                    ExecutionException {

        logger.debug("Before future.get for job : {} ", this.job);
        // Cleared first so that a canceled or non-joinable call returns null, not a result from an
        // earlier call.
        this.result = null;
        StopWatch watch = StopWatch.create().start(getClass().getSimpleName());
        try {
            if(!joinable) {
                return null;
            }
            
            assignResult();
        } catch(CancellationException e) {
            canceled = true;
        } catch (TimeoutException e) {
            try {
                // cancel(true) interrupts the watcher thread if it is still running this job.
                future.cancel(true);
            } catch (Exception e1) {
                logger.debug("Failed to cancel[{}]", future);
            }
            canceled = true;
            throw new RuntimeException("Thread timeout " + this.timeout + "ms", e);
        }

        watch.stop(getClass().getSimpleName());
        logger.debug("Async Process elapsed time : {}, Result[{}] Job[{}]", watch, this.result, this.job);
        return this.result;
    }
    
    
}
