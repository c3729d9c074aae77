/*
 * Hands a Runnable to a thread pool at a fixed rate until stop is called. repeat starts a Runner
 * thread that, every frequency milliseconds, submits a wrapper to the executor. Both the wrapper
 * and a rejected submission send the throwable to onError, which by default logs at debug level.
 * The Runner never waits for a run to finish, so slow runs overlap on the pool's threads.
 */
package com.seldavex.common.lang;

import com.seldavex.common.util.Is;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class InfiniteRepeater {

	private static final Logger logger = LoggerFactory.getLogger(InfiniteRepeater.class);

	private static final Handleable<Throwable> DEFAULT_ERROR_LISTENER = new Handleable<Throwable>() {
		@Override
		public void handle(Throwable t) {
			logger.debug("Error occurred during running InfiniteRepeater", t);
		}
	};

	private static final long KEEP_ALIVE_TIME = 1000 * 60 * 60;

	private static final int CALLBACK_Q_COUNT = 10000;
	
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

	private void buildExecutor(int repeaterThreadCount) {
		// With n = 4, four core threads run tasks and further submissions wait in a queue of
		// 10000; only when that queue is full does the pool grow toward 8 threads, and beyond that
		// execute rejects.
		executor = new ThreadPoolExecutor(repeaterThreadCount, repeaterThreadCount * 2, KEEP_ALIVE_TIME,
				TimeUnit.SECONDS, new ArrayBlockingQueue<Runnable>(CALLBACK_Q_COUNT));
	}

	public InfiniteRepeater repeat(Runnable runnable, long frequency) {
		return repeat(runnable, DEFAULT_ERROR_LISTENER, frequency);
	}

	public InfiniteRepeater repeat(Runnable runnable, Handleable<Throwable> onError, long frequency) {
		runner = new Runner(runnable, frequency);
		this.onError = onError;
		runner.start();
		return this;
	}

	public long frequency() {
		if(Is.notEmpty(runner)) {
			return runner.frequency;
		}
		// Returns -1 while repeat has not yet been called.
		return -1;
	}
	
	/**
	 * Exceptions from the handler are logged here, so they cannot end a pool thread or the Runner
	 * loop.
	 */
	private void dispatchError(Throwable e) {
		try {
			if (Is.notEmpty(onError)) {
				onError.handle(e);
			}
		} catch (Exception ex) {
			logger.warn("Error occurred during handling exception.", ex);
		}
	}

	class Runner extends Thread {

		private Runnable runnable;
		Long frequency;

		public Runner(Runnable callable, Long frequency) {
			super();
			this.setDaemon(false);
			this.frequency = frequency;
			this.runnable = callable;
		}

		@Override
		public void run() {
			running = true;
			int futureQueueCount = 0;
			// An interrupt only cuts the current sleep short and is logged; the loop ends only
			// once stop has set the flag.
			while (!stop) {
				final long sleepAt = System.currentTimeMillis() + frequency;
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
					// Sleeps out the rest of the period, or 0 if submitting overran the deadline.
					Thread.sleep(Math.abs(sleepAt - Math.min(sleepAt, System.currentTimeMillis())));
				} catch (InterruptedException e) {
					logger.warn("InfinityRepeater interrupted.");
				}
			}
		}
	}

	public boolean isRunning() {
		return running;
	}

	public void stop() {
		// The flag is set before the interrupt so the woken Runner leaves its loop; shutdown lets
		// queued and running tasks finish but accepts no new ones.
		stop = true;
		running = false;
		if (runner != null) {
			runner.interrupt();
		}
		executor.shutdown();
	}
	
	@Override
	public void finalize() {
		// Ends the Runner and the pool if the object is garbage collected without a stop call.
		stop();
	}
}
