/*
 * Renders an object as a property map by calling its getters, guarding against cycles and limiting
 * depth. safeValue checks depth and the context's converted set before building the map. toMap
 * adds getter/field pairs first, then getters without a field if the filter allows. Each value
 * goes through putProperty, which recurses with the lowered depth, and confidential values are
 * masked.
 */
package com.seldavex.common.format;

import com.seldavex.common.format.text.Notation;
import com.seldavex.common.format.text.Notations;
import com.seldavex.common.lang.Property;
import com.seldavex.common.util.Is;
import com.seldavex.common.util.RandomUtils;
import com.seldavex.common.util.ReflectionFilter;
import com.seldavex.common.util.ReflectionUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class EntityReferenceBreaker<T> extends AncientReferenceBreaker<T> {

	@Override
	public Object safeValue(final JsonizationContext referenceContext, Object entity, int currentDepth) {
		// Depth counts down per nested entity: starting at 2, the entity and its child entities
		// are mapped, grandchildren get 0 and yield null; -1 stays -1, so there is no limit.
		if (currentDepth == 0) {
			return null;
		}
		if (hasBeenConverted(referenceContext, entity)) {
			return describeAlreadyConverted(entity);
		}
		// Marked before recursing, so a path back to this entity hits the check above. Nothing
		// here removes entries and the set compares by equals, so a second occurrence anywhere, or
		// an equal distinct object, is summarized too.
		referenceContext.converted(entity);
		final int depth = currentDepth == -1 ? -1 : currentDepth - 1;
		return super.safeValue(referenceContext, entity, depth);
	}

	@Override
	protected Object buildSafeValue(JsonizationContext referenceContext, Object entity, int depth) {
		return toMap(referenceContext, entity, depth);
	}

	public Map<String, Object> toMap(JsonizationContext referenceContext, Object entity, int depth) {

		ReflectionFilter reflectionFilter = referenceContext.getReflectionFilter();

		if (entity == null) {
			return null;
		}

		Map<String, Object> objectMap = new HashMap<String, Object>();

		appendGetteredFieldProperties(referenceContext, entity, objectMap, depth);

		// Getter-only properties come second so isBlocked can skip names the field pass already
		// filled.
		if (reflectionFilter.includeGetterOnly()) {
			appendGetterOnlyProperties(referenceContext, entity, objectMap, depth);
		}
		return objectMap;
	}

	protected void appendGetteredFieldProperties(JsonizationContext referenceContext, Object entity, Map<String, Object> objectMap, int depth) {
		List<Property<Method, Field>> pairs = ReflectionUtils.getGetterPairs(entity.getClass(), referenceContext.getReflectionFilter());

		if (Is.notEmpty(pairs)) {
			for (Property<Method, Field> pair : pairs) {
				Method method = pair.getKey();
				Field field = pair.getValue();
				String propertyName = extractFieldName(method, referenceContext.isPascalCase());
				// Names listed as transient in the filter are skipped before the getter is called.
				if (referenceContext.reflectionFilter.isTransient(propertyName)) {
					continue;
				}
				assignActualValue(referenceContext,entity, objectMap, method, field, propertyName, depth);
			}
		}
	}

	protected void assignActualValue(JsonizationContext referenceContext, Object entity, Map<String, Object> objectMap, Method method, Field field, String propertyName, int depth) {
		if (entity == null) {
			return;
		}

		Object value = null;

		try {

			value = method.invoke(entity);
			// Only non-null values are masked; a null stays null and is handled by the includeNull
			// rule.
			if (value != null && isConfidential(entity, method, field)) {
				value = RandomUtils.repeatedString("*", 3, 8);
			}

			putProperty(referenceContext, objectMap, entity, propertyName, toSafeValue(value), depth);

		} catch (Throwable e) {
			// Any failure, including one thrown by the getter itself, leaves the property out.
			logger.debug("Unexpected CircularReferenceBreaker Error. method: {} field: {} propertyName: {}", method, field, propertyName, e);
		}
	}

	/**
	 * Hook for subclasses to adjust a value before it is stored; returns it unchanged here.
	 */
	protected Object toSafeValue(Object value) {
		return value;
	}

	protected boolean isConfidential(Object entity, Method method, Field field) {
		boolean isConfidential = ReflectionUtils.isConfidentialField(entity.getClass(), field);
		return isConfidential || ReflectionUtils.isConfidentialMethod(entity.getClass(), method);
	}

	protected void appendGetterOnlyProperties(JsonizationContext referenceContext, Object entity, Map<String, Object> objectMap, int depth) {
		List<Method> getters = ReflectionUtils.getGetters(entity.getClass(), referenceContext.getReflectionFilter());

		if (Is.notEmpty(getters)) {
			for (Method method : getters) {
				Object value = null;
				String propertyName = extractFieldName(method, referenceContext.isPascalCase());

				if (isBlocked(referenceContext, objectMap, method, propertyName)) {
					continue;
				}

				// Confidential getters are not called at all here, so even a would-be null value
				// shows as masked.
				if (ReflectionUtils.isConfidentialMethod(entity.getClass(), method)) {
					value = RandomUtils.repeatedString("*", 3, 8);
				} else {
					try {
						value = method.invoke(entity);
					} catch (Throwable e) {
						// A failing getter leaves value null, which putProperty keeps or drops by
						// includeNull.
						logger.trace("could not obtain value", e);
					}
				}

				putProperty(referenceContext, objectMap, entity, propertyName, value, depth);
			}
		}
	}

	protected boolean isBlocked(JsonizationContext referenceContext, Map<String, Object> objectMap, Method method, String propertyName) {
		// Getters declared on Object, such as getClass, are blocked here.
		if (referenceContext.reflectionFilter.isTransient(propertyName) || method.getDeclaringClass().equals(Object.class) || objectMap.containsKey(propertyName)) {
			return true;
		}
		return false;
	}

	protected String extractFieldName(Method method, boolean pascalCase) {
		// Strips "is" or else any three leading characters: getUserName passes UserName to
		// Notations.detect, isActive passes Active.
		Notation notation = Notations.detect(method.getName().substring(method.getName().startsWith("is") ? 2 : 3));
		return pascalCase ? notation.toPascalCase() : notation.toCamelCase();
	}
}
