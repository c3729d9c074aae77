package com.seldavex.common.lang;

/***
 * normalizer. normalize strange type of object to normal object.
 * 
 *
 * @param <FROM>
 * @param <TO>
 */
public interface Normalizable<FROM, TO> {
	/**
	 * Turns an irregular FROM value into a regular TO value.
	 */
	public TO normalize(FROM from);
}
