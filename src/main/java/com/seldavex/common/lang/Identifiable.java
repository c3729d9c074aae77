package com.seldavex.common.lang;

import java.io.Serializable;

/***
 * each implementation class should return unique id.
 * 
 * one unified interface to handle id.
 *
 */
public interface Identifiable extends Serializable {
	/**
	 * Id that must be unique per implementation instance.
	 */
	public Serializable id();
}
