/*
 * Reads properties of a possibly null object by reflection and returns a fallback instead of
 * throwing. A caller creates it with of or the constructor, may set an alternative, names
 * properties with property, properties or getters, then calls value for one name or values for all
 * stored names. Both reads go through ReflectionUtils.getValue and catch any Throwable after a
 * trace log.
 */
package com.seldavex.common.util;

import com.seldavex.common.Constants;
import com.seldavex.common.util.collection.Plural;

import java.io.Serializable;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Simple class for traversing objects
 */
public class NullSafe<T, V> implements Serializable {
	private static final long serialVersionUID = 1L;

	T object;
	V alternative;
	/**
	 * setProperties stores the caller's own set here, which properties calls and getters-driven
	 * reads then add to.
	 */
	Set<String> properties = new HashSet<String>();
	
	private boolean allGetters;
	 
	public NullSafe(T _object) {
		setObject(_object);
	}
	
	public static <T, V> NullSafe<T, V> of(T _object)  {
		return new NullSafe<T, V>(_object);
	}
	
	public NullSafe<T, V> alternative(V _alternative) {
		setAlternative(_alternative);
		return this;
	}
	
	public NullSafe<T, V> object(T _object) {
		setObject(_object);
		return this;
	}
	
	public NullSafe<T, V> properties(String... _properties) {
		getProperties().addAll(Plural.asSet(_properties));
		return this;
	}
	
	public NullSafe<T, V> getters() {
		this.allGetters = true;
		return this;
	}
	
	public NullSafe<T, V> property(String _property) {
		addProperty(_property);
		return this;
	}
	
	private void addProperty(String property) {
		this.properties.add(property);
	}
	
	/**
	 * Get Nullsafe value
	 * if null then an alternative or just null
	 */
	public V value(String _property) {
		// The alternative comes back only for a null object or a failed read; a getter that
		// returns null yields null.
		if (object == null) return alternative;
		try {
			return (V) ReflectionUtils.getValue(object, _property);
		} catch(Throwable t) {
			Constants.log().trace("Exception occured during getting getter value", t);
			return alternative;
		}
	}

	/**
	 * Get Nullsafe Map<String, V> values
	 * if the object is null then an empty map
	 */
	public Map<String, V> values() {
		HashMap<String, V> result = new HashMap<String, V>();
		
		if (object == null) return result; 
		try {
			if (allGetters) {
				// Getter names are added to the stored set, so they stay there for later calls and
				// for toString.
				List<String> properties = ReflectionUtils.getGetterNames(object);
				getProperties().addAll(properties);
			}
			
			for (String _property : this.properties) {
				V value = (V) ReflectionUtils.getValue(object, _property);
				result.put(_property, value);
			}
			
			return result;
		} catch(Throwable t) {
			// A failure partway returns only the entries read before it; values never uses the
			// alternative.
			Constants.log().trace("Exception occured during getting getter value", t);
			return result;
		}
	}
	
	public V getAlternative() {
		return alternative;
	}

	public void setAlternative(V alternative) {
		this.alternative = alternative;
	}

	public T getObject() {
		return object;
	}

	public void setObject(T object) {
		this.object = object;
	}

	public Set<String> getProperties() {
		return properties;
	}

	public void setProperties(Set<String> properties) {
		this.properties = properties;
	}
	
	@Override
	public String toString() {
		// Printing runs values, so it triggers reflection on the object.
		return String.valueOf(values());
	}
	
	
}
