/*
 * Empty marker interface with no members of its own.
 */
package com.seldavex.common.spring.orm;

public interface Statistics {

}
