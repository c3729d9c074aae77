package com.seldavex.common.util.collection;

import com.seldavex.common.err.CancellationException;
import com.seldavex.common.err.InvalidArgumentException;
import com.seldavex.common.err.Tracer;
import com.seldavex.common.lang.Handleable;
import com.seldavex.common.lang.Property;
import com.seldavex.common.lang.Transformer;
import com.seldavex.common.util.Any;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

/**
 * MapLoop provides util modules for Map 'forEach' jobs. 
 * <br/>You might mainly need this module, if you want to get sub set of Map
 * <br/><br/>Parameters for all modules
 * <br/>ignoreOnError - whether ignore or not an callback threw exception. If TRUE, you can get @Transformed result even though some exception was thrown in Callback. Default is TRUE
 */
public class MapLoop {

////////////////////////////////////////////////////////////////////////////////////////////////////
// BELOW MODULES FOR FILTERED RESULT
////////////////////////////////////////////////////////////////////////////////////////////////////
	
	/**
	 * Transform map element by <code>transformer</code> callback method, ignoring errors.
	 * 
	 * @param map - Map, which contains stuff to filter
	 * @param transformer - Transformer, to probe the stuff
	 * @return Map which contains transformed key value
	 */
	public static <K, V, TK, TV> Map<TK, TV> transformed(Map<K, V> map, Transformer<Entry<K, V>, Property<TK, TV>> transformer) {
		// Defaults ignoreOnError to true, so a failing entry is dropped rather than cancelling the
		// transform. The forEach methods below default the other way.
		return transformed(map, transformer, true);
	}

	/**
	 * Transform map element by <code>transformer</code> callback method under <code>ignoreOnError</code> option.
	 * Under <code>ignoreOnError</code> option, when an exception is thrown in transform method, 
	 * that element is skipped and the remaining elements are still transformed
	 * 
	 * @param map - Map, which contains stuff to filter
	 * @param transformer - Transformer, to probe the stuff
	 * @param ignoreOnError - whether ignore on error or not
	 * @return Map which contains transformed key value
	 */
	public static <K, V, TK, TV> Map<TK, TV> transformed(Map<K, V> map, Transformer<Entry<K, V>, Property<TK, TV>> transformer, boolean ignoreOnError) {
		// Both arguments are checked in one call before the map is read. The report snapshots
		// both, so the caller can see which one was missing.
		if (Any.isEmpty(map, transformer)) {
			Tracer.create()
				.message("Both parameter 'args', 'transformer' are mandatory")
				.snapshot("map", map)
				.snapshot("transformer", transformer)
				.fire(new InvalidArgumentException());
		}
		
		// Results go into a HashMap, so the input's iteration order is not kept. When two entries
		// transform to the same key, the entry visited later replaces the earlier one.
		Map<TK, TV> result = new HashMap<TK, TV>();

		for (Iterator<Entry<K, V>> iterator = map.entrySet().iterator();
				iterator.hasNext();) {
			Entry<K, V> entry = iterator.next();
			Property<TK, TV> prop = null;
			try {
				prop = transformer.transform(entry);
			} catch (Exception e) {
				// With ignoreOnError the put below is skipped, so the failing entry is left out of
				// the result rather than stored with a null key.
				if (ignoreOnError) continue;

				// The failing entry's key and value are recorded before cancelling, so the caller
				// sees which element stopped the transform.
				throw Tracer.of(e)
					.snapshot("element-key", entry.getKey())
					.snapshot("element-value", entry.getValue())
					.message("Canceled transforming due to an exception")
					.error(new CancellationException());
			}
			result.put(prop.getKey(), prop.getValue());
		}
		
		return result;
	}

	/**
	 * Transform keys of map by given <code>transformer</code> callback method, ignoring errors.
	 * 
	 * @param map - Map, which contains stuff to filter
	 * @param transformer - Transformer, to probe the stuff
	 * @return Map which contains transformed key value
	 */
	public static <K, V, T> Map<T, V> keyTransformed(Map<K, V> map, Transformer<K, T> transformer) {
		return keyTransformed(map, transformer, true);
	}
	
	/**
	 * Transform keys of map by given <code>transformer</code> callback method under <code>ignoreOnError</code> option.
	 * Under <code>ignoreOnError</code> option, when an exception is thrown in transform method, 
	 * the element is stored under a null key
	 * 
	 * @param map - Map, which contains stuff to filter
	 * @param transformer - Transformer, to probe the stuff
	 * @param ignoreOnError - whether ignore on error or not
	 * @return Map which contains transformed key value
	 */
	public static <K, V, T> Map<T, V> keyTransformed(Map<K, V> map, Transformer<K, T> transformer, boolean ignoreOnError) {
		if (Any.isEmpty(map, transformer)) {
			Tracer.create()
				.message("Both parameter 'args', 'transformer' are mandatory")
				.snapshot("map", map)
				.snapshot("transformer", transformer)
				.fire(new InvalidArgumentException());
		}
		
		Map<T, V> result = new HashMap<T, V>();

		for (Iterator<Entry<K, V>> iterator = map.entrySet().iterator();
				iterator.hasNext();) {
			Entry<K, V> entry = iterator.next();
			// Stays null when the transform throws under ignoreOnError, so that entry is then
			// stored under the null key.
			T t = null;
			try {
				t = transformer.transform(entry.getKey());
			} catch (Exception e) {
				if (!ignoreOnError) {
					Tracer.of(e)
						.snapshot("element-key", entry.getKey())
						.snapshot("element-value", entry.getValue())
						.message("Canceled key-transforming due to an exception")
						.fire(new CancellationException());
				}
			}
			// Every failed key lands on the same null key, so with two failures only the value of
			// the later-visited entry survives. Distinct keys that transform to the same result
			// also collapse into one entry.
			result.put(t, entry.getValue());
		}
		
		return result;
	}	
	
	/**
	 * Transform map values by given <code>transformer</code> callback method, ignoring errors.
	 * 
	 * @param map - Map, which contains stuff to filter
	 * @param transformer - Transformer, to probe the stuff
	 * @return Map which contains transformed key value
	 */
	public static <K, V, T> Map<K, T> valueTransformed(Map<K, V> map, Transformer<V, T> transformer) {
		return valueTransformed(map, transformer, true);
	}
	
	/**
	 * Transform map values by given <code>transformer</code> callback method under <code>ignoreOnError</code> option.
	 * Under <code>ignoreOnError</code> option, when an exception is thrown in transform method, 
	 * the key is stored with a null value
	 * 
	 * @param map - Map, which contains stuff to filter
	 * @param transformer - Transformer, to probe the stuff
	 * @param ignoreOnError - whether ignore on error or not
	 * @return Map which contains transformed key value
	 */
	public static <K, V, T> Map<K, T> valueTransformed(Map<K, V> map, Transformer<V, T> transformer, boolean ignoreOnError) {
		if (Any.isEmpty(map, transformer)) {
			Tracer.create()
				.message("Both parameter 'args', 'transformer' are mandatory")
				.snapshot("map", map)
				.snapshot("transformer", transformer)
				.fire(new InvalidArgumentException());
		}
		
		Map<K, T> result = new HashMap<K, T>();

		for (Iterator<Entry<K, V>> iterator = map.entrySet().iterator();
				iterator.hasNext();) {
			Entry<K, V> entry = iterator.next();
			// Stays null when the transform throws under ignoreOnError, so the original key is
			// kept with a null value and every input key appears in the result.
			T t = null;
			try {
				t = transformer.transform(entry.getValue());
			} catch (Exception e) {
				if (!ignoreOnError) {
					Tracer.of(e)
						.snapshot("element-key", entry.getKey())
						.snapshot("element-value", entry.getValue())
						.message("Canceled value-transforming due to an exception")
						.fire(new CancellationException());
				}
			}
			result.put(entry.getKey(), t);
		}
		
		return result;
	}		
		
	
////////////////////////////////////////////////////////////////////////////////////////////////////
// BELOW MODULES FOR TRANSFORMED RESULT
////////////////////////////////////////////////////////////////////////////////////////////////////	
	
	/**
	 * Transform map's value elements - not key - to different type.
	 * 
	 * @param map - Map, which contains stuff to transform
	 * @param handler - Transformer, to translate the stuff
	 * @return List contains transformed value
	 */
	public static <INPUT, OUTPUT, K> List<OUTPUT> transformValue(Map<K, INPUT> map, Transformer<INPUT, OUTPUT> handler) {
		if (Any.isEmpty(map, handler)) {
			Tracer.create()
				.message("Both parameter 'args', 'transformer' are mandatory")
				.snapshot("map", map)
				.snapshot("transformer", handler)
				.fire(new InvalidArgumentException());
		}
		
		// Values keep the map's iteration order and their duplicates, so the list can be longer
		// than the number of distinct values. Callback errors are handled by Loop.transform.
		return Loop.transform(map.values(), handler);
	}

	/**
	 * Transform map's key elements - not value - to different type.
	 * 
	 * @param map - Map, which contains stuff to transform
	 * @param handler - Transformer, to translate the stuff
	 * @return List contains transformed key
	 */
	public static <INPUT, OUTPUT, V> List<OUTPUT> transformKey(Map<INPUT, V> map, Transformer<INPUT, OUTPUT> handler) {
		if (Any.isEmpty(map, handler)) {
			Tracer.create()
				.message("Both parameter 'args', 'transformer' are mandatory")
				.snapshot("map", map)
				.snapshot("transformer", handler)
				.fire(new InvalidArgumentException());
		}
		
		// Keys are unique in the map, but their transformed outputs may repeat in the list.
		return Loop.transform(map.keySet(), handler);
	}

	/**
	 * Transform each entry element to different type.
	 * 
	 * @param map - Map, which contains stuff to transform
	 * @param handler - Transformer, to translate the stuff
	 * @return List contains transformed entry
	 */	
	public static <OUTPUT, K, V> List<OUTPUT> transformEntry(Map<K, V> map, Transformer<Entry<K, V>, OUTPUT> handler) {
		if (Any.isEmpty(map, handler)) {
			Tracer.create()
				.message("Both parameter 'args', 'transformer' are mandatory")
				.snapshot("map", map)
				.snapshot("transformer", handler)
				.fire(new InvalidArgumentException());
		}
		
		return Loop.transform(map.entrySet(), handler);
	}	

	
	
////////////////////////////////////////////////////////////////////////////////////////////////////
// BELOW MODULES FOR VOID RESULT 
////////////////////////////////////////////////////////////////////////////////////////////////////	
	
	
	/**
	 * Iterate map's value elements.
	 * 
	 * @param map - map, which contains stuff to handle
	 * @param handler - handler, to probe the stuff
	 */
	public static <K, V> void forEachValue(Map<K, V> map, Handleable<V> handler) {
		if (Any.isEmpty(map, handler)) {
			Tracer.create()
				.message("Both parameter 'args', 'transformer' are mandatory")
				.snapshot("map", map)
				.snapshot("transformer", handler)
				.fire(new InvalidArgumentException());
		}
		
		// VoidLoop.forEach is called without ignoreOnError, which defaults to false. The first
		// handler exception cancels the iteration, unlike the transformed methods above, which
		// default to skipping errors.
		VoidLoop.forEach(map.values(), handler);
	}

	/**
	 * Iterate map's key elements.
	 * 
	 * @param map - map, which contains stuff to handle
	 * @param handler - handler, to probe the stuff
	 */
	public static <K, V> void forEachKey(Map<K, V> map, Handleable<K> handler) {
		if (Any.isEmpty(map, handler)) {
			Tracer.create()
				.message("Both parameter 'args', 'transformer' are mandatory")
				.snapshot("map", map)
				.snapshot("transformer", handler)
				.fire(new InvalidArgumentException());
		}
		
		// Same default as forEachValue: the first handler exception cancels the remaining keys.
		VoidLoop.forEach(map.keySet(), handler);
	}

	/**
	 * Iterate map's entry elements.
	 * 
	 * @param map - map, which contains stuff to handle
	 * @param handler - handler, to probe the stuff
	 */
	public static <K, V> void forEachEntry(Map<K, V> map, Handleable<Entry<K, V>> handler) {
		if (Any.isEmpty(map, handler)) {
			Tracer.create()
				.message("Both parameter 'args', 'transformer' are mandatory")
				.snapshot("map", map)
				.snapshot("transformer", handler)
				.fire(new InvalidArgumentException());
		}
		
		// Same default as forEachValue: the first handler exception cancels the remaining entries.
		VoidLoop.forEach(map.entrySet(), handler);
	}		
}
