/*
 * Picks, for each entity class, a ReferenceBreakable that turns objects of that class into a safe
 * value. init reads a semicolon-separated list of breaker class names, either from the setting or
 * from the built-in default, into an ordered list. lookup first checks a per-class cache under the
 * read lock. On a miss, assureReferenceBreakable tries each listed class in order and keeps the
 * first whose acceptable returns true, falling back to ObjectReferenceBreaker, then caches that
 * choice under the write lock. One shared instance is built when the class loads and returned by
 * getInstance.
 */
package com.seldavex.common.format;

import com.seldavex.common.CommonApiSettings;
import com.seldavex.common.conc.AtomicHashMap;
import com.seldavex.common.err.EnvironmentException;
import com.seldavex.common.err.Tracer;
import com.seldavex.common.util.ReflectionUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ReferenceBreakerFactory {
	static final Logger logger = LoggerFactory.getLogger(ReferenceBreakerFactory.class);
	/**
	 * Maps an entity's runtime class to the breaker instance chosen for it; only
	 * assureReferenceBreakable fills it.
	 */
	AtomicHashMap<Class<?>, ReferenceBreakable> referenceBreakableInstanceMap = new AtomicHashMap<Class<?>, ReferenceBreakable>();
	/**
	 * Candidate classes in priority order: the first that accepts a class wins, so in the default
	 * list GeneralEntityReferenceBreaker is only tried after the other three decline.
	 */
	List<Class<? extends ReferenceBreakable>> referenceBreakerClasses = new ArrayList<Class<? extends ReferenceBreakable>>();
	/**
	 * Cache reads take the read lock, while the candidate scan and cache insert take the write
	 * lock.
	 */
	ReentrantReadWriteLock rwLock = new ReentrantReadWriteLock();

	static ReferenceBreakerFactory instance = null;
	static {
		if (instance == null) {
			synchronized (ReferenceBreakerFactory.class) {
				if (instance == null) {
					instance = new ReferenceBreakerFactory();
				}
			}
		}
	}

	public static ReferenceBreakerFactory getInstance() {
		return instance;
	}

	public ReferenceBreakerFactory() {
		init();
	}

	public void init() {
		String implList = null;
		try {
			String defaultList = ("com.seldavex.common.format.MapReferenceBreaker;"
					+ "com.seldavex.common.format.CollectionReferenceBreaker;"
					+ "com.seldavex.common.format.IdentifiableEntityReferenceBreaker;"
					+ "com.seldavex.common.format.GeneralEntityReferenceBreaker;");
			// The default list is passed in, so the four built-in breakers apply when no setting
			// supplies another list.
			implList = CommonApiSettings.referenceBreakerList(defaultList);
			initializeImplList(implList);
		} catch (Throwable e) {
			// Any failure while reading or loading the list is reported through Tracer with the
			// raw list as a snapshot.
			Tracer.of(e).snapshot("implList", implList).message("initializing JsonizerFactory list failed.")
					.exception(new EnvironmentException()).log().fire();
		}
	}

	public <T extends ReferenceBreakable> void deleteReferenceBreakable(Class<T> referenceBreakableClass) {
		// Removing a class only affects entity classes not yet cached, because lookup returns a
		// cached instance before consulting this list.
		this.referenceBreakerClasses.remove(referenceBreakableClass);
	}

	public <T extends ReferenceBreakable> void appendReferenceBreakable(Class<T> referenceBreakableClass) {
		// Appended classes go last, so they are tried only after every earlier class has declined.
		this.referenceBreakerClasses.add(referenceBreakableClass);
	}

	public <T extends ReferenceBreakable> void replaceReferenceBreakable(Class<T> from, Class<T> to) {
	}

	/**
	 * Split implList into serializers.
	 * 
	 * @param implList - <pre>e.g.)
com.seldavex.common.format.MapReferenceBreaker;
com.seldavex.common.format.CollectionReferenceBreaker;
com.seldavex.common.format.IdentifiableEntityReferenceBreaker;
					</pre>
	 */
	private void initializeImplList(String implList) {
		// The list is filled only while empty, so calling init again on the same instance leaves
		// it unchanged.
		if (referenceBreakerClasses.size() == 0) {
			synchronized (ReferenceBreakerFactory.class) {
				if (referenceBreakerClasses.size() == 0) {
					// separators are runs of anything other than word characters, Hangul and dots
					String[] providers = implList.split("[^\\w\\d\u3131-\uD7A3.]+");
					for (String provider : providers) {
						// A name that cannot be loaded is logged and skipped, and the remaining
						// names still register.
						try {
							Class<? extends ReferenceBreakable> clz = (Class<? extends ReferenceBreakable>) Class
									.forName(provider);
							this.referenceBreakerClasses.add(clz);
						} catch (ClassNotFoundException e) {
							Tracer.of(e).snapshot("implList", implList).message("failed to registerProvider.")
									.exception(new EnvironmentException()).log();
							logger.warn("failed to registerProvider. {}", e.toString());
						}
					}
				}
			}
		}
	}

	public ReferenceBreakable lookup(JsonizationContext referenceContext, Object entity) {
		// A null entity gets a fresh ObjectReferenceBreaker and never touches the cache.
		if (entity == null)
			return new ObjectReferenceBreaker();

		rwLock.readLock().lock();
		ReferenceBreakable referenceBreakable = this.referenceBreakableInstanceMap.get(entity.getClass());
		rwLock.readLock().unlock();

		if (referenceBreakable != null)
			return referenceBreakable;

		return assureReferenceBreakable(entity);
	}

	private ReferenceBreakable assureReferenceBreakable(Object entity) {
		ReferenceBreakable instance = null;
		boolean accepted = false;
		try {
			rwLock.writeLock().lock();
			for (Class<? extends ReferenceBreakable> breakerClass : this.referenceBreakerClasses) {
				// Each candidate is instantiated before it is asked, and instances that decline
				// are discarded.
				instance = ReflectionUtils.instantiate(breakerClass);
				accepted = instance.acceptable(entity.getClass());
				if (accepted) {
					accepted = true;
					logger.trace("Assigned Reference breaker {} for class {}", breakerClass.getName(), 
							entity.getClass().getName());
					break;
				}
			}
			// With the default list, a class none of the four accept gets ObjectReferenceBreaker,
			// and that fallback is cached too, so the scan never repeats for that class.
			if (!accepted) {
				instance = new ObjectReferenceBreaker();
			}
			this.referenceBreakableInstanceMap.put(entity.getClass(), instance);

			return instance;
		} finally {
			rwLock.writeLock().unlock();
		}
	}
}
