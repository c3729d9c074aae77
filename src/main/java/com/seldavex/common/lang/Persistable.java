package com.seldavex.common.lang;

/**
 * Persistable can be used for generalization of many java objects, allows for purpose of polymorphism of this interface
 *
 * @see com.seldavex.common.lang.Identifiable
 */
public interface Persistable extends Identifiable {
}
