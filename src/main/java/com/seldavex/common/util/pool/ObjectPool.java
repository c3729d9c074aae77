/*
 * Keeps a fixed number of objects made by a PooledObjectFactory for one identifier, lending them
 * out and taking them back. Configure it with factory, identifier and size, then call pool, which
 * fills the idle queue; only after that may checkout and checkin run. Checkout blocks on the idle
 * queue, checks the object with the factory's validator and records it in the busy set. Checkin
 * removes the object from busy and returns it to idle. An object that fails validation on either
 * path is closed if Closeable and replaced by a fresh one from the factory, so a rejected object
 * is swapped rather than lost.
 */
package com.seldavex.common.util.pool;

import com.seldavex.common.err.EnvironmentException;
import com.seldavex.common.err.Tracer;
import com.seldavex.common.util.collection.FluentMap;

import java.io.Closeable;
import java.io.IOException;
import java.io.Serializable;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ObjectPool<IDENTIFIER,POOLED_OBJECT> implements Poolable<IDENTIFIER,POOLED_OBJECT> {

    private static final Logger logger = LoggerFactory.getLogger(ObjectPool.class);
    /**
     * Objects ready to lend; its capacity is fixed at size by pool, so it never holds more than
     * size.
     */
    BlockingQueue<POOLED_OBJECT> idle;
    /**
     * Objects currently lent out; changes to it are made while synchronized on the set itself.
     */
    Set<POOLED_OBJECT> busy;
    private PooledObjectFactory<IDENTIFIER, POOLED_OBJECT> factory;
    private int size;
    private IDENTIFIER identifier;

    public ObjectPool<IDENTIFIER ,POOLED_OBJECT> identifier(IDENTIFIER identifier) {
        this.identifier = identifier;
        return this;
    }

    public ObjectPool<IDENTIFIER,POOLED_OBJECT> pool() {
        if (factory == null)
            throw new IllegalStateException("PooledObjectFactory should be provided to use ObjectPool.");

        if (identifier == null) {
            throw new IllegalStateException("Identifier not provided.");
        }

        // ArrayBlockingQueue rejects a capacity below 1, so size must be set to at least 1 before
        // this call.
        idle = new ArrayBlockingQueue<POOLED_OBJECT>(size);
        busy = new HashSet<POOLED_OBJECT>(size);
        // Fills the queue to capacity by calling the factory size times up front.
        for (int i = 0; i < size; i++) {
            increaseIdleQueue();
        }

        return this;
    }

    private void increaseIdleQueue() {
        POOLED_OBJECT pooledObject = factory.create(identifier);
        idle.add(pooledObject);

        logger.debug("Increased Idle Queue. size : {}, identifier: {}", idle.size(),identifier);
    }

    public ObjectPool<IDENTIFIER,POOLED_OBJECT> factory(PooledObjectFactory<IDENTIFIER, POOLED_OBJECT> factory) {
        this.factory = factory;
        return this;
    }

    @Override
    public ObjectPool<IDENTIFIER,POOLED_OBJECT> size(int size) {
        this.size = size;
        return this;
    }

    public POOLED_OBJECT checkout()
    {
        return checkout(0);
    }

    protected POOLED_OBJECT checkout(int recursionCount) {

        // Each invalid object adds one level, so with size 3, three rejected objects in a row
        // bring the count to 3 and the pool state is reported through Tracer; a size of 0 reaches
        // this on the first call.
        if (recursionCount >= size) {
            Tracer.create()
                    .snapshot("busy", busyCount())
                    .snapshot("idle", idleCount())
                    .snapshot("recursionCount", recursionCount)
                    .snapshot("pool-size", size)
                    .message("Too deep recursion.Even newly created Opjects are invalid.")
                    .fire(new EnvironmentException());
        }

        try {
            // Blocks until another thread checks an object in when every object is lent out.
            POOLED_OBJECT taken = idle.take();
            if (factory.validator().isValid(taken)) {
                synchronized (busy) {
                    busy.add(taken);
                }

                logger.trace("Checking out Object.idle size : {}, busy size : {}, identifier : {}, pool-size: {}" ,
                        idle.size() , busy.size(), identifier,size);
                return taken;
            } else {
                logger.trace("Found invalid pooled object : {}, recursion count : {}, idle size : {}, busy size : {}, identifier : {}, pool-size: {}", taken
                        , recursionCount
                        , idle.size(), busy.size(), identifier,size);
                onInvalidPooledObject(taken);
                // The rejected object has already been replaced by onInvalidPooledObject, so the
                // retry can take the new one.
                return checkout(++recursionCount);
            }
        } catch (InterruptedException e) {
            // Restores the interrupt flag so callers can still see it; checkout then returns null
            // instead of an object.
            Thread.currentThread().interrupt();
            logger.warn("exception occurred", e);
            return null;
        }
    }

    private void discard(POOLED_OBJECT taken) {
        // Only Closeable objects have resources to release; others are simply dropped.
        if (taken instanceof java.io.Closeable) {
            try {
                ((Closeable) taken).close();
            } catch (IOException e) {
                logger.warn("exception occurred", e);
            }
        }
    }

    public void checkin(POOLED_OBJECT obj) {
        // Leaves busy before it goes back to idle, so a thread that takes it at once stays tracked.
        synchronized (busy) {
            busy.remove(obj);
        }
        // ArrayBlockingQueue.add throws IllegalStateException when the queue is full, so checking
        // in more objects than were taken out fails here.
        if (factory.validator().isValid(obj)) {
            logger.trace("checking in : {}, pool size : {}, pool's remaining capacity : {}, identifier: {}", obj, idle.size(), idle.remainingCapacity(),identifier);
            idle.add(obj);
        }
        else
            onInvalidPooledObject(obj);
    }

    /**
     * Every discarded object is matched by one new object from the factory, which keeps the count
     * steady.
     */
    private void onInvalidPooledObject(POOLED_OBJECT obj) {
        discard(obj);
        increaseIdleQueue();
    }

    public int busyCount() {
        return busy.size();
    }
    public int idleCount() {
        return idle.size();
    }

    /**
     * The LinkedHashMap keeps entries in insertion order, and total-count adds two counts read
     * separately, so it can differ from size while objects move between idle and busy.
     */
    public Map<String, Serializable> status() {
        FluentMap<String, Serializable> status = new FluentMap<String, Serializable>(new LinkedHashMap<String, Serializable>());

        status.entry("idle-count", idleCount())
                .entry("busy-count", busyCount())
                .entry("total-count",idleCount() + busyCount())
                .entry("identifier", String.valueOf(identifier));

        return status;
    }
}
