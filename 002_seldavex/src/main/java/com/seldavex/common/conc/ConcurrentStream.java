package com.seldavex.common.conc;

import com.seldavex.common.lang.Filter;
import com.seldavex.common.lang.Handleable;
import com.seldavex.common.lang.Reduceable;
import com.seldavex.common.lang.Transformer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * This class was meant for executing jobs which are connected each other parallely.
 * It runs every process on a cached thread pool simultaneously.
 * Any internal ocurred exception on running single process is ignored and printed by logger.
 * <p>This class allows multiple thread parallely works in besides each other and make It stream.
 * 
 * <p>Usage : 
 * <pre>
 * ConcurrentStream.of(
 * 	process1,
 * 	process2
 * 	).flush().forEach(result -&gt; handler.handle(result) );
 * </pre>
 * @param <RESULT_TYPE> : return type of all tasks
 * @param <PROTECTEE> : protecting entity type of all task
 */
public class ConcurrentStream <RESULT_TYPE,PROTECTEE> {
	protected final Logger logger = LoggerFactory.getLogger(ConcurrentStream.class);
	
	public static <PARAM_TYPE,PROTECTEE> ConcurrentStream<PARAM_TYPE,PROTECTEE> of(final ConcurrentProcess<PARAM_TYPE,PROTECTEE> executable){
		return new ConcurrentStream<>(executable);
	}
	
	public static <PARAM_TYPE,PROTECTEE> ConcurrentStream<PARAM_TYPE,PROTECTEE> of(final List<ConcurrentProcess<PARAM_TYPE,PROTECTEE>> executables){
		return new ConcurrentStream<>(executables);
	}
	
	public static <PARAM_TYPE,PROTECTEE> ConcurrentStream<PARAM_TYPE,PROTECTEE> of(final ConcurrentProcess<PARAM_TYPE,PROTECTEE>...executables){
		return new ConcurrentStream<>(Arrays.asList(executables));
	}
	
	private List<ConcurrentProcess<RESULT_TYPE,PROTECTEE>> processables = new ArrayList<>();
	private List<RESULT_TYPE> results = new ArrayList<>();
	private List<ConcurrentProcess<RESULT_TYPE,PROTECTEE>> joinables = new ArrayList<>();
	/**
	 * Used for count down up to total count of processes, awaited in {@link #flush()}
	 */
	CountDownLatch doneSignal;
	/**
	 * Thread pool that runs each process in a separate Thread 
	 */
	private	ExecutorService executorService = Executors.newCachedThreadPool();
	
	public ConcurrentStream(){}
	
	protected ConcurrentStream(ConcurrentProcess<RESULT_TYPE,PROTECTEE> processable){
		processables.add(processable);
	}
	
	protected ConcurrentStream(ConcurrentProcess<RESULT_TYPE,PROTECTEE>...processables){
		this.processables.addAll(Arrays.asList(processables));
	}

	protected ConcurrentStream(List<ConcurrentProcess<RESULT_TYPE,PROTECTEE>> processables){
		// Keeps the given list itself rather than a copy, so add() writes into the caller's list.
		this.processables=processables;
	}
	
	protected ConcurrentStream(Set<ConcurrentProcess<RESULT_TYPE,PROTECTEE>> processables){
		this.processables.addAll(processables);
	}
		
	protected ConcurrentStream<RESULT_TYPE,PROTECTEE> add(ConcurrentProcess<RESULT_TYPE,PROTECTEE> processable){
		processables.add(processable); return this; 
	}
		
	/**
	 * Joinables are picked before anything runs, so results come back in list order of the
	 * joinable processes, not in completion order.
	 */
	public ConcurrentStream<RESULT_TYPE,PROTECTEE> flush() throws InterruptedException{
		collectJoinables();
		// The latch is sized to every process, joinable or not. With no processes, await() returns
		// at once and results stay empty.
		doneSignal = new CountDownLatch(processables.size());
		if(executorService.isShutdown())
			executorService = Executors.newCachedThreadPool();
		execute();
		try{
			doneSignal.await();
		}finally{
			executorService.shutdown();
		}
		// Runs only after every process has counted down. A process whose result() throws is
		// logged and left out, so count() can be less than the number of joinable processes.
		joinResult();
		return this;
	}
		
	private void collectJoinables() {
		for(ConcurrentProcess<RESULT_TYPE,PROTECTEE> process : processables){
			if(process.isJoinable())
				joinables.add(process);
		}
	}

	private void joinResult() {
		for(ConcurrentProcess<RESULT_TYPE,PROTECTEE> process : joinables){
			try{
				results.add(process.result());
			}catch(InterruptedException ie){
				logger.warn("thread interrupted",ie);
			}catch(ExecutionException ee){
				logger.warn("exception occured during joinResult",ee);
			}
		}
		
	}
	
	/**
	 * Runs every process on the executor service; each finished process counts the latch down.
	 */
	private void execute(){
		for (ConcurrentProcess<RESULT_TYPE,PROTECTEE> process : processables){
			executorService.execute(new Runnable() {
				@Override
				public void run() {
					try{
						// Exceptions are logged, not rethrown. The countdown in finally still
						// happens, so flush() returns even when a process fails.
						process.proceed();
					}catch(Exception e){
						logger.warn("exception occured during executing executor service",e);
					}finally{
						doneSignal.countDown();
					}
					}
				});
			}	
	}
	
	public ConcurrentStream<RESULT_TYPE,PROTECTEE> forEach(Handleable<RESULT_TYPE> handler){
		for(RESULT_TYPE result : results){
			handler.handle(result);
		}
		return this;
	}
		
	/**
	 * <p>
	 * list of String【a,b,c,d,c,b,a】. User can get duplicated result after {@link #flush()}.
	 * With calling this method will return unique result list like 【a,b,c,d】
	 */
	public ConcurrentStream<RESULT_TYPE,PROTECTEE> distinct(){
		HashSet<RESULT_TYPE> set = new HashSet<>();
		set.addAll(results);
		// The new order is the HashSet's iteration order, not the flush order.
		results = (List<RESULT_TYPE>) Arrays.asList(set.toArray());
		return this;
	}
	/**
	 * Returns a plain list; this stream's results are left unchanged.
	 */
	public <MAPPED_RESULT> List<MAPPED_RESULT> map(final Transformer<RESULT_TYPE,MAPPED_RESULT> invokable){
		List<MAPPED_RESULT> mappedResult = new ArrayList<>();  
		for(RESULT_TYPE resultItem : results){
			MAPPED_RESULT resultFromInvokable = invokable.transform(resultItem);
			mappedResult.add(resultFromInvokable); 
		}
		return mappedResult;
	}
		
	public ConcurrentStream<RESULT_TYPE,PROTECTEE> filter(Filter<RESULT_TYPE> filter){
		List<RESULT_TYPE> list = new ArrayList<>();
		for(RESULT_TYPE result : results){
			if(filter.acceptable(result))
				list.add(result);
		}
		// Replaces the results, so later forEach, reduce, count and results see only accepted
		// items.
		results = list;
		return this;
	}
	
	/**
	 * reducer.reduce(accumulator,element,index_from_0_to_size-1,size) 
	 * <p>The accumulator starts as null and each call's return value is passed to the next call.
	 * @param reducer accumulating function
	 * @return last accumulated value, or null if there are no results
	 */
	public <REDUCED_RESULT> REDUCED_RESULT reduce(Reduceable<REDUCED_RESULT,RESULT_TYPE> reducer){
		REDUCED_RESULT reduced = null;
		int index = 0;
		for(RESULT_TYPE result : results){
			// With results [x,y,z] the calls are reduce(null,x,0,3), reduce(r0,y,1,3),
			// reduce(r1,z,2,3), and r2 is returned.
			reduced = reducer.reduce(reduced,result, index++,results.size());
		}
		return reduced;
	}
	
	public int count(){
		return results.size();
	}
	
	
	/**
	 * Returns the internal list itself, so changes by the caller show up in this stream.
	 */
	public List<RESULT_TYPE> results(){
		return results;
	}
	
	
	
	
}
