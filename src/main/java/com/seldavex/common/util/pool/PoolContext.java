/*
 * Holds one process-wide registry that maps identifier types to factories and identifiers to their
 * pools. Callers register each factory with factory(...), keyed by the factory's
 * acceptableIdentifierType. get then builds a pool for a new identifier on its first request,
 * choosing a factory registered for the identifier's exact runtime class whose acceptable check
 * passes, and caches that pool. Both maps are concurrent, and creation steps re-check under a lock
 * so each identifier or type gets one entry.
 */
package com.seldavex.common.util.pool;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class PoolContext {

    private static PoolContext instance;

    static {
        if (instance == null)
            synchronized (PoolContext.class) {
                if (instance == null)
                    instance =  new PoolContext();
            }
    }

    public static PoolContext getInstance() {
        return instance;
    }

    private Map<Class,Set<PooledObjectFactory>> factoryMap = new ConcurrentHashMap<Class, Set<PooledObjectFactory>>();
    /**
     * Keyed by the identifier itself, so identifiers need consistent equals and hashCode.
     */
    private Map<Object,ObjectPool<?,?>> pools = new ConcurrentHashMap<Object, ObjectPool<?,?>>();

    public <IDENTIFIER> boolean contains(IDENTIFIER identifier) {
        return pools.containsKey(identifier);
    }

    public <IDENTIFIER,POOLED_OBJECT> ObjectPool<IDENTIFIER,POOLED_OBJECT> get(IDENTIFIER identifier) {
        assurePool(identifier);
        return (ObjectPool<IDENTIFIER,POOLED_OBJECT>) pools.get(identifier);
    }

    private <IDENTIFIER> void assurePool(IDENTIFIER identifier) {
        // Checked first without the lock so an existing pool is returned without locking; the
        // second check inside stops two threads from building the same pool twice.
        if (!pools.containsKey(identifier))
            synchronized (pools) {
                if (!pools.containsKey(identifier)) {
                    ObjectPool<IDENTIFIER, ?> pool = generatePool(identifier);
                    pools.put(identifier,pool);
                }
            }
    }

    private <IDENTIFIER, POOLED_OBJECT> ObjectPool<IDENTIFIER, POOLED_OBJECT> generatePool(IDENTIFIER identifier) {
        PooledObjectFactory<IDENTIFIER, POOLED_OBJECT> factory =  findFactory(identifier);

        ObjectPool<IDENTIFIER, POOLED_OBJECT> pool = new ObjectPool<IDENTIFIER, POOLED_OBJECT>();
        pool.factory(factory)
                .identifier(identifier)
                .size(factory.maxPooledObjectCount())
                .pool();
        return pool;
    }

    private <IDENTIFIER, POOLED_OBJECT> PooledObjectFactory<IDENTIFIER, POOLED_OBJECT> findFactory(IDENTIFIER identifier) {
        // Looks up by exact runtime class, so an identifier whose class is a subclass of the
        // registered type finds no factory.
        Set<PooledObjectFactory> factories = factoryMap.get(identifier.getClass());
        if (factories != null) {
            // Factories sit in a HashSet, so when several accept the same identifier, which one is
            // picked is not fixed.
            for (PooledObjectFactory<IDENTIFIER, ?> factory : factories) {
                if (factory.acceptable(identifier))
                    return (PooledObjectFactory<IDENTIFIER, POOLED_OBJECT>) factory;
            }
        }
        throw new IllegalStateException("Could not find PooledObjectFactory from the factoryMap. Please register factory first before using PoolContext.get method");
    }

    public <IDENTIFIER,POOLED_OBJECT> PoolContext factory(Class<POOLED_OBJECT> pooledClass,PooledObjectFactory<IDENTIFIER, POOLED_OBJECT> factory) {
        Class<IDENTIFIER> acceptableIdentifierType = factory.acceptableIdentifierType();
        assureFactoryMap(acceptableIdentifierType,factory);
        return this;
    }

    private <IDENTIFIER ,POOLED_OBJECT> void assureFactoryMap(Class<IDENTIFIER> acceptableIdentifierType,PooledObjectFactory<IDENTIFIER, POOLED_OBJECT> factory) {
        if (!factoryMap.containsKey(acceptableIdentifierType))
            synchronized (factoryMap) {
                if(!factoryMap.containsKey(acceptableIdentifierType)) {
                    Set<PooledObjectFactory> set = new HashSet<PooledObjectFactory>();
                    factoryMap.put(acceptableIdentifierType,set);
                }
            }

        Set<PooledObjectFactory> factorySet = factoryMap.get(acceptableIdentifierType);
        // A factory already in the set by equals is not added again, so repeated registration
        // leaves one entry.
        if (!factorySet.contains(factory)) {
            synchronized (factorySet) {
                if (!factorySet.contains(factory))
                    factorySet.add(factory);
            }
        }
    }
}
