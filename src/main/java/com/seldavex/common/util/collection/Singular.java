/*
 * Wraps a single value, which may be null, in a new mutable HashSet, ArrayList, array or one-entry
 * HashMap, and builds a fresh container on each call.
 */
package com.seldavex.common.util.collection;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
*
* <b>General Note:</b>
* <br/>Singular wraps a single value into a collection
*
*/
public class Singular {

	////////////////////////////////////////////////////////////////////////////////////////////////////
	// BELOW MODULES FOR 'SINGULAR MODULES'
	////////////////////////////////////////////////////////////////////////////////////////////////////
	
	public static <T> Set<T> asSet(T singleton) {
		Set<T> result = new HashSet<T>();
		result.add(singleton);
		return result;
	}
	
	
	public static <T> List<T> asList(T singleton) {
		List<T> result = new ArrayList<T>();
		result.add(singleton);
		return result;
	}
	
	
	/**
	 * The component type is the value's runtime class, or Object when it is null. For asArray("x",
	 * 3), toArray fills index 0 and sets index 1 to null, giving {"x", null, null}. A size of 0
	 * makes toArray allocate a new one-element array.
	 */
	public static <T> T[] asArray(T singleton, int arraySize) {
		T[] array = (T[]) Array.newInstance(singleton == null ? Object.class : singleton.getClass(), arraySize);
		return asList(singleton).toArray(array);
	}
	
	
	public static <K, V> Map<K, V> asValuedMap(K key, V singleton) {
		Map<K, V> result = new HashMap<K, V>();
		result.put(key, singleton);
		return result;
	}
	
	
	public static <K, V> Map<K, V> asKeyedMap(K singleton, V value) {
		Map<K, V> result = new HashMap<K, V>();
		result.put(singleton, value);
		return result;
	}	
}
