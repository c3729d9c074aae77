/*
 * Runs a Runnable over and over on its own thread, waiting a fixed period between runs, until
 * cancel() asks it to stop. The first run waits until commenceAt if that time is still ahead.
 * Configuration fields are set by the factories or fluent setters and read once run() begins on
 * the thread started by start(). cancel() shares a stop flag and a stop future with the loop, and
 * the loop completes that future with the stop time when it leaves.
 */
package com.seldavex.common.lang;

import com.seldavex.common.conc.FutureEntity;
import com.seldavex.common.err.CriticalStateException;
import com.seldavex.common.err.Tracer;
import com.seldavex.common.util.DateUtils;
import com.seldavex.common.util.Is;
import com.seldavex.common.util.Period;

import java.util.Date;
import java.util.concurrent.Future;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Thread for monitoring.
 *
 * This class can keep watching mission of which running be periodically happened.
 *
 * Usage
 *
 * Example for fluent style constructing
 * ==============================================================================
 *
 *   MonitorThread mt = MonitorThread.create( "0d 0h 10m" , new Runnable(){
 *
 *           @Override
 *           public void run(){
 *               // some monitoring mission..
 *               ...
 *           } // run() end
 *       }); // MonitorThread.create() end
 *
 *   // mt.start();
 *
 * Notes
 * ==============================================================================
 *
 *   It starts to run by start() method as conventional Thread class.
 *
 *
 *
 */
public class MonitorThread extends Thread
{
    /**
     * Reports any Throwable that ends the run loop, at error level.
     */
    static Logger logger = LoggerFactory.getLogger(MonitorThread.class);

    /**
     * Only cancel() takes this lock, so concurrent cancels see one stop future.
     */
    ReentrantReadWriteLock lock = new ReentrantReadWriteLock();

    String frequency;
    Date commenceAt;
    Runnable runnable;

    /**
     * Volatile because cancel() sets it from another thread and the loop reads it before each run.
     */
    volatile boolean stopFlag = false;
    boolean stopped = false;

    /**
     * Created lazily by cancel() before the flag is raised, so the loop always finds it set once
     * it sees the flag.
     */
    volatile FutureEntity<Date> stopFuture;

    private static final String AVAILABLE_FREQIEMCU_FORMAT_CHARS = "yMwdHmsS";

    private MonitorThread() {}

    private MonitorThread( Runnable runnable )
    {
        this(null, DateUtils.now(), runnable) ;
    }

    /*
     * Constructor
     */
    private MonitorThread( String frequency, Runnable runnable )
    {
        this( frequency, DateUtils.now(),runnable );
    }

    private MonitorThread( String frequency, Date now, Runnable runnable )
    {
        this.frequency  = frequency;
        this.commenceAt = now;
        this.runnable = runnable;
    }

    public static MonitorThread create( String frequency, Runnable runnable )
    {
        return new MonitorThread( frequency, runnable );
    }

    public static MonitorThread create( String frequency, Date commenceAt, Runnable runnable )
    {
        return new MonitorThread( frequency, commenceAt, runnable );
    }

    public MonitorThread runnable(Runnable runnable)
    {
        this.runnable = runnable;
        return this;
    }

    public MonitorThread frequency( String frequency )
    {
        this.frequency = frequency;
        return this;
    }

    public MonitorThread commenceAt(Date commenceAt)
    {
        this.commenceAt = commenceAt;
        return this;
    }

    @Override
    public void run() {
        // Period parses the frequency text, for example "0d 0h 10m" in the class doc, into
        // milliseconds; a period of zero or less means no pause between runs.
        long forEvery = Period.of(frequency).timeMillis();
        long now = System.currentTimeMillis();
        long startAt = now;
        // A past commenceAt is clamped to now. For example, a commenceAt 5000 ms ahead gives
        // startAt = now + 5000 and an initial wait of 5000 ms, while one in the past gives a wait
        // of 0.
        if ( Is.notEmpty(commenceAt) ) {
            startAt = Math.max(this.commenceAt.getTime(), now);
        }

        // The initial wait sits outside the try, so a failure here is not caught by the loop's
        // handler below.
        MonitorThread.this.delay(startAt - now);

        while ( true )
        {
            try
            {
                // The flag is checked only before each run, so a cancel takes effect after the
                // current run and its following delay.
                if ( stopFlag )
                {
                    stopped = true;
                    stopFuture.entity(new Date());
                    break;
                }
                this.runnable.run();
                MonitorThread.this.delay(forEvery);
            }
            catch ( Throwable e )
            {
                logger.error(e.getMessage(), e);
                break;
            }
        } // while end
    }

    /**
     * The returned Future completes with the Date at which the loop observed the flag. Repeated
     * calls return the same future.
     */
    public Future cancel()
    {
        try
        {
            lock.writeLock().lock();
            assureStopFuture();

            stopFlag = true;

            return stopFuture;
        }
        finally
        {
            lock.writeLock().unlock();
        }
    }

    private void assureStopFuture()
    {
        // Creates the future only while none exists, so every caller waits on the same one.
        if ( Is.empty(stopFuture) )
        {
            stopFuture = new FutureEntity<Date>();
        }
    }

    /**
     * This method has role for managing durations between run method invocation.
     *
     * @param time milliseconds to wait
     */
    private void delay(long time)
    {
        // Zero or negative waits return at once, which covers a commenceAt already reached and a
        // zero frequency.
        if (time <= 0) {
            return;
        }

        try
        {
            Thread.sleep(time);
        }
        catch (InterruptedException e)
        {

            // The snapshot records the loop state at the moment of interruption for diagnosis.
            Tracer.of(e).code().broken().thread().error().end()
                    .snapshot( "time", time )
                    .snapshot( "frequency", frequency )
                    .snapshot( "commenceAt", commenceAt )
                    .snapshot( "stop-flag", stopFlag )
                    .snapshot( "stopped", stopped )
                    .snapshot( "runnable", runnable )
                    .message( "Monitor thread interrupted during waitting next turn." )
                    .fire( new CriticalStateException(e) ) ;
        }
    }
}
