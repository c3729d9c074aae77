package com.seldavex.common.lang;

import com.seldavex.common.conc.FutureEntity;
import com.seldavex.common.err.ConcurrencyException;
import com.seldavex.common.err.InvalidArgumentException;
import com.seldavex.common.util.If;
import com.seldavex.common.util.Period;
import com.seldavex.common.util.TimeShift;

import java.util.Date;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import org.apache.commons.lang3.concurrent.BasicThreadFactory;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * For representing a periodicity on a exact schedule. Configurable options. <br> start time(<b>startAt</b>([Default :
 * now])- specific time that representing a time to start repeatedly. <br> period - A periodicity of
 * execution. <br> <b>stopDecider</b> or <b>stopCount</b> or <b>stopAt</b> - decides when to stop repeating. <br>
 * stopDecider - If a default behaviour is not suitable then a externally customized stopDecider
 * can replace the default. <br> ignoreThreadPoolLimit([Default: false]) - Runs each execution on a new thread
 * instead of the shared thread pool.
 */
public class Periodicity {
    final Logger logger = LoggerFactory.getLogger(Periodicity.class);

    // for awaiting
    FutureEntity<VOID> stopFuture = new FutureEntity<>();
    /**
     * Held while a run is handed off. finalize() tries to take it for up to one second.
     */
    Lock runningLock = new ReentrantLock();

    // startAt-specific time that representing a time to start repeatedly
    Long startAt = -1L;

    // stopAt-specific time that representing a time to terminate repeatedly
    Long stopAt = -1L;

    // stopCount-specific count that representing a count to terminate repeatedly
    Integer stopCount = -1;

    // repeatedCount-for representing a current repeated count
    Integer repeatedCount = 0;

    // nextExecutionTime
    Long nextExecutionTime;

    // ignoreThreadPoolLimit-ignore thread pool limit, default is false
    Boolean ignoreThreadPoolLimit = false;

    // For stopping
    Flag<Periodicity> stoppable;

    // For periodicity
    Period period;

    // For executing
    Runnable runnable;

    Object sleepLock;

    private Thread trigger;

    private volatile boolean continueable = true;

    static Thread.UncaughtExceptionHandler uncaughtExceptionHandler;

    /**
     * @see ThreadPoolExecutor
     */
    static ThreadPoolExecutor threadPoolExecutor;

    /**
     * @return thread pool executor
     * @see ThreadPoolExecutor
     */
    protected static ThreadPoolExecutor threadPoolExecutor() {
        // Lazy double-checked creation of one pool shared by every Periodicity instance.
        if (null != threadPoolExecutor)
            return threadPoolExecutor;

        synchronized (Periodicity.class) {
            if (null != threadPoolExecutor)
                return threadPoolExecutor;
            threadPoolExecutor = initThreadPoolExecutor();
        }

        return threadPoolExecutor;
    }

    /**
     * @return A ThreadPool
     * @see ThreadPoolExecutor
     * @see LinkedBlockingQueue
     * @see BasicThreadFactory.Builder
     */
    private static ThreadPoolExecutor initThreadPoolExecutor() {
        // A fixed pool sized to the processor count with an unbounded queue, so runs wait when all
        // threads are busy. uncaughtExceptionHandler is read only when the pool is first built.
        // Non-daemon threads keep the JVM alive.
        int threadCount = (Runtime.getRuntime().availableProcessors());
        return new ThreadPoolExecutor(
                threadCount,
                threadCount,
                10L,
                TimeUnit.MILLISECONDS,
                new LinkedBlockingQueue<>(),
                new BasicThreadFactory.Builder()
                        .namingPattern(Periodicity.class.getSimpleName() + "-%X")
                        .uncaughtExceptionHandler(
                                uncaughtExceptionHandler != null ?
                                        uncaughtExceptionHandler :
                                        new Thread.UncaughtExceptionHandler() {
                                            @Override
                                            public void uncaughtException(Thread t, Throwable e) {
                                                LoggerFactory.getLogger(Periodicity.class)
                                                        .warn("Exception occurred during executing periodicicy. Thread : {}", t.getName(), e);
                                            }
                                        }
                        ).daemon(false)
                        .build()
        );
    }

    public static Periodicity of(Runnable runnable, int frequency) {
        // frequency is in milliseconds.
        return of(runnable, Period.create().milliseconds(frequency));
    }

    public static Periodicity of(Runnable runnable, Period period) {
        return new Periodicity(runnable, period);
    }

    /**
     * constructor (Runnable)
     *
     * @see Runnable
     * @see Period
     **/
    public Periodicity(Runnable runnable, Period period) {
        setRunnable(runnable);
        setPeriod(period);
    }

    /**
     * startAt(Date)
     *
     * @see Date
     **/
    public Periodicity startAt(Date startAt) {
        setStartAt(startAt.getTime());
        return this;
    }

    /**
     * start(Periodic) - starts on periodic time
     *
     * @throws InvalidArgumentException
     * @see InvalidArgumentException
     **/
    public Periodicity start() {
        // Only runnable is checked. A null period fails later, inside the trigger thread.
        If.isEmpty(runnable)
                .getterSnapshots(this)
                .message("runnable variable is mandatory.")
                .fire(new InvalidArgumentException());

        // The default stop flag is true only after shutdown(). setStopAt, setStopCount and
        // stopDecider each replace stoppable, so the last one set wins. Example:
        // stopCount(5).stopAt(d) stops only by time.
        if (stoppable == null)
            stoppable = new Flag<Periodicity>() {
                @Override
                public boolean is(Periodicity periodicity) {
                    return !continueable;
                }
            };

        // Each call starts another trigger thread. Only the newest one is kept for shutdown().
        this.trigger = generatePeriodicThread();
        trigger.start();
        return this;
    }

    /**
     * generatePeriodicThread() - for periodic action
     *
     * @see Thread
     **/
    private Thread generatePeriodicThread() {
        return new Thread(new Runnable() {
            @Override
            public void run() {
                delayIfNeeded();
                while (continueable) {
                    try {
                        runningLock.lock();
                        try {
                            // A new thread per run is not limited by the shared pool, so runs may
                            // overlap without bound.
                            if (ignoreThreadPoolLimit) {
                                Thread thread = new Thread(runnable);
                                thread.setName("Periodicity." + runnable.getClass().getSimpleName());
                                thread.start();
                            } else {
                                threadPoolExecutor().execute(runnable);
                            }
                        } finally {
                            runningLock.unlock();
                        }
                        // The next time is advanced from the previous scheduled time, not from
                        // now, so run length does not shift the schedule. Example: period 1000 ms,
                        // scheduled 10:00:01.000, reached at .030, next is 10:00:02.000 and the
                        // thread sleeps 970 ms.
                        nextExecutionTime = TimeShift.create()
                                .date(new Date(nextExecutionTime))
                                .period(period)
                                .later()
                                .shift()
                                .getTime();
                        // The check comes after dispatch, so the current run always happens. With
                        // stopCount 3, the third check returns true after three runs were
                        // dispatched.
                        if (stoppable.is(Periodicity.this)) {
                            break;
                        }
                        long sleepTime = nextExecutionTime - System.currentTimeMillis();
                        // When the schedule has fallen behind, the next run is dispatched at once
                        // with no sleep.
                        if(sleepTime > 0){
                            Thread.sleep(sleepTime);
                        }
                    } catch (InterruptedException e) {
                        stopFuture.entity(VOID.create());
                        throw new ConcurrencyException("Thread interrupted." +
                                "This might be intended result for closing application", e);
                    } catch (Throwable e) {
                        logger.error("Exception occurred as a result of executing nested runnable" +
                                " runnable class : {}", runnable);
                        logger.error("Exception occurred as a result of executing nested runnable", e);
                    }
                }
                // Completing stopFuture releases callers blocked in await().
                stopFuture.entity(VOID.create());
                logger.info("Periodicity stopped its execution. Runnable : {}", runnable);
            }

            private void delayIfNeeded() {
                // Without startAt the first run is now. With startAt set, the first run comes at
                // it. Example: startAt 10:00:00 with a 1-minute period runs first at
                // 10:00:00.
                Periodicity.this.nextExecutionTime = startAt == -1L ? System.currentTimeMillis() : startAt;
                // delay
                if (startAt != -1L) {
                    try {
                        logger.debug("delayed start time : {}", (getStartAt() - System.currentTimeMillis()));

                        long delay = nextExecutionTime - System.currentTimeMillis();
                        if (delay > 0L) {
                            Thread.sleep(delay);
                        }

                    } catch (InterruptedException e) {
                        stopFuture.entity(VOID.create());
                        throw new ConcurrencyException("Thread interrupted." +
                                "This might be intended result for closing application", e);
                    }
                }
            }
        });
    }

    /**
     * startAt(Long)
     *
     * @see Long
     **/
    public Long getStartAt() {
        return startAt;
    }

    public void setStartAt(Long startAt) {
        this.startAt = startAt;
    }

    /**
     * stopAt(Date)
     *
     * @see Date
     **/
    public Periodicity stopAt(Date stopAt) {
        setStopAt(stopAt.getTime());
        return this;
    }

    /**
     * stopAt(Long)
     *
     * @see Long
     **/
    public Long getStopAt() {
        return this.stopAt;
    }

    /**
     * stopAt(Date)
     *
     * @see Date
     **/
    public void setStopAt(Long stopAt) {
        this.stoppable = new Flag<Periodicity>() {
            @Override
            public boolean is(Periodicity periodicity) {
                return System.currentTimeMillis() >= stopAt;
            }
        };
        this.stopAt = stopAt;
    }

    /**
     * stopCount(Integer)
     *
     * @see Integer
     **/
    public Periodicity stopCount(Integer stopCount) {
        setStopCount(stopCount);
        return this;
    }

    /**
     * stopCount(Integer)
     *
     * @see Integer
     **/
    public Integer getStopCount() {
        return this.stopCount;
    }

    /**
     * stopCount()
     *
     * @see Periodicity
     **/
    public void setStopCount(Integer stopCount) {
        this.stoppable = new Flag<Periodicity>() {
            @Override
            public boolean is(Periodicity periodicity) {
                return periodicity.isOverTheStopCount();
            }
        };
        this.stopCount = stopCount;
    }

    /**
     * @see Periodicity
     **/
    private boolean isOverTheStopCount() {
        // Pre-increment counts every check, so a stopCount of N stops after N dispatched runs.
        return ++repeatedCount >= stopCount;
    }

    /**
     * getNextExecutionTime()
     *
     * @see Periodicity
     **/
    public Long getNextExecutionTime() {
        return this.nextExecutionTime;
    }

    public void setNextExecutionTime(Long nextExecutionTime) {
        this.nextExecutionTime = nextExecutionTime;
    }

    /**
     * ignoreThreadPoolLimite()
     *
     * @see Periodicity
     **/
    public Periodicity ignoreThreadPoolLimite() {
        this.ignoreThreadPoolLimit = true;
        return this;
    }

    /**
     * isIgnoreThreadPoolLimit()
     *
     * @see Periodicity
     **/
    public Boolean isIgnoreThreadPoolLimit() {
        return this.ignoreThreadPoolLimit;
    }

    public void setIgnoreThreadPoolLimit(Boolean ignoreThreadPoolLimit) {
        this.ignoreThreadPoolLimit = ignoreThreadPoolLimit;
    }

    /**
     * stopDecider(Flag<Periodicity>)
     *
     * @see Periodicity
     * @see Flag
     **/
    public Periodicity stopDecider(Flag<Periodicity> stopDecider) {
        setStoppable(stopDecider);
        return this;
    }

    /**
     * getStoppable()
     *
     * @see Flag
     **/
    public Flag<Periodicity> getStoppable() {
        return this.stoppable;
    }

    /**
     * setStoppable(Flag<Periodicity>)
     *
     * @see Periodicity
     * @see Flag
     **/
    public void setStoppable(Flag<Periodicity> stoppable) {
        this.stoppable = stoppable;
    }

    /**
     * period(Period)
     *
     * @see Period
     **/
    public Periodicity period(Period period) {
        setPeriod(period);
        return this;
    }

    /**
     * getPeriod()
     *
     * @see Period
     **/
    public Period getPeriod() {
        return this.period;
    }

    public void setPeriod(Period period) {
        this.period = period;
    }

    /**
     * runnable(Runnable)
     *
     * @see Runnable
     **/
    public Periodicity runnable(Runnable runnable) {
        setRunnable(runnable);
        return this;
    }

    /**
     * getRunnable()
     *
     * @see Runnable
     **/
    public Runnable getRunnable() {
        return this.runnable;
    }

    public void setRunnable(Runnable runnable) {
        this.runnable = runnable;
    }

    /**
     * await() - await unless termination codition is found
     *
     * @throws ExecutionException   if execution is occurred in stopFuture.get()
     * @throws InterruptedException if interruption is occurred in stopFuture.get()
     * @see ExecutionException
     * @see InterruptedException
     **/

    public void await() throws ExecutionException, InterruptedException {
        stopFuture.get();
    }

    /**
     * await(long) - await unless termination codition exceeds to given count of timeout
     *
     * @throws ExecutionException   if execution is occurred in stopFuture.get()
     * @throws InterruptedException if interruption is occurred in stopFuture.get()
     * @throws TimeoutException     if timeout is exceeds in stopFuture.get()
     * @see ExecutionException
     * @see InterruptedException
     * @see TimeoutException
     **/
    public void await(long timeout) throws InterruptedException, ExecutionException, TimeoutException {
        await(timeout, TimeUnit.MILLISECONDS);
    }

    public void await(long timeout, TimeUnit timeUnit)
            throws InterruptedException, ExecutionException, TimeoutException {
        stopFuture.get(timeout, timeUnit);
    }

    /**
     * stopAfter()
     *
     * @see Periodicity
     **/
    public Periodicity stopAfter(long later) {
        long from = System.currentTimeMillis();
        // startAt defaults to -1, so only a set start time is used as the base.
        if (getStartAt() > 0L) {
            from = getStartAt();
        }
        // Measured from startAt when one is set. Example: startAfter(5000).stopAfter(60000) stops
        // 65 seconds after the calls.
        setStopAt(from + later);
        return this;
    }

    /**
     * startAfter()
     *
     * @see Periodicity
     **/
    public Periodicity startAfter(long after) {
        long from = System.currentTimeMillis();
        // Relative to this call, not to start().
        setStartAt(from + after);
        return this;
    }

    /**
     * shutdown() - stops a thread which was periodic excution
     *
     * @see Thread
     **/
    public void shutdown() {
        this.continueable = false;
        // The interrupt wakes a trigger sleeping between runs.
        if (trigger != null)
            trigger.interrupt();
    }

    /**
     * finalize() - for terminating resources
     *
     * @see Periodicity
     **/
    @Override
    public void finalize() {
        try {
            continueable = false;
            // Waits up to one second for a run in hand-off before the trigger is interrupted.
            runningLock.tryLock(1000L, TimeUnit.MILLISECONDS);
        } catch (Exception e) {
            return;
        } finally {
            trigger.interrupt();
        }
    }
}
