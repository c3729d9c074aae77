package com.seldavex.common.util;

/**
 * Produces ids of ID_TYPE, from the generator's own state or a caller-given PARAM.
 */
public interface IdGenerator<ID_TYPE, PARAM> {

	/**
	 * 
	 * @return Id 
	 */
	public ID_TYPE generateId();
	
	/**
	 * @param param e.g. jvm Number
	 * @return Id 
	 */
	public ID_TYPE generateId(PARAM param);
}
