package com.seldavex.common.err;

/**
 * The wildcards let implementors return any ExceptionCode subtype with any container.
 */
public interface ExceptionCodeSupport {

	/**
	 * Returns the exception code.
	 */
	public ExceptionCode<?, ?> errorCode();
}
