/*
 * Marker interface for extra-job option types; it declares no members.
 */
package com.seldavex.pdf.pg.api;

public interface ExtraJobOption {

}
