/*
 * ConcurrentHashMap whose compound steps are made atomic by one read-write lock: the
 * read-then-write methods read under the read lock, then check again under the write lock before
 * they create or store a value. Only the methods here and the overridden containsKey and contains
 * take that lock; plain get, put and remove inherited from ConcurrentHashMap don't, so each is
 * atomic only on its own. ConcurrentHashMap rejects null keys and values, so any creator or
 * revisor that yields null makes the put throw NullPointerException.
 */
package com.seldavex.common.conc;

import com.seldavex.common.err.InvalidArgumentException;
import com.seldavex.common.err.Tracer;
import com.seldavex.common.lang.Flag;
import com.seldavex.common.lang.Revisable;
import com.seldavex.common.util.Any;

import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AtomicHashMap<K,V>
                            extends ConcurrentHashMap<K, V> {
    Logger logger = LoggerFactory.getLogger(AtomicHashMap.class);

    ReentrantReadWriteLock lock = new ReentrantReadWriteLock();

    private static final long serialVersionUID = 1L;

    /**
     * The revisor gets the current value, or null for a missing key. The method returns the value
     * from before the revision, as put does.
     */
    public V update(K key, Revisable<V> revisor) {
        lock.writeLock().lock();
        V val = null;
        try {
            val = this.get(key);
            val = revisor.revise(val);
            return this.put(key, val);
        } finally {
            lock.writeLock().unlock();
        }
    }
    
    /**
     * The lookup and the insert hold separate locks. A caller that saw null checks again under the
     * write lock and runs the creator only if the key is still absent.
     */
    public V putIfAbsent(K key, Callable<V> valueCreator) {
        lock.readLock().lock();
        V val = null;
        try {
            val = this.get(key);
        } catch (Exception e) {
            // A failed read is only printed; val stays null, so the write-locked path below
            // decides.
            e.printStackTrace();
        } finally {
            lock.readLock().unlock();
        }
        
        if(val == null) {
            try {
                lock.writeLock().lock();
                val = this.get(key);
                if (val == null) {
                    // The creator runs while the write lock is held, so every other locked method
                    // waits on it; a creator that throws or returns null ends in the Tracer report
                    // below.
                    val = valueCreator.call();
                    this.put(key, val);
                }
                return val;                
            } catch (Exception e) {
                Tracer.of(e)
                      .snapshot("key", key)
                      .snapshot("value-creator", valueCreator)
                      .snapshot("created-value", val)
                      .message("ValueCreator didn't worked properly.")
                      .fire (new InvalidArgumentException ());
            } finally {
                lock.writeLock().unlock();
            }
        }
        
        return val;
    }
    
    /**
     * The flag sees the current value, possibly null, and decides under the write lock whether the
     * creator replaces it. A flag true only for null acts like putIfAbsent; one that is always
     * true always replaces. Returns the new value, or the current one when the flag says no.
     */
    public V putIf(K key, Callable<V> valueCreator, Flag<V> flag) {
        V val = null;
        
        try {
            lock.writeLock().lock();
            val = this.get(key);
            if(flag.is(val)) {
                try {
                    val = valueCreator.call();
                    put(key,val);
                } catch (Exception e) {
                    Tracer.of(e)
                          .snapshot("key", key)
                          .snapshot("value-creator", valueCreator)
                          .snapshot("flag", flag)
                          .message("ValueCreator didn't worked properly.")
                          .fire (new InvalidArgumentException ());                   
                }
            }
            
            return val;
        } finally {
            lock.writeLock().unlock();
        }
    }
    
    /**
     * Returns the existing value if the key is present; otherwise stores value and returns it. The
     * presence check and the put hold separate locks, so the put checks again under the write lock.
     */
    public V getAfterPutIfAbsent(K key, V value) {
                    
        lock.readLock().lock();
        try {
            // containsKey takes the read lock again, which is allowed because the lock is
            // reentrant.
            if(this.containsKey(key)) {
                return this.get(key);
            }
        } finally {
            lock.readLock().unlock();
        }
        
        try {
            lock.writeLock().lock();
            V existing = this.get(key);
            if (existing != null) {
                return existing;
            }
            this.put(key, value);
        } finally {
            lock.writeLock().unlock();
        }
        
        return value;
    }
        
    /**
     * Uses a flag that matches only null, so the default is created just for a missing key.
     */
    public V getWith(K key, Callable<V> defaultValueCreator) {
        return this.getWith(key, defaultValueCreator, new Flag<V>() {
            @Override
            public boolean is(V t) {
                return t == null;
            }
        });
    }
    
    /**
     * Same double check as putIfAbsent, but the flag picks which values count as needing the
     * default, so an existing entry that it matches is replaced. Returns the created value, or the
     * value seen when the flag no longer matches under the write lock.
     */
    public V getWith(K key, Callable<V> defaultValueCreator, Flag<V> flagChooseDefaultValue) {
        V val;
        lock.readLock().lock();
        try {
            val = this.get(key);
        } finally {
            lock.readLock().unlock();
        }
        
        if(flagChooseDefaultValue.is(val)) {
            try {
                
                lock.writeLock().lock();
                val = this.get(key);
                if(flagChooseDefaultValue.is(val)) {
                    try {
                        V value = defaultValueCreator.call();
                        this.put(key, value);
                        return value;
                    } catch (Exception e) {
                        Tracer.of(e)
                              .snapshot("key", key)
                              .snapshot("default-value-creator", defaultValueCreator)
                              .snapshot("flag", flagChooseDefaultValue)
                              .message("ValueCreator didn't worked properly.")
                              .fire (new InvalidArgumentException ());  
                    }
                    
                }
            } finally {
                lock.writeLock().unlock();
            }
        }
        
        return val;
    }

    /**
     * Removes key only when Any.isGreaterThan over the read-hold, read-lock and extra write-hold
     * counts is false; queueLength is logged but is not part of that test. Returns true only if a
     * value was removed.
     */
    public boolean tryRemove(Object key) {
        try {
            lock.writeLock().lock();
            int readHoldCount = lock.getReadHoldCount();
            int readLockCount = lock.getReadLockCount();
            int queueLength = lock.getQueueLength();
            // excludes the write hold taken just above
            int writeHoldCount = (lock.getWriteHoldCount() - 1);
            
            logger.debug("queueLength : {}, ReadHold : {}, ReadLock : {}, WriteHold : {}", queueLength, readHoldCount, readLockCount, writeHoldCount);
            
            if(Any.isGreaterThan(0, readHoldCount, readLockCount, writeHoldCount)){
                logger.debug("tryRemove faild.");
                return false;
            }
            
            logger.debug("tryRemove succeeded.");
            V removed = super.remove(key);
            return removed != null;
        } finally {
            lock.writeLock().unlock();
        }
    }

    /**
     * Takes the read lock so that a check waits for any write-locked compound step to finish.
     */
    @Override
    public boolean containsKey(Object key) {
        try {
            lock.readLock().lock();
            return super.containsKey(key);
        } finally {
            lock.readLock().unlock();
        }
    }

    /**
     * Legacy ConcurrentHashMap method that tests values, not keys, under the same read lock.
     */
    @Override
    public boolean contains(Object value) {
        try {
            lock.readLock().lock();
            return super.contains(value);
        } finally {
            lock.readLock().unlock();
        }
    }
}
