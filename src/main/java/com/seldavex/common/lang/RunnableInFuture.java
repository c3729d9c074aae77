/*
 * Wraps a Runnable so that running it settles a FutureBlock: normal completion calls release, and
 * any Throwable goes to error, runtime exceptions as they are and others wrapped in
 * DelegatedInvocationException. The future is either created fresh or supplied by the caller, and
 * no member uses the type parameter T.
 */
package com.seldavex.common.lang;

import com.seldavex.common.conc.FutureBlock;
import com.seldavex.common.err.DelegatedInvocationException;

public class RunnableInFuture<T> implements Runnable {
	Runnable runnable;
	FutureBlock future;

	public RunnableInFuture(Runnable runnable) {
		this.runnable = runnable;
		this.future = new FutureBlock();
	}

	public RunnableInFuture(FutureBlock future, Runnable runnable) {
		this.runnable = runnable;
		this.future = future;
	}
	
	public static <T> RunnableInFuture<T> of (Runnable runnable) {
		return new RunnableInFuture<T> (runnable);
	}
	
	public static <T> RunnableInFuture <T> of(FutureBlock future, Runnable runnable) {
		return new RunnableInFuture<T>(future, runnable);
	}
	
	public FutureBlock future() {
		return this.future;
	}
	
	public Runnable getRunnable() {
		return runnable;
	}

	public void setRunnable(Runnable runnable) {
		this.runnable = runnable;
	}

	public FutureBlock getFuture() {
		return future;
	}

	public void setFuture(FutureBlock future) {
		this.future = future;
	}

	@Override
	public void run() {
		// release is inside the try, so anything it throws is also passed to error.
		try {
			runnable.run();
			future.release();
		} catch (Throwable t) {
			if (t instanceof RuntimeException) {
				future.error(((RuntimeException) t));
			} else {
				future.error(new DelegatedInvocationException(t));
			}
		}
	}
}
