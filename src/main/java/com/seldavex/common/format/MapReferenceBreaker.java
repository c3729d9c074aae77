/*
 * Converts a map into a new map with string keys, passing each value through putProperty so nested
 * values recurse and filters apply.
 */
package com.seldavex.common.format;

import java.util.HashMap;
import java.util.Map;

public class MapReferenceBreaker extends AncientReferenceBreaker<Map<?, ?>> {

	@Override
	protected Object describeAlreadyConverted(Object entity) {
		return null; // todo: allow something on reference break loop
	}

	@Override
	public boolean acceptable(Class<?> clz) {
		return Map.class.isAssignableFrom(clz);
	}

	@Override
	protected Object buildSafeValue(JsonizationContext referenceContext, Object entity, int depth) {
		return toMap(referenceContext, (Map<?, ?>)entity, depth);
	}

	public Map<String, Object> toMap(JsonizationContext referenceContext, Map<?, ?> entity, int depth) {

		if (entity == null) {
			return null;
		}
		// To prevent any gateway callback exception on entity.isEmpty, isEmpty() should be invoked first.
		boolean isEmpty = false;
		try {
			isEmpty = entity.isEmpty();
		} catch (Exception e) {
			isEmpty = true;
		}

		if (isEmpty) {
			// Empty or unreadable maps give an empty map rather than null.
			return new HashMap<String, Object>();
		}

		Map<String, Object> safeMap = new HashMap<String, Object>();
		for (Map.Entry<?, ?> entry : entity.entrySet()) {
			// The raw key is checked against the transient names before it is turned into a
			// string.
			if (referenceContext.getReflectionFilter().getTransientProperties().contains(entry.getKey())){
				continue;
			}
			// Keys become strings, so a null key is stored as "null" and keys with the same string
			// form overwrite each other.
			putProperty(referenceContext, safeMap, entity, String.valueOf(entry.getKey()), entry.getValue(), depth);
		}
		return safeMap;
	}

}
