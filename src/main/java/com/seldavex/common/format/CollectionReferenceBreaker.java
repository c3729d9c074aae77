/*
 * Converts a collection into a new list of converted elements, dropping null or empty results as
 * the filter asks.
 */
package com.seldavex.common.format;

import com.seldavex.common.util.Is;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class CollectionReferenceBreaker extends AncientReferenceBreaker<Collection<Object>> {

	@Override
	protected Object describeAlreadyConverted(Object entity) {
		return null; // todo allow something on reference break loop
	}

	@Override
	public boolean acceptable(Class<?> clz) {
		return Collection.class.isAssignableFrom(clz);
	}

	@Override
	protected Object buildSafeValue(JsonizationContext referenceContext, Object obj, int depth) {
		Collection<?> entity = (Collection<?>)obj;
		if (entity == null) {
			return null;
		}

		// To prevent any gateway callback exception on entity.isEmpty(), isEmpty() should be invoked first.
		boolean isEmpty = false;
		try {
			isEmpty = entity.isEmpty();
		} catch (Exception e) {
			isEmpty = true;
		}

		// Empty or unreadable collections become an empty list, not null, whatever includeEmpty
		// says.
		if (isEmpty) {
			return new ArrayList<Object>();
		}

		List<Object> safeList = new ArrayList<Object>();

		for (Object object : entity) {

			// Elements share this depth, so a collection does not use up a level.
			ReferenceBreakable referenceBreakable = lookupReferenceBreaker(referenceContext, object);
			// no breaker is looked up for null or empty elements
			Object safeValue = referenceBreakable == null ? object : referenceBreakable.safeValue(referenceContext, object, depth);

			// Null elements got no breaker and stay null, so includeNull decides them here.
			if ((!referenceContext.getReflectionFilter().includeNull() && null == safeValue) ||
					(!referenceContext.getReflectionFilter().includeEmpty() && Is.empty(safeValue))) {
				continue;
			}

			safeList.add(safeValue);

		}

		// With includeEmpty off, a collection whose elements are all filtered out yields null
		// rather than an empty list.
		return !referenceContext.getReflectionFilter().includeEmpty() && safeList.isEmpty() ? null : safeList;
	}

}
