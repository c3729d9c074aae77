/*
 * Root of the entity hierarchy: a self-typed base giving fluent setters, a transient attribute map
 * and a reflective patch that applies a map of property values. patch walks each entry. A nested
 * map goes into a child entity, which is created if absent; a collection goes to patchCollection;
 * a plain value is set by name. applyList and applySet build new child entities from a collection
 * of maps and hand the result to the field's setter. toString prints toMap, which subclasses
 * extend one entry at a time.
 */
package com.seldavex.common.spring.orm;

import com.seldavex.common.format.CircularlyReferable;
import com.seldavex.common.format.TransientProperty;
import com.seldavex.common.lang.Persistable;
import com.seldavex.common.util.Is;
import com.seldavex.common.util.ReflectionUtils;
import com.seldavex.common.util.collection.FluentMap;

import java.io.Serializable;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import javax.persistence.Transient;

public abstract class PersistableEntity<T extends PersistableEntity<T>> implements Serializable, Persistable, CircularlyReferable {

	private static final long serialVersionUID = 1L;

	@Transient
	boolean eagered = false;
	
	@TransientProperty
	@Transient
	Map<String, Serializable> attributes;
	
	public void prePersist() {
	}

	protected T self() {
		return (T) this;
	};

	/**
	 * A map that Is.empty accepts is a no-op; otherwise entries are applied in the map's iteration
	 * order.
	 */
	public void patch(Map<String, Object>map) throws InvocationTargetException, IllegalAccessException {
		if(Is.empty(map)){
			return;
		}
		
		Set<Map.Entry<String, Object>> entries = map.entrySet();
		for(Map.Entry<String, Object> entry : entries){
			patch(entry);
		}
	}

	@SuppressWarnings("unchecked")
	protected void patch(Map.Entry<String, Object> entry) throws InvocationTargetException, IllegalAccessException {
		
		String key = entry.getKey();
		Object value = entry.getValue();
		// The getter is looked up for every key but used only for map and collection values; plain
		// values are set by field name.
		Method getter = ReflectionUtils.getGetter(this.getClass(), key);

		// The casts to a collection of maps and to a map are unchecked, so element and key types
		// are not verified here.
		if(value instanceof Collection<?>) {
			patchCollection(key, (Collection<Map<String, Object>>) value, getter);
		} else if(value instanceof Map<?, ?>) {
			patchMap(key, (Map<String, Object>) value, getter);
		} else {
			patchProperty(key, value);
		}
	}

	private void patchProperty(String fieldName, Object value) {
		try {
			ReflectionUtils.setValue(this, fieldName, value);
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	/**
	 * Acts only when the getter's return type is a PersistableEntity; a map for any other type is
	 * ignored. A null child is instantiated from that declared type, stored through the setter and
	 * then patched recursively, so child values that are absent from the map are kept.
	 */
	protected void patchMap(String fieldName, Map<String, Object>value, Method getter) throws InvocationTargetException, IllegalAccessException {
		if(Is.empty(value)){
			return;
		}
		
		Class<?> returnType = getter.getReturnType();
		if(PersistableEntity.class.isAssignableFrom(returnType)){
			PersistableEntity<?> persistableEntity = (PersistableEntity<?>) getter.invoke(this);
			if(persistableEntity == null){
				persistableEntity = (PersistableEntity<?>) ReflectionUtils.instantiate(returnType);
				Method setter = ReflectionUtils.getSetter(this.getClass(), fieldName);
				setter.invoke(this, persistableEntity);
			}
			
			persistableEntity.patch(value);
		}
	}

	/**
	 * Hook for collection values; it does nothing here, so collections in a patch are ignored
	 * unless a subclass overrides it.
	 */
	protected void patchCollection(String fieldName, Collection<Map<String, Object>>value, Method getter) throws InvocationTargetException, IllegalAccessException {

	}

	protected void applyList(String fieldName, Collection<Map<String, Object>> value, Class<?> fieldClass) throws IllegalAccessException, InvocationTargetException {
		applyCollection(fieldName, value, fieldClass, new ArrayList<PersistableEntity<?>>());
	}
	
	protected void applySet(String fieldName, Collection<Map<String, Object>> value, Class<?> fieldClass) throws IllegalAccessException, InvocationTargetException {
		applyCollection(fieldName, value, fieldClass, new HashSet<PersistableEntity<?>>());
	}
	
	/**
	 * Replaces the whole collection rather than merging into it. An empty or null input sets the
	 * property to null; otherwise each map becomes a new fieldClass instance, patched before it is
	 * added. Because of that order, in applySet two maps carrying the same id collapse into one
	 * element when fieldClass is an IdentifiableEntity, whose hash and equality use the id.
	 */
	protected void applyCollection(String fieldName, Collection<Map<String, Object>> value, Class<?> fieldClass, Collection<PersistableEntity<?>> newSet) throws IllegalAccessException, InvocationTargetException {
		Method setter = ReflectionUtils.getSetter(this.getClass(), fieldName);
		
		if(Is.empty(value)){
			// Wrapping the null in an Object array passes it as the single argument instead of as
			// a null varargs array.
			setter.invoke(this, new Object[]{null});
			return;
		}

		for(Map<String, Object> map : value){
			PersistableEntity<?> element = (PersistableEntity<?>) ReflectionUtils.instantiate(fieldClass);
			element.patch(map);
			newSet.add(element);
		}
		
		setter.invoke(this, newSet);
	}
	
	public T attribute(String key, Serializable value) {
		assureAttributes().put(key, value);
		return self();
	}
	
	/**
	 * Reading an attribute creates the map if needed, while getAttributes returns null until
	 * something has been stored.
	 */
	public Serializable getAttribute(String key) {
		return assureAttributes().get(key);
	}
	
	public Map<String, Serializable> getAttributes() {
		return this.attributes;
	}
	
	protected Map<String, Serializable> assureAttributes() {
		if(this.attributes == null) this.attributes = new HashMap<>();
		return this.attributes;
	}
	
	public void setAttributes(Map<String, Serializable>attributes) {
		this.attributes = attributes;
	}
	
	public void eager() {
	}

	public T deproxy() {
		return self();
	}
	
	/**
	 * Returns its argument unchanged; no unwrapping happens here.
	 */
	public static <T> T unproxy(T entity) {
		return entity;
	}
	
	public String toString() {
		return toMap().toString();
	}

	public FluentMap<String, Serializable> toMap() {
		// ignoreNullValue is set before the attributes and any subclass entries are added, and the
		// LinkedHashMap keeps the entries in the order they were added.
		return FluentMap.of(new LinkedHashMap<String, Serializable>()).ignoreNullValue().entries(attributes);
	}
}
