/*
 * A queue of jobs for one protectee, consumed by whichever thread calls watch. That watcher polls
 * the queue every 100 ms and runs each job's FutureTask in its own thread when doubleCheck allows;
 * otherwise it cancels the job, and in both cases it removes the head afterwards. On an empty poll
 * it tries to close the channel. lock keeps closing and enqueue apart, so once alive turns false,
 * enqueue returns null and callers look up a new channel.
 */
package com.seldavex.common.conc;

import com.seldavex.common.lang.Handleable;
import com.seldavex.common.time.StopWatch;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReentrantLock;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

class BlockingChannel<RESULT_TYPE, PROTECTEE> implements
                                 ConcurrencyChannel<RESULT_TYPE, PROTECTEE> {

    /**
     * Milliseconds each dequeue waits; only an empty poll lets the watcher try to exit.
     */
    private static final int DEQUEUE_TIMEOUT = 100;

    private final Logger logger = LoggerFactory.getLogger(this.getClass());

    ReentrantLock lock = new ReentrantLock();

    PROTECTEE protectee;

    TaskBlockingQueue<RESULT_TYPE, PROTECTEE> queue = new TaskBlockingQueue<RESULT_TYPE, PROTECTEE>();

    /**
     * Turned false only in isExitable and never set back in this class.
     */
    private boolean alive = true;

    public BlockingChannel(PROTECTEE protectee) {
        this.protectee = protectee;
    }

    @Override
    public void watch() throws Exception {
        
        // Recorded so that capture can tell whether the channel is watched; prepareDeath clears it
        // when the watch ends.
        queue.watcherThread = Thread.currentThread();
        
        // Given to every dequeue; its only effect is to mark a space as running.
        Handleable<BlockedJobSpace<RESULT_TYPE, PROTECTEE>> handler = new Handleable<BlockedJobSpace<RESULT_TYPE,PROTECTEE>>() {
            
            @Override
            public void handle(BlockedJobSpace<RESULT_TYPE, PROTECTEE> space) {
                space.markRunning();
            }
        };
        
        StopWatch channelWatch = null;
        if (logger.isTraceEnabled()) {
            channelWatch = StopWatch.create().start("WatchingBlockingChannel");
        }
        boolean quit = false;
        do {    
            logger.trace("Before dequeue : {} Thread : {}", protectee,
                             Thread.currentThread());
            
            BlockedJobSpace<RESULT_TYPE, PROTECTEE> space = queue.
                                    dequeue(DEQUEUE_TIMEOUT, TimeUnit.MILLISECONDS, handler);
            
            if(null == space) {
                quit = isExitable(); 
                continue;
            } 
            
            runBlockedJobSpace(space);
            
        } while(!quit);
    }
    
    private boolean isExitable() throws InterruptedException {
        
        boolean quit = false;
        
        // A one-microsecond try: if enqueue holds the lock, a job is arriving, so the watcher
        // keeps going instead of waiting.
        boolean locked = lock.tryLock(1, TimeUnit.MICROSECONDS);
        if (locked) {
            try {
                // Checked under the lock so that no enqueue can slip in between this test and
                // alive turning false.
                if (queue.size() == 0) {
                    alive = false;
                    prepareDeath();
                    quit = true;
                }
            } finally {
                lock.unlock();
            }
        }
        
        else {
            logger.debug("tried to escape watch loop. but failed because inserting new job detected.");
        }
    
        return quit;
    }
    
    private void runBlockedJobSpace(BlockedJobSpace<RESULT_TYPE, PROTECTEE> space) throws InterruptedException {
        logger.trace("After dequeue : {} Thread : {} Follower : {} job : {}",
                 protectee, Thread.currentThread(),
                 space.resultSharers().size(), space.job());

        FutureTask<RESULT_TYPE> ft = space.future();
        ConcurrentJob<RESULT_TYPE, PROTECTEE> job = space.job();
        
        boolean doubleCheck;
        // doubleCheck lets the job decide at run time whether it still has to run; an exception
        // counts as no.
        try {
            doubleCheck = job.doubleCheck();
        } catch (Exception e) {
            doubleCheck = false;
            logger.warn("Failed to doubleCheck. - dequeue : {}, Thread : {}, job: {}", protectee,
                    Thread.currentThread(), space.job(), e);
        }

        if (doubleCheck) {
            StopWatch watch = null;
            if (logger.isTraceEnabled()) {
                watch = StopWatch.create().start("async-job");
            }
            // Runs in the watcher thread; FutureTask keeps a thrown exception as the job's
            // outcome, so a failing job doesn't end the loop.
            ft.run();
            if (null != watch) {
                watch.stop("async-job");
                logger.trace("Total elapsed time for running Blocking Job : {}", watch.report());
            }
        } else {
            // Canceled without an interrupt; a caller waiting in result gets
            // CancellationException.
            ft.cancel(false);
        }

        // The head is removed only after the run or cancel, so size still counts a job while it
        // executes. A timed-out caller's cancel interrupts this thread for the job alone, so the
        // interrupt is cleared first and watching goes on.
        Thread.interrupted();
        queue.removeHead();
    }

    private void prepareDeath() {
        logger.debug("Nothing left in queue. protectee : " + protectee
                                 + " Thread : " + Thread.currentThread());
        queue.watcherThread = null;
    }

    /**
     * Run by the garbage collector: watch runs once more in that thread to drain the jobs still
     * queued, while alive stays false so enqueue keeps refusing new ones.
     */
    public void finalize() {
        try {
            logger.debug("Executing watch method again to finish remaining job in the queue which is enqueued after finish watching.");
            this.watch();
        } catch (Exception e) {
            logger.warn("exception occurred during finalizing", e);
        }
    }

    @Override
    public List<Future<RESULT_TYPE>> enqueueAll(
                                                List<ConcurrentJob<RESULT_TYPE, PROTECTEE>> jobs) {
        List<Future<RESULT_TYPE>> result = new ArrayList<Future<RESULT_TYPE>>();
        // Each job takes the lock on its own, so a channel that closes partway gives null for the
        // later jobs.
        for (ConcurrentJob<RESULT_TYPE, PROTECTEE> task : jobs) {
            result.add(this.enqueue(task));
        }

        return result;
    }

    @Override
    public Future<RESULT_TYPE> enqueue(
                                       ConcurrentJob<RESULT_TYPE, PROTECTEE> job) {
        // Same lock that isExitable tries before giving up the watch. Once the watch is given
        // up, no job is taken here: null tells the caller to look the channel up again.
        lock.lock();
        try {
            return alive ? queue.enqueue(job) : null;
        } finally {
            lock.unlock();
        }
    }

    /**
     * hashCode and equals go by the protectee alone, so channels for equal protectees are equal
     * whatever their queues hold.
     */
    @Override
    public int hashCode() {
        return protectee.hashCode();
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof BlockingChannel) {
            @SuppressWarnings("unchecked")
            BlockingChannel<RESULT_TYPE, PROTECTEE> cc = (BlockingChannel<RESULT_TYPE, PROTECTEE>) obj;
            return protectee.equals(cc.protectee);
        }
        return false;
    }

    public String toString() {
        return "Protectee : " + protectee + " Remaining Size : "
                                 + size();
    }

    @Override
    public String describe() {
        StringBuilder result = new StringBuilder();
        result.append("TaskBlockingQueue : {");
        String queueDesc = queue.describe();
        result.append(queueDesc).append("}");
        return result.toString();
    }

    @Override
    public int size() {
        // Read without taking lock, so the count can change right after.
        return queue.blockedSpaceList.size();
    }

    @Override
    public PROTECTEE protectee() {
        return protectee;
    }

    @Override
    public Map<String, Object> capture() {
        // A new map on each call, holding the class name, whether a watcher thread is set, and the
        // queue size.
        Map<String, Object> result = new HashMap<String, Object>();
        result.put("Captured Class", this.getClass().getSimpleName());
        result.put("Currently being watched", queue.watcherThread != null);
        result.put("Queue Size", queue.size());
        return result;
    }
}
