package com.seldavex.common.format;

/**
 * We have a jsonizable, but we may have circular references.
 * @see CollectionReferenceBreaker
 * @see MapReferenceBreaker
 * @see ObjectReferenceBreaker
 *
 */
public interface ReferenceBreakable {
	/**
	 * @param context
	 * @param object
	 * @param depth -1 for no limit, 0 for no output, positive for depth
	 * @return a hydrated object such as Map, Collection, or whatever breaker is used
	 */
	Object safeValue(JsonizationContext context, Object object, int depth);
	/**
	 * True when this breaker can convert values of the given class; ObjectReferenceBreaker accepts
	 * every class.
	 */
	boolean acceptable(Class<?> clz);
}
