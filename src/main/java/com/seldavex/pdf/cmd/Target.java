/*
 * Marker interface with no methods, implemented by the Targets enum.
 */
package com.seldavex.pdf.cmd;

public interface Target {}
