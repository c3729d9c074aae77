/*
 * Keeps one task stream per group and runs Callables through it on a thread pool. A registry maps
 * each group to a stream, which is created and initialised on first use or when the stored one was
 * closed. reserve wraps a Callable in a FutureTask and puts it on an inner queue. A single
 * dispatcher thread takes tasks from that queue and hands them to a fixed-size ThreadPoolExecutor,
 * and execute/executeAll wait on the futures and wrap outcomes in Return. close() stops the
 * dispatcher, cancels queued tasks and shuts the pool down.
 */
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

public class ParallelStream {
    static Logger logger = LoggerFactory.getLogger( ParallelStream.class ) ;

    /**
     * Last fallback for the thread count when neither configuration key is set.
     */
    private static final int DEFAULT_THREAD_COUNT = Runtime.getRuntime().availableProcessors();

    /**
     * Shared by every caller in the JVM, keyed by group, with a Class group replaced by its simple
     * name.
     */
    private static AtomicHashMap<Object, ParallelStream> parallelStreamMap = new AtomicHashMap<>();

    private final int threadCount ;

    private final String name ;

    protected  BlockingQueue<FutureTask> queue;

    ThreadPoolExecutor threadPoolExecutor;

    protected List<Thread> threads;

    protected volatile boolean flagContinue = true;

    /**
     * Closes every registered stream in turn; a failure closing one is logged at debug and the
     * rest are still closed.
     */
    public static void shutdown() {
        if (Is.notEmpty(parallelStreamMap)) {
            Collection<ParallelStream> streams = parallelStreamMap.values();
            if (Is.notEmpty(streams)) {
                for (ParallelStream ps : streams) {
                    try {
                        ps.close();
                    }
                    catch (Exception e) {
                        logger.debug("Exception occurred during closing all instance of ParallelStream");
                    }
                }
            }
        }
    }

    /**
     * Passed to putIf so that a stream is only built and initialised when the registry decides a
     * new one is needed.
     */
    static class Creator implements Callable<ParallelStream>
    {
        private final Object group;
        private final int threadCount;

        Creator(Object group, int threadCount) {
            this.group = group;
            this.threadCount = threadCount;
        }

        @Override
        public ParallelStream call() throws Exception {
            ParallelStream result = new ParallelStream(String.valueOf(group), threadCount);
            // init() runs before the stream is returned, so callers never receive a stream without
            // its queue, pool and dispatcher.
            result.init();

            return result;
        }
    }

    /**
     * Matches a missing (null) or closed entry and serves as the condition for creating a stream.
     */
    static class NullFlag implements Flag<ParallelStream>
    {
        @Override
        public boolean is(ParallelStream parallelStream) {
            return null == parallelStream || !parallelStream.flagContinue;
        }
    }

    /**
     * threadCount only matters when a new stream is created; a live stream already registered for
     * the group is returned as it is.
     */
    public static ParallelStream of( Object group, int threadCount )
    {
        If.isEmpty(group)
                .snapshot( "group", group )
                .snapshot( "threadCount", threadCount )
                .message("Group argument is mandatory")
                .fire( new InvalidArgumentException() );

        ParallelStream ps = assureInstance(group, threadCount);
        return ps;
    }

    /**
     * Takes the thread count from configuration and fails with StatusException if no stream comes
     * back.
     */
    public static ParallelStream of( Object group ) {
        If.isEmpty(group)
                .snapshot( "group", group )
                .message("Group argument is mandatory")
                .fire( new InvalidArgumentException() ) ;

        ParallelStream ps = assureInstance(group);

        If.isEmpty(ps)
                .snapshot( "parallel-stream", ps )
                .message( "ParallelStream should be registered first with its group before it gets used" )
                .fire( new StatusException() );

        return ps;
    }

    private static ParallelStream assureInstance(Object group, int threadCount) {
        if (group instanceof Class) {
            // Converting to the simple name lets a Class and its name string share one entry;
            // classes with the same simple name in different packages also share it.
            group = ((Class) group).getSimpleName();
        }

        ParallelStream ps = parallelStreamMap
                .putIf(group, new Creator(group, threadCount), new NullFlag());

        return ps;
    }

    private static ParallelStream assureInstance(Object group) {
        if (group instanceof Class) {
            group = ((Class) group).getSimpleName();
        }

        // Resolves the count in layers: the group's own key, for example "OrderService", overrides
        // the global default key, which overrides the processor count.
        int threadCount = Config.getInt(
                "com.seldavex.common.lang.parallel.stream.default.thread.count",
                DEFAULT_THREAD_COUNT);

        threadCount = Config.getInt(String.valueOf(group), threadCount);

        return assureInstance(group, threadCount);
    }

    /**
     * Order matters: the dispatcher takes from the queue and executes on the pool, so both must
     * exist before watch() starts it.
     */
    void init() {
        queue = new LinkedBlockingQueue<>();
        initThreadPoolExecutor();
        initThreads();
        watch();
    }

    private void initThreads() {
        threads = new ArrayList<>();
        // Creates exactly one dispatcher, named after the group; concurrency comes from the pool,
        // not from these threads.
        for (int i = 0; i < 1; i++) {
            Thread t = generateThread();
            t.setName(name);
            threads.add(t);
        }
    }

    private Thread generateThread() {
        return new Thread() {
            @Override
            public void run() {
                // flagContinue is re-read after each task, so clearing it plus an interrupt ends
                // the loop.
                while (flagContinue) {
                    FutureTask futureTask = null;
                    try {
                        futureTask = queue.take();
                    }
                    catch (InterruptedException e) {
                        logger.debug("ParallelStream[{}] Thread interrupted.", name) ;
                    }

                    try {
                        if(Is.empty(futureTask)) {
                            continue;
                        }

                        // Skips tasks cancelled, for example by a caller or by close(), before
                        // dispatch.
                        if(futureTask.isCancelled() || futureTask.isDone()) {
                            continue;
                        }

                        // The anonymous Runnable needs an effectively final copy of the loop
                        // variable.
                        FutureTask finalFutureTask = futureTask;
                        threadPoolExecutor.execute(new Runnable() {
                            @Override
                            public void run() {
                                finalFutureTask.run();
                            }
                        });

                        logger.debug("ThreadPoolExecutor status in ParralelStream[{}] is {}", getName(), ParallelStream.this.toString());
                    }
                    catch (Throwable e) {
                        // A task taken while close() shut the pool down is cancelled, not lost.
                        if(!flagContinue) futureTask.cancel(false);
                        Tracer.of(e)
                                .snapshot("future-task", futureTask)
                                .fire(new ConcurrencyException(e));
                    }
                } // while end
            } // run body end
        };
    }

    private void initThreadPoolExecutor() {
        // Core and maximum are both threadCount, and the backing queue is unbounded, so extra
        // tasks wait rather than spawning threads; the 10 ms keep-alive only affects threads above
        // core after poolSize changes.
        threadPoolExecutor =
                new ThreadPoolExecutor(
                        threadCount,
                        threadCount,
                        10,
                        TimeUnit.MILLISECONDS,
                        new LinkedBlockingQueue<Runnable>(),
                        new BasicThreadFactory.Builder().namingPattern(name + "-%X").uncaughtExceptionHandler(
                                new Thread.UncaughtExceptionHandler() {
                                    @Override
                                    public void uncaughtException(Thread t, Throwable e) {
                                        // FutureTask captures exceptions from the callable into
                                        // its future, so this handler only sees failures outside a
                                        // task.
                                        e.printStackTrace();
                                    }
                                }).build());
    }

    protected ParallelStream( String name, int threadCount ) {
        this.name = name;
        this.threadCount = threadCount;
    }

    protected void watch() {
        for ( Thread t : threads) {
            t.start();
        }
    }

    /**
     * Only enqueues each callable; the Futures are discarded, so results cannot be read from here.
     */
    public <T> ParallelStream pushAll( List< Callable<T> > callables)
    {
        VoidLoop.forEach(callables , new Handleable<Callable<T>>()
        {
            @Override
            public void handle(Callable<T> callable)
            {
                ParallelStream.this.push(callable);
            }
        });

        return this;
    }

    public ParallelStream push( Callable callable) {
        reserve(callable);
        return this;
    }

    public ParallelStream poolSize( int size ) {
        // The setters are ordered so core never exceeds maximum in between, which
        // ThreadPoolExecutor rejects. Growing 4 to 8 raises the maximum first; shrinking 8 to 2
        // lowers the core first.
        if (size > threadPoolExecutor.getMaximumPoolSize()) {
            threadPoolExecutor.setMaximumPoolSize(size);
            threadPoolExecutor.setCorePoolSize(size);
        }
        else {
            threadPoolExecutor.setCorePoolSize(size);
            threadPoolExecutor.setMaximumPoolSize(size);
        }

        return this;
    }

    /**
     * Returns Futures in the same order as the callables.
     */
    public <T> List<Future<T>> reserveAll( List<Callable<T>> callables) {
        return ForEach
                .of(callables)
                .map( new Mappable<Callable<T>, Future<T>>() {
                    @Override
                    public Future<T> map(Callable<T> callable) {
                        return ParallelStream.this.reserve(callable);
                    }
                }) ;
    }

    public <T> Future<T> reserve( Callable<T> callable ) {
        try {
            FutureTask<T> task = new FutureTask<T>(callable){
                @Override
                public String toString() {
                    // Lets snapshots and logs show the callable instead of the default FutureTask
                    // text.
                    return String.valueOf(callable);
                }
            };
            queue.put(task);
            // If close() cleared the flag around the put, the task is pulled back and cancelled so
            // no waiter blocks on it forever. remove returns false when the dispatcher or close()
            // already took it.
            if (!flagContinue && queue.remove(task)) task.cancel(false);
            return task;
        }
        catch (InterruptedException e) {
            throw Tracer.of(e)
                    .snapshot( "queue-size", queue.size() )
                    .error(new ConcurrencyException(e));
        }
    }

    public <RESULT> List<Return<RESULT>> executeAll( List<Callable<RESULT>> callables)
            throws ExecutionException
    {
        // All callables are queued before any result is awaited, so they run in parallel and the
        // waits below overlap.
        List<Future<RESULT>> futures = reserveAll(callables);

        List<Return<RESULT>> result =
                ForEach.of(futures).map( new Mappable<Future<RESULT>, Return<RESULT>>() {
                    @Override
                    public Return<RESULT> map( Future<RESULT> future )
                    {
                        // Waits in list order. An AncientRuntimeException thrown by get is kept as
                        // is. Any other Throwable is wrapped in AsyncException, including the
                        // ExecutionException carrying the callable's failure or the
                        // CancellationException for a task cancelled by close().
                        try {
                            return Return.of(future.get());
                        } catch ( AncientRuntimeException e ) {
                            return Return.error(e) ;
                        }
                        catch (Throwable e) {
                            return Return.error(Tracer.create()
                                    .message( "One of the executed callable has thrown an exception" )
                                    .error( new AsyncException(e) ) );
                        }
                    }
                });

        return result;
    }

    public <RESULT> Return<RESULT> execute( Callable<RESULT> callable)
            throws ExecutionException
    {
        // Blocks the calling thread until the task finishes, with failures mapped to Return as in
        // executeAll.
        Future<RESULT> future = reserve(callable);

        try {
            return Return.of( future.get() );
        } catch ( AncientRuntimeException e ) {
            return Return.error( e ) ;
        } catch (Throwable e) {
            return Return.error( Tracer.create().message( "Executed callable has thrown an exception" ).error(new AsyncException(e)));
        }
    }

    public boolean isBusy() {
        int activeCount = threadPoolExecutor.getActiveCount();
        // Compares with the configured threadCount. For example, with threadCount 4, four active
        // tasks, or two active tasks plus one queued task, both count as busy.
        boolean busy = activeCount >= threadCount || queue.size() > 0;
        if (busy) {
            logger.debug("ParallelStream Status : {}", this.toString());
        }
        return busy;
    }

    @Override
    public String toString() {
        StringBuilder result = new StringBuilder();

        // The pool is only absent before init(), so this branch reports an uninitialised stream.
        if (Is.empty(threadPoolExecutor)) {
            return result.append("[").append(this.getClass().getSimpleName()).append("]")
                    .append(" Not initialized").toString();
        }

        result.append("[").append(this.getClass().getSimpleName()).append("]").append("{")
                .append("configured-thread-count : ").append(this.threadCount).append(", ")
                .append("inner-queue-size : ").append(queue.size()).append(", ")
                .append("waitting-queue-size : ").append(this.threadPoolExecutor.getQueue().size()).append(", ")
                .append("task-count : ").append(this.threadPoolExecutor.getTaskCount()).append(", ")
                .append("completed-task-count : ").append(this.threadPoolExecutor.getCompletedTaskCount()).append(", ")
                .append("active-count : ").append(this.threadPoolExecutor.getActiveCount()).append(", ")
                .append("max-pool-size : ").append(this.threadPoolExecutor.getMaximumPoolSize()).append(", ")
                .append("core-pool-size : ").append(this.threadPoolExecutor.getCorePoolSize()).append(", ")
                .append("pool-size : ").append(this.threadPoolExecutor.getPoolSize()).append(", ")
                .append("is-terminated : ").append(this.threadPoolExecutor.isTerminated()).append(", ")
                .append("is-terminating : ").append(this.threadPoolExecutor.isTerminating()).append(", ")
                .append("is-shutdown : ").append(this.threadPoolExecutor.isShutdown())
                .append("}");

        return result.toString();
    }

    public void close() {
        // The flag is cleared before the interrupts so the woken dispatcher leaves its loop. Tasks
        // still in the inner queue are cancelled and never dispatched.
        flagContinue = false;

        // Interrupting wakes a dispatcher blocked in take() so it can see the cleared flag.
        if (Is.notEmpty(threads)) {
            for (Thread thread : threads) {
                try {
                    thread.interrupt();
                }
                catch (Exception e) {
                    logger.debug("Exception occurred as the result of shutting down ParallelStream. This is not an error", e);
                }
            }
        }

        List<FutureTask> pending = new ArrayList<>();
        // drainTo empties the queue in one step, so the dispatcher cannot take these tasks after
        // they are collected here.
        queue.drainTo(pending);
        for (FutureTask pendingTask : pending) {
            pendingTask.cancel(false);
        }

        if ( All.isTrue(
                Is.notEmpty(threadPoolExecutor),
                !threadPoolExecutor.isShutdown()) )
        {
            try {
                // shutdown lets tasks already handed to the pool finish and rejects new ones; the
                // wait repeats in 10-second steps until termination.
                threadPoolExecutor.shutdown();
                while (!threadPoolExecutor.awaitTermination(10, TimeUnit.SECONDS)) {
                    logger.debug("Awaiting completion - {}", threadPoolExecutor);
                }
            }
            catch (InterruptedException e) {
                logger.warn("Failed to - {}", e.getMessage());
                // If the wait itself is interrupted, the pool is stopped at once and the tasks it
                // had not started are passed to ThreadBundle.
                List<Runnable> runnables = threadPoolExecutor.shutdownNow();
                try {
                    ThreadBundle.create(runnables).go();
                }
                catch (InterruptedException ex) {
                    ex.printStackTrace();
                }
            }
        }
    }

    /**
     * Counts only tasks still waiting for the dispatcher, not those queued inside the pool.
     */
    public int innerQueueSize() {
        return queue.size();
    }

    public boolean innerQueueContains(FutureTask futureTask) {
        return queue.contains(futureTask);
    }

    public Iterator<FutureTask> iterateInnerQueue() {
        return queue.iterator();
    }
}
