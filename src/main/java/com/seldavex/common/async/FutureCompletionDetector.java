/*
 * Watches submitted Futures on one background thread and runs each one's callback once its Future
 * is done. detect queues a future and callback pair. The monitor thread takes pairs from the
 * queue, delivers the result or the error for those that are done and re-queues the rest, pausing
 * between checks. The single instance is built, and its thread started, in the static initializer;
 * close stops the loop by clearing the flag and interrupting the thread.
 */
package com.seldavex.common.async;

import com.seldavex.common.err.AncientRuntimeException;
import com.seldavex.common.err.ConcurrencyException;
import com.seldavex.common.err.InvalidArgumentException;
import com.seldavex.common.err.Tracer;
import com.seldavex.common.lang.Callback;
import com.seldavex.common.lang.Duet;
import com.seldavex.common.util.Any;
import com.seldavex.common.util.Is;

import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class FutureCompletionDetector implements CompletionDetector<Future<Object>, Object>{

	static FutureCompletionDetector instance;
	static {
		if (instance == null)
			synchronized (FutureCompletionDetector.class) {
				if (instance == null) {
					instance = new FutureCompletionDetector();
					instance.buildRepeater();
				}					
			}
	}
	
	public static FutureCompletionDetector getInstance() {
		return instance;
	}

	Logger logger = LoggerFactory.getLogger(FutureCompletionDetector.class);
	Thread monitor;
	/**
	 * Cleared by close; while it is true, the monitor keeps looping and detect accepts new work.
	 */
	private boolean continueable = true;
	
	/**
	 * Shared between the threads calling detect and the monitor thread; each entry pairs a Future
	 * with the callback to run when it completes.
	 */
	LinkedBlockingQueue<Duet<Future<Object>, Callback<Object>>> futures = new LinkedBlockingQueue<>();
	
	private void buildRepeater() {
		monitor = new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					while (continueable)
						repeat();
				} catch (InterruptedException e) {
					// An interrupt, such as the one close sends, ends the loop and is passed to
					// Tracer wrapped in a ConcurrencyException, with the queue size recorded.
					Tracer
					.of(e)
					.snapshot("future-queue-size", futures.size())
					.message("Exception occurred during taking future from the blocking queue")
					.fire(new ConcurrencyException(e));
				}
			}

			private void repeat() throws InterruptedException {
				// take blocks while the queue is empty, so an idle monitor waits here instead of
				// spinning.
				Duet<Future<Object>, Callback<Object>> duet = futures.take();
				final Future<Object> future = duet.getFirst();
				final Callback<Object> callback = duet.getSecond();
				handleFuture(future, callback, duet);
				sleep();
			}

			private void sleep() throws InterruptedException {
				if (futures.size() > 0) {
					// The pause shrinks as the queue grows: 4 waiting entries give 1000/4 = 250
					// ms, and more than 1000 entries give 0 ms through integer division.
					long sleepTime = 1000 / futures.size();
					Thread.sleep(sleepTime);
				}
			}
		});
		monitor.setName(getClass().getSimpleName());
		monitor.start();
	}

	private void handleFuture(Future<Object> future, Callback<Object> callback, Duet<Future<Object>, Callback<Object>> duet) throws InterruptedException {
		if (future.isDone()) {
			try {
				// isDone was checked first, so get returns at once rather than blocking the
				// monitor.
				callback.call(future.get());
			} catch (AncientRuntimeException e) {
				callback.error(e);
			} catch (Exception e) {
				RuntimeException error = Tracer
				.of(e)
				.snapshot("future-queue-size", futures.size())
				.snapshot("future", future)
				.message("Exception occurred during executing callback on FutureStream's monitor thread.")
				.error(new ConcurrencyException(e));
				callback.error(error);
			}
		} else {
			// An unfinished future goes back to the tail of the queue, so the monitor cycles
			// through all pending pairs in turn.
			futures.add(duet);
		}
	}
	
	@Override
	public void detect(Future<Object> future, final Callback<Object> callback) {
		
		// Once close has run, new work is refused with a ConcurrencyException.
		if (!continueable) throw new ConcurrencyException("Could not detect any more because this Future Completion Detector is being shutdown.");
		
		// A missing future or callback is reported through Tracer, with both values recorded.
		if (Any.isEmpty(future, callback))
			Tracer.create().code().async().process().failed().end()
			.snapshot("future", future)
			.snapshot("callback", callback)
			.message("Could not detect completion without future nor callback.")
			.fire(new InvalidArgumentException());
		
		Duet<Future<Object>, Callback<Object>> duet = new Duet<>(future, callback);
		// Only queues the pair; the callback runs later on the monitor thread, not on the caller's
		// thread.
		futures.add(duet);
	}

	@Override
	public void close() {
		continueable = false;
		// The interrupt wakes the monitor from take or sleep, which ends its loop.
		if (Is.notEmpty(monitor))
			try {
				monitor.interrupt();
			} catch (Exception e) {
				logger.debug("Exception occurred as the result of shutting down LockContext. This is not an error.", e);
			}
	}
}
