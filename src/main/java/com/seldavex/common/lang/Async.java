/*
 * Runs a Callable on a new thread and reports its outcome through the single FutureEntity this
 * instance holds, which both now and later return. now starts the thread at once, while later
 * makes the thread sleep for the given delay before calling. The thread stores the call's value
 * with entity, or its failure with error, wrapping non-runtime throwables in ConcurrencyException.
 */
package com.seldavex.common.lang;

import com.seldavex.common.conc.FutureEntity;
import com.seldavex.common.err.ConcurrencyException;

import java.util.concurrent.Callable;
import java.util.concurrent.Future;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Encapsulates the asynchronous behavior of {@link Callable} and make it available only once. 
 *
 * @param <T> Type of {@link Callable#call()} of given parameter '{@code callable}'
 */
public class Async<T> {

    private final Logger logger = LoggerFactory.getLogger(Async.class);
    
    FutureEntity<T> future = new FutureEntity<>();

    class Starter extends Thread {
        private Callable<T> callable;
        Long delay;
        private Integer repeatCount;

        public Starter(Callable<T> callable, Long delay, Integer repeatCount) {
            this(callable, delay);
            this.repeatCount = repeatCount;
        }
        
        public Starter(Callable<T> callable, Long delay) {
            this(callable);
            this.delay = delay;
        }

        public Starter(Callable<T> callable) {
            this.callable = callable;
        }

        @Override
        public void run() {

            // A null repeatCount runs the callable once. A value of -1 loops forever, so the for
            // loop is reached only for other counts. Zero, or any other negative count, runs
            // nothing.
            if (repeatCount == null) {
                runOnce();

            } else {

                int count = repeatCount;
                if (count == -1) {
                    while (true) {
                        runOnce();
                    }
                }

                for (int i = 0; i < count; i++)
                    runOnce();
            }
        }

        private void runOnce() {
            if (null != delay) {
                try {
                    Thread.sleep(delay);
                } catch (InterruptedException e) {
                    logger.warn("thread interrupted", e);
                }
            }
            try {
                future.entity(callable.call());

            } catch (Throwable e) {
                // RuntimeExceptions pass through unchanged. Checked exceptions and Errors are
                // wrapped in ConcurrencyException.
                if (e instanceof RuntimeException)
                    future.error((RuntimeException) e);
                else
                    future.error(new ConcurrencyException(e));
            }
        }
            
    }

    public static <T> Async<T> create() {
        return new Async<T>();
    }
    
    public Future<T> now(Callable<T> callable) {
        Starter t = new Starter(callable);
        t.setName("Async");
        t.start();
        return future;
    }
    
    public Future<T> later(Callable<T> callable, long delay) {
        Starter t = new Starter(callable, delay);
        t.start();
        return future;
    }
}
