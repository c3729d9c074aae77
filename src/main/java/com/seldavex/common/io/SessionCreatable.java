/*
 * Factory contract that builds a session object from a given parameter.
 */
package com.seldavex.common.io;

public interface SessionCreatable<SESSION_OBJ, SESSION_PARAM> {
	
	SESSION_OBJ create(SESSION_PARAM param);
}
