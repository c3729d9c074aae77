/*
 * Tests the concurrency helpers. ConcurrentProcess queues each job on the channel for its
 * protectee in a named ConcurrencyChannelContext, runs the jobs of one protectee one at a time,
 * and lets a shareable job take the result of a job ahead of it. Other tests cover
 * ConcurrencyProtectorChain locking, late sharers on a TaskBlockingQueue, per-key locks and their
 * deletion in LockContext, and ObjectPool lending. Static counters on Job record how many calls
 * ran and the most that ran at once. Each test uses its own protectee names, so their queues stay
 * apart.
 */
package com.seldavex.common.conc;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.seldavex.common.lang.Callback;
import com.seldavex.common.util.LockContext;
import com.seldavex.common.util.pool.ObjectPool;
import com.seldavex.common.util.pool.PoolContext;
import com.seldavex.common.util.pool.PooledObjectFactory;
import com.seldavex.common.util.pool.PooledObjectValidator;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import org.junit.jupiter.api.Test;

class ConcurrentProcessTest {

	/**
	 * These counters are shared by every test in the class, and a test resets any counter it
	 * reads.
	 */
	static final AtomicInteger running = new AtomicInteger(), mostRunning = new AtomicInteger(), calls = new AtomicInteger();

	/** Takes 100 ms on its protectee; shares an earlier job's result when shareable. */
	static class Job implements ConcurrentJob<String, String> {
		final String protectee, name;
		final boolean shareable;

		Job(String protectee, String name, boolean shareable) {
			this.protectee = protectee;
			this.name = name;
			this.shareable = shareable;
		}

		@Override public String protectee() { return protectee; }
		@Override public boolean doubleCheck() { return true; }
		/**
		 * Returning true lets this job take the result of a job queued before it on the same
		 * protectee instead of running its own call.
		 */
		@Override public boolean isResultShareable(PriorityComparable other) { return shareable; }
		@Override public boolean isHigherPriorityThan(PriorityComparable other) { return false; }

		@Override
		public String call() throws Exception {
			calls.incrementAndGet();
			// Raises mostRunning to the current running count when that count is higher, keeping
			// the peak number of calls running together.
			mostRunning.accumulateAndGet(running.incrementAndGet(), Math::max);
			Thread.sleep(100);
			running.decrementAndGet();
			return name;
		}
	}

	private static ConcurrentProcess<String, String> started(Job job) throws Exception {
		ConcurrentProcess<String, String> process = new ConcurrentProcess<>(job, "ConcurrentProcessTest");
		process.proceed();
		return process;
	}

	@Test
	void jobsOnOneProtecteeRunOneAtATimeAndShareResults() throws Exception {
		List<ConcurrentProcess<String, String>> processes = new ArrayList<>();
		// Three jobs on "file-A" each return their own name, and a peak of 1 shows they ran one at
		// a time.
		for (int i = 0; i < 3; i++)
			processes.add(started(new Job("file-A", "job" + i, false)));
		for (int i = 0; i < 3; i++)
			assertEquals("job" + i, processes.get(i).result());
		assertEquals(1, mostRunning.get());

		calls.set(0);
		ConcurrentProcess<String, String> first = started(new Job("file-B", "first", false));
		// The sharer, queued behind first, gets "first", and one call shows that its own call
		// never ran.
		ConcurrentProcess<String, String> sharer = started(new Job("file-B", "sharer", true));
		assertEquals("first", first.result());
		assertEquals("first", sharer.result());
		assertEquals(1, calls.get());

		calls.set(0);
		List<ConcurrentJob<String, String>> jobs = List.of(new Job("file-C", "x", false), new Job("file-C", "y", false));
		// enqueueAll gives one future per job. Both jobs run, since calls reaches 2, and the last
		// one returns "y".
		List<Future<String>> futures = ConcurrencyChannelContext.<String, String>getContext("ConcurrentProcessTest").lookupChannel("file-C").enqueueAll(jobs);
		assertEquals("y", futures.get(futures.size() - 1).get(5, TimeUnit.SECONDS));
		assertEquals(2, futures.size());
		assertEquals(2, calls.get());
	}

	@Test
	void channelContextTakesALargerThreadCount() {
		ConcurrencyChannelContext.getContext("ConcurrentProcessTest-resize", 1);
		// A second request for the same name with a larger count raises the core pool size from 1
		// to 2.
		assertEquals(2, ConcurrencyChannelContext.getContext("ConcurrentProcessTest-resize", 2).exec.getCorePoolSize());
	}

	@Test
	void jobsAfterATimedOutOneStillRunOneAtATime() throws Exception {
		CountDownLatch busyDone = new CountDownLatch(1);
		Job busy = new Job("file-I", "busy", false) {
			@Override
			public String call() {
				// Busy-waiting for 300 ms, rather than sleeping, keeps the job running well past
				// the point where timedOut's result fails.
				for (long end = System.currentTimeMillis() + 300; System.currentTimeMillis() < end;) { }
				busyDone.countDown();
				return name;
			}
		};
		ConcurrentProcess<String, String> timedOut = new ConcurrentProcess<>(busy, "ConcurrentProcessTest", true, 50);
		timedOut.proceed();
		ConcurrentProcess<String, String> second = started(new Job("file-I", "second", false));
		// result() throws while the busy job still loops, and the job after it on "file-I" has to
		// wait its turn.
		assertThrows(RuntimeException.class, timedOut::result);
		busyDone.await();
		// The sleep waits until busy has fully finished, and mostRunning is reset, so the peak
		// below counts only second and third.
		Thread.sleep(20);
		mostRunning.set(0);
		ConcurrentProcess<String, String> third = started(new Job("file-I", "third", false));
		assertEquals("second", second.result());
		assertEquals("third", third.result());
		assertEquals(1, mostRunning.get());
	}

	@Test
	void aChannelWhoseWatcherLeftTakesNoJob() throws Exception {
		ConcurrencyChannelContext<String, String> context = ConcurrencyChannelContext.getContext("ConcurrentProcessTest");
		ConcurrencyChannel<String, String> channel = context.lookupChannel("file-F");
		// The context drops an idle channel from its map. After that, and a further 300 ms,
		// enqueue on the old channel object returns null.
		while (context.channels.containsKey("file-F"))
			Thread.sleep(10);
		Thread.sleep(300);
		assertNull(channel.enqueue(new Job("file-F", "late", false)));
	}

	@Test
	void aChainHoldingOneProtecteeForReadAndWriteLocksAndUnlocks() {
		assertTimeoutPreemptively(Duration.ofSeconds(5), () -> {
			// One protectee is named for both read and write in a single chain, in both orders.
			// lock and tryLock must succeed and unlock within the 5-second bound instead of
			// blocking.
			ConcurrencyProtectorChain readFirst = ConcurrencyProtectorChain.create().readProtectees("file-G").writeProtectees("file-G");
			assertTrue(readFirst.tryLock());
			readFirst.unlock();
			ConcurrencyProtectorChain writeFirst = ConcurrencyProtectorChain.create().writeProtectees("file-H").readProtectees("file-H");
			assertTrue(writeFirst.lock());
			writeFirst.unlock();
		});
	}

	@Test
	void aSharerArrivingAfterTheResultIsStillCalledBack() throws Exception {
		TaskBlockingQueue<String, String> queue = new TaskBlockingQueue<>();
		((FutureTask<String>) queue.enqueue(new Job("file-D", "lead", false))).run();
		List<String> told = new ArrayList<>();
		class Sharer extends Job implements Callback<String> {
			Sharer() { super("file-D", "late", true); }
			@Override public void call(String result) { told.add(result); }
			@Override public void error(Throwable throwable) { }
		}
		((FutureTask<String>) queue.enqueue(new Sharer())).run();
		// told holds "late", the sharer's own name. With the lead already done, the sharer ran its
		// own call and its callback got that result.
		assertEquals(List.of("late"), told);
	}

	@Test
	void lockContextLocksByKey() throws Exception {
		LockContext locks = LockContext.getInstance();
		// Paths are normalised, so "/tmp/x/../y" and "/tmp/y" share a lock.
		assertSame(locks.getLock(new File("/tmp/x/../y")), locks.getLock(new File("/tmp/y")));
		assertNotSame(locks.getLock("key"), locks.getLock("other-key"));

		locks.getWriteLock("key").lock();
		Future<?> deletion = locks.reserveDeletion("key");
		// While the write lock is held, the reserved deletion is still pending after 1500 ms. It
		// finishes only after unlock, and then the key is gone.
		Thread.sleep(1500);
		assertFalse(deletion.isDone());
		locks.getWriteLock("key").unlock();
		deletion.get(5, TimeUnit.SECONDS);
		assertFalse(locks.contains("key"));
	}

	@Test
	void lockContextDeletesTheLockOfARelativeFile() throws Exception {
		LockContext locks = LockContext.getInstance();
		File relative = new File("rel.txt");
		ReentrantReadWriteLock lock = locks.getLock(relative);
		lock.writeLock().lock();
		// Two reservations on one relative file both complete after unlock. The first returns the
		// lock itself, and afterwards no lock is kept for the file.
		Future<ReentrantReadWriteLock> first = locks.reserveDeletion(relative), second = locks.reserveDeletion(relative);
		lock.writeLock().unlock();
		assertSame(lock, first.get(5, TimeUnit.SECONDS));
		second.get(5, TimeUnit.SECONDS);
		assertFalse(locks.contains(relative));
	}

	@Test
	void objectPoolLendsAndTakesBackReplacingInvalidOnes() {
		AtomicInteger made = new AtomicInteger();
		PoolContext.getInstance().factory(StringBuilder.class, new PooledObjectFactory<String, StringBuilder>() {
			@Override public StringBuilder create(String id) { return new StringBuilder(id + made.incrementAndGet()); }
			@Override public Class<String> acceptableIdentifierType() { return String.class; }
			@Override public boolean acceptable(String id) { return id.startsWith("builders"); }
			@Override public Class<StringBuilder> type() { return StringBuilder.class; }
			// "builders1" has 9 characters and passes. After the append it has 16 and fails, so
			// its check-in replaces it with a new builder, which takes made to 3.
			@Override public PooledObjectValidator<StringBuilder> validator() { return builder -> builder.length() < 12; }
			@Override public int maxPooledObjectCount() { return 2; }
		});
		ObjectPool<String, StringBuilder> pool = PoolContext.getInstance().get("builders");
		StringBuilder one = pool.checkout(), two = pool.checkout();
		assertEquals(List.of("builders1", "builders2"), List.of(one.toString(), two.toString()));
		assertEquals(2, pool.busyCount());

		one.append("-spoilt");
		pool.checkin(one);
		pool.checkin(two);
		assertEquals(2, pool.idleCount());
		assertEquals(0, pool.busyCount());
		assertEquals(3, made.get());
		assertTrue(pool.status().containsValue("builders"));

		// With the interrupt flag set, checkout returns null and the flag stays set.
		// Thread.interrupted then clears it for later tests.
		Thread.currentThread().interrupt();
		assertNull(pool.checkout());
		assertTrue(Thread.interrupted());
	}
}
