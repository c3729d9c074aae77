/*
 * Hands out one ReentrantReadWriteLock per protected object, so callers that name the same
 * resource share read and write locking. Keys first go through normalize, which maps a File to its
 * canonical form so that different paths to one file reach one lock; other objects are used as
 * they are. Locks are created on first request and kept in a concurrent map. A shared instance is
 * built once, during class initialization.
 */
package com.seldavex.common.util;

import com.seldavex.common.lang.Normalizable;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class LockContext {
	private static final Logger logger = LoggerFactory.getLogger(LockContext.class);
	/**
	 * Keyed by the normalized object, so its equals and hashCode decide which callers share a
	 * lock; nothing here removes entries.
	 */
	Map<Object, ReentrantReadWriteLock> locks = new ConcurrentHashMap<Object, ReentrantReadWriteLock>();
	private static LockContext instance = null;

	public LockContext() {
		init();
	}

	static {
		if (instance == null) {
			synchronized (LockContext.class) {
				if (instance == null) {
					instance = new LockContext();
				}
			}
		}
	}

	public static LockContext getInstance() {
		return instance;
	}

	/**
	 * Looked up by the exact runtime class, so a subclass of File gets no normalizer. It is filled
	 * only in init, before the constructor returns.
	 */
	Map<Class<?>, Normalizable<?, ?>> normalizers = new HashMap<Class<?>, Normalizable<?, ?>>();

	private void init() {

		normalizers.put(File.class, new Normalizable<File, File>() {

			@Override
			public File normalize(File from) {
				try {
					if (from == null)
						return null;
					// The canonical form resolves "." and "..", so "dir/../a.txt" and "a.txt" in
					// the same directory give equal keys. On IOException the path is used
					// unchanged.
					return from.getCanonicalFile();
				} catch (IOException e) {
					logger.error(e.getMessage(), e);
					return from;
				}
			}

		});

	}

	public Object normalize(Object protectee) {
		@SuppressWarnings("unchecked")
		Normalizable<Object, Object> normalizer = (Normalizable<Object, Object>) this.normalizers
				.get(protectee.getClass());
		if (normalizer != null)
			return normalizer.normalize(protectee);
		return protectee;
	}

	/**
	 * @TODO Lock 사용하지 않는 Rock은 삭제한다.
	 */
	public ReentrantReadWriteLock getLock(Object protectee) {
		if (protectee == null)
			return null;
		protectee = normalize(protectee);

		// equal keys may be distinct instances, so guard on the shared map
		if (!locks.containsKey(protectee))
			synchronized (locks) {
				if (!locks.containsKey(protectee)) {
					ReentrantReadWriteLock lock = new ReentrantReadWriteLock();
					locks.put(protectee, lock);
				}
			}
		// Reads back from the map rather than a local, so a thread that lost the race to create
		// the lock gets the one another thread stored.
		return locks.get(protectee);
	}

	public ReentrantReadWriteLock.ReadLock getReadLock(Object protectee) {
		return getLock(protectee).readLock();
	}

	public ReentrantReadWriteLock.WriteLock getWriteLock(Object protectee) {
		return getLock(protectee).writeLock();
	}

}
