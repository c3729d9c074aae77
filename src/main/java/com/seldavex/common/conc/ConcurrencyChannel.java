package com.seldavex.common.conc;

import com.seldavex.common.util.StatusCaptureable;

import java.util.List;
import java.util.concurrent.Future;

/**
 * Per-protectee job queue. enqueue returns a Future for each job's result, or null once the channel
 * has stopped taking jobs, and watch consumes the queued jobs.
 */
public interface ConcurrencyChannel<RESULT_TYPE, PROTECTEE> extends StatusCaptureable<String, Object> {

    public void watch() throws Exception;
    
    public Future<RESULT_TYPE> enqueue(ConcurrentJob<RESULT_TYPE, PROTECTEE> t);
    
    public List<Future<RESULT_TYPE>> enqueueAll(List<ConcurrentJob<RESULT_TYPE, PROTECTEE>> tasks);

    public PROTECTEE protectee();

    public int size();
    
    public String describe();

}
