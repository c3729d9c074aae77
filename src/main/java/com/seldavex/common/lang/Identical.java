package com.seldavex.common.lang;

/**
 * Dual operator Set checker
 * 
 *
 */
public interface Identical {
	/**
	 * Decides whether the two arguments count as the same.
	 */
	public boolean isIdentical(Object first, Object second);
}
