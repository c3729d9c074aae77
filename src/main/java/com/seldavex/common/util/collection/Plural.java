package com.seldavex.common.util.collection;

import com.seldavex.common.err.CallbackException;
import com.seldavex.common.err.InvalidArgumentException;
import com.seldavex.common.err.ObjectMisuseException;
import com.seldavex.common.err.Tracer;
import com.seldavex.common.lang.Duet;
import com.seldavex.common.lang.Transformer;
import com.seldavex.common.util.Any;
import com.seldavex.common.util.FormatUtils;
import com.seldavex.common.util.Is;
import com.seldavex.common.util.validation.NotNull;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 
 * <b>General Note:</b>
 * <br/>Plural handles multiple values given as varargs, 'Collection' or 'Map'
 * <br/>Plural provides 'conversion-to-other-collection' like asList, asSet, asArray, asMap...
 * 
 */
public class Plural {

////////////////////////////////////////////////////////////////////////////////////////////////////
// BELOW MODULES FOR 'COLLECTION TO SINGULAR ELEMENT' 
////////////////////////////////////////////////////////////////////////////////////////////////////
	
	/**
	 * Get first non-empty element of list
	 * 
	 * @param list   - list to get first element
	 * @return first non-empty element, null if not exist
	 */
	public static <T> T firstExistence(List<T> list) {
		// Empty elements are trimmed into a new list first, so the caller's list is left
		// unchanged. An empty or all-empty list yields null.
		return first((List<T>) Trimmer.<T>create().trimEmpty(list));
	}

	/**
	 * Get last non-empty element of list
	 * 
	 * @param list   - list to get last element
	 * @return last non-empty element, null if not exist
	 */
	public static <T> T lastExistence(List<T> list) {
		return last((List<T>) Trimmer.<T>create().trimEmpty(list));
	}
	
	/**
	 * Get list's first element
	 * @param list   - list to get first element
	 * @return null if not exist
	 */
	public static <T> T first(List<T> list) {
		if (Is.empty(list)) {
			return null;
		}
		
		return list.get(0);
	}	
	
	/**
	 * Get list's last element
	 * @param list   - list to get last element
	 * @return null if not exist
	 */
	public static <T> T last(List<T> list) {
		if (Is.empty(list)) {
			return null;
		}
		
		return list.get(list.size() - 1);
	}
	
	
////////////////////////////////////////////////////////////////////////////////////////////////////
// BELOW MODULES FOR 'RETRIEVE MULTIPLE COLLECTION TYPE FROM VARGS'
////////////////////////////////////////////////////////////////////////////////////////////////////	
	
	/**
	 * Convert iterator type to List
	 * @param iterator
	 * @return
	 */
	public static <T> List<T> asList(Iterator<T> iterator) {
		// A null iterator gives an empty list, not null. The iterator is exhausted afterwards.
		if(iterator == null) { return new ArrayList<T>(); }
		
		List<T> result = new ArrayList<T>();
        while(iterator.hasNext()) {
        	result.add(iterator.next());
        }
        
        return result;
	}

	/**
	 * Convert enumeration type to List
	 * @param enumeration
	 * @return
	 */	
	public static <T> List<T> asList(Enumeration<T> enumeration) {
		if(enumeration == null) { return new ArrayList<T>(); }
		
		List<T> result = new ArrayList<T>();
        while(enumeration.hasMoreElements()) {
        	result.add(enumeration.nextElement());
        }
        
        return result;
	}
	
	/**
	 * Convert Set to List
	 * 
	 * @param set			- set to convert
	 * @return converted List
	 */
	public static <T> List<T> asList(Set<T> set) {
		// Order follows the set's iteration order, which a HashSet does not fix.
		return new ArrayList<T>(set);
	}

	/**
	 * Convert array to List
	 * 
	 * @param arrays			- array element to convert
	 * @return converted List
	 */
	public static <T> List<T> asList(T... arrays) {
		List<T> result = new ArrayList<T>();
		// A null varargs array gives an empty list. The result is a new ArrayList, so it can grow,
		// unlike Arrays.asList.
		if(Is.notEmpty(arrays)) {
			Collections.addAll(result, arrays);
		}
		
		return result;
	}
	
	
	/**
	 * Convert List to Set
	 * 
	 * @param list			- list to convert
	 * @return converted Set
	 */
	public static <T> Set<T> asSet(List<T> list) {
		return new HashSet<T>(list);
	}
	

	/**
	 * Convert array to Set
	 * 
	 * @param arrays			- array element to convert
	 * @return converted Set
	 */
	public static <T> Set<T> asSet(T... arrays) {
		Set<T> result = new HashSet<T>();
		if(Is.notEmpty(arrays)) {
			Collections.addAll(result, arrays);
		}
		
		return result;
	}


	/**
	 * Convert Array( Duet ) to Map
	 *
	 * @param duets			- duet array element to convert
	 * @return converted Map
	 */
	public static <K, V> Map<K, V> asMap(Duet<K, V>... duets) {
		// LinkedHashMap keeps the duets' order. A repeated key keeps its first position but takes
		// the later value.
		Map<K, V> result = new LinkedHashMap<K, V>();
		for (int i = 0;i < duets.length; i++) {
			result.put(duets[i].getFirst(), duets[i].getSecond());
		}
		return result;
	}

	/**
	 * Convert Array to Map, All even index elements become key of Map
	 * and All odd index element become Value of Map
	 * 
	 * @param arguments			- array element to convert
	 * @return converted Map
	 */
	public static <K, V> Map<K, V> asMap(Object... arguments) {
		Map<K, V> result = new LinkedHashMap<K, V>();
		return asMap(result, arguments);
	}
	
	public static <K, V> Map<K, V> asMap(Map<K, V> requiredMap, Object... arguments) {
		return asMap(false, requiredMap, arguments);
	}
	
	/**
	 * Arguments alternate key and value: ("a", 1, "b", 2) puts a=1, then b=2. The casts are
	 * unchecked, so a wrongly typed key or value surfaces only where the map is later read.
	 */
	public static <K, V> Map<K, V> asMap(boolean ignoreNullValue, Map<K, V> requiredMap, Object... arguments) {
		NotNull.of("requiredMap").value(requiredMap).validate();
		
		int len = arguments.length;
		// An odd count would leave the last key without a value at i + 1, past the end of the
		// array. So it is rejected before anything is put.
		if (len % 2 != 0) {
			throw new ObjectMisuseException("Length of Arguments array should be even number");
		}
		
		for (int i = 0; i < len; i = i + 2) {
			V value = (V) arguments[i + 1];
			// With ignoreNullValue, a pair whose value is null is dropped entirely, and any
			// existing entry under that key in requiredMap is left as it was.
			if(!ignoreNullValue || value != null) {
				requiredMap.put((K)arguments[i],  value);
			}
		}
		
		// The map passed in is filled and returned; no copy is made.
		return requiredMap;		
	}
	
	/**
	 * Convert key/value arguments to a JSON object string
	 *
	 * @param arguments
	 * @return
	 */
	public static String asJsonObject(Object... arguments) {
		return FormatUtils.toJson(asMap(arguments));
	}
	
	public static String asJsonArray(Object... arguments) {
		// All arguments become one JSON array of values, unlike asJsonObject, which pairs them as
		// keys and values.
		List<Object> arrayList = asList(arguments);
		return asJsonList(arrayList);
	}
	
	private static String asJsonList(Collection<Object> arrayList) {
		return FormatUtils.toJson(arrayList);
	}
	
////////////////////////////////////////////////////////////////////////////////////////////////////
// BELOW MODULES FOR 'VARGS RELATED OPERATION MODULES'
////////////////////////////////////////////////////////////////////////////////////////////////////	
	
	/**
	 * Convert array element from one type to another type
	 * 
	 * <code>transformer</code> argument is <br/>
	 * 
	 * <code>
	 * private class Converter implements Transformer<String, Integer> {<br/>
	 * 		public Integer transform(String input) {<br/>
	 * 			return Integer.parseInt(input);<br/>
	 * 		}<br/>
	 * }
	 * </code>
	 * <br/><br/>
	 * 
	 * @param transformer
	 * @param tos			- to array to convert as return element
	 * @param froms      	- from array to convert 
	 * @return converted array
	 */
	public static <FROM, TO> TO[] convertArray(Transformer<FROM, TO> transformer, TO[] tos, FROM... froms) {
		// If either array is empty, tos is returned unchanged and the lengths are never compared.
		if(Any.isEmptyArray(froms, tos)) {
			return tos;
		} else if (Is.notEquals(froms.length, tos.length)) {
			Tracer.create()
				.snapshots(
						"from-array-length", froms.length,
						"to-array-length", tos.length)
				.message("Can not convert 'from' array into 'to' array if it doesn't have same length")
				.fire(new InvalidArgumentException());
		}
		
		// Conversion writes into tos in place, so on a transformer exception the earlier slots
		// already hold converted values. The snapshot records that partly filled array.
		try {
			for (int i = 0; i < froms.length; i++ ) {
				FROM from = froms[i];
				tos[i] = transformer.transform(from);
			}
		} catch (Exception e) {
			Tracer.of(e)
				.snapshots(
						"from", asList(froms), 
						"to", asList(tos), 
						"transformer", transformer)
				.message("Transformer threw exception during array conversion")
				.fire(new CallbackException());
		}
		
		return tos;
	}	
	
	/**
	 * Just get array itself from bunch of other elements
	 * 
	 * @param array			- elements to return as array
	 * @return the array
	 */
	public static <T> T[] asArray(T... array) {
		return array;
	}
	
	/**
	 * Copy collection into a new array of given component type
	 * 
	 * @param from
	 * @param clz
	 * @return null if <code>from</code> is empty
	 */
	public static <T> T[] asArray(Collection<? extends T> from, Class<T> clz) {
		// Array.newInstance creates an array of the exact component type, so the result is a real
		// T[] rather than an Object[]. An empty collection gives null, not an empty array.
		return (Is.empty(from) ? null : asArray(from, (T[])Array.newInstance(clz, from.size())));
	}		
	
	
	/**
	 * Applicable when <code>to</code> has same length to <code>from</code>
	 * 
	 * @param from
	 * @param to
	 * @return null if <code>from</code> is empty
	 */
	public static <T> T[] asArray(Collection<? extends T> from, T[] to) {
		if (Is.empty(from)) {
			return null;
		}
		
		// to must hold at least from.size() slots. Filling starts at index 0, and slots past the
		// collection's size keep their old contents.
		int index = 0;
		for (Iterator<? extends T> it = from.iterator(); it.hasNext();) {
			to[index++] = it.next(); 
		}
		
		return to;
	}
}
