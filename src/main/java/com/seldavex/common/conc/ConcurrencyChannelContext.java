/*
 * Keeps one context per group id in a JVM-wide registry, and each context owns a fixed-size,
 * non-daemon thread pool and a map from each protectee to its channel. Callers fetch a context
 * with getContext and then a channel with lookupChannel. The default builder creates a
 * BlockingChannel and queues a pool task that runs its watch and removes the channel when watch
 * ends. Removal notifies threads waiting on the channels map in awaitChannel. The context
 * registers for graceful shutdown, which first waits for open channels and then stops the pool.
 */
package com.seldavex.common.conc;

import com.seldavex.common.CommonApiSettings;
import com.seldavex.common.GracefulShutdownTrigger;
import com.seldavex.common.lang.GracefullyShutdownable;
import com.seldavex.common.util.Is;
import com.seldavex.common.util.StatusCaptureable;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReentrantLock;

import org.apache.commons.lang3.concurrent.BasicThreadFactory;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.slf4j.Marker;
import org.slf4j.MarkerFactory;

public final class ConcurrencyChannelContext<RESULT_TYPE, PROTECTEE> implements StatusCaptureable<String, Object>, GracefullyShutdownable {

	private static final Logger logger = LoggerFactory.getLogger(ConcurrencyChannelContext.class);

	private static final int DEFAULT_THREAD_COUNT = 8;

	private static final long AWAIT_TIMEOUT = 3000;

	/**
	 * Starts at DEFAULT_THREAD_COUNT and is replaced by the configured value when the class loads,
	 * because the static block below runs after this field initializer.
	 */
	private static int defaultThreadPoolSize = DEFAULT_THREAD_COUNT;

	/**
	 * Shared by every caller in the JVM, so two getContext calls with the same group id reach the
	 * same context and pool.
	 */
	private static AtomicHashMap<String, ConcurrencyChannelContext<?, ?>> contexts = new AtomicHashMap<>();

	ReentrantLock channelsLock = new ReentrantLock();

	final ThreadPoolExecutor exec;

	private int concurrentThreadCount;

	private String contextGroupId;

	static {
		defaultThreadPoolSize = CommonApiSettings.defaultThreadPoolSize();
	}

	AtomicHashMap<PROTECTEE, ConcurrencyChannel<RESULT_TYPE, PROTECTEE>> channels;

	/**
	 * Pool threads log any throwable that escapes a task at warn level, with the thread that
	 * raised it.
	 */
	private static final Thread.UncaughtExceptionHandler UNCAUGHT_EXCEPTION_HANDLER = new Thread.UncaughtExceptionHandler() {

		@Override
		public void uncaughtException(Thread t, Throwable e) {
			ConcurrencyChannelContext.logger.warn("UncaughtException {}", t, e);
		}
	};

	private ConcurrencyChannelContext(final String contextGroupId, int concurrentThreadCount) {
		GracefulShutdownTrigger.getInstance().addShutdownable(this);
		channels = new AtomicHashMap<PROTECTEE, ConcurrencyChannel<RESULT_TYPE, PROTECTEE>>();
		this.concurrentThreadCount = concurrentThreadCount;
		this.contextGroupId = contextGroupId;
		String prefix;
		try {
			// The prefix is the last dot-separated token after one trailing dot and spaces are
			// stripped, e.g. "app.jobs.Worker." gives "Worker"; "..." splits to an empty array and
			// a null id throws, and both fall back to "Thread".
			String[] nameToken = this.contextGroupId.replaceAll("\\.\\s*$", "").split("\\.");
			prefix = nameToken[nameToken.length - 1].replaceAll("\\$", "\\$");
		} catch (Exception e) {
			prefix = "Thread";
			logger.warn("Failed to generate thread name - [{}]", contextGroupId, e);
		}

		// Core and maximum are equal and the queue is unbounded, so at most concurrentThreadCount
		// tasks run at once and the rest wait. Threads are named prefix plus the factory's counter
		// in upper-case hex, e.g. Worker-A for the tenth. Being non-daemon, they keep the JVM
		// alive until dismiss stops them.
		exec = new ThreadPoolExecutor(concurrentThreadCount, concurrentThreadCount,
				10, TimeUnit.MILLISECONDS,
				new LinkedBlockingQueue<Runnable>(),
				new BasicThreadFactory.Builder().namingPattern(prefix + "-%X").uncaughtExceptionHandler(UNCAUGHT_EXCEPTION_HANDLER).daemon(false).build());
	}

	public static <RESULT_TYPE, PROTECTEE> ConcurrencyChannelContext<RESULT_TYPE, PROTECTEE> getContext(final String contextGroupId) {
		return getContext(contextGroupId, defaultThreadPoolSize);
	}

	@SuppressWarnings("unchecked")
	public static <RESULT_TYPE, PROTECTEE> ConcurrencyChannelContext<RESULT_TYPE, PROTECTEE> getContext(final String contextGroupId, final int concurrentThreadCount) {
		ConcurrencyChannelContext<RESULT_TYPE, PROTECTEE> context = (ConcurrencyChannelContext<RESULT_TYPE, PROTECTEE>) contexts.getWith(contextGroupId,
				new Callable<ConcurrencyChannelContext<?, ?>>() {

					@Override
					public ConcurrencyChannelContext<RESULT_TYPE, PROTECTEE> call() throws Exception {
						return new ConcurrencyChannelContext<RESULT_TYPE, PROTECTEE>(contextGroupId, concurrentThreadCount);
					}
				});
		// A differing count resizes the shared pool, so the last caller wins: getContext("x", 4)
		// followed by getContext("x") with a default of 8 leaves the pool at 8 threads for
		// everyone.
		if (concurrentThreadCount != context.concurrentThreadCount) {
			context.setThreadPoolSize(concurrentThreadCount);
		}
		return context;
	}

	public ConcurrencyChannel<RESULT_TYPE, PROTECTEE> lookupChannel(final PROTECTEE protectee) {
		// Each new channel occupies one pool thread while its watch runs, so with 8 threads a
		// ninth channel's watcher waits in the queue until an earlier watch ends.
		return lookupChannel(protectee, new ChannelBuilder<RESULT_TYPE, PROTECTEE>() {

			@Override
			public ConcurrencyChannel<RESULT_TYPE, PROTECTEE> buildChannel(PROTECTEE protectee) {
				final ConcurrencyChannel<RESULT_TYPE, PROTECTEE> channel = new BlockingChannel<RESULT_TYPE, PROTECTEE>(protectee);
				exec.execute(new Runnable() {

					@Override
					public void run() {
						Marker m = MarkerFactory.getMarker("WATCHER");
						try {
							channel.watch();
						} catch (Exception e) {
							logger.trace(m, "Failed to watch. {}", e);
						}
						logger.debug(m, "[WATCHER] Watching completed. {}", channel);

						// Runs whether watch returned or threw, so a finished channel leaves the
						// map and waiters in awaitChannel are woken.
						removeChannel(protectee);
					}
				});
				return channel;
			}
		});
	}

	public ConcurrencyChannel<RESULT_TYPE, PROTECTEE> lookupChannel(final PROTECTEE protectee, final ChannelBuilder<RESULT_TYPE, PROTECTEE> builder) {
		// The builder is invoked only through this Callable, which getWith uses to supply a
		// channel for the protectee.
		return channels.getWith(protectee, new Callable<ConcurrencyChannel<RESULT_TYPE, PROTECTEE>>() {

			@Override
			public ConcurrencyChannel<RESULT_TYPE, PROTECTEE> call() throws Exception {
				return builder.buildChannel(protectee);
			}
		});
	}

	public void setThreadPoolSize(int size) {
		// The core size changes; the maximum is raised first when the new size exceeds it.
		concurrentThreadCount = size;
		// Keeps the core size at or below the maximum at every step, since ThreadPoolExecutor can
		// reject a core size above the maximum.
		if (concurrentThreadCount > exec.getMaximumPoolSize()) {
			exec.setMaximumPoolSize(concurrentThreadCount);
		}
		exec.setCorePoolSize(concurrentThreadCount);
	}

	public ConcurrencyChannel<RESULT_TYPE, PROTECTEE> removeChannel(PROTECTEE protectee) {
		logger.debug("Removing Channel. protectee : " + protectee);
		ConcurrencyChannel<RESULT_TYPE, PROTECTEE> channel = channels.remove(protectee);
		try {
			channel.watch();
		} catch (Exception e) {
			logger.trace("Failed to watch. {}", e);
		}

		// Must be the same monitor that awaitChannel waits on; its wait loop is woken here after
		// each removal.
		synchronized (channels) {
			channels.notifyAll();
		}
		return channel;
	}

	@Override
	public void shutdown() {
		// Waiting first lets watcher tasks finish and remove their channels before the pool is
		// shut down.
		awaitChannel();
		dismiss();
	}

	public void awaitChannel() {
		long startedAt = System.currentTimeMillis();
		// The channels monitor must be held to call wait. Wait releases it so removeChannel can
		// notify, and the loop rechecks the size after each wake or three-second timeout.
		synchronized (channels) {
			while (channels.size() > 0) {
				if (Is.greaterThan(AWAIT_TIMEOUT * channels.size(), System.currentTimeMillis() - startedAt)) {
					logChannels();
					return;
				}
				try {
					channels.wait(AWAIT_TIMEOUT);
				} catch (InterruptedException e) {
					logger.warn("thread interrupted", e);
				}
			}
		}
	}

	/**
	 * Logs each protectee still in the map with its channel's describe output; awaitChannel calls
	 * it when it stops waiting.
	 */
	private void logChannels() {
		Set<Map.Entry<PROTECTEE, ConcurrencyChannel<RESULT_TYPE, PROTECTEE>>> entries = channels.entrySet();
		if (Is.notEmpty(entries)) {
			for (Map.Entry<PROTECTEE, ConcurrencyChannel<RESULT_TYPE, PROTECTEE>> entry : entries) {
				if (Is.notEmpty(entry)) {
					logger.warn("Unfinished Entry Protectee : {}", entry.getKey());
					ConcurrencyChannel<RESULT_TYPE, PROTECTEE> channel = entry.getValue();
					if (Is.notEmpty(channel)) {
						logger.warn("Channel : [{}]", channel.describe());
					} else {
						logger.warn("Channel is empty");
					}
				} else {
					logger.warn("Entry is empty");
				}
			}
		}
	}

	public void dismiss() {
		// Two-phase stop: shutdown lets queued and running tasks finish, and after one second
		// shutdownNow interrupts the workers and drops the queue, with one more second before
		// giving up.
		exec.shutdown();
		// Wait until all threads are finish
		try {
			if (!exec.awaitTermination(1, TimeUnit.SECONDS)) {
				exec.shutdownNow();
				if (!exec.awaitTermination(1, TimeUnit.SECONDS))
					System.err.println("Pool is not terminated");
			}
		} catch (InterruptedException ie) {
			exec.shutdownNow();
			// Sets the interrupt flag again so callers further up still see the interruption after
			// the pool is forced down.
			Thread.currentThread().interrupt();
		}
	}

	public static Map<String, Object> getStatus() {
		Map<String, Object> result = new HashMap<String, Object>();
		Set<Map.Entry<String, ConcurrencyChannelContext<?, ?>>> set = contexts.entrySet();
		for (Map.Entry<String, ConcurrencyChannelContext<?, ?>> entry : set) {
			String groupId = entry.getKey();
			ConcurrencyChannelContext<?, ?> context = entry.getValue();
			result.put(groupId, context.capture());
		}
		return result;
	}

	@Override
	public Map<String, Object> capture() {
		Map<String, Object> result = new HashMap<String, Object>();
		result.put("Captured Class", getClass().getSimpleName());
		result.put("Context GroupId", contextGroupId);
		result.put("ThreadExecutor's Active Count", exec.getActiveCount());
		result.put("ThreadExecutor's qSize", exec.getQueue().size());
		result.put("ThreadExecutor's completedTaskCount", exec.getCompletedTaskCount());
		result.put("ThreadExecutor's taskCount", exec.getTaskCount());
		result.put("ThreadExecutor's maxPoolSize", exec.getMaximumPoolSize());
		result.put("ThreadExecutor's corePoolSize", exec.getCorePoolSize());
		result.put("Channel Size", channels.size());

		Set<Map.Entry<PROTECTEE, ConcurrencyChannel<RESULT_TYPE, PROTECTEE>>> set = channels.entrySet();
		for (Map.Entry<PROTECTEE, ConcurrencyChannel<RESULT_TYPE, PROTECTEE>> entry : set) {
			ConcurrencyChannel<RESULT_TYPE, PROTECTEE> channel = entry.getValue();
			// Each channel's own capture is nested under "Channel " plus its protectee.
			result.put("Channel " + channel.protectee(), channel.capture());
		}
		return result;
	}
}
