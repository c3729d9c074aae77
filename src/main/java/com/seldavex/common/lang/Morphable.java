package com.seldavex.common.lang;

/***
 * morph mentality. convertor object can hold the previous object type.
 * 
 *
 * @param <TO> expected to type.
 */
public interface Morphable <TO>{
	/**
	 * morph a this object to expected type.
	 * @return morphed object.
	 */
	public TO morph();
}
