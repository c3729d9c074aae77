/*
 * Holds a mutable, serializable key-value pair whose fluent key and value setters return the same
 * instance, so calls can be chained. from turns each entry of a map into a new Property in the
 * map's entry iteration order, and returns a new empty list when Is.empty reports the map empty.
 */
package com.seldavex.common.lang;

import com.seldavex.common.util.All;
import com.seldavex.common.util.Is;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class Property<K, V> implements Serializable  {
	private static final long serialVersionUID = 1L;
	K key;
	V value;
	
	public Property(K key, V value) {
		this.key = key;
		this.value = value;
	}

	public static <K, V> Property<K, V> of(K key, V value) {
		return new Property<K, V>(key, value);
	}
	
	public static <K, V> List <Property<K,V>> from (Map <K, V> map) {
		if (Is.empty(map))
			return new ArrayList<Property<K,V>>();
		Set <Map.Entry <K, V>> entries = map.entrySet();
		List <Property<K,V>> result = new ArrayList<Property<K,V>>();
		for (Map.Entry <K, V> entry : entries) {
			result.add(Property.of(entry.getKey(), entry.getValue()));
		}
		return result;
	}

	public Property<K, V> key(K key) {
		setKey(key);
		return this;
	}
	public K getKey() {
		return key;
	}

	public void setKey(K key) {
		this.key = key; 
	}
	public Property<K, V> value(V value) {
		setValue(value);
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
		// Quotes both parts, so key a and value 1 render as "a":"1", and a null part renders as
		// null inside the quotes.
		return "\"" + this.getKey() + "\":\"" + this.getValue() + "\"";
	}

	@Override
	public int hashCode() {
		// The hash comes from the key alone, while equals compares both key and value.
		return this.key.hashCode();
	}

	@Override
	public boolean equals(Object anotherObj) {
		if (anotherObj == null)
			return false;
		if (anotherObj instanceof Property) {
			@SuppressWarnings("unchecked")
			Property <?, ?> another = (Property <?, ?>) anotherObj;
			return All.isEqualPairs(this.getKey(), another.getKey(), getValue(), another.getValue());
		} else
			return false;
	}
}
