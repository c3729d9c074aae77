package com.seldavex.common.lang;

/**
 * Equality checking is very complicated. If you want to know whether both objects represents the same thing or not,
 * consider would be more relax way to check sameness.  
 *
 */
public interface Considerable {
	/**
	 * A looser sameness check than equals.
	 */
	public boolean consideredAs(Object input);
}
