/*
 * Turns an object into a map from property name to value by reflection, spending one level of the
 * depth budget per object. Getter and field pairs are read first. When the filter allows
 * getter-only properties, the remaining getters are read next and any name already in the map is
 * skipped, so field-backed values win. Confidential values are replaced with a run of asterisks,
 * and each value is stored through putProperty with the remaining depth.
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

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class EntityReferenceBreaker<T> extends AncientReferenceBreaker<T> {
	static final Logger logger = LoggerFactory.getLogger(EntityReferenceBreaker.class);

	@Override
	public Object safeValue(JsonizationContext referenceContext, Object entity, int currentDepth) {
		// A budget of 0 ends the descent with null. Otherwise one level is used here, so 4 passes
		// on 3, while -1 stays -1.
		if (currentDepth == 0)
			return null;
		// -1 means unlimited depth
		int depth = currentDepth == -1 ? -1 : (currentDepth - 1);
		return super.safeValue(referenceContext, entity, depth);
	}

	@Override
	protected Object buildSafeValue(JsonizationContext referenceContext, Object entity, int depth) {
		return toMap(referenceContext, entity, depth);
	}

	public Map<String, Object> toMap(JsonizationContext referenceContext, Object entity, int depth) {
		ReflectionFilter reflectionFilter = referenceContext.getReflectionFilter();
		if (entity == null)
			return null;

		Map<String, Object> objectMap = new HashMap<String, Object>();
		appendGetteredFieldProperties(referenceContext, entity, objectMap, depth);

		if (reflectionFilter.includeGetterOnly()) {
			appendGetterOnlyProperties(referenceContext, entity, objectMap, depth);
		}

		return objectMap;
	}

	@SuppressWarnings("unchecked")
	protected void appendGetteredFieldProperties(JsonizationContext referenceContext, Object entity,
			Map<String, Object> objectMap, int depth) {
		List<Property<Method, Field>> pairs = ReflectionUtils.getGetterPairs(entity.getClass(),
				referenceContext.getReflectionFilter());
		if (Is.notEmpty(pairs)) {
			for (Property<Method, Field> pair : pairs) {
				Method method = pair.getKey();
				Field field = pair.getValue();
				Object value = null;
				// The name comes from the getter, not the field, and is checked against the
				// transient names before the getter is called.
				String propertyName = extractFieldName(method, referenceContext.isPascalCase());
				if (referenceContext.reflectionFilter.isTransient(propertyName)) {
					continue;
				}
				assignActualValue(referenceContext, entity, objectMap, method, field, propertyName, depth);
			}
		}
	}

	protected void assignActualValue(JsonizationContext referenceContext, Object entity, Map<String, Object> objectMap,
			Method method, Field field, String propertyName, int depth) {
		if (entity == null)
			return;
		Object value = null;
		try {
			value = method.invoke(entity);
			// Null values stay null; only non-null confidential values are masked.
			if (value != null && isConfidential(entity, method, field)) {
				String masked = RandomUtils.repeatedString("*", 3, 8);
				value = masked;
			}
			putProperty(referenceContext, objectMap, entity, propertyName, toSafeValue(value), depth);
		} catch (Throwable e) {
			logger.debug("Unexpected CircularReferenceBreaker Error. method: {} field: {} propertyName: {}",
					new Object[] { method, field, propertyName, e });
		}
	}

	/**
	 * Identity hook that subclasses can override to convert a value before it is stored.
	 */
	protected Object toSafeValue(Object value) {
		return value;
	}

	protected boolean isConfidential(Object entity, Method method, Field field) {
		boolean isConfidential = ReflectionUtils.isConfidentialField(entity.getClass(), field);
		return isConfidential || ReflectionUtils.isConfidentialMethod(entity.getClass(), method);
	}

	protected void appendGetterOnlyProperties(JsonizationContext referenceContext, Object entity,
			Map<String, Object> objectMap, int depth) {
		List<Method> getters = ReflectionUtils.getGetters(entity.getClass(), referenceContext.getReflectionFilter());
		if (Is.notEmpty(getters)) {
			for (Method method : getters) {
				Object value = null;
				String propertyName = extractFieldName(method, referenceContext.isPascalCase());
				if (isBlocked(referenceContext, objectMap, method, propertyName)) {
					continue;
				}
				// Here only the method is checked for confidentiality, and a confidential getter
				// is never invoked, so it is masked even if it would have returned null.
				if (ReflectionUtils.isConfidentialMethod(entity.getClass(), method)) {
					String masked = RandomUtils.repeatedString("*", 3, 8);
					value = masked;
				} else {
					try {
						value = method.invoke(entity);
					} catch (Throwable e) {
						logger.trace("could not obtain value", e);
					}
				}
				putProperty(referenceContext, objectMap, entity, propertyName, value, depth);
			}
		}
	}

	protected boolean isBlocked(JsonizationContext referenceContext, Map<String, Object> objectMap, Method method,
			String propertyName) {
		if (referenceContext.reflectionFilter.isTransient(propertyName))
			return true;
		// Skips getters declared on Object itself, such as getClass.
		if (method.getDeclaringClass().equals(Object.class))
			return true;
		// A name already filled from a field pair is not overwritten.
		if (objectMap.containsKey(propertyName))
			return true;
		return false;
	}

	protected String extractFieldName(Method method, boolean pascalCase) {
		// Drops an is prefix of two characters, or else the first three characters, so isActive
		// gives Active and getUserName gives UserName before case conversion.
		Notation notation = Notations
				.detect(method.getName().substring(method.getName().startsWith("is") ? 2 : 3));
		return pascalCase ? notation.toPascalCase() : notation.toCamelCase();
	}
}
