package com.seldavex.common.lang;

/***
 * condition check interface.
 * 
 *
 * @param <ARG> argument type.
 */
public interface Condition <ARG>{
	/**
	 * Returns true when arg meets the condition.
	 */
	public boolean satisfiable(ARG arg);
}
