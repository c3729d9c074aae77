/*
 * Keeps a process-wide registry of shutdownable components and, when asked, shuts each one down in
 * turn. Any component that throws is logged and skipped, so the rest still run.
 */
package com.seldavex.common;

import com.seldavex.common.lang.GracefullyShutdownable;

import java.util.HashSet;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class GracefulShutdownTrigger {
		
	private final Logger log = LoggerFactory.getLogger(getClass());
	
	/**
	 * Created once in the static initializer, so getInstance returns the same object on every
	 * call.
	 */
	private static GracefulShutdownTrigger instance;
	static {
		if (instance == null)
			synchronized (GracefulShutdownTrigger.class) {
				if (instance == null)
					instance = new GracefulShutdownTrigger();			
			}
	}
	
	public static GracefulShutdownTrigger getInstance() {
		return instance;
	}
	
	private GracefulShutdownTrigger() { }
	
	
	/**
	 * A plain HashSet, so adding the same component twice keeps one entry, and the shutdown order
	 * is unspecified.
	 */
	private HashSet<GracefullyShutdownable> shutdownables = new HashSet<>();
	
	public void addShutdownable(GracefullyShutdownable shutdownable) {
		shutdownables.add(shutdownable);
	}
	
	public void shutdown() {
		for (GracefullyShutdownable shutdownable : shutdownables)
			try {
				shutdownable.shutdown();
			} catch (Throwable e) {
				log.warn("Failed to shutdown - {}", shutdownable);
			}
	}
}
