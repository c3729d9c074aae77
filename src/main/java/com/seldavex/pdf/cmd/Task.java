/*
 * Marker interface with no methods, implemented by the Tasks enum.
 */
package com.seldavex.pdf.cmd;

public interface Task{}
