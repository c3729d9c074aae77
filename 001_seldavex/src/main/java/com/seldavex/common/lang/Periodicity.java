/*
 * Runs a Runnable repeatedly on a schedule. start() launches a trigger thread that may first sleep
 * until startAt and then loops. Each pass hands the runnable to a shared fixed-size pool, or to a
 * new thread when the pool limit is ignored. It then moves nextExecutionTime on by the period
 * through TimeShift, asks the stoppable Flag whether to stop, and sleeps until that time. The Flag
 * comes from whichever of setStopAt, setStopCount or setStoppable ran last. When the loop ends,
 * stopFuture is completed and every await call returns.
 */
package com.seldavex.common.lang;

import com.seldavex.common.conc.FutureEntity;
import com.seldavex.common.err.ConcurrencyException;
import com.seldavex.common.err.InvalidArgumentException;
import com.seldavex.common.util.If;
import com.seldavex.common.util.Period;
import com.seldavex.common.util.TimeShift;
import com.seldavex.common.util.collection.Plural;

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

@SuppressWarnings("unused")
public class Periodicity {
	static Logger logger = LoggerFactory.getLogger(Periodicity.class);
	/**
	 * Completed with VOID when the trigger loop ends, whether by a stop decision or by an
	 * interrupt.
	 */
	FutureEntity<VOID> stopFuture = new FutureEntity<VOID>();
	/**
	 * Held only while a run is handed off, not while it executes, so finalize can wait for a
	 * hand-off that is in progress.
	 */
	Lock runningLock = new ReentrantLock();
	/**
	 * -1 means no start time is set; delayIfNeeded and stopAfter test for it.
	 */
	Long startAt = -1L;
	Long stopAt = -1L;
	Integer stopCount = -1;
	Integer repeatedCount = Integer.valueOf(0);
	Long nextExecutionTime;
	Boolean ignoreThreadPoolLimit = false;
	Flag<Periodicity> stoppable;
	Period period;
	Runnable runnable;
	Object sleepLock;

	// configuration
	static ThreadPoolExecutor threadPoolExecutor;
	static {
		initThreadPoolExecutor();
	}
	
	private static void initThreadPoolExecutor() {
		// Core and maximum are both the processor count and the queue is unbounded, so extra runs
		// wait in the queue and the 10 ms keep-alive never reclaims core threads. The threads are
		// non-daemon, so the pool keeps the JVM alive.
		int threadCount = Runtime.getRuntime().availableProcessors();
		threadPoolExecutor = new ThreadPoolExecutor(
				threadCount,
				threadCount,
				10,
				TimeUnit.MILLISECONDS,
				new LinkedBlockingQueue<Runnable>(),
				new BasicThreadFactory.Builder()
					.namingPattern(Periodicity.class.getSimpleName() + "-%X")
					.uncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
						@Override
						public void uncaughtException(Thread t, Throwable e) {
							Plural.asList(t.getStackTrace());
							 
							logger.error("Exception occurred during executing periodicicy. Thread : {}", t.getName());
							logger.error("Periodicity caught exception.", e);
						}
					})
					.daemon(false)
					.build()
				);
	}

	public static Periodicity of(Runnable runnable, int frequency) {
		return Periodicity.of(runnable, Period.create().milliseconds(frequency));
	}
	
	public static Periodicity of(Runnable runnable, Period period) {
		return new Periodicity(runnable, period);
	}
	
	public Periodicity(Runnable runnable, Period period) {
		this.setRunnable(runnable);
		this.setPeriod(period);
	}

	public Periodicity startAt(Date startAt) {
		this.setStartAt(startAt.getTime());
		return this;
	}
	
	public Periodicity start() {
		If.isEmpty(runnable).getterSnapshots(this)
			.message("runnable variable is mandatory.")
			.fire(new InvalidArgumentException());

		// This applies only when no stop rule was configured; then only shutdown or an interrupt
		// ends the loop.
		if(null == stoppable) {
			stoppable = new Flag<Periodicity>() {
				@Override
				public boolean is(Periodicity t) {
					return !continueable;
				}
			};
		}

		// Each call builds and starts a new trigger thread; the field keeps the latest one so
		// shutdown can interrupt it.
		trigger = generatePeriodicThread();
		trigger.start();
		
		return this;
	}
	
	private Thread generatePeriodicThread() {
		Thread result = new Thread(new Runnable() {
			@Override
			public void run() {
				delayIfNeeded();
				
				// The body runs at least once while continueable is true, because the Flag is
				// consulted only after a dispatch.
				while(continueable) {
					try {
						runningLock.lock();
						try {
							// Runs are asynchronous either way: the loop does not wait for a run
							// to finish, so a slow run can overlap later ones.
							if(ignoreThreadPoolLimit) {
								Thread thread = new Thread(runnable);
								thread.setName("Periodicity." + runnable.getClass().getSimpleName());
								thread.start();
							} else {
								threadPoolExecutor.execute(runnable);
							}
						} finally {
							runningLock.unlock();
						}
						
						nextExecutionTime = TimeShift.create().date(new Date(nextExecutionTime)).period(period).later().shift().getTime();
						
						if(stoppable.is(Periodicity.this)) {
							break;
						}
						
						// A dispatch that is already due or overdue (sleepTime of 0 or less)
						// happens at once, without sleeping.
						long sleepTime = nextExecutionTime - System.currentTimeMillis();
						if(sleepTime > 0) {
							Thread.sleep(sleepTime);
						}
					} catch(InterruptedException e) {
						// An interrupt leaves the loop through this exception, so the stop
						// future is completed here before it is thrown.
						stopFuture.entity(VOID.create());
						throw new ConcurrencyException("Thread interrupted.This might be intended result for closing application", e);
					}
					catch(Throwable e) {
						logger.error("Exception occurred as a result of executing nested runnable runnable class : {}", runnable);
						logger.error("Exception occurred as a result of executing nested runnable", e);
					}
				}
				stopFuture.entity(VOID.create());
				logger.info("Periodicity stopped its execution. Runnable : {}", runnable);
				
			}
			
			private void delayIfNeeded() {
				// With startAt set, nextExecutionTime becomes startAt and the thread sleeps until
				// then. For example, startAt = now + 500 ms with a 1000 ms period sleeps 500 ms,
				// dispatches, then plans startAt + 1000.
				nextExecutionTime = TimeShift.create().date(
						new Date(startAt == -1 ? System.currentTimeMillis() : startAt))
							.period(period).later().shift().getTime();
					if(startAt != -1) {
						try {
							logger.debug("delayed start time : {}", getStartAt() - System.currentTimeMillis());
							nextExecutionTime = startAt;
							long delay = nextExecutionTime - System.currentTimeMillis();
							if(delay > 0) {
								Thread.sleep(delay);
							}
						} catch (InterruptedException e) {
							stopFuture.entity(VOID.create());
							throw new ConcurrencyException("Thread interrupted.This might be intended result for closing application", e);
						}
					}
			}
		});
		
		return result;
	}

	
	public Long getStartAt() {
		return startAt;
	}

	public void setStartAt(Long startAt) {
		this.startAt = startAt;
	}

	public Periodicity stopAt(Date stopAt) {
		this.setStopAt(stopAt.getTime());
		return this;
	}
	
	public Long getStopAt() {
		return stopAt;
	}

	public void setStopAt(final Long stopAt) {
		stoppable = new Flag<Periodicity>() {
			@Override
			public boolean is(Periodicity t) {
				// stopAt is an absolute epoch time in milliseconds; the first check at or after it
				// ends the loop.
				return System.currentTimeMillis() >= stopAt;
			}
		};
		
		this.stopAt = stopAt;
	}

	public Periodicity stopCount(Integer stopCount) {
		this.setStopCount(stopCount);
		return this;
	}

	public Integer getStopCount() {
		return stopCount;
	}

	public void setStopCount(final Integer stopCount) {
		this.stoppable = new Flag<Periodicity>() {
			@Override
			public boolean is(Periodicity t) {
				return t.isOverTheStopCount();
			}
		};
		
		this.stopCount = stopCount;
	}
	
	/**
	 * Each call adds one to repeatedCount. With stopCount 3, the checks after the first two
	 * dispatches give 1 and 2 and the third gives 3, so exactly three runs are dispatched.
	 */
	private boolean isOverTheStopCount() {
		repeatedCount = ++repeatedCount;
		return repeatedCount >= stopCount;
	}

	public Long getNextExecutionTime() {
		return nextExecutionTime;
	}

	public void setNextExecutionTime(Long nextExecutionTime) {
		this.nextExecutionTime = nextExecutionTime;
	}

	public Periodicity ignoreThreadPoolLimite() {
		this.ignoreThreadPoolLimit = true;
		return this;
	}
	
	public Boolean isIgnoreThreadPoolLimit() {
		return ignoreThreadPoolLimit;
	}

	public void setIgnoreThreadPoolLimit(Boolean ignoreThreadPoolLimit) {
		this.ignoreThreadPoolLimit = ignoreThreadPoolLimit;
	}

	/**
	 * Replaces any stop rule set earlier by stopAt or stopCount with the given Flag.
	 */
	public Periodicity stopDecider(Flag<Periodicity> stopDecider) {
		setStoppable(stopDecider);
		return this;
	}
	
	public Flag<Periodicity> getStoppable() {
		return stoppable;
	}

	public void setStoppable(Flag<Periodicity> stoppable) {
		this.stoppable = stoppable;
	}

	public Periodicity period(Period period) {
		setPeriod(period);
		return this;
	}
	
	public Period getPeriod() {
		return period;
	}

	public void setPeriod(Period period) {
		this.period = period;
	}

	public Periodicity runnable(Runnable runnable) {
		setRunnable(runnable);
		return this;
	}
	
	public Runnable getRunnable() {
		return runnable;
	}

	public void setRunnable(Runnable runnable) {
		this.runnable = runnable;
	}

	public void await() throws ExecutionException, InterruptedException {
		stopFuture.get();
	}
	
	public void await(long timeout) throws InterruptedException, ExecutionException, TimeoutException {
		await(timeout, TimeUnit.MILLISECONDS);
	}
	
	public void await(long timeout, TimeUnit timeUnit) throws InterruptedException, ExecutionException, TimeoutException {
		stopFuture.get(timeout, timeUnit);
	}

	/**
	 * Counts from startAt when one is set, otherwise from now. For example, startAt T and later
	 * 5000 give stopAt T + 5000, so set the start time first.
	 */
	public Periodicity stopAfter(long later) {
		long from = System.currentTimeMillis();
		if(getStartAt() > 0) {
			from = getStartAt();
		}
		
		this.setStopAt(from + later);
		
		return this;
	}

	public Periodicity startAfter(long after) {
		long from = System.currentTimeMillis();
		this.setStartAt(from + after);
				
		return this;
	}

	private volatile boolean continueable = true;
	private Thread trigger;
	/**
	 * The interrupt wakes the trigger from its sleep.
	 */
	public void shutdown() {
		// The field is volatile, so the trigger sees the change at its next loop test, and the
		// default Flag then reports a stop.
		continueable = false;
		if(trigger != null) {
			trigger.interrupt();
		}
	}
	
	@Override
	public void finalize() {
		try {
			continueable = false;
			// Waits up to one second for a hand-off in progress before interrupting the trigger.
			runningLock.tryLock(1000, TimeUnit.MILLISECONDS);
		} catch (Exception e) {
		} finally {
			trigger.interrupt();
		}
	}
}
