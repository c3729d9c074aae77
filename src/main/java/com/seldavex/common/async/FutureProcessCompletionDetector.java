package com.seldavex.common.async;

import com.seldavex.common.err.ConcurrencyException;
import com.seldavex.common.err.Tracer;
import com.seldavex.common.util.Is;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 별도의 스레드를 통해 각 {@link FutureProcess}의 완료여부를 {@link Future#isDone()}으로 검사하여, 완료된 FutureProcess를 {@link CompletionListener}에게 전달한다.<br> {@link CompletionListener}는 등록된 순서에 따라 전달되며, 이때 등록된 {@link FutureProcess}가 없을경우 지연 없이 등록된 다음 FutureProcess를 기다린다.<br>
 */
public class FutureProcessCompletionDetector {
	private final Logger logger = LoggerFactory.getLogger(FutureProcessCompletionDetector.class);
	volatile boolean stop = false;
	Thread scanner;
	LinkedBlockingQueue<FutureProcess<?, ?, ?>> asyncs;
	List<CompletionListener<FutureProcess>> listeners;

	/**
	 * Each detector starts its own scanner thread as soon as it is constructed.
	 */
	private FutureProcessCompletionDetector() {
		this.asyncs = new LinkedBlockingQueue<FutureProcess<?, ?, ?>>();
		this.listeners = new ArrayList<CompletionListener<FutureProcess>>();
		// The 100 ms pause follows every single check, not every pass over the queue: with 10
		// pending processes each one is checked about once per second.
		buildScanner(100);
	}

	public static FutureProcessCompletionDetector create() {
		return new FutureProcessCompletionDetector();
	}

	/**
	 * 추적할 FutureProcess를 등록한다.<br>
	 *
	 * @param futureProcess
	 */
	public void push(FutureProcess<?, ?, ?> futureProcess) {
		// The queue is unbounded, so registering never blocks the caller.
		asyncs.add(futureProcess);
	}

	/**
	 * 별도로 구동될 Scanner Thread 생성한다.<p/>
	 * 등록된 FutureProcess를 탐색하고, <br> 완료된 것을 {@link CompletionListener}들에게 전달한다.<br> 이때 각 검사 사이의 대기 시간은 loopFrequency(ms)이다.<br>
	 */
	private void buildScanner(long loopFrequency) {
		this.scanner = new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					while (!stop) {
						try {
							scan();
							if (loopFrequency > 0)
								Thread.sleep(loopFrequency);
						} catch (Throwable e) {
							// Interruption ends the scanner; any other failure is logged and the
							// loop goes on.
							if (e instanceof InterruptedException) {
								throw (InterruptedException) e;
							}
							logger.debug("Exception occurred during executing callback");
							Tracer.create()
									.message("Exception occurred during executing callback")
									.log(new ConcurrencyException(e));
						}
					}
				} catch (InterruptedException e) {
					logger.debug("FutureProcessCompletionDetector Thread interuppted.");
				}
			}

			/**
			 * Scanner Thread가 하나의 scanning Tick에서 수행하는 내용을 담당한다.<br> 하나의 FutureProcess에 대한 First in First Out 수행은 탐색,판별,분배의 과정으로 이루어진다.<br> 완료되지 않은 FutureProcess는 다시 queue에 등록되며, Exception 처리는 호출하는 tick loop에서 담당한다.<br>
			 */
			private void scan() throws InterruptedException {
				try {
					FutureProcess<?, ?, ?> futureProcess = nextFutureProcess();
					Future<?> future = futureProcess.getFuture();
					// A process may be queued before its start ran on the parallel stream, so a
					// missing future only sends it back to the queue.
					if (Is.empty(future)) {
						asyncs.add(futureProcess);
						return;
					}
					Boolean isDone = checkIfDone(futureProcess, future);
					// A false or null result requeues the process for a later check.
					if (Boolean.TRUE.equals(isDone))
						dispatch(futureProcess);
					else
						asyncs.add(futureProcess);
				} catch (Throwable e) {
					throw e;
				}
			}

			// A failing isDone counts as not done, so the process is checked again later.
			private Boolean checkIfDone(FutureProcess<?, ?, ?> futureProcess, Future<?> future) {
				Boolean isDone = false;
				try {
					isDone = future.isDone();
				} catch (Exception e) {
					logger.warn("Exception on Future.isDone. FutureProcess : {}", futureProcess, e);
				}
				return isDone;
			}

			private FutureProcess<?, ?, ?> nextFutureProcess() throws InterruptedException {
				// Blocks while the queue is empty, so an idle scanner does not spin.
				return asyncs.take();
			}

			// Listeners run in registration order; one that throws does not stop the rest.
			private void dispatch(FutureProcess<?, ?, ?> futureProcess) {
				for (CompletionListener listener : listeners) {
					try {
						listener.onCompleted(futureProcess);
					} catch (Exception e) {
						logger.debug("CompletionListener threw an exception", e);
					}
				}
			}
		});
		scanner.setName(getClass().getSimpleName());
		scanner.start();
	}

	@Override
	public void finalize() {
		stop();
	}

	/**
	 * The flag is read only after the current take returns; a scanner blocked on an empty queue
	 * keeps waiting until close interrupts it.
	 */
	public void stop() {
		stop = true;
	}

	/**
	 * 해당 CompletionDetector가 가진 {@link #asyncs}에 등록된 FutureProcess들의 완료를 통보받을 {@link CompletionListener}
	 * 등록한다.<br>
	 *
	 * @param completionListener
	 */
	public void listener(CompletionListener completionListener) {
		listeners.add(completionListener);
	}

	public void close() {
		if (Is.notEmpty(scanner)) {
			try {
				scanner.interrupt();
			} catch (Exception e) {
				logger.debug("Exception occurred as the result of shutting down " +
						getClass().getSimpleName() + ". This is not an error.", e);
			}
		}
	}
}
