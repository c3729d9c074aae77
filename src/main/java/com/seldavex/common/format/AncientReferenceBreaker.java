/*
 * Shared base for the breakers that turn values into JSON-ready maps, lists or scalars. Here
 * safeValue goes straight to buildSafeValue. putProperty is the common step: it filters null and
 * empty values against the context's ReflectionFilter, picks a breaker for the value through
 * ReferenceBreakerFactory and stores what that breaker returns, so nested values recurse through
 * the breakers.
 */
package com.seldavex.common.format;

import com.seldavex.common.lang.annotation.Confidential;
import com.seldavex.common.util.Is;

import java.lang.reflect.Field;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class AncientReferenceBreaker<T> implements ReferenceBreakable {

	final Logger logger = LoggerFactory.getLogger(getClass());

	@Override
	public Object safeValue(JsonizationContext referenceContext, Object entity, int currentDepth) {
		return buildSafeValue(referenceContext, entity, currentDepth);
	}

	protected abstract Object describeAlreadyConverted(Object entity);

	protected abstract Object buildSafeValue(JsonizationContext referenceContext, Object entity, int depth);

	/**
	 * A failing equality or hash check is treated as converted, so the caller emits the short
	 * description instead of recursing into the entity.
	 */
	protected boolean hasBeenConverted(JsonizationContext referenceContext, final Object entity) {
		boolean result = false;
		try {
			result = referenceContext.isConverted(entity);
		} catch (Exception e) {
			logger.trace("Exception occurred on hasBeenConverted. entity : {}", entity.getClass(), e);
			result = true;
		}
		return result;
	}

	protected boolean isTransient(Class<?> aClass, Field field) {
		if (field == null) {
			return false;
		}

		TransientProperty transientProperty = field.getAnnotation(TransientProperty.class);

		return transientProperty != null;
	}
	protected boolean isConfidential(Class<?> aClass, Field field) {
		if (field == null) {
			return false;
		}

		Confidential confidential = field.getAnnotation(Confidential.class);

		return confidential != null;
	}

	protected boolean isCircularlyReferable(Object value) {
		return value == null ? false : value instanceof CircularlyReferable;
	}

	protected ReferenceBreakable lookupReferenceBreaker(JsonizationContext referenceContext, Object value) {
		if (Is.empty(value))
			return null;
		return ReferenceBreakerFactory.getInstance().lookup(referenceContext, value);
	}

	protected void putProperty(JsonizationContext referenceContext, Map<String, Object> map, Object entity,
			String propertyName, Object value, int depth) {

		// Depth is passed on unchanged; only entity breakers lower it.
		if (value == null) {
			boolean includeNull = referenceContext.reflectionFilter.includeNull();
			if (includeNull) {
				map.put(propertyName, value);
			}
			return;
		}

		if (Is.empty(value)) {
			boolean includeEmpty = referenceContext.reflectionFilter.includeEmpty();
			if (includeEmpty) {
				map.put(propertyName, value);
			}
			return;
		}

		ReferenceBreakable referenceBreakable = lookupReferenceBreaker(referenceContext, value);
		try {
			Object safeValue = referenceBreakable.safeValue(referenceContext, value, depth);
			// Null results, such as an entity reached at depth 0, drop the key unless nulls are
			// included.
			if (!referenceContext.reflectionFilter.includeNull() && safeValue == null) {
				return;
			}
			map.put(propertyName, safeValue);
		} catch (Exception e) {
			// Any failure, including one from the nested breaker, leaves the property out of the
			// map.
			logger.trace("Exception occurred during getting save value on ReferenceBreaker for [{}]", entity.getClass(), e);
		}
	}
}
