/*
 * Tests the asynchronous helpers of the common package: single jobs on a ParallelStream, steps
 * pushed to a FutureStream, stages of a FutureProcessChain or AsyncChain, Periodicity,
 * AsyncRepeater and FiniteAttemptor. The step helper logs each step's name together with the
 * outputs it got from earlier stages, so one log shows both the run order and what flowed between
 * stages. The into helper turns a Callback into a CompletableFuture, so each test can wait for a
 * result with a timeout instead of sleeping. Some tests find the threads an AsyncRepeater started
 * by their class name and check that close stops them.
 */
package com.seldavex.common.async;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.seldavex.common.err.AsyncException;
import com.seldavex.common.err.CancellationException;
import com.seldavex.common.iter.repeat.Attemptor;
import com.seldavex.common.iter.repeat.FiniteAttemptor;
import com.seldavex.common.lang.AsyncRepeater;
import com.seldavex.common.lang.Callback;
import com.seldavex.common.lang.ParallelStream;
import com.seldavex.common.lang.Periodicity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.locks.LockSupport;

import org.junit.jupiter.api.Test;

@SuppressWarnings({ "rawtypes", "unchecked" })
class AsyncTest {

	/** A step that logs its name with the outputs of the steps before it, then gives output (or throws it). */
	private static FutureProcess step(String name, List<String> log, Object output) {
		// The cast selects the BlockingSubsequence form of create. previous holds the outputs of
		// the earlier stages and is null for a first stage, which is why the chain log starts with
		// "c1null".
		return FutureProcess.create((BlockingSubsequence<Object, Object, List<Object>>) (input, previous) -> {
			log.add(name + previous);
			// An exception given as output is thrown rather than returned, so one helper builds
			// both succeeding and failing steps.
			if (output instanceof RuntimeException)
				throw (RuntimeException) output;
			return output;
		}).name(name);
	}

	// Output completes the future normally and an error completes it exceptionally, so a test's
	// get(timeout) either returns the output or throws.
	private static Callback<Object> into(CompletableFuture<Object> result) {
		return new Callback<Object>() {
			@Override
			public void call(Object output) {
				result.complete(output);
			}

			@Override
			public void error(Throwable error) {
				result.completeExceptionally(error);
			}
		};
	}

	@Test
	void backgroundWorkHandsResultsAndErrorsToCallbacks() throws Exception {
		ParallelStream ps = ParallelStream.of("AsyncTest", 2);
		assertEquals(42, ps.execute(() -> 6 * 7).getResult());
		// A job that throws does not throw from execute: the returned object carries an
		// AsyncException as its cause.
		assertInstanceOf(AsyncException.class, ps.execute(() -> { throw new IllegalStateException("boom"); }).getCause());

		List<String> log = Collections.synchronizedList(new ArrayList<>());
		CompletableFuture<Object> done = new CompletableFuture<>();
		CompletableFuture<Object> failed = new CompletableFuture<>();
		FutureStream.create().push(step("ok", log, "one").callback(into(done)),
				step("bad", log, new IllegalStateException("boom")).callback(into(failed)));
		assertEquals("one", done.get(5, TimeUnit.SECONDS));
		ExecutionException error = assertThrows(ExecutionException.class, () -> failed.get(5, TimeUnit.SECONDS));
		// The ExecutionException wraps the error handed to the callback, and that error wraps the
		// step's IllegalStateException, so the message is two causes down.
		assertEquals("boom", error.getCause().getCause().getMessage());
	}

	@Test
	void chainsRunStepsInOrder() throws Exception {
		List<String> log = Collections.synchronizedList(new ArrayList<>());
		FutureProcess a1 = step("a1", log, "A1"), a2 = step("a2", log, "A2"), b = step("b", log, "B");
		// a1 and a2 form one stage and b the next, so b logs third and receives both earlier
		// outputs in the order they were given.
		FutureProcessChain.create().futureProcess(a1, a2).futureProcess(b).execute().get(10, TimeUnit.SECONDS);
		assertEquals("b[A1, A2]", log.get(2));
		assertEquals("B", b.getFuture().get());

		List<String> chainLog = Collections.synchronizedList(new ArrayList<>());
		CompletableFuture<Object> done = new CompletableFuture<>();
		// push(index, process) places a step in a stage, and flush starts the chain. The first
		// stage gets null as previous.
		AsyncChain.create().push(0, step("c1", chainLog, "C1")).push(1, step("c2", chainLog, "C2").callback(into(done))).flush();
		assertEquals("C2", done.get(5, TimeUnit.SECONDS));
		assertEquals(List.of("c1null", "c2[C1]"), chainLog);
	}

	@Test
	void chainStagesMayBeFilledInAnyOrder() throws Exception {
		List<String> log = Collections.synchronizedList(new ArrayList<>());
		CompletableFuture<Object> done = new CompletableFuture<>(), alone = new CompletableFuture<>();
		// Stages pushed as 0, 2, 1 still run as 0, 1, 2, and c receives the outputs of both
		// earlier stages in stage order.
		AsyncChain.create().push(0, step("a", log, "A")).push(2, step("c", log, "C").callback(into(done))).push(1, step("b", log, "B")).flush();
		assertEquals("C", done.get(5, TimeUnit.SECONDS));
		assertEquals(List.of("anull", "b[A]", "c[A, B]"), log);
		// A step pushed without an index makes a single-stage chain, which still runs.
		AsyncChain.create().push(step("d", log, "D").callback(into(alone))).flush();
		assertEquals("D", alone.get(5, TimeUnit.SECONDS));
	}

	@Test
	void aFailingCallbackHoldsUpNothingElse() throws Exception {
		Callback<Object> failing = new Callback<Object>() {
			@Override
			public void call(Object output) {
				throw new IllegalStateException("callback");
			}

			@Override
			public void error(Throwable error) {
			}
		};
		// The 300 ms park makes the failing callback fire only after the other thread has begun
		// waiting.
		FutureProcess slow = FutureProcess.create((BlockingSubsequence<Object, Object, List<Object>>) (input, previous) -> {
			LockSupport.parkNanos(TimeUnit.MILLISECONDS.toNanos(300));
			return "slow";
		}).callback(failing);
		FutureStream.create().push(slow);
		// Waiting on another thread with a 5-second bound turns a process left unfinished by its
		// throwing callback into a test failure instead of a hang.
		CompletableFuture.runAsync(() -> {
			try {
				slow.await();
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
		}).get(5, TimeUnit.SECONDS);

		CompletableFuture<Object> next = new CompletableFuture<>();
		// The first attemptor's callback throws, and the second attemptor must still run and
		// report its result.
		FiniteAttemptor.create().attemptor(Attemptor.<Object>of(() -> "first").onTryFinished(failing))
				.attemptor(Attemptor.<Object>of(() -> "second").onTryFinished(into(next))).start();
		assertEquals("second", next.get(5, TimeUnit.SECONDS));
	}

	@Test
	void closedStreamsGiveWayToNewOnes() throws Exception {
		ParallelStream closed = ParallelStream.of("AsyncTest-closed", 1);
		closed.close();
		// Running execute on another thread with a timeout shows that a closed stream returns a
		// result carrying a cause, rather than blocking.
		assertNotNull(CompletableFuture.supplyAsync(() -> {
			try {
				return closed.execute(() -> 1);
			} catch (ExecutionException e) {
				throw new IllegalStateException(e);
			}
		}).get(5, TimeUnit.SECONDS).getCause());
		// Asking again for the same name after close gives a stream that works.
		assertEquals(2, ParallelStream.of("AsyncTest-closed", 1).execute(() -> 2).getResult());

		// After shutdown, create gives a FutureStream that still runs steps.
		FutureStream.shutdown();
		CompletableFuture<Object> done = new CompletableFuture<>();
		FutureStream.create().push(step("again", new ArrayList<>(), "again").callback(into(done)));
		assertEquals("again", done.get(5, TimeUnit.SECONDS));
	}

	@Test
	void periodsAndRetriesRepeatAsSet() throws Exception {
		AtomicInteger runs = new AtomicInteger();
		// The period is 20 ms and the count is 3. The extra 100 ms sleep checks that no fourth run
		// follows once await returns.
		Periodicity.of(runs::incrementAndGet, 20).stopCount(3).start().await(5000);
		Thread.sleep(100);
		assertEquals(3, runs.get());
		// With a 1000 ms period only the first run can come before shutdown, and await must return
		// after shutdown.
		Periodicity endless = Periodicity.of(runs::incrementAndGet, 1000).start();
		Thread.sleep(100);
		endless.shutdown();
		endless.await(2000);

		AtomicInteger calls = new AtomicInteger();
		// Three calls are made 20 ms apart, and each take returns one of their results.
		AsyncRepeater<Integer> repeater = new AsyncRepeater<Integer>().repeat(calls::incrementAndGet, 20, 3);
		// calls may overlap, so the values can come in another order
		assertEquals(Set.of(1, 2, 3), Set.of(repeater.take(), repeater.take(), repeater.take()));
		assertFalse(repeater.isRunning());
		// Once all three results are taken, a further take throws an IllegalStateException whose
		// cause is a CancellationException.
		assertInstanceOf(CancellationException.class, assertThrows(IllegalStateException.class, repeater::take).getCause());
		repeater.close();

		AtomicInteger tries = new AtomicInteger(), failures = new AtomicInteger();
		CompletableFuture<Object> result = new CompletableFuture<>(), failed = new CompletableFuture<>();
		// A null result counts as a failed try: tries 1 and 2 return null, try 3 returns "ok", so
		// tries ends at 3.
		Attemptor<Object> nullTwice = Attemptor.of(() -> tries.incrementAndGet() < 3 ? null : "ok");
		Attemptor<Object> alwaysFails = Attemptor.of(() -> { failures.incrementAndGet(); throw new IllegalStateException("no"); });
		FiniteAttemptor.create().attemptor(nullTwice.onTryFinished(into(result))).attemptor(alwaysFails.onTryFinished(into(failed)))
				.start().await(5, TimeUnit.SECONDS);
		assertEquals("ok", result.get(1, TimeUnit.SECONDS));
		assertEquals(3, tries.get());
		assertThrows(ExecutionException.class, () -> failed.get(1, TimeUnit.SECONDS));
		// the first try and three retries
		assertEquals(4, failures.get());
	}

	@Test
	void aPeriodicityWithoutStartTimeRunsOncePerPeriod() throws Exception {
		List<Long> times = Collections.synchronizedList(new ArrayList<>());
		// With a 400 ms period the second run should come about 400 ms after the first. A gap
		// under 600 rules out a run waiting two periods, about 800 ms.
		Periodicity.of(() -> times.add(System.nanoTime()), 400).stopCount(2).start().await(5000);
		Thread.sleep(100);
		long gap = TimeUnit.NANOSECONDS.toMillis(times.get(1) - times.get(0));
		assertTrue(gap < 600, "second run " + gap + " ms after the first");
	}

	@Test
	void aPeriodicityWithAStartTimeRunsFirstAtIt() throws Exception {
		CompletableFuture<Object> ran = new CompletableFuture<>();
		// stopCount(1) leaves only the run at the start time.
		Periodicity.of(() -> ran.complete("ran"), 3000).startAfter(100).stopCount(1).start();
		// the period is 3000 ms, so a run within 2000 ms is the one at the start time
		assertEquals("ran", ran.get(2000, TimeUnit.MILLISECONDS));
	}

	@Test
	void aRepeaterEndsWhenItsLastCallFailsOrItIsClosed() throws Exception {
		AtomicInteger calls = new AtomicInteger();
		// The first call returns 1. The second parks for 300 ms and then throws, so it is both the
		// last call and a failing one.
		AsyncRepeater<Integer> failsLast = new AsyncRepeater<Integer>().repeat(() -> {
			if (calls.incrementAndGet() == 1)
				return 1;
			LockSupport.parkNanos(TimeUnit.MILLISECONDS.toNanos(300));
			throw new IllegalStateException("last");
		}, 20, 2);
		assertEquals(1, failsLast.take());
		// this take waits while the last call is still running
		ExecutionException ended = assertThrows(ExecutionException.class, () -> CompletableFuture.supplyAsync(failsLast::take).get(5, TimeUnit.SECONDS));
		// As with the first repeater, take throws an exception caused by a CancellationException,
		// and supplyAsync wraps that exception in the ExecutionException.
		assertInstanceOf(CancellationException.class, ended.getCause().getCause());
		failsLast.close();

		// Threads present before the repeater starts are skipped, and of the new ones only those
		// whose class name starts with AsyncRepeater's, its own thread classes, must end.
		Set<Thread> before = new HashSet<>(Thread.getAllStackTraces().keySet());
		// With no count the repeater goes on calling until it is closed.
		AsyncRepeater<Integer> endless = new AsyncRepeater<Integer>().repeat(() -> 1, 20);
		assertEquals(1, endless.take());
		endless.close();
		for (Thread thread : Thread.getAllStackTraces().keySet()) {
			if (before.contains(thread) || !thread.getClass().getName().startsWith(AsyncRepeater.class.getName()))
				continue;
			thread.join(2000);
			assertFalse(thread.isAlive(), thread.getName());
		}
	}

	@Test
	void closeEndsTheRepeatersGatherer() throws Exception {
		Set<Thread> before = new HashSet<>(Thread.getAllStackTraces().keySet());
		// A count of 1 still starts the repeater's threads, which close must end.
		AsyncRepeater<Integer> repeater = new AsyncRepeater<Integer>().repeat(() -> 1, 20, 1);
		assertEquals(1, repeater.take());
		Set<Thread> started = new HashSet<>(Thread.getAllStackTraces().keySet());
		started.removeAll(before);
		started.removeIf(thread -> !thread.getClass().getName().startsWith(AsyncRepeater.class.getName()));
		// At least one repeater thread must be found, or the join check below would pass on an
		// empty set.
		assertFalse(started.isEmpty());
		repeater.close();
		for (Thread thread : started) {
			thread.join(2000);
			assertFalse(thread.isAlive(), thread.getName());
		}
	}
}
