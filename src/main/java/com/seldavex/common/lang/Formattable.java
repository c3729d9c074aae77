package com.seldavex.common.lang;

/***
 * formatter interface.
 * 
 *
 * @param <T> input type.
 */
public interface Formattable <T>{
	/**
	 * Renders the input as a String.
	 */
	String format(T in);
}
