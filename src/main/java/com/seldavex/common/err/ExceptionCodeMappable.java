package com.seldavex.common.err;

/**
 * Implementations return the code as a plain string rather than an ExceptionCode.
 */
public interface ExceptionCodeMappable {

	/**
	 * Maps a throwable to an exception code.
	 * 
	 * @param thr
	 */
	public abstract String map(Throwable thr);
}
