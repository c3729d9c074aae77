package com.seldavex.common.lang;

import com.seldavex.common.conc.FutureEntity;
import com.seldavex.common.err.CancellationException;
import com.seldavex.common.util.Is;

import java.util.concurrent.Callable;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Repeat asynchronous computation of target as specified frequency and deliver the results to a consumer thread through {@link AsyncRepeater#take()} and {@link AsyncRepeater#isRunning()}. The sleep between repetitions is shortened by the time already spent in each repetition.
 * 
 * <pre>
 * <span class="strong">Example > </span>
 * 
 * 	<code>
 *  Handleable<Throwable> exceptionHandler = new Handleable<Throwable>() {
 *  
 * 		{@literal @}Override
 * 		public void handle(Throwable target) {
 * 			throw new IllegalStateException("Error has occurred on AsyncRepeater", target);
 * 		}
 * 	};
 *
 * 	AsyncRepeater<Object> repeater = new AsyncRepeater<Object>();
 * 	repeater.repeat(new Callable<Object>() {
 * 		public Object call() throws Exception {
 * 			Thread.sleep(1000l);
 * 			return new Object();
 * 		}
 * 	}, exceptionHandler, 10l, 100);
 * 
 * 	while (repeater.isRunning()) {
 * 		Object obj = repeater.take();
 * 		System.out.println(obj);
 * 	}
 * 	
 * 	repeater.close();
 * 	</code>
 * </pre>
 *
 * @param <T> Type of given parameter as 'Callable&lt;T&gt;'.
 */
public class AsyncRepeater<T> {

    private final Logger logger = LoggerFactory.getLogger(Async.class);

    ReentrantReadWriteLock lock = new ReentrantReadWriteLock();
    LinkedBlockingQueue<T> queue = new LinkedBlockingQueue<>();
    LinkedBlockingQueue<FutureEntity<T>> futureQueue = new LinkedBlockingQueue<>();
    private Handleable<Throwable> onError;

    long errorCount = 0;
    long repeatedCount = 0;

    private Integer repeatCount;
    private boolean running = true;

    private FutureGatherer futureGatherer;
    private Starter starter;
    private final Condition changed = lock.writeLock().newCondition();

    @Deprecated
    public static AsyncRepeater create() {
        return new AsyncRepeater();
    }

    public AsyncRepeater<T> repeat(Callable<T> callable, long frequency) {
        // With -1 the repeat count is never reached, so repetition does not stop.
        return repeat(callable, frequency, -1);
    }

    public AsyncRepeater<T> repeat(Callable<T> callable, long frequency, int repeatCount) {
        return repeat(callable, null, frequency, repeatCount);
    }

    public AsyncRepeater<T> repeat(Callable<T> callable, Handleable<Throwable> onError, long frequency) {
        return repeat(callable, onError, frequency, -1);
    }

    public AsyncRepeater<T> repeat(Callable<T> callable, Handleable<Throwable> onError, long frequency,
            int repeatCount) {
        this.repeatCount = repeatCount;

        // The starter may schedule before the gatherer exists; its futures wait in futureQueue
        // until the gatherer takes them.
        Starter t = new Starter(callable, frequency);
        starter = t;
        this.onError = onError;
        t.start();

        futureGatherer = new FutureGatherer();
        futureGatherer.start();

        return this;
    }

    class FutureGatherer extends Thread {

        @Override
        public void run() {
            int futureGathererCount = 0;

            while (true) {

                try {
                    while (true) {
                        FutureEntity<T> future = futureQueue.take();

                        // Futures are taken in scheduling order and each get() blocks, so values
                        // enter the queue in that order, even when a later call finishes first.
                        T value = future.get();
                        // Stopped once every scheduled call has given a value or an error. The
                        // lock keeps take() from seeing the last value taken but running still set.
                        try {
                            lock.writeLock().lock();
                            queue.add(value);
                            running = ++futureGathererCount + errorCount != repeatCount;
                            changed.signalAll();
                        } finally {
                            lock.writeLock().unlock();
                        }

                        logger.debug("futureGathererCount : {}", futureGathererCount);
                    }

                } catch (Throwable e) {
                    // close() interrupts the gatherer, which ends it. Every other throwable is
                    // counted and handed to onError; the outer loop then resumes taking.
                    if (e instanceof InterruptedException) return;
                    try {
                        lock.writeLock().lock();
                        errorCount++;
                        running = futureGathererCount + errorCount != repeatCount;
                        changed.signalAll();
                    } finally {
                        lock.writeLock().unlock();
                    }

                    if (Is.notEmpty(onError))
                        onError.handle(e);
                }
            }

        }

    }

    class Starter extends Thread {
        private Callable<T> callable;
        Long frequency;

        public Starter(Callable<T> callable, Long frequency) {
            this.frequency = frequency;
            this.callable = callable;
            // Non-daemon, so the JVM keeps running while repetition continues.
            this.setDaemon(false);
        }

        @Override
        public void run() {
            running = true;
            int futureQueueCount = 0;
            while (true) {
                // Sleep below is max(0, sleepAt - now). With frequency 100, 30 ms spent gives a 70
                // ms sleep; 130 ms spent gives 0.
                long sleepAt = System.currentTimeMillis() + frequency;

                try {
                    logger.debug("try run. repeatedCount : {}", repeatedCount);
                    Async<T> async = new Async<T>();
                    // Each call runs in its own thread after its own delay of frequency, so calls
                    // can overlap when one takes longer than frequency.
                    Future<T> future = async.later(callable, frequency);
                    futureQueue.add((FutureEntity<T>) future);
                    futureQueueCount++;

                } finally {
                    repeatedCount++;
                }

                // Stops after repeatCount schedulings. running turns false in the gatherer, once
                // their results are in; isRunning also checks the queue for values not yet taken.
                if (repeatedCount != -1 && repeatedCount == repeatCount) {
                    logger.debug("future queue count :{}", futureQueueCount);
                    break;
                }

                try {
                    Thread.sleep(Math.abs(sleepAt - Math.min(sleepAt, System.currentTimeMillis())));
                } catch (InterruptedException e) {
                    logger.debug("", e);
                    return;
                }

            }

        }

    }

    public T take() {
        try {
            logger.debug("before take. repeated : {}, repeat : {}", repeatedCount, repeatCount);
            // Throws only when stopped with an empty queue; otherwise blocks until a value
            // arrives. The CancellationException reaches the caller wrapped in
            // IllegalStateException.
            try {
                lock.writeLock().lock();
                while (running && queue.size() == 0)
                    changed.await();
                if (!running && queue.size() == 0)
                    throw new CancellationException("AsyncRepeater has been canceled because it repeated assigned count")
                            .snapshot("repeated-count", repeatedCount).snapshot("repeat-count", repeatCount)
                            .snapshot("running", running).snapshot("queue-size", queue.size());
            } finally {
                lock.writeLock().unlock();
            }

            T result = queue.take();
            logger.debug("after take");
            return result;

        } catch (Throwable e) {
            throw new IllegalStateException(e);
        }
    }

    public boolean isRunning() {
        try {
            lock.readLock().lock();

            logger.debug("isRunning : {}, queue size : {}", running, queue.size());
            // True while still scheduling or while values are waiting to be taken.
            return running || queue.size() > 0;

        } finally {
            lock.readLock().unlock();
        }
    }

    public long getErrorCount() {
        return errorCount;
    }

    public long getRepeatedCount() {
        return repeatedCount;
    }

    public void close() {
        if (Is.notEmpty(starter))
            starter.interrupt();
        if (Is.notEmpty(futureGatherer))
            try {
                futureGatherer.interrupt();
            } catch (Exception e) {
                logger.debug("Exception occurred as the result of shutting down " + getClass().getSimpleName()
                        + ". This is not an error.", e);
            }
    }

}
