/*
 * A thread that waits until commenceAt, or starts at once if that is null or already past, then in
 * a loop runs the runnable and sleeps for the period that Period parses from frequency. cancel,
 * called from another thread, sets the volatile stop flag and returns a future that run fills with
 * the stop time when it next checks the flag. The flag is checked only before each run, so a
 * cancel takes effect after the current run and delay end. frequency and commenceAt are read once,
 * when run begins.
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

/***
 * frequently run runnable with given frequency.
 * 
 *
 */
public class MonitorThread extends Thread {

	protected Logger logger = LoggerFactory.getLogger(MonitorThread.class);
	
	ReentrantReadWriteLock lock = new ReentrantReadWriteLock();

	String frequency;

	protected Date commenceAt;

	Runnable runnable;
	
	volatile boolean stopFlag = false;
	boolean stopped = false;
	
	FutureEntity<Date> stopFuture;
	

	private MonitorThread() {}

	private MonitorThread(Runnable runnable) {
		this(null, DateUtils.now(), runnable);
	}

	private MonitorThread(String frequency, Runnable runnable) {
		this(frequency, DateUtils.now(), runnable);
	}

	private MonitorThread(String frequency, Date commenceAt, Runnable runnable) {
		this.frequency = frequency;
		this.commenceAt = commenceAt;
		this.runnable = runnable;
	}
	
	public static MonitorThread create(String frequency, Runnable runnable) {
		return new MonitorThread(frequency, runnable);
	}
	
	public static MonitorThread create(String frequency, Date commenceAt, Runnable runnable) {
		return new MonitorThread(frequency, commenceAt, runnable);
	}
	
	public MonitorThread runnable(Runnable runnable) {
		this.runnable = runnable;
		return this;
	}
	
	public MonitorThread frequency(String frequency) {
		this.frequency = frequency;
		return this;
	}
	
	public MonitorThread commenceAt(Date commenceAt) {
		this.commenceAt = commenceAt;
		return this;
	}

	@Override
	public void run() {
		long forEvery = Period.of(frequency).timeMillis();

		long now = System.currentTimeMillis();
		long startAt = now;

		if (Is.notEmpty(commenceAt)) {
			// max keeps a past start time from giving a negative wait, and delay skips waits of
			// zero or less.
			startAt = Math.max(commenceAt.getTime(), now);
		}

		delay(startAt - now);

		try {

			while (true) {
				if (stopFlag) {
					stopped = true;
					stopFuture.entity(new Date());
					break;
				}
				
				runnable.run();
				delay(forEvery);
			}
		} catch (Throwable e) {
			// Anything thrown by the runnable ends the loop; it is logged and the thread exits.
			logger.error(e.getMessage(), e);
		}
	}
	
	

	public Future<Date> cancel() {
		try {
			// The write lock serializes cancels, so repeated or concurrent calls share one future.
			lock.writeLock().lock();
			
			// The future must exist before the flag is set, because run uses stopFuture as soon as
			// it sees stopFlag.
			assureStopFuture();
			stopFlag = true;
			
			return stopFuture;
			
		} finally {
			lock.writeLock().unlock();			
		}
	}

	private void assureStopFuture() {
		if (Is.empty(stopFuture)) {
			stopFuture = new FutureEntity<Date>();
		}
	}

	private void delay(long time) {
		if (time > 0) {
			try {
				Thread.sleep(time);
			} catch (InterruptedException e) {
				Tracer
						.of(e)
						.code()
						.broken()
						.thread()
						.error()
						.end()
						.snapshot("time", Long.valueOf(time))
						.snapshot("frequency", frequency)
						.snapshot("commenceAt", commenceAt)
						.snapshot("stop-flag", Boolean.valueOf(stopFlag))
						.snapshot("stopped", Boolean.valueOf(stopped))
						.snapshot("runnable", runnable)
						.message("Monitor thread interrupted during waitting next turn.")
						.fire(new CriticalStateException(e));
			}
		}
	}

}
