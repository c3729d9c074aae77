/*
 * Base state for a process that hands a ConcurrentJob to a concurrency group and later waits for
 * its result. The constructors chain down to the four-argument one, which stores the job, group
 * id, joinable flag and timeout. A subclass sets future, and assignResult then blocks on it to
 * fill result.
 */
package com.seldavex.common.conc;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class AbstractProcess<RESULT_TYPE, PROTECTEE> implements Processable<RESULT_TYPE, PROTECTEE> {

    protected final Logger logger = LoggerFactory.getLogger(this.getClass());
    
    protected ConcurrentJob<RESULT_TYPE, PROTECTEE> job;
    protected String concurrencyGroupId;
    protected boolean joinable;

    protected RESULT_TYPE result;
    protected Future<RESULT_TYPE> future;
    protected boolean canceled;
    protected long timeout;

    /**
     * The group id defaults to the protectee's class name, so both the job and its protectee must
     * be non-null here.
     */
    public AbstractProcess(ConcurrentJob<RESULT_TYPE, PROTECTEE> job) {
        this(job, job.protectee().getClass().getName());
    }
    
    public AbstractProcess(ConcurrentJob<RESULT_TYPE, PROTECTEE> job, String groupId) {
        this(job, groupId, true);
    }
    
    public AbstractProcess(ConcurrentJob<RESULT_TYPE, PROTECTEE> job, String groupId, boolean joinable) {
        // A timeout of -1 makes assignResult wait on the future without a limit.
        this(job, groupId, joinable, -1);
    }
    
    public AbstractProcess(ConcurrentJob<RESULT_TYPE, PROTECTEE> job, String groupId, boolean joinable, long timeout) {
        this.job = job;
        this.concurrencyGroupId = groupId;
        this.joinable = joinable;
        this.timeout = timeout;
    }
    
    public long getTimeout() {
        return timeout;
    }
    
    public void setTimeout(long timeout) {
        this.timeout = timeout;
    }

    @Override
    public boolean isJoinable() {
        return joinable;
    }
    
    public void setJoinable(boolean joinable) {
        this.joinable = joinable;
    }
    
    public ConcurrentJob<RESULT_TYPE, PROTECTEE> job() {
        return this.job;
    }
    
    public String raceGroup() {
        return this.concurrencyGroupId;
    }

    public boolean isCanceled() {
        return this.canceled;
    }
    
    /**
     * With a timeout of 500, get waits at most 500 ms and then throws TimeoutException; a timeout
     * of zero or below waits until the job finishes. future must already be set, or this throws
     * NullPointerException.
     */
    protected void assignResult() throws InterruptedException, ExecutionException, TimeoutException {
        if(getTimeout() > 0) {
            this.result = future.get(timeout, TimeUnit.MILLISECONDS);
        } else {
            this.result = future.get();
        }        
    }
}
