package com.seldavex.common.lang;

/***
 * interface of convert operation. mapper function
 * 
 *
 * @param <INPUT> from type.
 * @param <OUTPUT> to type.
 */
public interface Mappable<INPUT, OUTPUT> {
	/**
	 * Maps one INPUT to one OUTPUT.
	 */
	public OUTPUT map(INPUT in);
}
