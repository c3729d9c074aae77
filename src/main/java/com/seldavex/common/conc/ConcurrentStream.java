/*
 * Runs a batch of ConcurrentProcess objects in parallel, then works on their collected results in
 * the calling thread. flush sizes a latch to the process count and submits one task per process to
 * a cached thread pool. It then shuts the pool down so its threads end once idle, waits on the
 * latch, and asks each joinable process for result() in list order. forEach, distinct, filter,
 * map, reduce and count only read or replace the results list that flush filled, so they see
 * nothing before flush has run.
 */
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

public class ConcurrentStream<RESULT_TYPE, PROTECTEE> {
	
	protected final Logger logger = LoggerFactory.getLogger(ConcurrentStream.class);
	
	public static <PARAM_TYPE, PROTECTEE> ConcurrentStream<PARAM_TYPE, PROTECTEE> of(ConcurrentProcess<PARAM_TYPE, PROTECTEE> executable){
		return new ConcurrentStream<PARAM_TYPE, PROTECTEE>(executable);
	}
	
	public static <PARAM_TYPE, PROTECTEE> ConcurrentStream<PARAM_TYPE, PROTECTEE> of(List<ConcurrentProcess<PARAM_TYPE, PROTECTEE>> executables){
		return new ConcurrentStream<PARAM_TYPE, PROTECTEE>(executables);
	}
	
	public static <PARAM_TYPE, PROTECTEE> ConcurrentStream<PARAM_TYPE, PROTECTEE> of(ConcurrentProcess<PARAM_TYPE, PROTECTEE>... executables){
		return new ConcurrentStream<PARAM_TYPE, PROTECTEE>(Arrays.asList(executables));
	}

	private List<ConcurrentProcess<RESULT_TYPE, PROTECTEE>> processables = new ArrayList<ConcurrentProcess<RESULT_TYPE, PROTECTEE>>();
	/**
	 * Filled only by joinResult; filter and distinct swap in a new list rather than editing this
	 * one.
	 */
	private List<RESULT_TYPE> results = new ArrayList<RESULT_TYPE>();
	private List<ConcurrentProcess<RESULT_TYPE, PROTECTEE>> joinables = new ArrayList<ConcurrentProcess<RESULT_TYPE, PROTECTEE>>();
	CountDownLatch doneSignal;
	private ExecutorService executorService = Executors.newCachedThreadPool();

	public ConcurrentStream() {
	}

	protected ConcurrentStream(ConcurrentProcess<RESULT_TYPE, PROTECTEE> processable) {
		processables.add(processable);
	}

	protected ConcurrentStream(ConcurrentProcess<RESULT_TYPE, PROTECTEE>... processables) {
		this.processables.addAll(Arrays.asList(processables));
	}

	protected ConcurrentStream(List<ConcurrentProcess<RESULT_TYPE, PROTECTEE>> processables) {
		// Keeps the caller's list itself, so add() writes into it; the list that of(...) builds
		// with Arrays.asList is fixed-size and rejects add.
		this.processables = processables;
	}

	protected ConcurrentStream(Set<ConcurrentProcess<RESULT_TYPE, PROTECTEE>> processables) {
		this.processables.addAll(processables);
	}

	protected ConcurrentStream<RESULT_TYPE, PROTECTEE> add(ConcurrentProcess<RESULT_TYPE, PROTECTEE> processable) {
		this.processables.add(processable);
		return this;
	}
	
	public ConcurrentStream<RESULT_TYPE, PROTECTEE> flush() throws InterruptedException {

		collectJoinables();
		// One count per process; each task counts down in a finally block, so a process that
		// throws still lets await return.
		doneSignal = new CountDownLatch(processables.size());
		// The pool is shut down at the end of each flush; replacing it here lets flush be called
		// again.
		if (executorService.isShutdown()) {
			executorService = Executors.newCachedThreadPool();
		}
		execute();
		executorService.shutdown();
		doneSignal.await();
		// A joinable whose result() throws is logged and skipped, so results can be shorter than
		// joinables: three joinables with one failure leave two results.
		joinResult();
		return this;
	}

	private void collectJoinables() {
		for (ConcurrentProcess<RESULT_TYPE, PROTECTEE> process : processables){
			if(process.isJoinable()){
				joinables.add(process);
			}
		}
	}

	private void joinResult() {
		
		for(ConcurrentProcess<RESULT_TYPE, PROTECTEE> process : joinables){
			try {
				this.results.add(process.result());
			} catch (InterruptedException e) {
				logger.warn("thread interrupted", e);
			} catch (ExecutionException e) {
				logger.warn("exception occurred during joinResult", e);
			}
		}
	}
 
	private void execute() {
		
		for(final ConcurrentProcess<RESULT_TYPE, PROTECTEE> process : processables){
			
			executorService.execute(new Runnable() {
				
				@Override
				public void run() {
					
					try {
						
						process.proceed();
					} catch (Exception e) {
						
						logger.warn("exception occurred during executing executor service", e);
					} finally{
						
						doneSignal.countDown();
					}
					
				}
			});
		}
		
	}

	public ConcurrentStream<RESULT_TYPE, PROTECTEE> forEach(Handleable<RESULT_TYPE> handler) {

		for (RESULT_TYPE resultItem : results) {
			handler.handle(resultItem);
		}
		return this;
	}

	@SuppressWarnings("unchecked")
	public ConcurrentStream<RESULT_TYPE, PROTECTEE> distinct() {
		
		HashSet<RESULT_TYPE> set = new HashSet<RESULT_TYPE>();
		set.addAll(this.results);
		// Order follows HashSet iteration, not the old order, and duplicates are judged by equals
		// and hashCode, so [a, b, a] becomes two items in hash order; the new list is fixed-size.
		this.results = (List<RESULT_TYPE>) Arrays.asList(set.toArray());
		return this;
	}

	public <MAPPED_RESULT> List<MAPPED_RESULT> map(Transformer<RESULT_TYPE, MAPPED_RESULT> transformer) {

		List<MAPPED_RESULT> mappedResult = new ArrayList<MAPPED_RESULT>();
		for (RESULT_TYPE resultItem : results) {
			mappedResult.add(transformer.transform(resultItem));
		}
		return mappedResult;
	}

	public ConcurrentStream<RESULT_TYPE, PROTECTEE> filter(Filter<RESULT_TYPE> filter) {

		List<RESULT_TYPE> list = new ArrayList<RESULT_TYPE>();
		for(RESULT_TYPE result : this.results){
			if(filter.acceptable(result)){
				list.add(result);
			}
		}
		this.results = list;
		return this;
	}

	public <REDUCED_RESULT> REDUCED_RESULT reduce(final Reduceable<REDUCED_RESULT, RESULT_TYPE> reducer) {
		
		// Starts from null, so the reducer's first call sees null as its accumulator, and with no
		// results null is returned; for results [3, 5] the calls are reduce(null, 3, 0, 2) then
		// reduce(r, 5, 1, 2).
		REDUCED_RESULT reduced = null;
		int index = 0;
		for (RESULT_TYPE result : results) {
			reduced = reducer.reduce(reduced, result, index++, results.size());
		}
		return reduced;
	}

	public int count() {
		
		return this.results.size();
	}
	
	/**
	 * Hands out the internal list, so changes made through it are seen by later stream calls.
	 */
	public List<RESULT_TYPE> results() {
		return results;
	}
}
