package com.seldavex.common.lang;

import com.seldavex.common.conc.AtomicHashMap;
import com.seldavex.common.env.Config;
import com.seldavex.common.err.AncientRuntimeException;
import com.seldavex.common.err.AsyncException;
import com.seldavex.common.err.ConcurrencyException;
import com.seldavex.common.err.InvalidArgumentException;
import com.seldavex.common.err.StatusException;
import com.seldavex.common.err.Tracer;
import com.seldavex.common.util.All;
import com.seldavex.common.util.ForEach;
import com.seldavex.common.util.If;
import com.seldavex.common.util.Is;
import com.seldavex.common.util.collection.VoidLoop;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.apache.commons.lang3.concurrent.BasicThreadFactory;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Runs pushed callables on a fixed pool, one cached instance per group. A single watcher thread
 * takes FutureTasks from an unbounded inner queue and hands each one to the ThreadPoolExecutor.
 */
public class ParallelStream {

    static Logger logger = LoggerFactory.getLogger(ParallelStream.class);

    private static final int DEFAULT_THREAD_COUNT = Runtime.getRuntime().availableProcessors();

    private static AtomicHashMap<Object, ParallelStream> parallelStreamMap = new AtomicHashMap<>();

    /**
     * shutdown
     */
    public static void shutdown() {
        // The map is swapped for an empty one before closing, so a later of() call builds a fresh
        // instance instead of returning a closed one.
        if (Is.notEmpty(parallelStreamMap)) {
            AtomicHashMap<Object, ParallelStream> retiredStreams = parallelStreamMap;
            parallelStreamMap = new AtomicHashMap<>();
            Collection<ParallelStream> streams = retiredStreams.values();
            if (Is.notEmpty(streams)) {
                for (ParallelStream ps : streams) {
                    try {
                        ps.close();
                    } catch (Exception e) {
                        // A failure on one stream is logged and the loop goes on, so the other
                        // streams still get closed.
                        logger.debug("Exception occurred during closing all instance of ParallelStream");
                    }
                }
            }
        }
    }

    /**
     * Factory for creating new @ParallelStream
     *
     * @see com.seldavex.common.lang.ParallelStream
     */
    static class Creator implements Callable<ParallelStream> {

        private final Object group;
        private final int threadCount;

        Creator(Object group, int threadCount) {
            this.group = group;
            this.threadCount = threadCount;
        }

        @Override
        public ParallelStream call() throws Exception {
            ParallelStream result = new ParallelStream(String.valueOf(group), threadCount);
            result.init();
            return result;
        }
    }

    /**
     * A condition for creating a new instance of @ParallelStream
     *
     * @see com.seldavex.common.lang.ParallelStream
     */
    static class NullFlag implements Flag<ParallelStream> {
        @Override
        public boolean is(ParallelStream parallelStream) {
            // True while nothing is stored for the key or the stored stream was closed, so an open
            // stream is returned as it is and its thread count is kept.
            return null == parallelStream || !parallelStream.flagContinue;
        }
    }

    /**
     * Creates a ParallelStream which has a thread count by arguments. If an existing ParallelStream of the same group
     * has been exists, the existing one is returned as it is.
     *
     * @param group       Key target group
     * @param threadCount A count of thread which is a ideal count of threads for a ParallelStream
     * @see com.seldavex.common.lang.ParallelStream
     */
    public static ParallelStream of(Object group, int threadCount) {
        // Only the group is checked here. A threadCount of zero or less makes the
        // ThreadPoolExecutor constructor throw IllegalArgumentException when the stream is first
        // built.
        If.isEmpty(group)
                .snapshot("group", group)
                .snapshot("threadCount", threadCount)
                .message("Group argument is mandatory")
                .fire(new InvalidArgumentException());
        // If the group already has a stream, this threadCount is ignored.
        return assureInstance(group, threadCount);
    }

    /**
     * Returns the ParallelStream of the given group. If none exists yet, one is created with the configured thread
     * count.
     *
     * @param group Key target group
     * @return A parallel stream called by its group
     * @see com.seldavex.common.lang.ParallelStream
     */
    public static ParallelStream of(Object group) {
        If.isEmpty(group)
                .snapshot("group", group)
                .message("Group argument is mandatory")
                .fire(new InvalidArgumentException());
        ParallelStream ps = assureInstance(group);
        If.isEmpty(ps)
                .snapshot("parallel-stream", ps)
                .message("ParallelStream should be registered first with its group before it gets used")
                .fire(new StatusException());
        return ps;
    }

    /**
     * For creating the nested ParallelStream instance. This method treats a Class type parameter in a unified way. This
     * works as followed {@link com.seldavex.common.lang.ParallelStream#assureInstance(java.lang.Object)}
     *
     * @param group       Parallel stream Id(or Key)
     * @param threadCount A count of thread which is a ideal count of threads for a ParallelStream
     * @return A interface of @ParallelStream
     * @see com.seldavex.common.lang.ParallelStream
     * @see com.seldavex.common.lang.ParallelStream#init()
     * @see ParallelStream.Creator
     */
    private static ParallelStream assureInstance(Object group, int threadCount) {
        // Class groups are keyed by simple name. Two classes with the same simple name in
        // different packages share one stream, and so does a String equal to that name.
        if (group instanceof Class) group = ((Class) group).getSimpleName();
        return parallelStreamMap.putIf(group, new Creator(group, threadCount), new NullFlag());
    }

    /**
     * For creating the nested ParallelStream instance. This method treats a Class type parameter in a unified way.
     *
     * @param group Parallel stream Id(or Key)
     * @return A interface of @ParallelStream
     * @see com.seldavex.common.lang.ParallelStream
     */
    private static ParallelStream assureInstance(Object group) {
        if (group instanceof Class) group = ((Class) group).getSimpleName();
        // The thread count is resolved in three layers: the processor count, then the global
        // config key, then a config key named after the group. Example: 8 processors, global key
        // unset, key "Indexer" set to 4, gives 4 threads.
        int threadCount = Config.getInt(
                "com.seldavex.common.lang.parallel.stream.default.thread.count", DEFAULT_THREAD_COUNT);
        threadCount = Config.getInt(String.valueOf(group), threadCount);
        return assureInstance(group, threadCount);
    }

    // ---------------------------------------------------------------------------------- Members

    private final int threadCount;

    private final String name;

    protected BlockingQueue<FutureTask<?>> queue;

    ThreadPoolExecutor threadPoolExecutor;

    protected List<Thread> threads;

    protected volatile boolean flagContinue = true;

    /**
     * For initializing the default parallel stream
     *
     * @see com.seldavex.common.lang.ParallelStream
     */
    void init() {
        // The queue and the pool must exist before watch() starts the watcher thread, because the
        // watcher uses both from its first take().
        this.queue = new LinkedBlockingQueue<>();
        initThreadPoolExecutor();
        initThreads();
        watch();
    }

    /**
     * Initialize/generate threads of a parallelstream instance. This is called by init()
     *
     * @see com.seldavex.common.lang.ParallelStream
     * @see java.lang.Thread
     */
    private void initThreads() {
        // Exactly one watcher thread is made. Parallelism comes from the pool, not from these
        // threads.
        threads = new ArrayList<>();
    //  There is just only one queue watcher thread for each ParallelStream
        for ( int i = 0 ; i < 1 ; i++ ) {
            Thread t = generateThread();
            // This replaces the "ParallelStreamQueueWatcherThread" name set in generateThread.
            t.setName( name );
            threads.add( t );
        }
    }

    /**
     * Generates a thread.
     *
     * @return A new thread
     * @see java.lang.Thread
     */
    private Thread generateThread() {
        Thread t = new Thread() {
            @Override
            public void run() {
                // The loop ends only after close() clears flagContinue and interrupts the blocking
                // take().
                while (flagContinue) {
                    FutureTask<?> futureTask = null;
                    try {
                        futureTask = queue.take();
                        // A task cancelled or finished while it waited in the inner queue is
                        // dropped, so it never runs.
                        if (Is.empty(futureTask) || futureTask.isCancelled() || futureTask.isDone()) continue;
                        FutureTask<?> finalFutureTask = futureTask;
                        // The FutureTask catches the callable's exception and rethrows it from
                        // get(), so a failing callable does not end the pool thread.
                        threadPoolExecutor.execute(new Runnable() {
                            @Override
                            public void run() {
                                finalFutureTask.run();
                            }
                        });
                        logger.debug("ThreadPoolExecutor status in ParralelStream[{}] is {}",
                                getName(), ParallelStream.this.toString());
                    } catch (Throwable e) {
                        // close() cleared the flag before it interrupted take(): not an error.
                        if (!flagContinue) {
                            if (futureTask != null) futureTask.cancel(false);
                            break;
                        }
                        Tracer.of(e)
                                .snapshot("future-task", futureTask)
                                .fire(new ConcurrencyException(e));
                    }
                }
            }
        };
        t.setName("ParallelStreamQueueWatcherThread");
        return t;
    }

    /**
     * Generate a ThreadPoolExecutor
     *
     * @see java.util.concurrent.ThreadPoolExecutor
     * @see com.seldavex.common.lang.ParallelStream
     */
    private void initThreadPoolExecutor() {
        // Core and max are equal, so the pool stays at threadCount threads. The unbounded queue
        // holds any excess work. Threads are numbered in hex; for group "Indexer" the tenth thread
        // is "Indexer-ps-A".
        this.threadPoolExecutor = new ThreadPoolExecutor(
                threadCount,
                threadCount,
                10L,
                TimeUnit.MILLISECONDS,
                new LinkedBlockingQueue<Runnable>(),
                new BasicThreadFactory.Builder()
                        .namingPattern(name + "-ps-%X")
                        .uncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
                            @Override
                            public void uncaughtException(Thread t, Throwable e) {
                                logger.error("ParallelStream's ThreadPoolExecutor thread threw exception. thread : "
                                        + t.getName(), e);
                            }
                        }).build());
    }

    /**
     * The constructor does not start anything. init() must be called before use.
     */
    protected ParallelStream(String name, int threadCount) {
        this.name = name;
        this.threadCount = threadCount;
    }

    /**
     * Start to watch the queue
     *
     * @see com.seldavex.common.lang.ParallelStream
     */
    protected void watch() {
        for (Thread t : threads) {
            t.start();
        }
    }

    /**
     * Pushes all callables into the parallel stream.
     *
     * @param callables A callable functions to execute
     * @param <T>       return type of the function
     * @see java.util.concurrent.Callable
     * @see com.seldavex.common.lang.ParallelStream#push(java.util.concurrent.Callable)
     */
    public <T> ParallelStream pushAll(List<Callable<T>> callables) {
        VoidLoop.forEach(callables, new Handleable<Callable<T>>() {
            @Override
            public void handle(Callable<T> callable) {
                push(callable);
            }
        });
        return this;
    }

    /**
     * Pushes a callable into the parallel stream.
     *
     * @param callable A callable functions to execute
     * @param <T>      return type of the function
     * @return this
     * @see java.util.concurrent.Callable
     * @see com.seldavex.common.lang.ParallelStream#push(java.util.concurrent.Callable)
     */
    public <T> ParallelStream push(Callable<T> callable) {
        // Queued without waiting. Use the Future returned by reserve() to get the result.
        reserve(callable);
        return this;
    }

    /**
     * Replaces with new pool size. This is same to core pool size and max pool size.
     *
     * @param size To set
     * @return this
     * @see java.util.concurrent.ThreadPoolExecutor
     */
    public ParallelStream poolSize(int size) {
        // The threadCount field is not changed, so isBusy() still compares against the count given
        // at creation. The maximum grows first, as the core size may not pass it.
        if (size > threadPoolExecutor.getMaximumPoolSize()) threadPoolExecutor.setMaximumPoolSize(size);
        threadPoolExecutor.setCorePoolSize(size);
        threadPoolExecutor.setMaximumPoolSize(size);
        return this;
    }

    /**
     * Reserves all callables.
     *
     * @param callables A callable functions to execute
     * @param <T>       return type of the function
     * @return A feature list
     * @see java.util.concurrent.Callable
     * @see java.util.concurrent.FutureTask
     * @see java.util.concurrent.Future
     * @see com.seldavex.common.lang.ParallelStream#reserve(java.util.concurrent.Callable)
     */
    public <T> List<Future<T>> reserveAll(List<Callable<T>> callables) {
        return ForEach.of(callables)
                .map(new Mappable<Callable<T>, Future<T>>() {
                    @Override
                    public Future<T> map(Callable<T> callable) {
                        return reserve(callable);
                    }
                });
    }

    /**
     * reserves the returned future if it is needed
     *
     * @param callable A callable functions to execute
     * @param <T>      return type of a callable function
     * @see java.util.concurrent.Future
     */
    public <T> Future<T> reserve(final Callable<T> callable) {
        try {
            // Makes logs and queue snapshots show the callable instead of the FutureTask's default
            // text.
            FutureTask<T> task = new FutureTask<T>(callable) {
                @Override
                public String toString() {
                    return String.valueOf(callable);
                }
            };
            // The queue is unbounded, so put() does not wait for room. It throws only when the
            // calling thread is interrupted.
            queue.put(task);
            if (!flagContinue && queue.remove(task)) task.cancel(false);
            return task;
        } catch (InterruptedException e) {
            throw Tracer.of(e)
                    .snapshot("queue-size", queue.size())
                    .error(new ConcurrencyException(e));
        }
    }

    /**
     * Executes All callable functions inside a parallel stream.
     *
     * @param callables A callable functions to execute
     * @param <RESULT>  return type of a callable function
     * @return A result list
     * @throws ExecutionException It occurs
     */
    public <RESULT> List<Return<RESULT>> executeAll(List<Callable<RESULT>> callables) throws ExecutionException {
        // All tasks are queued before the first get(), so they run side by side. Results keep the
        // input order, and each get() blocks in turn.
        List<Future<RESULT>> futures = reserveAll(callables);
        return ForEach.of(futures)
                .map(new Mappable<Future<RESULT>, Return<RESULT>>() {
                    @Override
                    public Return<RESULT> map(Future<RESULT> future) {
                        try {
                            // get() blocks until the task ends. A callable's exception arrives
                            // wrapped in ExecutionException and is returned as Return.error, not
                            // thrown.
                            return Return.of(future.get());
                        } catch (AncientRuntimeException e) {
                            return Return.error(e);
                        } catch (Throwable e) {
                            return Return.error(
                                    Tracer.create()
                                            .message("One of the executed callable has thrown an exception")
                                            .error(new AsyncException(e))
                            );
                        }
                    }
                });
    }

    /**
     * Executes a callable function inside a parallel stream.
     *
     * @param callable @see com.seldavex.common.lang.ParallelStream.reserve(java.util.concurrent.Callable)
     * @param <RESULT> @see com.seldavex.common.lang.ParallelStream.reserve(java.util.concurrent.Callable)
     * @return A result of callable function
     * @throws ExecutionException @see com.seldavex.common.lang.ParallelStream.reserveAll
     */
    public <RESULT> Return<RESULT> execute(Callable<RESULT> callable) throws ExecutionException {
        Future<RESULT> future = reserve(callable);
        try {
            return Return.of(future.get());
        } catch (AncientRuntimeException e) {
            return Return.error(e);
        } catch (Throwable e) {
            return Return.error(
                    Tracer.create()
                            .message("Executed callable has thrown an exception")
                            .error(new AsyncException(e))
            );
        }
    }

    /**
     * isBusy
     *
     * @return true if the parallel stream is busy, otherwise false
     */
    public boolean isBusy() {
        int activeCount = threadPoolExecutor.getActiveCount();
        // Busy when every configured worker is active or anything still waits in the inner queue.
        // Example: threadCount 4 with 2 active and 1 queued task is busy.
        boolean busy = (activeCount >= this.threadCount) || queue.size() > 0;
        if (busy) logger.debug("ParallelStream Status : {}", this.toString());
        return busy;
    }

    @Override
    public String toString() {
        StringBuilder result = new StringBuilder();
        // Until init() runs the pool is null, so no pool figures can be read.
        if (Is.empty(threadPoolExecutor))
            return result.append("[").append(getClass().getSimpleName()).append("]").append(" Not initialized")
                    .toString();
        result.append("[").append(getClass().getSimpleName()).append("]")
                .append("{")
                .append("configured-thread-count : ").append(threadCount).append(", ")
                .append("inner-queue-size : ").append(queue.size()).append(", ")
                .append("waitting-queue-size : ").append(threadPoolExecutor.getQueue().size()).append(", ")
                .append("task-count : ").append(threadPoolExecutor.getTaskCount()).append(", ")
                .append("completed-task-count : ").append(threadPoolExecutor.getCompletedTaskCount()).append(", ")
                .append("active-count : ").append(threadPoolExecutor.getActiveCount()).append(", ")
                .append("max-pool-size : ").append(threadPoolExecutor.getMaximumPoolSize()).append(", ")
                .append("core-pool-size : ").append(threadPoolExecutor.getCorePoolSize()).append(", ")
                .append("pool-size : ").append(threadPoolExecutor.getPoolSize()).append(", ")
                .append("is-terminated : ").append(threadPoolExecutor.isTerminated()).append(", ")
                .append("is-terminating : ").append(threadPoolExecutor.isTerminating()).append(", ")
                .append("is-shutdown : ").append(threadPoolExecutor.isShutdown())
                .append("}");
        return result.toString();
    }

    /**
     * close
     */
    public void close() {
        // The flag is cleared before the interrupt, so the woken watcher leaves its loop instead
        // of taking again.
        flagContinue = false;
        if (Is.notEmpty(threads)) {
            for (Thread thread : threads) {
                try {
                    thread.interrupt();
                } catch (Exception e) {
                    logger.debug("Exception occurred as the result of shutting down ParallelStream. This is not an error", e);
                }
            }
        }
        if (queue != null) {
            List<FutureTask<?>> pending = new ArrayList<>();
            queue.drainTo(pending);
            for (FutureTask<?> task : pending) {
                task.cancel(false);
            }
        }
        if (All.isTrue(Is.notEmpty(threadPoolExecutor), !threadPoolExecutor.isShutdown())) {
            try {
                // shutdown() lets tasks already handed to the pool finish. The wait repeats in
                // 10-second steps until the pool has terminated.
                threadPoolExecutor.shutdown();
                while (!threadPoolExecutor.awaitTermination(10, TimeUnit.SECONDS)) {
                    logger.debug("Awaiting completion - {}", threadPoolExecutor);
                }
            } catch (InterruptedException e) {
                logger.warn("Failed to - {}", e.getMessage());
                // If the wait is interrupted, the tasks that never started are taken back from the
                // pool and passed to ThreadBundle.
                List<Runnable> runnables = threadPoolExecutor.shutdownNow();
                try {
                    ThreadBundle.create(runnables).go();
                } catch (InterruptedException ex) {
                    ex.printStackTrace();
                }
            }
        }
    }

    /**
     * @return inner queue size before passing the queue threadPoolExecutor
     * @see java.util.concurrent.ThreadPoolExecutor
     */
    public int innerQueueSize() {
        return queue.size();
    }

    /**
     * @return true if the given fuuter task is exists in the inner queue, otherwises false
     * @see java.util.concurrent.FutureTask
     */
    public boolean innerQueueContains(FutureTask<?> futureTask) {
        return queue.contains(futureTask);
    }

    /**
     * @return Iterator of the inner queue where the parallel stream use for buffering
     */
    public Iterator<FutureTask<?>> iterateInnerQueue() {
        return queue.iterator();
    }

}
