package com.seldavex.common.lang;

/**
 * Marker interface for coded op. 
 * Code precents hard coded literal perform a special operation or configuration.
 * 
 *
 */
public interface Code {}
