/*
 * Marker type with no methods, implemented by the Operations enum.
 */
package com.seldavex.pdf.cmd;

public interface Operation {
}
