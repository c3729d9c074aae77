/*
 * A ConcurrentHashMap whose check-then-put helpers lock the map itself, so the check and the value
 * creation run once per key under contention. Plain map calls such as remove take no lock.
 */
package com.seldavex.common.conc;

import com.seldavex.common.lang.Flag;

import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;

public class AtomicHashMap <K, V> extends ConcurrentHashMap<K, V>{
	private static final long serialVersionUID = 1L;
	
	/**
	 * Returns the previous value when the flag accepts the current one and a new value is stored;
	 * otherwise returns null, so null is ambiguous when the key was absent.
	 */
	public V putIf(K key, Callable<V> valueCreator, Flag<V> flag){
		V val;
		
		synchronized(this){
			val = get(key);
			if(flag.is(val))
				try {
					return put(key, valueCreator.call());
				} catch (Exception e) {
					throw new IllegalArgumentException("ValueCreator didn't worked properly.", e);
				}
		}

		return null;
	}
	
	public V getAfterPutIfAbsent(K key, V value){
		if(containsKey(key)){
			return get(key);
		}else{
			synchronized(this){
				// Rechecked under the lock, so a caller that lost the race gets the stored value.
				V existing = get(key);
				if(existing != null)
					return existing;
				put(key, value);
			}
			return value;
		}
	}
	
	public V getWith(K key, Callable<V> defaultValueCreator){
		return getWith(key, defaultValueCreator, new Flag<V>(){
			@Override
			public boolean is(V t) {
				return t == null;
			}
		});
	}
	
	/**
	 * An unlocked get serves the common case, and the recheck under the lock keeps a second thread
	 * from running the creator again. A creator that returns null fails in put, and that failure
	 * is thrown as IllegalArgumentException.
	 */
	public V getWith(K key, Callable<V> defaultValueCreator, Flag<V> flagChooseDefaultValue){
		V val = get(key);
		
		if(flagChooseDefaultValue.is(val)){
			
			synchronized(this){
				val = get(key);
				if(!flagChooseDefaultValue.is(val))
					return val;
				
				try {
					V value = defaultValueCreator.call();
					put(key, value);
					return value;
				} catch (Exception e) {
					throw new IllegalArgumentException("ValueCreator didn't worked properly.", e);
				}
			}

		}
		return val;
	}

}
