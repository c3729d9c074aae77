package com.seldavex.common.err;

/**
 * tracer method 만 있는 인터페이스
 */
public interface Traceable {
	/**
	 * The wildcard lets implementations return a Tracer of any container type.
	 */
	Tracer <?> tracer(); 
}
