/*
 * Runs FutureProcesses in dependency order. pushAll submits each process's start to a parallel
 * stream and registers the process with this stream's completion detector, whose scanner thread
 * calls onCompleted once that process's future is done. onCompleted marks the process complete and
 * pushes each follower whose isReady returns true, so later processes start only through
 * completions. Instances are kept per group in a static map; of returns the stored instance, and
 * shutdown closes and removes every stored one.
 */
package com.seldavex.common.async;

import com.seldavex.common.Constants;
import com.seldavex.common.conc.AtomicHashMap;
import com.seldavex.common.err.AncientRuntimeException;
import com.seldavex.common.err.ConcurrencyException;
import com.seldavex.common.err.Tracer;
import com.seldavex.common.lang.Handleable;
import com.seldavex.common.lang.ParallelStream;
import com.seldavex.common.util.Is;
import com.seldavex.common.util.collection.Plural;
import com.seldavex.common.util.collection.VoidLoop;

import java.util.Collection;
import java.util.List;
import java.util.concurrent.Callable;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 가변 FutureProcessList를 가지며, Async FutureProcess들의 실행 순서와 완료 Callback 관리를 가지는 순서열 Agent 역할.<br>
 */
public class FutureStream implements CompletionListener<FutureProcess> {
	private final Object group;
	Logger logger = LoggerFactory.getLogger(FutureStream.class);
	ParallelStream parallelStream = ParallelStream.of(FutureStream.class, 1);
	/**
	 * Shared by all threads; of reads and fills it, and shutdown empties it.
	 */
	static AtomicHashMap<Object, FutureStream> instances;

	static {
		instances = new AtomicHashMap<Object, FutureStream>();
	}

	public FutureStream(Object group) {
		// detector is already set here, though it is declared further down, because field
		// initializers run before the constructor body; registering this sends each completion of
		// a pushed process to onCompleted.
		this.detector.listener(this);
		this.group = group;
	}

	public static FutureStream create() {
		return FutureStream.of(FutureStream.class);
	}

	/**
	 * Two threads may both build an instance here; putIfAbsent keeps one, and get returns that
	 * stored one to both. The other one's detector thread is stopped; its parallel stream is the
	 * shared one of the FutureStream group, so it stays open.
	 */
	public static FutureStream of(Object group) {
		if (!instances.containsKey(group)) {
			FutureStream futureStream = create(group);
			instances.putIfAbsent(group, futureStream);
			if (instances.get(group) != futureStream)
				futureStream.detector.close();
		}
		return instances.get(group);
	}

	private static FutureStream create(Object group) {
		return new FutureStream(group);
	}

	/**
	 * ParallelStream과 마찬가지로 모든 FutureStream instance를 일괄적으로 종료한다.
	 */
	public static void shutdown() {
		if (Is.notEmpty(instances)) {
			Collection<FutureStream> streams = instances.values();
			if (Is.notEmpty(streams)) {
				for (FutureStream stream : streams) {
					try {
						stream.close();
					} catch (Exception e) {
						Constants.log()
								.debug("Exception occurred during shutdown all instance of futureStream");
					}
					// After removal, a later of call for the same group builds a new instance,
					// since of first checks containsKey.
					instances.remove(stream.getGroup(), stream);
				}
			}
		}
	}

	/**
	 * Each instance creates its own detector, and creating one starts its scanner thread, which
	 * keeps looping until close interrupts it or stop is set.
	 */
	FutureProcessCompletionDetector detector = FutureProcessCompletionDetector.create();

	@Override
	public void onCompleted(FutureProcess futureProcess) {
		try {
			// Marks the process complete before reading its followers; an exception from either
			// step is caught below and only logged, so the detector's thread carries on.
			futureProcess.complete();
			List<FutureProcess> followers = futureProcess.getFollowers();
			pushIfReady(followers);
		} catch (AncientRuntimeException e) {
			logger.debug("Exception occurred on onCompleted in FutureStream", e);
		} catch (Throwable e) {
			Tracer.create()
					.snapshot("future-process", futureProcess)
					.message("FutureStream's onCompleted failed.")
					.log(new ConcurrencyException(e));
		}
	}

	protected void pushIfReady(List<FutureProcess> followers) {
		if (Is.empty(followers)) {
			return;
		}

		VoidLoop.forEach(followers, new Handleable<FutureProcess>() {
			@Override
			public void handle(FutureProcess futureProcess) {
				try {
					// A follower that is not ready is not pushed by this call; each follower has
					// its own catch, so one failure does not stop the rest.
					if (futureProcess.isReady())
						push(futureProcess);
				} catch (AncientRuntimeException e) {
					logger.debug("Exception occurred on pushIfReady in FutureStream", e);
				} catch (Throwable e) {
					Tracer.create()
							.snapshot("future-process", futureProcess)
							.message("FutureStream's pushIfReady failed.")
							.log(new ConcurrencyException(e));
				}
			}
		}, false);
	}

	public FutureStream push(FutureProcess... futureProcesses) {
		return pushAll(Plural.asList(futureProcesses));
	}

	public FutureStream pushAll(Collection<FutureProcess> futureProcesses) {
		if (Is.notEmpty(futureProcesses))
			for (@SuppressWarnings("rawtypes") FutureProcess futureProcess : futureProcesses) {
				// start only queues the call on the parallel stream, so the future may not exist
				// yet when the detector receives the process; the detector's scan puts such a
				// process back in its queue until getFuture is non-empty.
				start(futureProcess);
				detector.push(futureProcess);
			}
		return this;
	}

	private void start(@SuppressWarnings("rawtypes") final FutureProcess futureProcess) {
		Callable<Object> callable = new Callable<Object>() {
			@Override
			public Object call() throws Exception {
				// Runs on a thread of the parallel stream rather than on the pushing thread.
				return futureProcess.start();
			}
		};
		parallelStream.push(callable);
	}

	public Object getGroup() {
		return group;
	}

	public void close() {
		// Closes the parallel stream before the detector; a failure there is logged, and the
		// detector is still closed.
		if (Is.notEmpty(parallelStream)) {
			try {
				parallelStream.close();
			} catch (Exception e) {
				logger.debug("Failed to close parallelStream[{}]", parallelStream);
			}
		}
		if (Is.notEmpty(detector)) {
			detector.close();
		}
	}
}
