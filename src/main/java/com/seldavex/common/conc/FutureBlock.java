/*
 * One-shot gate: threads block in await until release or error runs the inner FutureTask. After
 * that every await returns, or throws the RuntimeException given to error.
 */
package com.seldavex.common.conc;

import com.seldavex.common.util.Is;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public class FutureBlock {

	FutureTask<Object> futureTask = new FutureTask<>(new Callable<Object>() {
		
		@Override
		public Object call() throws Exception {
			
			if(Is.notEmpty(err)){
				
				throw err;
			}
			return this;
		}
	});
	
	public void release(){
		
		// FutureTask runs its callable only once, so after the first release or error, later calls
		// leave it completed as it is.
		futureTask.run();
	}
	
	private Exception err;
	
	public void error(RuntimeException t){
		
		error = t;
		futureTask.run();
	}
	
	public boolean cancel(boolean mayInterruptIfRunning){
		
		return futureTask.cancel(mayInterruptIfRunning);
	}
	
	private RuntimeException error;

	public boolean isCancelled(){
		
		return futureTask.isCancelled();
	}
	
	public boolean isDone(){
		
		return futureTask.isDone();
	}
	
	public void await() throws InterruptedException, ExecutionException{
		
		// Checked before blocking, so once error has stored an exception, await throws it without
		// waiting; the timed await waits first and checks afterwards.
		if(Is.notEmpty(error)){
			
			throw error;
		}
		futureTask.get();
		
	}
	
	public void await(long timeout, TimeUnit unit) throws InterruptedException, ExecutionException, TimeoutException{
		
		futureTask.get(timeout, unit);
		if(Is.notEmpty(error)){
			
			throw error;
		}
	}
}
