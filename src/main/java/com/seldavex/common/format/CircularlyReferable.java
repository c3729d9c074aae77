/*
 * Marker for identifiable values; IdentifiableEntityReferenceBreaker renders their repeats by id.
 */
package com.seldavex.common.format;

import com.seldavex.common.lang.Identifiable;

public interface CircularlyReferable extends Identifiable {
}
