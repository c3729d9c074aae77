package com.seldavex.pdf.pg.util;

import java.lang.reflect.Method;
import java.util.Collection;
import java.util.LinkedList;

public final class CloneUtils {
	
	private CloneUtils() {
	}
	
	/**
	 * Clones the given object by reflectively invoking its public clone method.
	 */
	@SuppressWarnings("unchecked")
	public static <T extends Cloneable> T of(T src) {
		try {
			// getMethod finds only a public clone; a class without a public override fails here
			// and the error is rethrown unchecked.
			Method method = src.getClass().getMethod("clone");
			return (T) method.invoke(src);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
	
	/**
	 * Returns a new collection holding a clone of each element of the given one.
	 */
	public static <E extends Cloneable> Collection<E> of(Collection<E> src) {
		Collection<E> result = new LinkedList<E>();
		// Null or empty input gives an empty new list, never null.
		if (null == src || src.isEmpty()) {
			return result;
		}
		for (E e : src) {
			result.add(of(e));
		}
		return result;
	}
}
