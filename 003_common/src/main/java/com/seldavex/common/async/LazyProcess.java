/*
 * Wraps one asynchronous routine. It holds an input, the outputs of earlier routines and a
 * Futurizable, and start hands the first two to the Futurizable to get a Future. The constructors
 * and the futurizable builders choose the Futurizable: a BlockingFuturizer for a
 * BlockingSubsequence, or a NonBlockingFuturizer for a NonBlockingSubsequence with a
 * CompletionDetector. Input and prevOutputs must be set before start, because start reads them at
 * that moment. start records its result, or the error it caught, in triggerFuture, and await and
 * executedFuture read that before calling get on the routine's own future.
 */
package com.seldavex.common.async;

import com.seldavex.common.conc.FutureEntity;
import com.seldavex.common.err.AncientRuntimeException;
import com.seldavex.common.err.ConcurrencyException;
import com.seldavex.common.err.Tracer;
import com.seldavex.common.lang.Callback;
import com.seldavex.common.lang.ParallelStream;
import com.seldavex.common.util.Is;
import com.seldavex.common.util.collection.Plural;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Async 방식으로 구현하기 위한 Routine 단위.<br> 사제 API나 Data/Object Format Covert등의 기능을 포함하여 구성 필요.<br>
 * <p>
 * Future<OUTPUT> future;<-- 해당 future는 {@link Futurizable#start(Object, List)}가 반환한 Future이며, 해당 Routine의 결과를 접근하는데 사용된다.<br>
 */
public class LazyProcess<INPUT, OUTPUT, PREV_OUTPUT> {
	Logger logger = LoggerFactory.getLogger(getClass());
	INPUT input;
	OUTPUT output;
	/**
	 * Passed as it is to Futurizable.start and null unless setPrevOutputs is called; replacing it
	 * later does not reach a routine that has already started.
	 */
	List<PREV_OUTPUT> prevOutputs;
	Futurizable<INPUT, OUTPUT, PREV_OUTPUT> futurizable;
	/**
	 * Assigned by start from the Futurizable's return value; getOutput, getFuture and cancel all
	 * read this field.
	 */
	Future<OUTPUT> future;
	/**
	 * Filled by start with the started future on success or with the wrapped error on failure;
	 * await and await(long) read from it, so they depend on start having run.
	 */
	FutureEntity<Future<?>> triggerFuture = new FutureEntity<Future<?>>();

	/**
	 * {@link #LazyProcess(Futurizable)}를 생성하며, 이때 input값을 초기화한다.
	 *
	 * @param input
	 * @param futurizable
	 */
	public LazyProcess(INPUT input, Futurizable<INPUT, OUTPUT, PREV_OUTPUT> futurizable) {
		this.input = input;
		this.futurizable = futurizable;
	}

	/**
	 * 명시적으로 Futurizable을 가지는 LazyProcess를 생성한다.
	 *
	 * @param futurizable
	 */
	public LazyProcess(Futurizable<INPUT, OUTPUT, PREV_OUTPUT> futurizable) {
		this.futurizable = futurizable;
	}

	/**
	 * Leaves futurizable null; if start runs before one is set, the resulting NullPointerException
	 * is caught there and stored as an error in triggerFuture.
	 */
	public LazyProcess() {
	}

	public LazyProcess(BlockingSubsequence<INPUT, OUTPUT, List<PREV_OUTPUT>> subsequence) {
		this();
		futurizable(subsequence);
	}

	public LazyProcess(BlockingSubsequence<INPUT, OUTPUT, List<PREV_OUTPUT>> subsequence, ParallelStream ps) {
		this();
		futurizable(subsequence, ps);
	}

	public <TARGET> LazyProcess(NonBlockingSubsequence<INPUT, OUTPUT, TARGET, List<PREV_OUTPUT>> subsequence, CompletionDetector<TARGET, OUTPUT> detector) {
		this();
		futurizable(subsequence, detector);
	}

	/**
	 * FutureProcess 내부 Routene을 시작하는 함수. <br>
	 */
	public Future<OUTPUT> start() {
		try {
			// Any exception from the Futurizable is caught below, so start itself never throws it.
			future = futurizable.start(input, prevOutputs);
		} catch (Exception e) {
			RuntimeException error = Tracer.create()
					.snapshot("futurizable", futurizable)
					.snapshot("input", input)
					.message("Exception occurred when invoking Futurizable.start.")
					.error(new ConcurrencyException(e));
			// Callers learn of the failure through triggerFuture, not through the return value.
			triggerFuture.error(error);
			logger.debug("Exception occurred when invoking Futurizable.start.", e);
			// The future field was not assigned in this case, so it still holds its earlier value,
			// which is null on a first call.
			return future;
		}
		triggerFuture.entity(future);
		return future;
	}

	public INPUT getInput() {
		return input;
	}

	public void setInput(INPUT input) {
		this.input = input;
	}

	public OUTPUT getOutput() {
		// Once the future is done its value takes priority; if get throws, the exception is only
		// logged and the stored output is returned instead.
		if (Is.notEmpty(future) && future.isDone())
			try {
				return future.get();
			} catch (AncientRuntimeException e) {
				logger.debug("Exception occurred on getOutput in LazyProcess", e);
			} catch (Throwable e) {
				logger.debug(e.getMessage());
			}
		// Reached when there is no future, it is not done yet, or its get failed; the value is
		// whatever setOutput last stored, else null.
		return output;
	}

	public void setOutput(OUTPUT output) {
		this.output = output;
	}

	public Futurizable<INPUT, OUTPUT, PREV_OUTPUT> getFuturizable() {
		return futurizable;
	}

	public void setFuturizable(Futurizable<INPUT, OUTPUT, PREV_OUTPUT> futurizable) {
		this.futurizable = futurizable;
	}

	/**
	 * 좀더 명시적으로 Subsequence와 Detector로 Futurizable을 생성한다.
	 *
	 * @param subsequence
	 * @param detector
	 * @return
	 */
	public <TARGET> LazyProcess<INPUT, OUTPUT, PREV_OUTPUT>
	futurizable(NonBlockingSubsequence<INPUT, OUTPUT, TARGET, List<PREV_OUTPUT>> subsequence, CompletionDetector<TARGET, OUTPUT> detector) {
		setFuturizable(buildFuturizable(subsequence, detector));
		return this;
	}

	/**
	 * Builds the NonBlockingFuturizer directly rather than through buildFuturizable, so a subclass
	 * override of buildFuturizable does not affect this variant.
	 */
	public <TARGET> LazyProcess<INPUT, OUTPUT, PREV_OUTPUT>
	futurizable(NonBlockingSubsequence<INPUT, OUTPUT, TARGET, List<PREV_OUTPUT>> subsequence,
			Callback<TARGET> subsequenceCallback, CompletionDetector<TARGET, OUTPUT> detector) {
		setFuturizable(new NonBlockingFuturizer<INPUT, OUTPUT, TARGET, PREV_OUTPUT>(
				subsequence, subsequenceCallback, detector));
		return this;
	}

	/**
	 * Protected, so a subclass may override it to supply another Futurizable for the non-blocking
	 * constructor and the two-argument non-blocking builder.
	 */
	protected <TARGET> Futurizable<INPUT, OUTPUT, PREV_OUTPUT>
	buildFuturizable(NonBlockingSubsequence<INPUT, OUTPUT, TARGET, List<PREV_OUTPUT>> subsequence,
			CompletionDetector<TARGET, OUTPUT> detector) {
		return new NonBlockingFuturizer<INPUT, OUTPUT, TARGET, PREV_OUTPUT>(subsequence, detector);
	}

	public <TARGET> LazyProcess<INPUT, OUTPUT, PREV_OUTPUT>
	futurizable(BlockingSubsequence<INPUT, OUTPUT, List<PREV_OUTPUT>> subsequence, ParallelStream ps) {
		setFuturizable(buildFuturizable(subsequence, ps));
		return this;
	}

	protected Futurizable<INPUT, OUTPUT, PREV_OUTPUT>
	buildFuturizable(BlockingSubsequence<INPUT, OUTPUT, List<PREV_OUTPUT>> subsequence, ParallelStream ps) {
		return new BlockingFuturizer<INPUT, OUTPUT, PREV_OUTPUT>(subsequence, ps);
	}

	public <TARGET> LazyProcess<INPUT, OUTPUT, PREV_OUTPUT>
	futurizable(BlockingSubsequence<INPUT, OUTPUT, List<PREV_OUTPUT>> subsequence) {
		setFuturizable(buildFuturizable(subsequence));
		return this;
	}

	protected Futurizable<INPUT, OUTPUT, PREV_OUTPUT>
	buildFuturizable(BlockingSubsequence<INPUT, OUTPUT, List<PREV_OUTPUT>> subsequence) {
		return new BlockingFuturizer<INPUT, OUTPUT, PREV_OUTPUT>(subsequence);
	}

	/**
	 * 해당 Routine이 실행되기 전에 수행되어야 하는 routine의 output List를 반환한다.
	 *
	 * @return 해당 routine이 실행되기 전에 수행되어야 하는 routine의 output List
	 */
	public List<PREV_OUTPUT> getPrevOutputs() {
		return prevOutputs;
	}

	/**
	 * 해당 Routine이 실행되기 전에 수행되어야 하는 routine의 output List를 지정한다.
	 *
	 * @param prevOutputs - 해당 routine이 실행되기 전에 수행되어야 하는 routine의 output List
	 */
	public void setPrevOutputs(List<PREV_OUTPUT> prevOutputs) {
		this.prevOutputs = prevOutputs;
	}

	/**
	 * Routine의 input값을 설정한다.
	 *
	 * @param input
	 */
	public LazyProcess<INPUT, OUTPUT, PREV_OUTPUT> input(INPUT input) {
		setInput(input);
		return this;
	}

	public Future<OUTPUT> executedFuture(long timeout)
			throws InterruptedException, TimeoutException, ExecutionException {
		await(timeout);
		return getFuture();
	}

	public Future<OUTPUT> executedFuture()
			throws ExecutionException, InterruptedException, CancellationException {
		await();
		return getFuture();
	}

	public Future<OUTPUT> getFuture() {
		return future;
	}

	public void setFuture(Future<OUTPUT> future) {
		this.future = future;
	}

	public void await() throws ExecutionException, InterruptedException {
		// Takes the future that start put in triggerFuture, then calls get on it, so an exception
		// thrown by the routine reaches the caller as an ExecutionException.
		Future<?> future = triggerFuture.get();
		future.get();
	}

	public void await(long time)
			throws InterruptedException, TimeoutException, ExecutionException {
		// The same timeout applies to each wait, so the total can reach twice the value: with time
		// 500, up to 500 ms for triggerFuture and up to 500 ms more for the routine, about 1000
		// ms.
		Future<?> future = triggerFuture.get(time, TimeUnit.MILLISECONDS);
		// If triggerFuture yields an empty value, the routine's own wait is skipped and the method
		// returns normally.
		if (Is.notEmpty(future))
			future.get(time, TimeUnit.MILLISECONDS);
	}

	public void cancel() {
		// Cancels with interruption allowed, then cancels triggerFuture as well, so both the
		// routine and the value that await reads are cancelled.
		if (Is.notEmpty(future)) {
			future.cancel(true);
		}
		if (Is.notEmpty(triggerFuture)) {
			triggerFuture.cancel(true);
		}
	}

	@Override
	public String toString() {
		// Starts as null so that, if Plural.asMap throws, String.valueOf returns the text null
		// instead of this method failing.
		Map<Object, Object> map = null;
		try {
			map = Plural.asMap("futurizable", futurizable, "input", input);
		} catch (Exception e) {
			logger.debug("Could not build map", e);
		}
		return String.valueOf(map);
	}
}
