/*
 * Extends ConcurrentHashMap with compound get-then-put operations, all guarded by one
 * ReentrantReadWriteLock per instance. A lookup runs under the read lock, and creation or revision
 * runs under the write lock. Several methods check twice: a read-locked lookup first, then a
 * second lookup under the write lock before creating, so a value stored by another thread in
 * between is kept. Failures in a value creator are reported through Tracer as an
 * InvalidArgumentException. Plain put and get from ConcurrentHashMap do not take this lock.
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

/**
 * Thread-safe Hashmap.
 * 
 */
public class AtomicHashMap<K, V> extends ConcurrentHashMap<K, V> {
    Logger logger = LoggerFactory.getLogger(AtomicHashMap.class);
    /**
     * A ReentrantReadWriteLock cannot be upgraded from read to write, so every method releases the
     * read lock before taking the write lock.
     */
    ReentrantReadWriteLock lock = new ReentrantReadWriteLock();

    private static final long serialVersionUID = 1L;

    /**
     * The revisor receives the current value, or null when the key is absent. The result is stored
     * and the previous value returned. ConcurrentHashMap rejects null values, so a revisor
     * returning null causes a NullPointerException.
     */
    public V update(K key, Revisable<V> revisor) {
        lock.writeLock().lock();
        V val = null;

        try {
            val = get(key);
            val = revisor.revise(val);

            return put(key, val);
        } finally {
            lock.writeLock().unlock();
        }
    }

    /**
     * Atomic operation, put value if map doesn't contain value on specified key.
     * 
     * @param valueCreator
     *            If map doesn't contain value on the key, Callable should
     *            create its own value.
     * @return Existed value or newly created value.
     */
    public V putIfAbsent(K key, Callable<V> valueCreator) {
        lock.readLock().lock();
        V val = null;
        try {
            val = this.get(key);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            lock.readLock().unlock();
        }

        // Another thread may store a value between releasing the read lock and taking the write
        // lock, hence the second lookup under the write lock.
        if (val == null) {
            try {
                lock.writeLock().lock();

                val = this.get(key);
                if (val == null) {
                    val = valueCreator.call();
                    this.put(key, val);
                }
            } catch (Exception e) {
                Tracer
                        .of(e)
                        .snapshot("key", key)
                        .snapshot("value-creator", valueCreator)
                        .snapshot("created-value", val)
                        .message("ValueCreator didn't worked properly.")
                        .fire(new InvalidArgumentException());
            } finally {
                lock.writeLock().unlock();
            }
        }

        return val;
    }

    /**
     * Runs entirely under the write lock. The flag judges the current value, possibly null, and a
     * true result replaces it with a newly created one. It returns the new value when one was
     * created, otherwise the existing one.
     */
    public V putIf(K key, Callable<V> valueCreator, Flag<V> flag) {
        V val = null;

        try {
            lock.writeLock().lock();
            val = this.get(key);

            if (flag.is(val)) {
                try {
                    val = valueCreator.call();
                    this.put(key, val);
                } catch (Exception e) {
                    Tracer
                            .of(e)
                            .snapshot("key", key)
                            .snapshot("value-creator", valueCreator)
                            .snapshot("flag", flag)
                            .message("ValueCreator didn't worked properly.")
                            .fire(new InvalidArgumentException());
                }
            }
        } finally {
            lock.writeLock().unlock();
        }

        return val;
    }

    /**
     * put 'value' and return actually saved value.
     */
    public V getAfterPutIfAbsent(K key, V value) {
        // The overridden containsKey takes the read lock again; this works because the lock is
        // reentrant.
        lock.readLock().lock();
        try {
            if(this.containsKey(key)) {
                return this.get(key);
            }
        }finally {
            lock.readLock().unlock();
        }
        
        try {
            lock.writeLock().lock();
            V existing = this.get(key);
            if (existing != null) {
                return existing;
            }
            // The given value is returned only when it was the one stored; otherwise the existing
            // value is returned.
            this.put(key, value);
        }finally {
            lock.writeLock().unlock();
        }
        return value;
    }

    public V getWith(K key, Callable<V> defaultValueCreator) {
        // Uses a null check as the flag, giving the same behavior as putIfAbsent.
        return this.getWith(key, defaultValueCreator, new Flag<V>() {
            @Override
            public boolean is(V t) {
                return t == null;
            }
        });
    }

    public V getWith(K key, Callable<V> defaultValueCreator,
            Flag<V> flagChooseDefaultValue) {
        lock.readLock().lock();
        V val;
        try {
            val = this.get(key);
        } finally {
            lock.readLock().unlock();
        }

        // The flag is evaluated again under the write lock, because another thread may have stored
        // an acceptable value in the meantime.
        if (flagChooseDefaultValue.is(val)) {
            try {
                lock.writeLock().lock();
                val = this.get(key);

                if (flagChooseDefaultValue.is(val)) {
                    try {
                        val = defaultValueCreator.call();
                        this.put(key, val);
                    } catch (Exception e) {
                        Tracer
                                .of(e)
                                .snapshot("key", key)
                                .snapshot("default-value-creator",
                                        defaultValueCreator)
                                .snapshot("flag", flagChooseDefaultValue)
                                .message("ValueCreator didn't worked properly.")
                                .fire(new InvalidArgumentException());
                    }
                }
            } finally {
                lock.writeLock().unlock();
            }
        }

        return val;
    }

    /**
     * Takes the write lock, then gathers this thread's read holds, all read holds, and extra write
     * holds (minus one for its own acquisition). When Any.isGreaterThan reports true for these
     * against 0, nothing is removed and false is returned. Otherwise it returns true only if a
     * non-null mapping was removed.
     */
    public boolean tryRemove(Object key) {

        try {
            lock.writeLock().lock();

            int readHoldCount = lock.getReadHoldCount();
            int readLockCount = lock.getReadLockCount();
            int queueLength = lock.getQueueLength();
            int writeHoldCount = lock.getWriteHoldCount() - 1;

            logger.debug(
                    "queueLength : {}, ReadHold : {}, ReadLock : {}, WriteHold : {}",
                    queueLength, readHoldCount, readLockCount, writeHoldCount);

            if (Any.isGreaterThan(0, readHoldCount, readLockCount,
                    writeHoldCount)) {
                logger.debug("tryRemove faild.");
                return false;
            }
            
            logger.debug("tryRemove succeeded.");
            
            V removed = super.remove(key);
            return removed == null ? false : true;
        } finally {
            lock.writeLock().unlock();
        }

    }

    /**
     * Overridden so that existence checks also go through the read lock.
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
