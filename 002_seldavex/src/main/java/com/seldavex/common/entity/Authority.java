package com.seldavex.common.entity;

/**
 * Should implement <code>equals</code> and <code>hashCode()</code>
 */
public interface Authority {

}
