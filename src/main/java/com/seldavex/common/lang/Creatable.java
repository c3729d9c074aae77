package com.seldavex.common.lang;

/***
 * interface of objects creation.
 * 
 *
 * @param <OUTPUT> Output type to create.
 */
public interface Creatable<OUTPUT> {
	/**
	 * Produces a new OUTPUT each call.
	 */
	public OUTPUT create();
}
