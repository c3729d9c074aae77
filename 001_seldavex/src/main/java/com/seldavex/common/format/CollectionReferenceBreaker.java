/*
 * Converts a collection into a new list holding each element's safe value. Each element is handed
 * to the breaker looked up for it, and null or empty results are left out when the context's
 * reflection filter excludes them.
 */
package com.seldavex.common.format;

import com.seldavex.common.util.Is;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class CollectionReferenceBreaker extends AncientReferenceBreaker<Collection<Object>> {
	@Override
	protected Object describeAlreadyConverted(Object entity) {
		return null;
	}

	@Override
	public boolean acceptable(Class<?> clz) {
		return Collection.class.isAssignableFrom(clz);
	}

	@Override
	protected Object buildSafeValue(JsonizationContext referenceContext, Object obj, int depth) {
		Collection<Object> entity = (Collection<Object>) obj;
		if (entity == null)
			return null;
		boolean isEmpty = false;
		try {
			// A collection whose isEmpty throws is treated as empty and becomes an empty list.
			isEmpty = entity.isEmpty();
		} catch (Exception e) {
			isEmpty = Boolean.TRUE;
		}
		if (isEmpty)
			return new ArrayList<Object>();

		List<Object> safeList = new ArrayList<Object>();

		for (Object object : entity) {
			ReferenceBreakable referenceBreakable = lookupReferenceBreaker(referenceContext, object);
			// Depth passes through unchanged, so the collection itself uses up no level of the
			// budget.
			Object safeValue = referenceBreakable.safeValue(referenceContext, object, depth);
			if ((!referenceContext.getReflectionFilter().includeNull() && null == safeValue)
					|| (!referenceContext.getReflectionFilter().includeEmpty() && Is.empty(safeValue)))
				continue;
			safeList.add(safeValue);
		}
		// When empties are excluded, a list whose every element was dropped turns into null.
		if (!referenceContext.getReflectionFilter().includeEmpty() && safeList.isEmpty())
			return null;
		return safeList;
	}
}
