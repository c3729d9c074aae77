/*
 * A Thread that runs a Callable. create wraps the Callable in a Runnable that stores the value of
 * call() in a FinalVariable, which the Threadule shares as resultReference. go starts the thread,
 * await joins it, and getResult reads the stored value.
 */
package com.seldavex.common.lang;

import com.seldavex.common.err.CallbackException;
import com.seldavex.common.err.ConcurrencyException;

import java.util.concurrent.Callable;

public class Threadule<RESULT> extends Thread {
	Runnable runnable;
	FinalVariable<RESULT> resultReference;

	/**
	 * Protected Constructor
	 */
	protected Threadule() {
		
	}
	
	/**
	 * Protected Constructor
	 */
	protected Threadule(Runnable runnable) {
		super(runnable);
		this.runnable = runnable;
	}
	
	public static <RESULT> Threadule createZombie(Callable<RESULT> callable) {
		Threadule threadule = create(callable);
		// Marks the thread non-daemon so it keeps the JVM alive until it ends; this must happen
		// before start.
		threadule.setDaemon(false);
		
		return threadule;
	}
	
	public static <RESULT> Threadule<RESULT> create(Callable<RESULT> callable) {
		FinalVariable<RESULT> result = new FinalVariable<RESULT>();
		Runnable runnable = generateRunnable(callable, result);
		Threadule<RESULT> threadule = new Threadule<RESULT>(runnable);
		threadule.setResultReference(result);
		
		return threadule;
	}

	private static <RESULT> Runnable generateRunnable(final Callable<RESULT> callable,
			final FinalVariable<RESULT> result) {
		Runnable runnable = new Runnable() {
			@Override
			public void run() {
				try {
					result.set(callable.call());
				} catch (Exception e) {
					// The exception is thrown on the thread itself, so no result is stored and the
					// error reaches the thread's uncaught-exception handler, not await.
					throw new CallbackException("Exception occurred during executing Callable", e);
				}
			}
		};
		return runnable;
	}
	
	public Threadule<RESULT> go() {
		start();
		
		return this;
	}
	
	public Threadule<RESULT> await() {
		try {
			join();
			return this;
		} catch (InterruptedException e) {
			e.printStackTrace();
			throw new ConcurrencyException("Thread interrupted.", e);
		}
	}

	public Runnable getRunnable() {
		return runnable;
	}

	public void setRunnable(Runnable runnable) {
		this.runnable = runnable;
	}

	/**
	 * Call this after await: the join makes the thread's write visible here.
	 */
	public RESULT getResult() {
		return resultReference.get();
	}

	public FinalVariable<RESULT> getResultReference() {
		return resultReference;
	}

	public void setResultReference(FinalVariable<RESULT> resultReference) {
		this.resultReference = resultReference;
	}
	
	/**
	 * resultReference is null after the no-arg constructor, so subclasses must set it before
	 * calling this.
	 */
	protected void setResult(RESULT result) {
		this.resultReference.set(result);
	}
}
