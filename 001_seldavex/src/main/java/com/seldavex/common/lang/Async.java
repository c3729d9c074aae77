/*
 * Runs a Callable on a new thread and exposes its outcome through the FutureEntity held in the
 * future field. now starts the thread at once, and later has it sleep for the delay before
 * calling. Both return that one field, so every call on the same instance reports into the same
 * future. The Starter thread stores a returned value with entity and hands any failure to error.
 */
package com.seldavex.common.lang;

import com.seldavex.common.conc.FutureEntity;
import com.seldavex.common.err.ConcurrencyException;

import java.util.concurrent.Callable;
import java.util.concurrent.Future;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Async<T> {

	private static final Logger logger = LoggerFactory.getLogger(Async.class);

	FutureEntity<T> future = new FutureEntity<T>();

	class Starter extends Thread {
		private Callable<T> callable;
		Long delay;
		private Integer repeatCount;

		public Starter(Callable<T> callable, Long delay, Integer repeatCount) {
			this(callable, delay);
			this.repeatCount = repeatCount;
		}

		public Starter(Callable<T> callable, Long delay) {
			this(callable);
			this.delay = delay;
		}

		public Starter(Callable<T> callable) {
			this.callable = callable;
		}

		@Override
		public void run() {
			// A null repeatCount means a single run and -1 loops forever; any other value runs
			// that many times, so 0 or a negative other than -1 runs nothing.
			if (repeatCount == null) {
				runOnce();
			} else if (repeatCount == -1) {
				while (true) {
					runOnce();
				}
			} else {
				for (int i = 0; i < repeatCount; i++) {
					runOnce();
				}
			}
		}

		private void runOnce() {
			if (delay != null) {
				try {
					Thread.sleep(delay);
				} catch (InterruptedException e) {
					// An interrupt during the delay is only logged, and the callable still runs
					// straight away.
					logger.warn("thread interrupted", e);
				}
			}
			try {
				future.entity(callable.call());
			} catch (Throwable e) {
				// Runtime exceptions pass through unchanged; checked exceptions and Errors are
				// wrapped in ConcurrencyException before reaching error.
				if (e instanceof RuntimeException) {
					future.error((RuntimeException) e);
				} else {
					future.error(new ConcurrencyException(e));
				}
			}
		}
	}

	public static Async create() {
		return new Async<>();
	}

	public Future<T> now(Callable<T> runnable) {
		final Starter t = new Starter(runnable);
		t.setName("Async");
		t.start();
		return future;
	}

	public Future<T> later(Callable<T> runnable, long delay) {
		final Starter t = new Starter(runnable, delay);
		t.start();
		return future;
	}
}
