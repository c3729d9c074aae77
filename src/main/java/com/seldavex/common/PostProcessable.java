/*
 * Generic hook that takes any number of untyped arguments and returns a typed result; the PARAM
 * type does not appear in the method signature.
 */
package com.seldavex.common;

public interface PostProcessable<RETURN, PARAM> {
	public RETURN process(Object...params); 
}
