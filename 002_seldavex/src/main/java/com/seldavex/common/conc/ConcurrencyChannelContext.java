/*
 * Keeps one context per group id in a static map, each with its own fixed-size thread pool and a
 * map of channels keyed by protectee. lookupChannel creates a BlockingChannel on first use and
 * submits a pool task that watches it until its queue empties, then removes the channel and wakes
 * awaitChannel. Each watcher holds a pool thread while it runs, so at most pool-size protectees
 * drain at once and the rest wait in the executor queue.
 */
package com.seldavex.common.conc;

import com.seldavex.common.GracefulShutdownTrigger;
import com.seldavex.common.lang.GracefullyShutdownable;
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

public final class ConcurrencyChannelContext <RESULT_TYPE, PROTECTEE>
							implements StatusCaptureable<String, Object>, GracefullyShutdownable{
	private final static Logger LOG = LoggerFactory.getLogger(ConcurrencyChannelContext.class);
	private static final int DEFAULT_THREAD_COUNT = 8;
	/**
	 * This is the default size used by getContext(String). A system property overrides it when set
	 * and non-empty, and a non-numeric value throws NumberFormatException during class
	 * initialization.
	 */
	private static int poolCount = 8;
	private static AtomicHashMap<String, ConcurrencyChannelContext<?,?>> contexts = new AtomicHashMap<String, ConcurrencyChannelContext<?,?>>();
	ReentrantLock channelsLock = new ReentrantLock();
	final ThreadPoolExecutor exec;
	private int concurrentThreadCount;
	private String contextGroupId;
	
	static{
		String threadPoolCount = System.getProperty("com.seldavex.common.concurrent.channel.context.default.thread.pool.size");
		if(threadPoolCount != null && threadPoolCount.length() > 0){
			poolCount = Integer.valueOf(threadPoolCount);
		}
	}
	/**
	 * Pool threads log uncaught throwables instead of getting the default stderr report.
	 */
	private final static Thread.UncaughtExceptionHandler UNCAUGHT_EXCEPTION_HANDLER = new Thread.UncaughtExceptionHandler() {
		public void uncaughtException(Thread t, Throwable e) {
			LOG.warn("UncaughtException {}", t, e);
		}
	};
	/**
	 * Keyed by protectee; an entry lives from the first lookupChannel until its watcher finishes.
	 */
	AtomicHashMap<PROTECTEE, ConcurrencyChannel<RESULT_TYPE, PROTECTEE>> channels;	
	
	private ConcurrencyChannelContext(String contextGroupId, int concurrentThreadCount) {
		GracefulShutdownTrigger.getInstance().addShutdownable(this);
		this.channels = new AtomicHashMap<PROTECTEE, ConcurrencyChannel<RESULT_TYPE,PROTECTEE>>();
		this.concurrentThreadCount = concurrentThreadCount;
		this.contextGroupId = contextGroupId;
		String prefix;
		try{
			// Takes the last dot-separated token after dropping a trailing dot, so
			// "com.example.Worker" yields "Worker". Threads are then named "Worker-1", "Worker-2"
			// and so on, with the counter in uppercase hex, so the tenth is "Worker-A".
			String[] nameToken = this.contextGroupId.replaceAll("\\.\\s*$", "").split("\\.");
			prefix = nameToken[nameToken.length -1].replaceAll("\\$", "\\$");
		} catch(Exception e){
			prefix = "Thread";
			LOG.warn("Failed to generate thread name - [{}]", contextGroupId, e);
		}
		
		// Core and maximum sizes are equal and the queue is unbounded, so extra tasks wait instead
		// of adding threads; non-daemon threads keep the JVM alive until dismiss stops them.
		this.exec = new ThreadPoolExecutor(
						concurrentThreadCount, concurrentThreadCount, 10L, TimeUnit.MILLISECONDS,
	            			new LinkedBlockingQueue<Runnable>(),
	            			new BasicThreadFactory.Builder()
	            			.namingPattern(prefix + "-%X")
	            			.uncaughtExceptionHandler(UNCAUGHT_EXCEPTION_HANDLER)
	            			.daemon(false)
	            			.build() );
	}

	@SuppressWarnings("unchecked")
	public static <RESULT_TYPE, PROTECTEE> ConcurrencyChannelContext<RESULT_TYPE, PROTECTEE> getContext(String contextGroupId){
		return getContext(contextGroupId, poolCount);
	}
	
	@SuppressWarnings("unchecked")
	public static <RESULT_TYPE, PROTECTEE> ConcurrencyChannelContext<RESULT_TYPE, PROTECTEE> getContext(final String contextGroupId, final int concurrentThreadCount){
		// getWith creates the context under the map lock only when the id is absent, so concurrent
		// first calls share one instance.
		ConcurrencyChannelContext<RESULT_TYPE, PROTECTEE> context = (ConcurrencyChannelContext<RESULT_TYPE, PROTECTEE>) contexts.getWith(contextGroupId, new Callable<ConcurrencyChannelContext<?,?>>() {
			public ConcurrencyChannelContext<RESULT_TYPE, PROTECTEE> call() throws Exception {
				return new ConcurrencyChannelContext<RESULT_TYPE, PROTECTEE>(contextGroupId, concurrentThreadCount);
			}
		});
		
		// An existing context is resized to the requested count, so the last caller wins:
		// getContext("g", 4) followed by getContext("g") sets the pool back to 8 with the default
		// size.
		if(concurrentThreadCount != context.concurrentThreadCount){
			context.setThreadPoolSize(concurrentThreadCount);
		}
		
		return context;
	}
	
	public ConcurrencyChannel<RESULT_TYPE, PROTECTEE> lookupChannel(final PROTECTEE protectee){
		return lookupChannel(protectee, new ChannelBuilder<RESULT_TYPE, PROTECTEE>() {
			public ConcurrencyChannel<RESULT_TYPE, PROTECTEE> buildChannel(final PROTECTEE protectee) {
				final ConcurrencyChannel<RESULT_TYPE, PROTECTEE> channel = new BlockingChannel<RESULT_TYPE, PROTECTEE>(protectee); 
				// This runs inside getWith's lock, so one watcher is submitted per newly created
				// channel.
				exec.execute(new Runnable() {
					public void run() {
						final Marker m = MarkerFactory.getMarker("WATCHER");
						try {
							channel.watch();
						} catch (Exception e) {
							LOG.trace(m, "Failed to watch. {}", e);
						}
						
						LOG.debug(m, "[WATCHER] Watching completed." + channel);
						// Removing the channel after watch returns lets the next lookup for this
						// protectee build a fresh channel and watcher.
						removeChannel(protectee);
					}
				});
				
				return channel;
			}
		});
	}

	public ConcurrencyChannel<RESULT_TYPE, PROTECTEE> lookupChannel(final PROTECTEE protectee, final ChannelBuilder<RESULT_TYPE, PROTECTEE> builder){
		ConcurrencyChannel<RESULT_TYPE, PROTECTEE> channel = channels.getWith(protectee, new Callable<ConcurrencyChannel<RESULT_TYPE,PROTECTEE>>() {
			public ConcurrencyChannel<RESULT_TYPE, PROTECTEE> call() throws Exception {
				return builder.buildChannel(protectee);
			}
		});
		
		return channel;
	}
	
	public void setThreadPoolSize(int size) {
		this.concurrentThreadCount = size;
		// The maximum grows first when the new core size would exceed it; otherwise it keeps
		// its current size.
		if(this.concurrentThreadCount > exec.getMaximumPoolSize()){
			exec.setMaximumPoolSize(this.concurrentThreadCount);
		}
		exec.setCorePoolSize(this.concurrentThreadCount);
	}
	
	public ConcurrencyChannel<RESULT_TYPE, PROTECTEE> removeChannel(PROTECTEE protectee){
		LOG.debug("Removing Channel. protectee : " + protectee);
		ConcurrencyChannel<RESULT_TYPE, PROTECTEE> result = channels.remove(protectee);
		
		// notifyAll needs the channels monitor, and it wakes awaitChannel so that it rechecks
		// whether any channels remain.
		synchronized(channels){
			channels.notifyAll();
		}
		
		return result;
	}
	
	public void shutdown(){
		awaitChannel();
		dismiss();
	}

	public void awaitChannel(){
		synchronized(channels){
			// Loops until every channel has been removed; an interrupt is logged and the wait
			// continues.
			while(channels.size() > 0){
				try {
					channels.wait();
				} catch (InterruptedException e) {
					LOG.warn("thread interrupted", e);
				}
			}
		}
	}
	
	public void dismiss(){
		exec.shutdown();
		try {
			// Gives running tasks one second, then interrupts them and waits one more second
			// before reporting to stderr. An interrupt while waiting forces shutdownNow and
			// restores the thread's interrupt flag.
			if (!exec.awaitTermination(1, TimeUnit.SECONDS)) {
				exec.shutdownNow();
				if (!exec.awaitTermination(1, TimeUnit.SECONDS))
					System.err.println("Pool is not terminated");
			}
		} catch (InterruptedException ie) {
			exec.shutdownNow();
			Thread.currentThread().interrupt();
		}
	}
	
	public static  Map<String, Object> getStatus(){
		Map<String, Object> result = new HashMap<String, Object>();
		Set<Map.Entry<String, ConcurrencyChannelContext<?, ?>>> set = contexts.entrySet();
		for(Map.Entry<String, ConcurrencyChannelContext<?, ?>> entry : set){
			String groupId = entry.getKey();
			ConcurrencyChannelContext<?, ?> context = entry.getValue();
			result.put(groupId, context.capture());
		}
		
		return result;
	}

	public Map<String, Object> capture(){
		Map<String, Object> result = new HashMap<String, Object>();
		result.put("Captured Class", this.getClass().getSimpleName());
		result.put("Context GroupId", this.contextGroupId);
		result.put("ThreadExecutor's Active Count", exec.getActiveCount());
		result.put("ThreadExecutor's qSize", exec.getQueue().size());
		result.put("ThreadExecutor's completedTaskCount", exec.getCompletedTaskCount());
		result.put("ThreadExecutor's taskCount", exec.getTaskCount());
		result.put("Channel Size", channels.size());
		
		Set<Map.Entry<PROTECTEE, ConcurrencyChannel<RESULT_TYPE, PROTECTEE>>> set = channels.entrySet();
		for(Map.Entry<PROTECTEE, ConcurrencyChannel<RESULT_TYPE, PROTECTEE>> entry : set){
			ConcurrencyChannel<RESULT_TYPE, PROTECTEE> channel = entry.getValue();
			// Each channel adds its own capture under "Channel " plus its protectee.
			result.put("Channel " + channel.protectee(), channel.capture());
		}
		return result;
	}
	
}
