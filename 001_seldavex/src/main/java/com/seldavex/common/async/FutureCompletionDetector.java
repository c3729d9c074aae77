/*
 * Polls registered Futures on one background thread and runs each future's callback once it is
 * done. detect queues a (future, callback) pair in a blocking queue. The monitor thread takes each
 * pair in turn and, if the future is done, calls the callback with its result or an error;
 * otherwise it puts the pair back at the tail and pauses briefly. The single instance is built and
 * its thread started when the class is initialized, and close stops the loop and interrupts the
 * thread.
 */
package com.seldavex.common.async;

import com.seldavex.common.err.AncientRuntimeException;
import com.seldavex.common.err.ConcurrencyException;
import com.seldavex.common.err.InvalidArgumentException;
import com.seldavex.common.err.Tracer;
import com.seldavex.common.lang.Callback;
import com.seldavex.common.lang.Duet;
import com.seldavex.common.util.Any;
import com.seldavex.common.util.Is;

import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 비동기 작업의 완료를 감지하고 callback을 수행한다.
 * <pre>
 *  Future&lt;Object&gt; future = somewhere();
 *  FutureCompletionDetector.getInstance()
 *     .detect(future, callback);
 * </pre>
 * @see java.util.concurrent.Future
 */
public class FutureCompletionDetector implements CompletionDetector<Future<Object>, Object> {

    /**
     * Assigned in the static initializer, so getInstance returns a detector whose monitor thread
     * is already running.
     */
    static FutureCompletionDetector instance;

    public static FutureCompletionDetector getInstance() {
        return instance;
    }


    Logger logger = LoggerFactory.getLogger(FutureCompletionDetector.class);

    Thread monitor;

    private boolean continueable = true;

    private static final long MAX_WAIT_TIME_IN_SECONDS = 600;

    /**
     * Shared by callers of detect and the monitor thread, which is why a thread-safe blocking
     * queue is used.
     */
    LinkedBlockingQueue<Duet<Future<Object>, Callback<Object>>> futures = new LinkedBlockingQueue<>();

    static {
        if (instance == null) {
            synchronized (FutureCompletionDetector.class) {
                if (instance == null) {
                    instance = new FutureCompletionDetector();
                    instance.buildRepeater();
                }
            }
        }
    }

    private void buildRepeater() {
        monitor = new Thread(new Runnable() {
            @Override
            public void run() {

                try {
                    // The loop ends when close clears the flag, or when close's interrupt makes
                    // take or sleep throw InterruptedException, which Tracer then reports.
                    while (continueable) {
                        repeat();
                    }
                } catch (InterruptedException e) {
                    Tracer.of(e)
                            .snapshot("future-queue-size", futures.size())
                            .message("Exception occurred during taking future from the blocking queue")
                            .fire(new ConcurrencyException(e));
                }
            }
            private void repeat() throws InterruptedException {
                Future<Object> future = null;
                Callback<Object> callback = null;
                Duet<Future<Object>, Callback<Object>> duet = null;
                // take blocks while the queue is empty, so the thread waits idle when there is
                // nothing to check.
                duet = futures.take();
                future = duet.getFirst();
                callback = duet.getSecond();
                handleFuture(future, callback, duet);
                sleep();
            }

            private void sleep() throws InterruptedException {
                if(futures.size() > 0) {
                    // Spreads one second over the pending entries: with 4 queued, each check waits
                    // 250 ms. Above 1000 entries, integer division gives 0, so there is no pause.
                    long sleepTime = 1000 / futures.size();
                    Thread.sleep(sleepTime);
                }
            }
        });
        monitor.setName(getClass().getSimpleName());
        monitor.start();
    }

    private void handleFuture(Future<Object> future, Callback<Object> callback, Duet<Future<Object>, Callback<Object>> duet) throws InterruptedException {
        // get is reached only for done futures, so it does not block the monitor thread.
        if (future.isDone()) {
            try {
                callback.call(future.get());
            } catch (AncientRuntimeException e) {
                callback.error(e);
            } catch (Exception e) {
                RuntimeException error = Tracer.of(e)
                        .snapshot("future-queue-size", futures.size())
                        .snapshot("future", future)
                        .message("Exception occurred during executing callback on FutureStream's monitor thread.")
                        .error(new ConcurrencyException(e));

                callback.error(error);

            }
        } else {
            // An unfinished pair goes to the tail, so the other queued futures are checked before
            // it again.
            futures.add(duet);
        }

    }

    @Override
    public void detect(Future<Object> future, Callback<Object> callback) {
    	
        // Once close has run, new registrations are rejected.
        if (!continueable) {
            throw new ConcurrencyException("Could not detect any more because this Future Completion Detector is being shutdown.");
        }

        // A missing future or callback is reported through Tracer before the pair is queued.
        if (Any.isEmpty(future, callback)) {
            Tracer.create().code().async().process().failed().end()
                    .snapshot("future", future)
                    .snapshot("callback", callback)
                    .message("Could not detect completion without future nor callback.")
                    .fire(new InvalidArgumentException());
        }

        Duet<Future<Object>, Callback<Object>> duet = new Duet<>(future, callback);
        futures.add(duet);
    }

    @Override
    public void close() {
        // The flag is cleared before the interrupt, so the loop does not resume after the
        // interrupted take or sleep returns.
        continueable = false;
        if (Is.notEmpty(monitor)) {
            try {
                monitor.interrupt();
            } catch (Exception e) {
                logger.debug("Exception occurred as the result of shutting down LockContext. This is not an error.", e);
            }
        }
    }
}
