/*
 * Runs a Runnable on a new thread for each call: at once, after a delay, or repeatedly with a
 * delay before each run. The methods return this for chaining and never wait for the threads.
 */
package com.seldavex.common.lang;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Async {
	
	private static final Logger logger = LoggerFactory.getLogger(Async.class);

	class Starter extends Thread {

		private Runnable runnable;
		Long delay;
		private Integer repeatCount;
		
		public Starter(Runnable runnable, Long delay, Integer repeatCount) {
			this(runnable, delay);
			this.repeatCount = repeatCount;
		}

		public Starter(Runnable runnable, Long delay) {
			this(runnable);
			this.delay = delay;
		}

		public Starter(Runnable runnable) {
			this.runnable = runnable;
		}

		@Override
		public void run() {
			// A null count means one run and -1 loops forever; any other value runs that many
			// times, so 0 or other negatives run nothing.
			if (repeatCount == null) {
				runOnce();
			} else {
				int count = repeatCount;
				if (count == -1) {
					while(true) {
						runOnce();
					}
				} 
				for (int i = 0; i < count; i++) {
					runOnce();
				}
			}
		}

		/**
		 * An interrupted sleep is only logged and the runnable still runs; for example, repeat(r,
		 * 100, 3) runs r three times, each after about 100 ms.
		 */
		private void runOnce() {
			if (delay != null) {
				try {
					Thread.sleep(delay.longValue());
				} catch (InterruptedException e) {
					logger.warn("thread interrupted", e);
				}
			}
			runnable.run();
		}
		
	}

	public static Async create() {
		Async async = new Async();
		return async;
	}

	public Async now(Runnable runnable) {
		Starter t = new Starter(runnable);
		t.start();
		return this;
	}

	public Async later(Runnable runnable, long delay) {
		Starter t = new Starter(runnable, delay);
		t.start();
		return this;
	}

	public Async repeat(Runnable runnable, long delay, int repeatCount) {
		Starter t = new Starter(runnable, delay, repeatCount);
		t.start();
		return this;
	}

}
