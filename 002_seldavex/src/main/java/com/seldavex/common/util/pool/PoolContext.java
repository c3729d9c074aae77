package com.seldavex.common.util.pool;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * object인터풀을 생성하는 factory를 제공하는 컨텍스트객체
 */
public class PoolContext {
	
    /**
     * Singleton instance creator.
     */
    private static PoolContext instance = null;
   
    
    
    /**
     * The instance is created in the static initializer, so this returns the same non-null object
     * once the class is loaded.
     */
    public static PoolContext getInstance() {
    	return instance;
    }
    
    static{
        if (instance == null) {
            synchronized (PoolContext.class) {
                if (instance == null) {
                	instance = new PoolContext();
                }
            }
        }	   
    }
    
    /**
     * 지정된 factoryMap
     * {@link PoolContext#factory(Class, PooledObjectFactory)}를 위해 사용된다.
     */
    private Map<Class, Set<PooledObjectFactory>> factoryMap = new ConcurrentHashMap<>();
    
	/**
	 * pool컬렉션
	 */
	private Map<Object, ObjectPool<?, ?>> pools = new ConcurrentHashMap<>();
    
    /**
     * pooled된 object을 반환한다.
     * 
     * <pre>
     * 	assurePool을 통해 pool을 생성한다.
     * </pre>
     * @param identifier
     * @return
     */
    public <IDENTIFIER, POOLED_OBJECT> ObjectPool<IDENTIFIER, POOLED_OBJECT> get(IDENTIFIER identifier) {
    	assurePool(identifier);
		return (ObjectPool<IDENTIFIER, POOLED_OBJECT>) pools.get(identifier);
	}

	/**
	 * <pre>
	 * 	반환된 identifier에 대하여 해당되는 pool이 없다면 새롭게 생성한다.
	 * </pre>
	 * @param identifier
	 */
	private <IDENTIFIER> void assurePool(IDENTIFIER identifier) {
		// Double-checked creation keeps one pool per identifier when threads race, without locking
		// on the common path. Identifier equals/hashCode decide which callers share a pool.
		if(!pools.containsKey(identifier)){
			synchronized (pools) {
				if(!pools.containsKey(identifier)){
					ObjectPool<IDENTIFIER, ?> pool = generatePool(identifier);
					pools.put(identifier, pool);
				}
			}
		}
	}

	/**
	 * identifier로부터 생성된 PooledObjectFactory와 object array 개수를 가지고
	 * 새롭게 pool을 생성하여 반환한다.
	 * <pre>
	 * 	0. param: identifier
	 * </pre>
	 * @param identifier
	 * @return {@link ObjectPool}
	 */
	private <IDENTIFIER, POOLED_OBJECT> ObjectPool<IDENTIFIER, POOLED_OBJECT> generatePool(IDENTIFIER identifier) {
		// 0. param: identifier
		// 1. find: factory
		PooledObjectFactory<IDENTIFIER, POOLED_OBJECT> factory = findFactory(identifier);
		// 2. generate: pool
		ObjectPool<IDENTIFIER, POOLED_OBJECT> pool = new ObjectPool<IDENTIFIER, POOLED_OBJECT>();
		// The size comes from the factory's maxPooledObjectCount. pool() creates all objects here,
		// while the pools lock is held.
		pool.factory(factory).identifier(identifier).size(factory.maxPooledObjectCount()).pool();
		// 3. out
		return pool;
	}

	/**
	 * <pre>
	 * 	identifier의 class에 대해 등록된 factory들을 factoryMap으로 부터 얻어
	 * 순회하며, identifier로부터 생성이 가능한 factory를 반환한다.
	 * </pre>
	 * @param identifier
	 * @return
	 */
	private <IDENTIFIER , POOLED_OBJECT> PooledObjectFactory<IDENTIFIER, POOLED_OBJECT> findFactory(IDENTIFIER identifier) {
		// The lookup key is the exact runtime class of the identifier, as registered through
		// acceptableIdentifierType. A subclass instance finds a different entry.
		Set<PooledObjectFactory> factories = factoryMap.getOrDefault(identifier.getClass(), new HashSet<>());
		
		// The first factory whose acceptable() returns true wins. HashSet order is unspecified, so
		// factories that accept the same identifier are picked in no fixed order.
		for(PooledObjectFactory<IDENTIFIER, ?> factory : factories){
			if(factory.acceptable(identifier)){
				return (PooledObjectFactory<IDENTIFIER, POOLED_OBJECT>) factory;
			}
		}

		throw new IllegalStateException("Could not find PooledObjectFactory from the factoryMap. Please register factory first before using PoolContext.get method");
	}

	/**
	 * 구현된 factory을 등록한다. 등록된 factory는 factoryMap에 보관된다.
	 * @param pooledClass pooled object의 class
	 * @param factory {@link PooledObjectFactory}
	 * @return {@link PoolContext}
	 */
	public <IDENTIFIER, POOLED_OBJECT> PoolContext factory(Class<POOLED_OBJECT> pooledClass
			, PooledObjectFactory<IDENTIFIER, POOLED_OBJECT> factory) {
		// Factories are grouped by the identifier type they declare, and that type is the key
		// findFactory looks up.
		Class<IDENTIFIER> acceptableIdentifierType = factory.acceptableIdentifierType();
		//		2. assure: factoryList
		assureFactoryMap(acceptableIdentifierType, factory);
		// 3. out
		return this;
	}
	/**
	 * <pre>
	 * 	1. 타입에 대응하는 factory set을 확보한다.
	 * 	2. 이미 set에 factory가 포함되어 있지 않다면 factory를 추가한다.
	 * </pre>
	 * @param acceptableIdentifierType
	 * @param factory
	 */
	private <IDENTIFIER, POOLED_OBJECT> void assureFactoryMap(
			Class<IDENTIFIER> acceptableIdentifierType,
			PooledObjectFactory<IDENTIFIER, POOLED_OBJECT> factory) {
		// 1. 타입에 대응하는 factory set을 확보한다.
		if (!factoryMap.containsKey(acceptableIdentifierType)) {
			// Rechecked under the lock so two threads registering the first factory for a type do
			// not each install a separate set.
			synchronized (factoryMap) {
				if(!factoryMap.containsKey(acceptableIdentifierType)){
					Set<PooledObjectFactory> set = new HashSet<>();
					factoryMap.put(acceptableIdentifierType, set);
				}
			}
		}
		// 1.1 set으로 부터 factory list을 얻는다.
		Set<PooledObjectFactory> factorySet = factoryMap.get(acceptableIdentifierType);
		// 2. 이미 set에 factory가 포함되어 있지 않다면 factory를 추가한다.
		if(!factorySet.contains(factory)){
			// The HashSet is not thread-safe, so adds go through its monitor. Registering an equal
			// factory again leaves the set unchanged.
			synchronized (factorySet) {
				if(!factorySet.contains(factory)){
					factorySet.add(factory);
				}
			}
		}
	}

}
