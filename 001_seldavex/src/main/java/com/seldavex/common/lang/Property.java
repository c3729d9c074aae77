/*
 * Holds a mutable key-value pair with fluent setters, and converts a Map into a list of pairs, one
 * per entry, in the map's entrySet iteration order.
 */
package com.seldavex.common.lang;

import com.seldavex.common.util.All;
import com.seldavex.common.util.Is;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 	Property Class(Java Bean) : Encapsulates name-value pair
 *
 * @param <K> key object for indexing
 * @param <V> value object for expressing
 */
public class Property<K, V> implements Serializable {
	K key;
	V value;
	
	public Property(K key, V value) {
		this.key = key;
		this.value = value;
	}
	
	public static <K, V> Property<K, V> of (K key, V value) {
		return new Property<K, V>(key, value);
	}
	
	public static <K, V> List<Property<K, V>> from(Map<K, V> map) {
		// An empty map gives a new empty list rather than null.
		if(Is.empty(map)) {
			return new ArrayList<Property<K, V>>();
		}
		
		Set<Map.Entry<K, V>> entries = map.entrySet();
		List<Property<K, V>> result = new ArrayList<Property<K, V>>();
		for (Map.Entry<K, V> entry : entries) {
			result.add(Property.of(entry.getKey(), entry.getValue()));
		}
		
		return result;
	}
	
	public Property<K, V> key(K key) {
		this.setKey(key);
		return this;
	}
	
	public K getKey() {
		return key;
	}

	public void setKey(K key) {
		this.key = key;
	}

	public Property<K, V> value(V value) {
		this.setValue(value);
		return this;
	}

	public V getValue() {
		return value;
	}

	public void setValue(V value) {
		this.value = value;
	}
	
	@Override
	public String toString() {
		// Quotes both parts: key a with value 1 prints as "a":"1".
		return "\"" + getKey() + "\":" + "\"" + getValue() + "\"";
	}

	@Override
	public int hashCode() {
		// Hashes the key only; equal pairs share a key, so the hash agrees with equals. The key
		// must be non-null here.
		return key.hashCode();
	}

	@SuppressWarnings({"unchecked", "rawtypes"})
	@Override
	public boolean equals(Object anotherObj) {
		if(anotherObj == null) {
			return false;
		}
		
		if(anotherObj instanceof Property) {
			Property another = (Property) anotherObj;
			// Compares key with key and value with value through All.isEqualPairs, against any
			// Property whatever its type parameters.
			return All.isEqualPairs(getKey(), another.getKey(), getValue(), another.getValue());
		} else {
			return false ;
		}
	}
}
