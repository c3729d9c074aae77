/*
 * Reads a nested value from an object graph by a dot-separated path whose segments are getter
 * properties, "[n]" list indexes or "#key" map keys. value splits the path and passes the segments
 * to extractValue, which resolves the first one with extractAtomicValue and recurses on the rest
 * from the value found; asMap calls value once per path. The silent flag decides whether getter
 * failures are logged or rethrown.
 */
package com.seldavex.common.entity;

import com.seldavex.common.Constants;
import com.seldavex.common.err.InvalidArgumentException;
import com.seldavex.common.err.MalformedParameterException;
import com.seldavex.common.err.Tracer;
import com.seldavex.common.util.Any;
import com.seldavex.common.util.Is;
import com.seldavex.common.util.ReflectionUtils;
import com.seldavex.common.util.collection.Plural;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EntityExplorer {
	private final Object entity;
	/**
	 * Defaults to true: a failing getter is logged at debug level and its segment yields null.
	 */
	boolean silent = true;
	
	public EntityExplorer(Object entity) {
		this.entity = entity;
	}
	
	public static EntityExplorer of(Object entity) {
		return new EntityExplorer(entity);
	}
	
	/**
	 * Example: "orders.[0].#total" splits into orders, [0], #total, so an index or key must be its
	 * own segment between dots. An empty path returns null, and the cast to T is unchecked.
	 */
	public <T> T value(String propertyPath) {
		if (Is.empty(propertyPath)) { return null; }
		
		return (T) extractValue(entity, Plural.asList(propertyPath.split("[.]")));
	}
	
	/**
	 * Duplicate paths collapse to one key, and unresolved paths map to null.
	 */
	public Map<String, Object> asMap(String... propertyPaths) {
		Map<String, Object> map = new HashMap<>();
		if (Is.emptyArray(propertyPaths)) { return map; }
		
		for (String propertyPath : propertyPaths) {
			map.put(propertyPath, value(propertyPath));
		}
		return map;
	}
	
	private Object extractValue(Object entity, List<String> properties) {
		if (Any.isEmpty(entity, properties)) { return null; }
		String property = properties.get(0);
		
		Object value = extractAtomicValue(entity, property);
		// A null at any step ends the walk and returns null instead of failing.
		if (value != null && properties.size() != 1) {
			return extractValue(value, properties.subList(1, properties.size()));
		} else {
			return value;
		}
				
	}

	/**
	 * "[n]" 는 리스트 인덱스, "#key" 는 맵 키, 그 외는 getter 로 값을 읽는다.
	 */
	private Object extractAtomicValue(Object entity, String atomicProperty) {
		Object value = null;
		if (atomicProperty.startsWith("[") && atomicProperty.endsWith("]")) {
			value = extractValueFromList(entity, atomicProperty);
		} else if (atomicProperty.startsWith("#")) {
			value = extractValueFromMap(entity, atomicProperty);
		} else {
			try {
				value = ReflectionUtils.getValue(entity, atomicProperty);
			} catch (Throwable e) {
				if (!silent) {
					if (e instanceof RuntimeException) { throw (RuntimeException) e; }
					Tracer.of(e).snapshots("entity", entity, "property", atomicProperty).message("Could not get value using getter method.").fire(new InvalidArgumentException());
				} else {
					Constants.log().debug("Could not get property value", e);
				}
			}
		}
		return value;
	}

	private Object extractValueFromMap(Object entity, String property) {
		if (Is.empty(entity)) { return null; }
		// If the object passes the Is.empty check and is not a Map, a '#' segment throws
		// MalformedParameterException regardless of silent; the key drops the leading '#'.
		if (entity instanceof Map) {
			return Map.class.cast(entity).get(property.substring(1));
		} else {
			throw Tracer.create().code().invalid().type().error().end().snapshots("object-type", entity.getClass().getName(), "property", property).message("Given property represents 'Map' but actual object is not an instance of 'Map'").error(new MalformedParameterException());
		}
	}
	
	private Object extractValueFromList(Object listObject, String property) {
		if (Is.empty(listObject)) { return null; }
		
		if (listObject instanceof List) {
			// "[2]" gives "2"; a non-numeric body makes Integer.valueOf throw
			// NumberFormatException.
			String indexValue = property.substring(1, property.length() -1);
			Integer index = Integer.valueOf(indexValue);
			
			if (index == null) { return null; }
			
			List<?> list = List.class.cast(listObject);
			// For a 3-element list, [3] or [-1] returns null rather than throwing.
			if (index.intValue() > -1 && index.intValue() < list.size()) {
				return list.get(index);
			} else {
				return null;
			}
		} else {
			throw Tracer.create().code().invalid().type().error().end().snapshots("object-type", listObject.getClass().getName(), "property", property).message("Given property represents 'List' but actual object is not an instance of 'List'").error(new MalformedParameterException());
		}
	}

}
