/*
 * Adapts a Subsequence into a Futurizable by submitting its start call to a ParallelStream and
 * keeping the resulting Future. Callers either pass a stream or let the constructor build a
 * default one. They then call start with the input and the earlier outputs, and can read the
 * stored Future back later with getFuture.
 */
package com.seldavex.common.async;

import com.seldavex.common.lang.ParallelStream;
import com.seldavex.common.util.FormatUtils;
import com.seldavex.common.util.collection.Plural;

import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.Future;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class BlockingFuturizer<INPUT, OUTPUT, PREV_OUTPUTS> implements Futurizable<INPUT, OUTPUT, PREV_OUTPUTS> {

	Logger logger = LoggerFactory.getLogger(getClass());
	protected Subsequence<INPUT, OUTPUT, List<PREV_OUTPUTS>> subsequence;
	protected ParallelStream parallelStream;
	/**
	 * Overwritten by every call to start, so only the most recent Future is kept.
	 */
	Future<OUTPUT> future;
	
	public BlockingFuturizer(Subsequence<INPUT, OUTPUT, List<PREV_OUTPUTS>> subsequence, ParallelStream parallelStream) {
		this.subsequence = subsequence;
		this.parallelStream = parallelStream;
	}
	
	public BlockingFuturizer(Subsequence<INPUT, OUTPUT, List<PREV_OUTPUTS>> subsequence) {
		this.subsequence = subsequence;
		this.parallelStream = buildDefaultParallelStream(subsequence);
	}	
	
	/**
	 * Protected so that subclasses can choose a stream for each subsequence; this default ignores
	 * the subsequence and asks ParallelStream.of for the ParallelStream class.
	 */
	protected ParallelStream buildDefaultParallelStream(Subsequence<INPUT, OUTPUT, List<PREV_OUTPUTS>> subsequence) {
		return ParallelStream.of(ParallelStream.class);
	}
	
	@Override
	public Future<OUTPUT> start(final INPUT input, final List<PREV_OUTPUTS> prevOutputs) {
		// The Callable captures input and prevOutputs, so the subsequence runs later on the stream
		// with the values given to this call.
		future = parallelStream.reserve(new Callable<OUTPUT>() {
			@Override
			public OUTPUT call() throws Exception {
				return subsequence.start(input, prevOutputs);
			}
		});
		return future;
	}
	
	public Subsequence<INPUT, OUTPUT, List<PREV_OUTPUTS>> getSubsequence() {
		return subsequence;
	}
	
	public void setSubsequence(Subsequence<INPUT, OUTPUT, List<PREV_OUTPUTS>> subsequence) {
		this.subsequence = subsequence;
	}

	public Future<OUTPUT> getFuture() {
		return future;
	}

	public void setFuture(Future<OUTPUT> future) {
		this.future = future;
	}
	
	@Override
	public String toString() {
		// Only the subsequence goes into the JSON text; the stream and the future are left out.
		Map<Object, Object> map = Plural.asMap("subsequence", subsequence);		
		return FormatUtils.toJson(map);
	}
}
