package com.seldavex.common.lang;

/**
 * Converter interface. 
 * 
 *
 * @param <FROM>
 * @param <TO>
 */
public interface Convertable<FROM, TO> {

	/**
	 * Converts one value of type FROM into type TO.
	 */
	public TO convert(FROM from);
}
