package com.seldavex.common.lang;

/**
 * Interface for coded op. 
 * Code precents hard coded literal perform a special operation or configuration.
 * 
 *
 */
public interface Code {
	String getCode();
}
