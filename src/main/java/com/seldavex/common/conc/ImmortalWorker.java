package com.seldavex.common.conc;

import com.seldavex.common.err.ConcurrencyException;
import com.seldavex.common.err.Tracer;
import com.seldavex.common.util.Is;

import java.io.Closeable;
import java.io.IOException;
import java.util.Date;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ImmortalWorker extends Thread implements Closeable {

	Logger logger = LoggerFactory.getLogger(getClass());

	private static final long MAX_WAIT_TIME = 10 * 1000;
	long waitTime = MAX_WAIT_TIME;

	BlockingQueue<Runnable> runnables = new LinkedBlockingQueue<>();
	private volatile boolean canceled = false;
	private volatile boolean retired = false;
	FutureEntity<Date> completionFuture = new FutureEntity<Date>();

	public ImmortalWorker() {

		this.setName("immortal-worker");
		this.start();
	}

	public static ImmortalWorker create() {

		return new ImmortalWorker();
	}

	public ImmortalWorker todo(Runnable runnable) {

		// After retirement the completion future is failed with this error, so awaitCompletion
		// throws it instead of returning a date; the runnable is still queued.
		if (this.retired) {

			RuntimeException error = Tracer.create().message(
					"Cannot add a todo runnable anymore for it has been closed already.")
					.error(new ConcurrencyException());
			completionFuture.error(error);
		}
		runnables.add(runnable);
		return this;
	}

	public ImmortalWorker retire() {

		retired = true;
		return this;
	}

	/**
	 * Interrupting wakes a blocked poll. The loop logs the exception and then exits on the
	 * cancel flag.
	 */
	public ImmortalWorker cancel(boolean interrupt) {

		cancel();
		if (interrupt) {

			interrupt();
		}
		return this;
	}

	public ImmortalWorker cancel() {

		canceled = true;
		return this;
	}

	public void awaitCompletion() throws ExecutionException, InterruptedException {

		this.completionFuture.get();
	}

	public void awaitCompletion(long time, TimeUnit timeUnit)
			throws ExecutionException, InterruptedException, TimeoutException {

		this.completionFuture.get(time, timeUnit);
	}

	@Override
	public void run() {

		while (true) {

			try {

				Runnable runnable;
				runnable = runnables.poll(waitTime, TimeUnit.MILLISECONDS);
				if (Is.notEmpty(runnable)) {

					logger.debug("Before run its todo runnable at : {}", new Date());
					runnable.run();
					logger.debug("After run its todo runnable at : {}", new Date());
				} else {

					if (retired) {

						logger.debug("Detected retire. This immortal worker will no longer accept any todo.");
						break;
					}
				}
			} catch (Throwable e) {
				// a failing todo must not stop the worker
				logger.error("Todo runnable failed or poll was interrupted.", e);
			}

			// Checked after every poll or run, so a cancel without interrupt takes effect only
			// after the current runnable or after up to waitTime of idle polling.
			if (canceled) {

				logger.debug("Detected cancellation. This immortal worker will no longer execute any todo.");
				break;
			}
		}

		completionFuture.entity(new Date());
	}

	public void close() throws IOException {

		this.retire();
	}

	@Override
	public void finalize() {

		this.retire();
	}
}
