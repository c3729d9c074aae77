/*
 * Creates objects for an identifier and supplies the acceptance test, validator and pool size the
 * pool code uses.
 */
package com.seldavex.common.util.pool;

public interface PooledObjectFactory<IDENTIFIER,POOLED_OBJECT> {

    POOLED_OBJECT create(IDENTIFIER identifier);

    Class<IDENTIFIER> acceptableIdentifierType();

    boolean acceptable(IDENTIFIER targetIdentifier);

    Class<POOLED_OBJECT> type();

    PooledObjectValidator<POOLED_OBJECT> validator();

    int maxPooledObjectCount();

}
