/*
 * Filter that accepts only values Is.notEmpty reports as not empty.
 */
package com.seldavex.common.lang;

import com.seldavex.common.util.Is;

public class EmptyFilter<T> implements Filter<T> {

	@Override
	public boolean acceptable(T t) {
		return Is.notEmpty(t);
	}

}
