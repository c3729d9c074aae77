/*
 * Runs queued Runnables one at a time, in queue order, on a single runner thread that the
 * constructor starts. queue wraps each Runnable in RunnableInFuture and returns its FutureBlock.
 * The runner blocks on take, runs the item and swallows its errors. pause and resume switch
 * consumption through the notifier monitor, stop ends the runner by interrupting it, and joinIdle
 * lets callers wait for an empty queue.
 */
package com.seldavex.common.lang;

import com.seldavex.common.conc.FutureBlock;
import com.seldavex.common.err.EnvironmentException;
import com.seldavex.common.err.Tracer;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.locks.ReentrantLock;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@SuppressWarnings("unused")
public class SerialExecutor {
	final static Logger logger = LoggerFactory.getLogger(SerialExecutor.class);
	/**
	 * A paused runner rechecks its flags every 60 000 ms even without resume.
	 */
	private static final long WAITTING_TIME = 1000 * 60;

	BlockingQueue<RunnableInFuture<?>> queue;
	
	volatile boolean pause = false;
	volatile boolean stop = false;
	volatile boolean running = false;
	Object notifier = new Object();
	Object idleNotifier = new Object();
	ReentrantLock lock = new ReentrantLock();
	
	Thread runner;
	
	public static SerialExecutor create() {
		return new SerialExecutor();
	}
	
	public static SerialExecutor of(int capacity) {
		return new SerialExecutor(capacity);
	}

	public SerialExecutor() {
		queue = new LinkedBlockingQueue<RunnableInFuture<?>>();
		init();
	}
	
	public SerialExecutor(int capacity) {
		queue = new LinkedBlockingQueue<RunnableInFuture<?>>(capacity);
		init();
	}

	public FutureBlock queue(Runnable runnable) {
		try {
			RunnableInFuture<Object> future = RunnableInFuture.of(runnable);
			// add throws IllegalStateException only when a capacity-bounded queue is full; that is
			// turned into an EnvironmentException.
			queue.add(future);
			
			return future.getFuture();	
		} catch(IllegalStateException e) {
			throw Tracer.of(e)
						.snapshots(
							"queue-size", queue.size(),
							"capacity-limit", queue.remainingCapacity())
						.message("SerialExecutor's capacity reached its limit.")
						.error(new EnvironmentException());
		}
		
	}
	
	public boolean isBusy() {
		if(queue.size() > 0) {
			return true;
		}
		
		return isRunning();
	}
	
	public void joinIdle() throws InterruptedException {
		synchronized (idleNotifier) {
			// Returns at once when nothing is pending, even if the last item is still running;
			// otherwise it waits until the runner finds the queue empty before its next take.
			if(queue.size() == 0) {
				return;
			}
			
			idleNotifier.wait();
		}
	}
	
	private boolean isRunning() {
		return running;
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
					while(true) {
						if(stop) {
							break;
						}
						startSerialRunner();
					}
				} catch (InterruptedException e) {
					logger.debug("Thread interrupted", e);
				}
			}
		};
	}

	private void startSerialRunner() throws InterruptedException {
		// pause is checked only between items, so the runner still takes and runs the item it was
		// already waiting for.
		while(!pause && !stop) {
			consumeQueue();			
		}
		
		synchronized (notifier) {
			notifier.wait(WAITTING_TIME);
		}
	}

	private void consumeQueue() throws InterruptedException {
		// This check runs before every take, so idle waiters wake once the last queued item has
		// finished.
		if(queue.size() == 0) {
			notifyIdle();
		}
		
		Runnable runnable = queue.take();
		
		running = true;
		try { 
			if(runnable == null) {
				return;
			}
			
			runnable.run();			
		} catch(Throwable e) {
			logger.debug("Serial Executor caught exception", e);
		} finally {
			running = false;
		}
	}

	private void notifyIdle() {
		synchronized (idleNotifier) {
			idleNotifier.notifyAll();			
		}
	}

	public void pause() {
		pause = true;
	}
	
	public void resume() { 
		pause = false;
		awake();
	}

	/**
	 * Sets the flag and interrupts the runner so that it leaves a blocking take or wait and exits.
	 */
	public void stop() {
		stop = true;
		runner.interrupt();
	}

	private void awake() {
		synchronized (notifier) {
			try {
				notifier.notifyAll();
			} catch (Throwable e) {
				logger.debug("Exception occurred during notifying status change", e);
			}
		}
	}
	
	@Override
	public void finalize() {
		stop();
	}
}
