/*
 * Holds jobs in an ordered list of spaces, each being one head job plus the jobs that share its
 * result, all guarded by one ReentrantLock whose condition is signalled on every enqueue.
 * Producers call enqueue, which inserts a new space ahead of a lower-priority waiting space or
 * attaches the job to an existing one, and get back that space's FutureTask. A single registered
 * watcher thread peeks at the head with dequeue, while take, poll, remove and removeHead take
 * spaces out. Running a space's future runs the head job, then hands its result to sharers that
 * implement Callback.
 */
package com.seldavex.common.conc;

import com.seldavex.common.lang.Callback;
import com.seldavex.common.lang.Handleable;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.ReentrantLock;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Queue structure for separating multi-thread's access of external resource of same category.
 * And Preventing them from accessing shared resource same category.
 * 
 * <p/> Representing Blocked/Prioritizable Task queue like this
 * 【 5 : 6 , 7, 8 】【 3 : 4】【 1 : 2】
 * 
 * @param <RESULT_TYPE>
 * @param <PROTECTEE>
 */
public class TaskBlockingQueue<RESULT_TYPE,PROTECTEE>{
	protected final Logger logger = LoggerFactory.getLogger(getClass());
	private final ReentrantLock lock = new ReentrantLock();
	private final Condition condition = lock.newCondition();
	
	List<BlockedSpace> blockedSpaceList = new LinkedList<>() ;
	/** The only thread allowed to dequeue */
	Thread watcherThread;
	
	/**
	 * A space is its own list of result sharers: resultSharers() returns this, so add() on the
	 * space registers a sharer.
	 */
	class BlockedSpace extends ArrayList<ConcurrentJob<RESULT_TYPE, PROTECTEE>> implements BlockedJobSpace<RESULT_TYPE,PROTECTEE>{
		private static final long serialVersionUID = 1L;
		ConcurrentJob<RESULT_TYPE,PROTECTEE> job;
		FutureTask<RESULT_TYPE> future;
		boolean isRunning;
		/**
		 * Set under the lock once the future has passed the last sharer; after that enqueue stops
		 * attaching jobs here, so no sharer added later misses the result.
		 */
		boolean sharersClosed;
		public BlockedSpace(ConcurrentJob<RESULT_TYPE,PROTECTEE> job){
			this.job = job;
			// The future is only created here; this class never runs it, and isRunning stays false
			// until markRunning is called.
			future = new FutureTask<>(new Callable<RESULT_TYPE>(){

				@Override
				public RESULT_TYPE call() throws Exception {
					RESULT_TYPE result = job.call();
					if(job instanceof Callback){
						Callback<RESULT_TYPE> callback = (Callback<RESULT_TYPE>)job;
						callback.call(result);
					}
					// Reads one sharer per pass with the lock held but calls its callback after
					// releasing it, so enqueue can keep attaching sharers meanwhile; the size
					// check and setting sharersClosed share one locked block, so a job is either
					// seen by this loop or refused by enqueue.
					for(int i=0;;i++){
						ConcurrentJob<RESULT_TYPE,PROTECTEE> sharerJob;
						lock.lock();
						try{
							if(i>=resultSharers().size()){
								sharersClosed = true;
								break;
							}
							sharerJob = resultSharers().get(i);
						}finally{
							lock.unlock();
						}
						// Sharers that are not Callbacks receive nothing here but can still read
						// the result through the shared future.
						if(sharerJob instanceof Callback){
							invokeCallback(sharerJob,result);
						}
					}
					return result;
				}
			});
		}
		private void invokeCallback(ConcurrentJob<RESULT_TYPE, PROTECTEE> job,
				RESULT_TYPE result) throws InterruptedException, ExecutionException {
			Callback<RESULT_TYPE> callback = (Callback<RESULT_TYPE>)job;
			callback.call(result);
		}
		
		@Override
		public ConcurrentJob<RESULT_TYPE, PROTECTEE> job() {
			return job;
		}
		@Override
		public FutureTask<RESULT_TYPE> future() {
			return future;
		}
		@Override
		public List<ConcurrentJob<RESULT_TYPE, PROTECTEE>> resultSharers() {
			return this;
		}
		@Override
		public boolean isRunning() {
			return isRunning;
		}
		@Override
		public void markRunning() {
			isRunning = true;
		}
	}

	public List<Future<RESULT_TYPE>> enqueueAll(List<ConcurrentJob<RESULT_TYPE,PROTECTEE>> tasks){
		List<Future<RESULT_TYPE>> result = new ArrayList<>();
		for(ConcurrentJob<RESULT_TYPE,PROTECTEE> task : tasks){
			result.add(enqueue(task));
		}
		return result;
	}
	/**
	 * Puts the job in a new space in front of the first non-running space it has higher priority than,
	 * or into the first space whose result it can share; otherwise appends a new space.
	 * @param job job to enqueue
	 * @return future of the space the job was put into
	 */
	public Future<RESULT_TYPE> enqueue(ConcurrentJob<RESULT_TYPE,PROTECTEE> job) {
		logger.debug("Adding  Queue Item : {}",job);
		lock.lock();
		boolean added = false;
			try{
			// Scans from head to tail and stops at the first match, testing priority before
			// sharing. Example: with [A running, B waiting], a job higher than both and not
			// shareable with A skips A because it is running and is inserted at index 1, giving
			// [A, new, B].
			for(int i=0;i<blockedSpaceList.size();i++){ 
				BlockedSpace room = blockedSpaceList.get(i);
				PriorityComparable priorityComparable = room.job;
				/**
				 * should finsih any running thread that doesn't have permission of queue jump other jobs
				 */
				if (job.isHigherPriorityThan(priorityComparable) 
						&& !room.isRunning()){
					BlockedSpace newRoom = new BlockedSpace(job);
					blockedSpaceList.add(i,newRoom); 
					added = true;
					return newRoom.future;
				}
				/**
				 * put job into same space if job is shareable result
				 */
				else if(!room.sharersClosed && job.isResultShareable(priorityComparable)){
					logger.debug("Found Shareable Job : {}" ,job);
					room.add(job); 
					added = true;
					return room.future;
				}
			}
			// Reached only when no space matched, so the job opens a new space at the tail.
			if(!added){
				BlockedSpace newRoom = new BlockedSpace(job);
				blockedSpaceList.add(newRoom);
				return newRoom.future;
			}else{
				throw new IllegalStateException("Could not enqueue ConcurrentJob");
			}
		}finally{
			// Signals one waiter in dequeue, take or poll even when the job joined an existing
			// space.
			condition.signal();
			lock.unlock();
		}
	}

	
	public void setWatcherThread(Thread watcherThread){
		this.watcherThread = watcherThread;
	}
	
	/**
	 * removes the first blockedSpace from the waiting queue
	 * @return removed blockedSpace
	 */

	public BlockedJobSpace<RESULT_TYPE,PROTECTEE> removeHead() throws InterruptedException{
		final ReentrantLock lock = this.lock; 
		   lock.lockInterruptibly();
		   try {
		       // remove locks again, which the ReentrantLock allows for the thread already holding
		       // it.
		       return remove(0);
		   } finally {
		       lock.unlock();
		   }
	};
	
	public BlockedJobSpace<RESULT_TYPE,PROTECTEE> remove(int index) throws InterruptedException{
		final ReentrantLock lock = this.lock; 
		   lock.lockInterruptibly();
		   try {
			   // On an empty list this throws IndexOutOfBoundsException.
			   BlockedSpace removed = blockedSpaceList.remove(index);
			   logger.debug("Removed Queue Item : {}",removed.job);
		       return removed;
		   } finally {
		       lock.unlock();
		   }
	};
	/**
	 * Peeks at the head space without removing it, blocking until one exists, and passes it to the
	 * handler while still holding the lock; only the thread set with setWatcherThread may call it.
	 */
	public BlockedJobSpace<RESULT_TYPE,PROTECTEE> dequeue(Handleable<BlockedSpace> handler) throws InterruptedException, IllegalAccessException
	{
		if(watcherThread != Thread.currentThread())
			throw new IllegalAccessException("Watcher Thread should not be changed."
					+ "While Watcher Thread is ["+ watcherThread+"] Current Thread is ["+Thread.currentThread()+"]");
		final ReentrantLock lock = this.lock; 
		   lock.lock();
		   try {
			   while(blockedSpaceList.isEmpty()){
				   condition.await();
			   }
			   BlockedSpace blockedSpace = blockedSpaceList.get(0);
			   if(handler != null){
				   handler.handle(blockedSpace);
			   }
		       return blockedSpace;
		   } finally {
		       lock.unlock();
		   }
	}
	
	public BlockedJobSpace<RESULT_TYPE,PROTECTEE> dequeue(long timeout,TimeUnit unit,Handleable<BlockedJobSpace<RESULT_TYPE,PROTECTEE>> handler) throws InterruptedException, IllegalAccessException
	{
		if(watcherThread != Thread.currentThread())
			throw new IllegalAccessException("Watcher Thread should not be changed."
					+ "While Watcher Thread is ["+ watcherThread+"] Current Thread is ["+Thread.currentThread()+"]");
		final ReentrantLock lock = this.lock; 
		   lock.lockInterruptibly();
		   try {
			   // Waits at most once; a signal, spurious wakeup or timeout all lead to the re-check
			   // below, which returns null if the list is still empty.
			   if(blockedSpaceList.isEmpty()){
				   condition.await(timeout,unit);
			   }
			   if(blockedSpaceList.size()==0){
				   logger.debug("No more blocked space in BlockedSpaceList");
				   return null;
			   }
			   BlockedSpace blockedSpace = blockedSpaceList.get(0);
			   if(handler != null){
				   handler.handle(blockedSpace);
			   }
		       return blockedSpace;
		   } finally {
		       lock.unlock();
		   }
	};
	
	/**
	 * Blocks until a space exists, then removes and returns the head.
	 */
	public BlockedJobSpace<RESULT_TYPE,PROTECTEE> take() throws InterruptedException{
		final ReentrantLock lock = this.lock; 
		   lock.lockInterruptibly();
		   try {
			   if(blockedSpaceList.isEmpty()){
				   while(blockedSpaceList.isEmpty()){
					   condition.await();
				   }
				   return blockedSpaceList.remove(0);
			   }else{
				   return blockedSpaceList.remove(0);
			   }
		   } finally {
		       lock.unlock();
		   }
	}
	
	/**
	 * Like take, but waits at most once for the given time and returns null if the list is still
	 * empty afterwards.
	 */
	public BlockedJobSpace<RESULT_TYPE,PROTECTEE> poll(long time,TimeUnit unit) throws InterruptedException{
		final ReentrantLock lock = this.lock; 
		   lock.lockInterruptibly();
		   try {
			   if(blockedSpaceList.isEmpty()){
				   long nanosTimeout = 	unit.toNanos(time);
				   condition.awaitNanos(nanosTimeout);
				   // timed out with nothing enqueued
				   if(blockedSpaceList.isEmpty()){
					   return null;
				   }
				   return blockedSpaceList.remove(0);
			   }else{
				   return blockedSpaceList.remove(0);
			   }
		   } finally {
		       lock.unlock();
		   }
	}
	
	public int size(){
		return blockedSpaceList.size();
	}
	
}
