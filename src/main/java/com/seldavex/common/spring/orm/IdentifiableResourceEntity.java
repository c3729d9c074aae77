/*
 * Combines Identifiable with the resource accessors: name, location, path and length.
 */
package com.seldavex.common.spring.orm;

import com.seldavex.common.lang.Identifiable;

public interface IdentifiableResourceEntity extends Identifiable, ResourceEntity {
}
