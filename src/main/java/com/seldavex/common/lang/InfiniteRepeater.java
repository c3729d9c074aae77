/*
 * Runs a task again and again at a fixed period until stopped: repeat starts a Runner thread that,
 * while the shared stop flag is clear, hands the task to a thread pool and then sleeps out the
 * rest of the period. Since tasks run on the pool, a slow task does not hold back the next
 * submission and runs can overlap. Errors thrown by the task and rejected submissions both go to
 * the onError handler set by repeat; stop ends the loop and shuts the pool down.
 */
package com.seldavex.common.lang;

import com.seldavex.common.util.Is;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/***
 * infinite repeat runner. start this repeater, it produces runnable for every
 * @frequency and runs it on the one calculated thread from repeater thread
 * pool. this Callback executor runs a @callback.
 * 
 *
 */
public class InfiniteRepeater {
	private static final Handleable<Throwable> DEFAULT_ERROR_LISTENER = new Handleable<Throwable>() {
		@Override
		public void handle(Throwable t) {
			LoggerFactory.getLogger(InfiniteRepeater.class).debug("Error occurred during running InfiniteRepeater", t);
		}
	};
	private static final long KEEP_ALIVE_TIME = 1000 * 60 * 60;
	/**
	 * Queue capacity. When it is full and all 2n threads are busy, execute throws
	 * RejectedExecutionException in the runner thread, which hands it to onError and goes on.
	 */
	private static final int CALLBACK_Q_COUNT = 10000;
	private final Logger logger = LoggerFactory.getLogger(InfiniteRepeater.class);

	ThreadPoolExecutor executor;
	private Handleable<Throwable> onError;
	private boolean running = true;
	private boolean stop = false;
	Runner runner;

	public InfiniteRepeater(int callbackThreadCount) {
		buildExecutor(callbackThreadCount);
	}

	public static InfiniteRepeater create() {
		return create(Runtime.getRuntime().availableProcessors());
	}

	public static InfiniteRepeater create(int repeaterThreadCount) {
		return new InfiniteRepeater(repeaterThreadCount);
	}

	/**
	 * build actual callback executor.
	 * 
	 * @param repeaterThreadCount
	 */
	private void buildExecutor(int repeaterThreadCount) {
		// Core size n and maximum 2n: a ThreadPoolExecutor adds threads beyond the core only once
		// the bounded queue is full.
		executor =
				new ThreadPoolExecutor(
						repeaterThreadCount,
						repeaterThreadCount * 2,
						KEEP_ALIVE_TIME,
						TimeUnit.SECONDS,
						new ArrayBlockingQueue<Runnable>(CALLBACK_Q_COUNT));
	}

	public InfiniteRepeater repeat(Runnable runnable, long frequency) {
		return repeat(runnable, DEFAULT_ERROR_LISTENER, frequency);
	}

	public InfiniteRepeater repeat(
			Runnable runnable,
			Handleable<Throwable> onError,
			long frequency) {
		runner = new Runner(runnable, frequency);
		this.onError = onError;
		runner.start();
		return this;
	}

	public long frequency() {
		if (Is.notEmpty(runner)) { return runner.frequency; }
		// -1 means repeat has not been called yet.
		return -1L;
	}

	private void dispatchError(Throwable e) {
		try {
			if (Is.notEmpty(onError)) {
				onError.handle(e);
			}
		} catch (Exception ex) {
			// Errors from the handler itself are logged here, so they can't end the runner loop or
			// the pool worker.
			logger.warn("Error occurred during handling exception.", ex);
		}
	}

	public boolean isRunning() {
		return running;
	}

	public void stop() {
		stop = true;
		running = false;
		if (runner != null) {
			// Interrupting wakes the runner from its sleep, so it re-checks stop at once instead
			// of waiting out the period.
			runner.interrupt();
		}
		executor.shutdown();
	}

	@Override
	public void finalize() {
		stop();
	}

	class Runner extends Thread {
		private Runnable runnable;
		Long frequency;

		public Runner(Runnable runnable, Long frequency) {
			setDaemon(false);
			this.frequency = frequency;
			this.runnable = runnable;
		}

		@Override
		public void run() {
			running = true;

			while (!stop) {
				long sleepAt = System.currentTimeMillis() + frequency;

				try {
				executor.execute(new Runnable() {

					@Override
					public void run() {
						try {
							runnable.run();
						} catch (Throwable e) {
							dispatchError(e);
						}
					}
				});
				} catch (RejectedExecutionException e) {
					dispatchError(e);
				}

				try {
					// Sleeps only what is left of the period and never a negative time: with
					// frequency 1000 and a submission taking 30 ms it sleeps 970 ms; if the clock
					// is past sleepAt, min yields sleepAt and it sleeps 0.
					Thread.sleep(Math.abs(sleepAt
							- Math.min(sleepAt, System.currentTimeMillis())));
				} catch (InterruptedException e) {
					// After an interrupt the loop goes on, ending only if stop was set.
					logger.warn("InfinityRepeater interrupted.");
				}
			}
		}
	}
}
