/*
 * Runs queued Attemptors on one background thread until each one succeeds or runs out of retries.
 * The watcher takes an attemptor from a blocking queue and attempts it. It then either resets and
 * requeues the attemptor or runs its callback, and after each attempt it fires an AttemptEvent to
 * the registered listeners. start() launches the thread once, and stop() ends the loop, waking a
 * blocked take with a StopAttempt. await() joins the thread, and of(key) shares one instance per
 * key through a static map.
 */
package com.seldavex.common.iter.repeat;

import com.seldavex.common.conc.AtomicHashMap;
import com.seldavex.common.err.EnvironmentException;
import com.seldavex.common.err.Tracer;
import com.seldavex.common.event.EventDispatcher;
import com.seldavex.common.event.Listener;
import com.seldavex.common.lang.Attemptable;
import com.seldavex.common.lang.Callback;
import com.seldavex.common.lang.Condition;
import com.seldavex.common.lang.Continuable;
import com.seldavex.common.lang.text.Words;

import java.util.concurrent.Callable;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReentrantLock;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class FiniteAttemptor {

	Logger logger = LoggerFactory.getLogger(getClass());
	
	LinkedBlockingQueue<Attemptor<?>> queue;
	
	public FiniteAttemptor(){
		queue = new LinkedBlockingQueue<Attemptor<?>>();
		initWatcher();
	}

	/**
	 * Holds the per-key instances created lazily by of(key); this class never removes entries.
	 */
	static AtomicHashMap<Object,FiniteAttemptor> repeaters = new AtomicHashMap<Object,FiniteAttemptor>();

	protected EventDispatcher dispatcher = EventDispatcher.create();
	
	/**
	 * held by the watcher thread while it repeats
	 */
	ReentrantLock runningLock = new ReentrantLock();
	
	Thread watcher;
	
	private boolean stopped;
	
	private boolean repeat = true;
	
	private void initWatcher(){
		watcher = new Thread(new Runnable() {
			@Override
			public void run() {
				
				// The lock is held for the whole loop, so await(timeout) can wait on it to learn
				// that the watcher finished.
				runningLock.lock();
				try{
					while(repeat){
						repeat();
					}	
				}finally{
					runningLock.unlock();
				}
				
				
			}
		});
		watcher.setName("FiniteRepeater");
	}
	
	
	private void repeat(){
		Attemptor<?> attemptor = null;
		// Retried attemptors go to the back of the queue, so with A and B queued and A failing,
		// the order is A, B, A. done marks an attemptor as already requeued or finished, so a
		// later failure does not requeue it again.
		boolean done = false;
		try {
			attemptor = queue.take();

			try{
				attemptor.attempt();
				if(attemptor.retriable()){
					attemptor.reset();
					queue.offer(attemptor);
					done = true;
				}else{
					logger.debug("Repetition completed : {}", attemptor);
					// The watcher loop ends once no attemptor is left, or after stop().
					repeat = !stopped && !queue.isEmpty();
					done = true;
					attemptor.callback();
				}
			}finally{
				// Fires for every attempt, whether retried or finished, and also when handling
				// throws; listener exceptions reach the catch below.
				dispatcher.fire(AttemptEvent.of(attemptor));				
			}
		} 
		catch (Throwable e) {
			if(done){
				// The attemptor was already requeued or finished; only its callback or a listener failed.
				logger.warn("Attempt callback or listener failed : {}", attemptor, e);
				return;
			}
			// Reached when take() is interrupted (attemptor is still null) or when retriable()
			// throws; in the latter case the attemptor is put back and tried again.
			if(attemptor != null){
				queue.offer(attemptor);
			}
			Tracer.of(e)
					.message("FinitRepeater.watcher has been interrupted.")
					.fire(new EnvironmentException());
			
		}
	}

	public <T> FiniteAttemptor attemptor(Attemptor<T> attemptor){
		queue.offer(attemptor);
		return this;
	}
	
	public <T> FiniteAttemptor attemptor(Attemptable<T> attemptable){
		queue.offer(new Attemptor<T>(attemptable));
		return this;
	}
	
	public <T> FiniteAttemptor attemptor(Attemptable<T> triable,Condition<T> condition){
		queue.offer(new Attemptor<T>(triable,condition));
		return this;
	}
	
	public <T> FiniteAttemptor attemptor(Attemptable<T> triable,Condition<T> condition, Callback<T> onTryFinished){
		queue.offer(new Attemptor<T>(triable,condition,onTryFinished));
		return this;
	}

	public <T> FiniteAttemptor attemptor(Attemptable<T> triable,Condition<?> condition, Callback<T> onTryFinished,Continuable<T> proceedCondition){
		// The Condition<?> parameter forces the raw constructor here.
		queue.offer(new Attemptor(triable,condition,onTryFinished,proceedCondition));
		return this;
	}

	public FiniteAttemptor attemptListener(Listener attemptListener){
		dispatcher.addListener(AttemptEvent.class, attemptListener);
		return this;
	}
    
    public static <TRY_RESULT> FiniteAttemptor create(){
        return new FiniteAttemptor();
    }
    
    public static <TRY_RESULT> FiniteAttemptor of(final Object key){
    	// The same key always yields the same instance; a new one is created only for a missing
    	// key and is not started.
    	return repeaters.getWith(key, new Callable<FiniteAttemptor>() {
			@Override
			public FiniteAttemptor call() throws Exception {
				return FiniteAttemptor.create();
			}
    	});
    }
    
    public FiniteAttemptor start(){
    	stopped = false;
    	repeat = true;
    	// Thread.start throws IllegalThreadStateException on a second call, so start() works once
    	// per instance.
    	watcher.start();	
        return this;
    }
    
    public FiniteAttemptor stop(){
    	stopped = true;
    	repeat = false;
    	// The StopAttempt only wakes a watcher blocked in take(); with repeat already false, the
    	// loop ends after the current attempt, and attemptors still queued are not run.
    	queue.offer(Attemptor.of(new StopAttempt()));
		return this;
    }
    
    /**
     * @param timeout
     * @param timeUnit
     * @throws InterruptedException
     */
    public void await(long timeout,TimeUnit timeUnit) throws InterruptedException{
		// Waits up to the timeout for the watcher to release the lock, then joins with the same
		// timeout again, so the call can take up to twice the timeout; before start() the lock is
		// free and tryLock succeeds at once.
		if (runningLock.tryLock(timeout, timeUnit))
			runningLock.unlock();
		watcher.join(timeUnit.toMillis(timeout));
    }

    
    /**
     * @throws InterruptedException
     */
    public void await() throws InterruptedException{
    	// Blocks until the watcher loop ends, which needs stop() or a queue that is empty when an
    	// attemptor finishes.
    	watcher.join();

    }

    
	/**
	 * Always succeeds; its only role is to give take() something to return during stop().
	 */
	class StopAttempt  implements Attemptable<Boolean>{
		@Override
		public Boolean attempt(){
			return true;
		}
	}
	
	
	@Override
	public String toString() {
		return Words.of(",", "[", "]")
						.combine(":","queue-size",queue.size())
						.combine(":","stopped",stopped)
						.combine(":","watcher-alive?",watcher.isAlive())
						.toString()
		;
	}

	@Override
	protected void finalize() throws Throwable {
		super.finalize();
		// Stops the watcher loop when the instance is finalized.
		stop();
	}
	
	
}
