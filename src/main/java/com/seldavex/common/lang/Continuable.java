package com.seldavex.common.lang;

/**
 * Event propagation or command chain propagation
 * always needs decision to go forward to the next handler or to stop there.
 * 
 * This interface is very simple contract that allows to make that kind of decision simpler & typesafer.
 *
 * @param <PARAM>
 */
public interface Continuable<PARAM> {
	/**
	 * True means propagation moves on to the next handler.
	 */
	public boolean continuable(PARAM target);
}
