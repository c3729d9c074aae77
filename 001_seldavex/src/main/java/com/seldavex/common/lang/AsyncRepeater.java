/*
 * Calls a Callable at a fixed rate and hands the results out one at a time. repeat starts a
 * Starter thread that schedules each call through Async.later and queues its future, and a
 * FutureGatherer thread that waits on those futures in order. The gatherer moves each value into
 * queue, or counts an error and calls onError. take blocks on the changed condition under the
 * write lock until a value is queued, or until scheduling has ended and every outcome is gathered.
 */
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

public class AsyncRepeater<T> {

	private static final Logger logger = LoggerFactory.getLogger(Async.class);

	ReentrantReadWriteLock lock = new ReentrantReadWriteLock();

	private final Condition changed = lock.writeLock().newCondition();

	LinkedBlockingQueue<T> queue = new LinkedBlockingQueue<>();

	LinkedBlockingQueue<FutureEntity<T>> futureQueue = new LinkedBlockingQueue<>();

	private Handleable<Throwable> onError;

	long errorCount = 0;

	long repeatedCount = 0;

	long gatheredCount = 0;

	private Integer repeatCount;

	private volatile boolean running = true;

	private FutureGatherer futureGatherer;

	private Starter starter;

	class FutureGatherer extends Thread {

		@Override
		public void run() {
			int futureGathererCount = 0;
			while (true) {
				try {
					// Futures come out in scheduling order, so get waits on the oldest one and
					// values enter queue in that order even when later calls finish first.
					FutureEntity<T> future = futureQueue.take();
					T value = future.get();
					gathered(value, true);
					logger.debug("futureGathererCount : {}", ++futureGathererCount);
				} catch (InterruptedException e) {
					// An interrupt from close is the only way this loop ends.
					return;
				} catch (Throwable e) {
					// A failed call still counts as gathered, so take and isRunning can tell that
					// every outcome is in; it adds nothing to queue.
					gathered(null, false);
					errorCount++;
					if (Is.notEmpty(onError)) {
						onError.handle(e);
					}
				}
			}
		}
	}

	class Starter extends Thread {
		private Callable<T> callable;
		Long frequency;

		public Starter(Callable<T> callable, Long frequency) {
			super();
			this.setDaemon(false);
			this.frequency = frequency;
			this.callable = callable;
		}

		@Override
		public void run() {
			running = true;
			int futureQueueCount = 0;
			// fails fast when the repeat count was never set
			repeatCount.intValue();
			while (true) {
				// The deadline is one period after this iteration began, and the sleep below
				// covers only what remains; with frequency 1000 and 150 ms spent, it sleeps 850
				// ms, and if the deadline has passed, min clamps to sleepAt and the sleep is 0.
				final long sleepAt = System.currentTimeMillis() + frequency;
				try {
					logger.debug("try run. repeatedCount : {}", repeatedCount);
					// Each call gets its own Async and future, and that thread also waits
					// frequency ms before calling, so a result appears about one period after it
					// is scheduled.
					final Future<T> future = Async.create().later(callable, frequency);
					futureQueue.add((FutureEntity<T>) future);
					futureQueueCount++;
				} finally {
					repeatedCount++;
				}
				// Scheduling stops when the counter equals repeatCount; repeatCount 3 schedules
				// three calls and then calls finish, while -1 never matches a counter of at least
				// 1, so that loop runs until interrupted.
				if (repeatedCount == -1) {
				} else if (repeatedCount == repeatCount) {
					logger.debug("future queue count :{}", futureQueueCount);
					finish();
					break;
				}

				try {
					Thread.sleep(Math.abs(sleepAt - Math.min(sleepAt, System.currentTimeMillis())));
				} catch (InterruptedException e) {
					// An interrupt from close ends scheduling without calling finish.
					return;
				}
			}
		}
	}

	/**
	 * Runs under the write lock so the counter change and the signal reach any take waiting on
	 * changed.
	 */
	private void gathered(T value, boolean hasValue) {
		lock.writeLock().lock();
		try {
			if (hasValue) {
				queue.add(value);
			}
			gatheredCount++;
			changed.signalAll();
		} finally {
			lock.writeLock().unlock();
		}
	}

	/**
	 * Clearing running under the lock and signalling lets blocked takers recheck and throw once
	 * the queue drains.
	 */
	private void finish() {
		lock.writeLock().lock();
		try {
			running = false;
			changed.signalAll();
		} finally {
			lock.writeLock().unlock();
		}
	}

	public static AsyncRepeater create() {
		return new AsyncRepeater<>();
	}

	public AsyncRepeater<T> repeat(Callable<T> runnable, long frequency) {
		return repeat(runnable, frequency, -1);
	}

	public AsyncRepeater<T> repeat(Callable<T> runnable, long frequency, int repeatCount) {
		return repeat(runnable, null, frequency, repeatCount);
	}

	public AsyncRepeater<T> repeat(Callable<T> runnable, Handleable<Throwable> onError, long frequency) {
		this.repeatCount = repeatCount;
		return repeat(runnable, onError, frequency, -1);
	}

	public AsyncRepeater<T> repeat(Callable<T> runnable, Handleable<Throwable> onError, long frequency,
			int repeatCount) {
		this.repeatCount = repeatCount;
		final Starter t = new Starter(runnable, frequency);
		starter = t;
		this.onError = onError;
		t.start();

		futureGatherer = new FutureGatherer();
		futureGatherer.start();
		return this;
	}

	public T take() {
		try {
			logger.debug("before take. repeated : {}, repeat : {}", repeatedCount, repeatCount);
			lock.writeLock().lock();
			try {
				// Throws only after scheduling has ended and every result is gathered and consumed.
				// Otherwise it blocks until a value arrives.
				while (queue.size() == 0 && (running || gatheredCount < repeatedCount)) {
					changed.await();
				}
				// After the loop, this means scheduling has ended and every outcome was gathered;
				// with repeatCount 3 and one failed call, take returns two values and throws on
				// the third call.
				if (!running && queue.size() == 0) {
					throw new CancellationException("AsyncRepeater has been canceled because it repeated assigned count")
							.snapshot("repeated-count", repeatedCount).snapshot("repeat-count", repeatCount)
							.snapshot("running", running).snapshot("queue-size", queue.size());
				}
				// Does not block, since the queue is non-empty and only this method removes items
				// while holding the lock.
				T result = queue.take();
				logger.debug("after take");
				return result;
			} finally {
				lock.writeLock().unlock();
			}
		} catch (Throwable e) {
			// Every failure, including the CancellationException above and an interrupt while
			// waiting, reaches the caller as an IllegalStateException.
			throw new IllegalStateException(e);
		}
	}

	public boolean isRunning() {
		try {
			lock.readLock().lock();
			logger.debug("isRunning : {}, queue size : {}", running, queue.size());
			// Stays true while results are still pending or waiting, even after scheduling has ended.
			return running || gatheredCount < repeatedCount || queue.size() > 0;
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

	/**
	 * Interrupts both threads without calling finish, so running stays true; Async threads already
	 * started still run their calls.
	 */
	public void close() {
		if (Is.notEmpty(starter)) {
			starter.interrupt();
		}
		if (Is.notEmpty(futureGatherer)) {
			try {
				futureGatherer.interrupt();
			} catch (Exception e) {
				logger.debug("Exception occurred as the result of shutting down " + this.getClass().getSimpleName()
						+ ". This is not an error.", e);
			}
		}
	}
}
