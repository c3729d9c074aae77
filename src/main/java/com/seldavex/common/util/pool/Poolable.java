/*
 * Builder-style contract for a pool: set factory and size, call pool, then checkout and checkin.
 */
package com.seldavex.common.util.pool;

public interface Poolable<IDENTIFIER, POOLED_OBJECT> {

    Poolable<IDENTIFIER, POOLED_OBJECT> factory(PooledObjectFactory<IDENTIFIER, POOLED_OBJECT> factory);

    Poolable<IDENTIFIER, POOLED_OBJECT> pool();

    Poolable<IDENTIFIER, POOLED_OBJECT> size(int size);

    POOLED_OBJECT checkout();

    void checkin(POOLED_OBJECT obj);
}
