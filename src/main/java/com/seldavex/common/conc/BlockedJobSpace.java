/*
 * One queued job with its FutureTask, the jobs that share its result, and a mark set once it is
 * running.
 */
package com.seldavex.common.conc;

import java.util.List;
import java.util.concurrent.FutureTask;

interface BlockedJobSpace<RESULT_TYPE, CHANNEL_IDENTIFIER> {

    ConcurrentJob<RESULT_TYPE, CHANNEL_IDENTIFIER> job();

    FutureTask<RESULT_TYPE> future();

    List<ConcurrentJob<RESULT_TYPE, CHANNEL_IDENTIFIER>> resultSharers();
    
    boolean isRunning();
    
    void markRunning();
}
