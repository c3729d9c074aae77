/*
 * Gives each thread its own lazily created HashMap, so put, get and remove see only the values
 * stored by the calling thread. get and put cast the value to whatever type the caller expects.
 */
package com.seldavex.common.lang;

import java.util.HashMap;
import java.util.Map;

public class ThreadContext {
	static ThreadLocal <Map <?, ?>> threadLocal = new ThreadLocal <Map <?, ?>> ();
	
	public static <T> T put (Object key, T value) {
		Map map = getThreadLocalMap ();
		return (T) map.put(key, value);
	}
	public static <T> T get (Object key) {
		Map map = getThreadLocalMap ();
		return (T) map.get(key);
	}
	
	private static Map<?, ?> getThreadLocalMap () {
		Map<?, ?> map = threadLocal.get();
		if (map == null) {
			map = new HashMap<Object, Object> ();
			threadLocal.set(map);
		}
		return map;
	}
	
	public static Object remove (String key) {
		Map <?,?> map = getThreadLocalMap ();
		return map.remove(key);
	}
}
