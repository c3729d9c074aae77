/*
 * A Thread that runs a Callable and stores its return value in a FinalVariable, which getResult
 * reads. create wraps the callable in a Runnable that either sets the result or, on any exception,
 * throws CallbackException, which ends the thread without setting it. go starts the thread and
 * await joins it, turning interruption into ConcurrencyException. The result is set only once call
 * returns, so getResult belongs after await.
 */
package com.seldavex.common.lang;

import com.seldavex.common.err.CallbackException;
import com.seldavex.common.err.ConcurrencyException;

import java.util.concurrent.Callable;

public class Threadule <RESULT> extends Thread {
	Runnable runnable;
	FinalVariable<RESULT> resultReference;
	
	/**
	 * Leaves runnable and resultReference null, so a subclass must call setResultReference before
	 * setResult or getResult.
	 */
	protected Threadule () {
		super();
	}
	protected Threadule (Runnable runnable) {
		super(runnable);
		this.runnable = runnable;
	}
	
	public static <RESULT> Threadule <RESULT> createZombie(final Callable<RESULT> callable) 
	{
		Threadule<RESULT> threadule = create(callable);
		// A new thread takes its daemon status from the thread that creates it, so this forces a
		// non-daemon thread that keeps the JVM alive until it ends.
		threadule.setDaemon(false);
		return threadule;
	}
	public static <RESULT> Threadule <RESULT> create(final Callable<RESULT> callable) 
	{
		final FinalVariable<RESULT> result = new FinalVariable<RESULT>();
		Runnable runnable = generateRunnable(callable, result);
		
		Threadule <RESULT> threadule = new Threadule <RESULT> (runnable);
		threadule.setResultReference(result);
		return threadule;
	}
	
	private static <RESULT> Runnable generateRunnable(
			final Callable<RESULT> callable, final FinalVariable<RESULT> result) {
		return new Runnable() {
			@Override
			public void run() {
				try {
					result.set(callable.call());
				} catch (Exception e) {
					// Checked and runtime exceptions alike are wrapped here and leave the result
					// unset.
					throw new CallbackException ("Exception occurred during executing Callable", e);
				}
			}
		};
	}
	
   public Threadule<RESULT> go() {
	  this.start();
      return this;
     }
     
     public Threadule<RESULT> await() {
      try {
	       this.join();
	       return this;
	      } catch (InterruptedException e) {
	       throw new ConcurrencyException ("Thread interrupted.", e);
	      }
     }

	public Runnable getRunnable() {
		return runnable;
	}

	public void setRunnable(Runnable runnable) {
		this.runnable = runnable;
	}

	public RESULT getResult() {
		return this.resultReference.get();
	}
	
	public FinalVariable<RESULT> getResultReference() {
		return resultReference;
	}
	public void setResultReference(FinalVariable<RESULT> resultReference) {
		this.resultReference = resultReference;
	}
	protected void setResult(RESULT result) {
		this.resultReference.set(result);
	}
}
