/*
 * Keeps a table of emptiness tests, one per class, for Is.empty. The constructor seeds tests for
 * several JDK types. get first tries the exact runtime class without locking, and on a miss
 * resolves a test under the instance lock through find and stores it, so each class is resolved at
 * most once. find reuses a filter registered for the class, a superclass or their interfaces, or
 * else builds one from public no-argument isEmpty, exists, size or length methods ordered by
 * ORDER, and otherwise returns FALSE.
 */
package com.seldavex.common.util;

import java.io.ByteArrayOutputStream;
import java.io.CharArrayWriter;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.Method;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.util.BitSet;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeSet;
import java.util.concurrent.ConcurrentHashMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import com.seldavex.common.util.Is.EmptyFilterable;

/**
 * IsEmpty filter 처리기
 */
class IsEmptyFilters {
	private static final String M_EXISTS = "exists";
	private static final String M_SIZE = "size";
	private static final String M_LENGTH ="length";
	private static final String M_IS_EMPTY = "isEmpty";

	/**
	 * Keys are exact classes, both seeded supertypes and cached runtime classes; the concurrent
	 * map lets get read without holding the lock.
	 */
	final Map<Class<?>, EmptyFilterable> filters = new ConcurrentHashMap<Class<?>, EmptyFilterable>(256); 

	protected final Logger log = LoggerFactory.getLogger(getClass());
	
	public IsEmptyFilters() {
		put(CharSequence.class, new EmptyFilterable() {
			@Override
			public boolean filter(Object something) {
				return CharSequence.class.cast(something).length() == 0 ? true : false;
			}
			@Override
			public String toString() {
				return CharSequence.class.getName();
			}
		});		
		put(Collection.class, new EmptyFilterable() {
			@Override
			public boolean filter(Object something) {
				return Collection.class.cast(something).isEmpty();
			}
			@Override
			public String toString() {
				return Collection.class.getName();
			}
		});
		
		put(Map.class, new EmptyFilterable() {
			@Override
			public boolean filter(Object something) {
				return Map.class.cast(something).isEmpty();
			}
			@Override
			public String toString() {
				return Map.class.getName();
			}
		});
		put(File.class, new EmptyFilterable() {
			@Override
			public boolean filter(Object something) {
				// A File is non-empty only when it is a regular file of at least one byte, or a
				// directory; a missing path or a zero-length file is empty, and a directory counts
				// as non-empty even with no entries.
				File f = File.class.cast(something);
				return (
						(f.isFile() && f.length() > 0) 
						|| f.isDirectory()
					) ? false 
						: true
					;
			}
			@Override
			public String toString() {
				return File.class.getName();
			}
		});
		put(ByteArrayOutputStream.class, new EmptyFilterable() {
			@Override
			public boolean filter(Object something) {
				return ByteArrayOutputStream.class.cast(something).size() == 0 ? true : false;
			}
			@Override
			public String toString() {
				return ByteArrayOutputStream.class.getName();
			}
		});
		put(CharArrayWriter.class, new EmptyFilterable() {
			@Override
			public boolean filter(Object something) {
				return CharArrayWriter.class.cast(something).size() == 0 ? true : false;
			}
			@Override
			public String toString() {
				return CharArrayWriter.class.getName();
			}
		});
		put(DataOutputStream.class, new EmptyFilterable() {
			@Override
			public boolean filter(Object something) {
				return DataOutputStream.class.cast(something).size() == 0 ? true : false;
			}
			@Override
			public String toString() {
				return DataOutputStream.class.getName();
			}
		});
		put(FileChannel.class, new EmptyFilterable() {
			@Override
			public boolean filter(Object something) {
				// If size throws IOException, for instance on a closed channel, the exception is
				// logged at debug and the channel is reported empty.
				try {
					return FileChannel.class.cast(something).size() == 0 ? true : false;
				} catch(IOException e) {
					LoggerFactory.getLogger(IsEmptyFilters.class).debug("{}", e.toString());
				}
				return true;
			}
			@Override
			public String toString() {
				return FileChannel.class.getName();
			}
		});
		
		put(FileLock.class, new EmptyFilterable() {
			@Override
			public boolean filter(Object something) {
				return FileLock.class.cast(something).size() == 0L ? true : false;
			}
			@Override
			public String toString() {
				return FileLock.class.getName();
			}
		});
		put(KeyStore.class, new EmptyFilterable() {
			@Override
			public boolean filter(Object something) {
				// A KeyStoreException, which size throws for a keystore that was never loaded, is
				// logged and the store is treated as empty.
				try {
					return KeyStore.class.cast(something).size() == 0 ? true : false;
				} catch (KeyStoreException e) {
					LoggerFactory.getLogger(IsEmptyFilters.class).debug("{}", e.toString());
				}
				return true;
			}
			@Override
			public String toString() {
				return KeyStore.class.getName();
			}
		});
		put(BitSet.class, new EmptyFilterable() {
			@Override
			public boolean filter(Object something) {
				return BitSet.class.cast(something).isEmpty();
			}
			@Override
			public String toString() {
				return BitSet.class.getName();
			}
		});
	}
	
	void put(Class<?> type, EmptyFilterable filter) {
		EmptyFilterable replaced;
		// Map.put returns the previous mapping, so replacing an earlier filter, whether seeded,
		// cached or user-supplied, is logged at info.
		if(null != (replaced = filters.put(type, filter))) {
			log.info("Replaced empty filter[{}]. [{}]->[{}]", new Object[] { type, replaced, filter });
		}
	}
	
	EmptyFilterable get(Class<?> type) {
		// Fast path without locking; once a class has been resolved, calls end here.
		EmptyFilterable filterable = filters.get(type);
		if(null != filterable) {
			return filterable;
		}
		// The second lookup inside the lock keeps two threads that missed together from both
		// running find; the first stores its result and the second returns it.
		synchronized (this) {
			if(null != (filterable = filters.get(type))) {
				return filterable;
			}
			// find never returns null, so something is always cached, even the FALSE fallback, and
			// a class with no usable method is not scanned again.
			if( (filterable = find(type)) != null) {
				put(type, filterable);
				log.debug("Auto registered[{}] empty filter for [{}:{}]", new Object[] {filters.size(), type.getName(), filterable});
			}
			return filterable;
		}
	}
	
	/**
	 * Sorts method-based filters so that a Chain tries isEmpty, then length, then size, then
	 * exists; equal names compare as 0, so the TreeSet keeps one filter per method name.
	 */
	static final Comparator<AbsMethodInvokeFilter> ORDER = new Comparator<AbsMethodInvokeFilter>() {
		final Map<String, Integer> orderMap = new HashMap<String, Integer>();
		{
			int i = -100;
			orderMap.put(M_IS_EMPTY, i++);
			orderMap.put(M_LENGTH, i++);
			orderMap.put(M_SIZE, i++);
			orderMap.put(M_EXISTS, i++);
		}
		
		@Override
		public int compare(AbsMethodInvokeFilter o1, AbsMethodInvokeFilter o2) {
			int compareTo = o1.name().compareTo(o2.name());
			if( 0 == compareTo) { 
				return 0;
			}
			Integer order1 = orderMap.get(o1.name()), order2 = orderMap.get(o2.name());
			if( null != order1 && null != order2) { 
				// Ranks run from -100 for isEmpty to -97 for exists; names outside the map sort
				// after them by string order, but find only adds these four names.
				return order1 < order2 ? -1 : 1;
			}
			if( null != order1) { 
				return -1;
			}
			if( null != order2) { 
				return 1;
			}
			return compareTo;
		}
	};

	
	
	EmptyFilterable find(Class<?> type) {
		/* straight */
		EmptyFilterable filterable = findByInterface(type);
		if( null != filterable) { 
			return filterable;
		}
		
		/* look up public no-argument isEmpty/exists/size/length methods */
		Collection<AbsMethodInvokeFilter> filters = new TreeSet<AbsMethodInvokeFilter>(ORDER);
		// getMethods lists public methods, inherited and static ones included, and only those with
		// zero parameters are considered.
		for (Method method : type.getMethods()) {
			if(method.getParameterTypes().length > 0) {
				continue;
			}
			String name = method.getName();
			// isEmpty returning true and exists returning false both mean empty, and size or
			// length must return int or long and mean empty at 0; a class with isEmpty() and
			// size() gets a Chain that reports empty when either does.
			if(M_IS_EMPTY.equals(name) && boolean.class.equals(method.getReturnType())) {
				filters.add(new Bool(method, true));				
			} else if(M_EXISTS.equals(name) && boolean.class.equals(method.getReturnType())) {
				// if 'exists()' (read as it exists) return 'false' then it will be empty
				 filters.add(new Bool(method, false));			
			} else if((M_SIZE.equals(name) || M_LENGTH.equals(name)) && (int.class.equals(method.getReturnType()) || long.class.equals(method.getReturnType()))) {
				filters.add(new Num(method));
			}
		}
		// No matching method gives FALSE, one match is used as it stands, and more are wrapped in
		// a Chain.
		return filters.isEmpty() ? FALSE : filters.size() == 1 ? filters.iterator().next() : new IsEmptyFilters.Chain(filters)
				;
	}

	/**
	 * Walks from the class up through its superclasses, stopping before Object, and at each level
	 * checks the class itself, its direct interfaces and their direct superinterfaces, but no
	 * deeper ancestors of those interfaces; for String, the seeded CharSequence filter is found
	 * among its direct interfaces on the first level.
	 */
	private EmptyFilterable findByInterface(Class<?> type) {
		EmptyFilterable f = null;
		Class<?> t = type;// start
		while(true 
				&& (null != t)
				&& !Object.class.equals(t)
				) {
			if( null != (f = filters.get(t))) { 
				return f;
			}
			/* interfaces */
			for(Class<?> i : t.getInterfaces()) { 
				if(null != (f = filters.get(i))) {
					return f;
				}
				for(Class<?> ni : i.getInterfaces()) {
					if( null != (f = filters.get(ni))) { 
						return f;
					}
				}
			}
			t = t.getSuperclass();
		}
		// Every lookup missed, so null is returned and find goes on to scan methods.
		return f;
	}
	
	
/******************************************************************
 * EmptyFilterable implementation class
 ******************************************************************/
	
	static final EmptyFilterable FALSE = new EmptyFilterable() {
		@Override
		public boolean filter(Object something) {
			// Fallback for classes with no known test: such an object is never empty, so Is.empty
			// is true for it only when it is null.
			return false;
		}
		@Override
		public String toString() {
			return "FALSE";
		}
	};
	
	/**
	 * chain filter 처리기, sorted.
	 *
	 */
	private static class Chain implements EmptyFilterable {
		private Collection<? extends EmptyFilterable> chains = Collections.emptyList();

		public Chain(Collection<? extends EmptyFilterable> filters) {
			this.chains = filters;
		}
		@Override
		public boolean filter(Object something) {
			// Filters run in ORDER's sequence and stop at the first that reports empty, so later
			// methods are not invoked.
			for(EmptyFilterable f: chains) {
				if( f.filter(something)) {
					return true ;				
				}
			}
			return  false;
		}
		@Override
		public String toString() {
			return getClass().getSimpleName() + chains;
		}
	}

	
	/**
	 * AbsMethodInvokeFilter 처리기.
	 */
	private abstract static class AbsMethodInvokeFilter implements EmptyFilterable {
		protected final Method m;
		protected AbsMethodInvokeFilter(Method m) {
			this.m = m;
		}
		public String name() {
			return m.getName();
		}
		@Override
		public String toString() {
			return name();
		}
	}
	
	/**
	 * Shared zero-length argument array for the no-argument reflective calls.
	 */
	private static final Object[] EMPTIES = new Object[0];
	/**
	 * Bool filter 처리기 클래스.
	 */
	private static class Bool extends AbsMethodInvokeFilter {
		private final boolean  cond;
		public Bool(Method m, boolean cond) {
			super(m);
			this.cond = cond;
		}
		@Override
		public boolean filter(Object something) {
			// cond is the method result that means empty: true for isEmpty, false for exists.
			return cond == ((Boolean)ReflectionUtils.invokeMethod(something, m, EMPTIES)).booleanValue();
		}
	}

	/**
	 * Num filter 처리기. 
	 */
	private static class Num extends AbsMethodInvokeFilter {
		protected Num(Method m) {
			super(m);
		}

		@Override
		public boolean filter(Object something) {
			// int and long results are read through Number.longValue, so a size of 0 or 0L is
			// empty and any other value, negative included, is not.
			return Number.class.cast(ReflectionUtils.invokeMethod(something, m, EMPTIES)).longValue() == 0 ? true : false;
		}

	}
	
	
}
