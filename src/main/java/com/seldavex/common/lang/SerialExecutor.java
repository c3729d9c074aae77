package com.seldavex.common.lang;

import com.seldavex.common.conc.FutureBlock;
import com.seldavex.common.err.EnvironmentException;
import com.seldavex.common.err.Tracer;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * A thread subscribes to a queue and executes blindly, it has no sequence
 * number or something alike. Executor itself goes busy, remain wait for an
 * empty slot, thread puts something in it or executor move to not-busy state
 * and so on. When executable submitted, returns a future.
 * 
 * @see FutureBlock
 */
public class SerialExecutor {
	final Logger logger = LoggerFactory.getLogger(SerialExecutor.class);
	BlockingQueue<RunnableInFuture<?>> queue;
	volatile boolean pause = false;
	volatile boolean stop = false;
	volatile boolean running = false;
	Thread runner;
	public static SerialExecutor create () {
		return new SerialExecutor();
	}
	
	public static SerialExecutor of(int capacity) {
		return new SerialExecutor(capacity);
	}

	/**
	 * Unbounded queue. The runner thread starts inside the constructor.
	 */
	public SerialExecutor() {
		this.queue = new LinkedBlockingQueue<RunnableInFuture<?>>();
		init();
	}

	/**
	 * Bounded queue: once capacity tasks are waiting, queue() fails.
	 */
	public SerialExecutor(int capacity) {
		this.queue = new LinkedBlockingQueue<RunnableInFuture<?>>(capacity);
		init();
	}

	/**
	 * Enqueue runnable and return future object
	 * 
	 * @param r
	 *            runnable task for being queued
	 * @return future
	 * @throws EnvironmentException
	 *             throw when queue does not have empty slot
	 */
	public FutureBlock queue(final Runnable r) {
		try {
			RunnableInFuture<Object> future = RunnableInFuture.of(r);
			// add, unlike put, does not block; on a full bounded queue it throws
			// IllegalStateException, which is reported below as EnvironmentException.
			queue.add(future);
			return future.getFuture();
		} catch (IllegalStateException e) {
			throw Tracer.of(e).snapshots("queue-size", queue.size(),
					"capacity-limit", queue.remainingCapacity())
					.message("SerialExecutor's capacity reached its limit.")
					.error(new EnvironmentException());
		}
	}

	/**
	 * Busy while any task is waiting or one is running.
	 */
	public boolean isBusy() {
		if (queue.size() > 0)
			return true;
		return isRunning();
	}

	public boolean isStopped() {
		return stop;
	}

	private boolean isRunning() {
		return this.running;
	}

	private void init() {
		initRunner();
		runner.start();
	}

	private void initRunner() {
		runner = new Thread() {
			@Override
			public void run() {
				try {
					// Outer loop keeps the thread alive through pauses and ends only on stop or
					// interrupt.
					while (!SerialExecutor.this.stop && !isInterrupted()) {
						startSerialRunner();
					}
				} catch (InterruptedException e) {
					logger.debug("Thread interrupted", e);
				}
			}
		};

	}

	private void startSerialRunner() throws InterruptedException {
		// pause is checked only between tasks, so a task already taken still runs to completion.
		while (!pause && !Thread.currentThread().isInterrupted()) {
			consumeQueue();
		}
	}

	private void consumeQueue() throws InterruptedException {
		Runnable runnable = queue.take();
		// After stop, the task just taken, including the wake-up entry, is dropped without
		// running.
		if (this.isStopped())
			return;
		this.running = true;
		try {
			runnable.run();
		} catch (Throwable e) {
			logger.error("SerialExecutor caught exception while runnable.run().", e);
		} finally {
			this.running = false;
		}
	}

	public void pause() {
		this.pause = true;
	}

	public void resume() {
		this.pause = false;
	}

	public void stop() {
		logger.info("Stop serialExecutor.");
		// stop is set before the wake-up entry is added, so the runner sees it when take()
		// returns.
		pause();
		stop = true;
		// Clearing first makes room in a bounded queue so the add below cannot fail. Cleared tasks
		// never run, and their futures are neither released nor errored here.
		queue.clear();
		// wakes the runner thread blocked in take()
		queue.add(new RunnableInFuture<Object>(null));
	}

	@Override
	public void finalize() {
		stop();
	}

}
