/*
 * Decides whether a pooled object may be lent out or returned.
 */
package com.seldavex.common.util.pool;

public interface PooledObjectValidator<POOLED_OBJECT> {
    boolean isValid(POOLED_OBJECT obj);
}
