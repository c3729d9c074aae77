/*
 * Keeps one process-wide instance, built in the static initializer, that maps string IDs to
 * ThreadBundles and creates an empty bundle the first time an ID is requested. A lookup first
 * checks without locking, then locks the map and checks again before putting, so concurrent first
 * calls for one ID get the same bundle.
 */
package com.seldavex.common.lang;

import com.seldavex.common.conc.AtomicHashMap;

import java.util.Map;

public final class ThreadBundleContext {
	Map <String, ThreadBundle> threadBundles;
	{
		threadBundles = new AtomicHashMap <String, ThreadBundle>();
	}
	private static ThreadBundleContext instance;
	static {
		if(instance == null) {
			synchronized (ThreadBundleContext.class) {
				if(instance == null) {
					instance = new ThreadBundleContext();
				}
			}
		}
	}
	private ThreadBundleContext () 
	{
	}
	public static ThreadBundleContext getInstance() {
		return instance;
	}
	/**
	 * Get a thread bundle associated with a given ID
	 */
	public ThreadBundle getThreadBundle (String id) {
		if (threadBundles.containsKey(id)) {
			return threadBundles.get(id);
		}
		synchronized (threadBundles) {
			if (!threadBundles.containsKey(id)) {
				ThreadBundle threadBundle = ThreadBundle.create();
				threadBundles.put(id, threadBundle);
			}
		}
		return threadBundles.get(id);
	}
}
