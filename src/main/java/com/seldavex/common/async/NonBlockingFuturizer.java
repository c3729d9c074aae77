package com.seldavex.common.async;

import com.seldavex.common.conc.FutureEntity;
import com.seldavex.common.err.AncientRuntimeException;
import com.seldavex.common.err.ConcurrencyException;
import com.seldavex.common.err.Tracer;
import com.seldavex.common.lang.Callback;
import com.seldavex.common.util.FormatUtils;
import com.seldavex.common.util.Is;
import com.seldavex.common.util.collection.Plural;

import java.util.List;
import java.util.Map;
import java.util.concurrent.Future;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Futurizer which represents logic for NonBlockingSubsequence processing.<br>
 * If the underlying NonBlockingSubsequence is built upon HTTP like I/O event based framework and we give a callback to handle the
 * result, this futurizer immediately returns Future as an execution result.<br>
 * Sometimes the subsequence used in the future step may not provided by us which means that we should do handshakes for the result by
 * explicitly request some external resources.<br>
 * <br>
 * The logic to detect this completion can vary depends on the implementations of subsequences and environments. So we should provide a proper
 * logic to detect it. If the resource is provided within same jvm(but we just provided a callback), we can just
 * do detection with same way the subsequence does with the provided callback given to it. if we need remote initiated resource,
 * we should provide periodic task to detect its existence.<br>
 *
 * @param <TARGET> Target of this futurizer(subsequence processing. We use Target object as input for the detector to find it's completion)
 * @param <INPUT> Input for this futurizer(future processing)
 * @param <OUTPUT> Output of this futurizer(future processing)
 *
 * @param <PREV_OUTPUTS> List of previous futurizer outputs
 */
public class NonBlockingFuturizer<INPUT, TARGET, OUTPUT, PREV_OUTPUTS> implements Futurizable<INPUT, OUTPUT, PREV_OUTPUTS> {

	static Logger logger = LoggerFactory.getLogger(NonBlockingFuturizer.class);

	private final NonBlockingSubsequence<INPUT, OUTPUT, TARGET, List<PREV_OUTPUTS>> subsequence;
	private final CompletionDetector<TARGET, OUTPUT> detector;
	private Callback<TARGET> subsequenceCallback;

	FutureEntity<OUTPUT> future = new FutureEntity<>();

	/**
	 * Instantiate this object with actual subsequence logic and it's completion detector.
	 * 
	 * @param subsequence
	 * @param detector
	 */
	public NonBlockingFuturizer(NonBlockingSubsequence<INPUT, OUTPUT, TARGET, List<PREV_OUTPUTS>> subsequence, CompletionDetector<TARGET, OUTPUT> detector) {
		this.subsequence = subsequence;
		this.detector = detector;
	}

	/**
	 * Instantiate this object with actual subsequence logic, a callback and it's completion detector.
	 * The callback receives the target returned by the subsequence, or the error it threw.
	 *
	 * @param subsequence
	 * @param subsequenceCallback Callback notified with the result of the given subsequence.
	 * @param detector
	 * @see Callback
	 */
	public NonBlockingFuturizer(NonBlockingSubsequence<INPUT, OUTPUT, TARGET, List<PREV_OUTPUTS>> subsequence, Callback<TARGET> subsequenceCallback, CompletionDetector<TARGET, OUTPUT> detector) {
		this(subsequence, detector);
		this.subsequenceCallback = subsequenceCallback;
	}

	@Override
	public Future<OUTPUT> start(INPUT input, List<PREV_OUTPUTS> prevOutputs) {
		TARGET target = null;
		try {
			target = subsequence.start(input, prevOutputs);
			if (Is.notEmpty(subsequenceCallback)) {
				subsequenceCallback.call(target);
			}
		} catch (AncientRuntimeException e) {
			future.error(e);
			if (Is.notEmpty(subsequenceCallback)) {
				subsequenceCallback.error(e);
			}
			return future;
		} catch (Throwable e) {
			RuntimeException error = Tracer.of(e)
				.code().async().process().failed().end()
				.snapshot("input", input)
				.snapshot("prev-outputs", prevOutputs)
				.snapshot("detector", detector.getClass().getName())
				.message("NonBlocking subsequence threw an exception during its execution.")
				.error(new ConcurrencyException(e));
			if (Is.notEmpty(subsequenceCallback)) {
				subsequenceCallback.error(error);
			}
			future.error(error);
			return future;
		}
		try {
			detector.detect(target, buildCallback());
			logger.debug("Invoked CompletionDetector.detect(). input : {} Detector is {}", input, detector.getClass().getName());
		} catch (AncientRuntimeException e) {
			future.error(e);
			return future;
		} catch (Throwable e) {
			RuntimeException error = Tracer.create()
					.code().async().process().failed().end()
					.snapshot("input", input)
					.snapshot("prev-outputs", prevOutputs)
					.snapshot("detector", detector.getClass().getName())
					.message("NonBlocking subsequence threw an exception during detecting its completion.")
					.error(new ConcurrencyException(e));
			future.error(error);
		}
		return future;
	}

	private Callback<OUTPUT> buildCallback() {
		return new Callback<OUTPUT>() {

			@Override
			public void call(OUTPUT detected) {
				future.entity(detected);
			}

			@Override
			public void error(Throwable error) {
				if (error instanceof RuntimeException) {
					future.error((RuntimeException)error);
				} else {
					future.error(new ConcurrencyException(error));
				}
			}
		};
	}

	@Override
	public String toString() {
		Map<Object, Object> map = Plural.asMap(
				"subsequence", subsequence.getClass().getName(),
				"detector", detector.getClass().getName());
		return FormatUtils.toJson(map);
	}
}
