/*
 * Maps each protected object to a ReentrantReadWriteLock, keying java.io.File objects by their
 * canonical file so different paths to one file share a lock. getLock creates locks on demand.
 * reserveDeletion parks the current lock in a blocked map, where getLock finds it first, and
 * queues a request. A monitor thread takes each request and calls tryRemove, which drops the lock
 * only when nothing else holds or waits on it, then completes the request's future with that lock.
 * A request that cannot be served yet is requeued. getInstance builds one shared, initialized
 * instance lazily.
 */
package com.seldavex.common.util;

import com.seldavex.common.conc.AtomicHashMap;
import com.seldavex.common.conc.FutureEntity;
import com.seldavex.common.err.ConcurrencyException;
import com.seldavex.common.err.Tracer;
import com.seldavex.common.lang.Duet;
import com.seldavex.common.lang.MonitorThread;
import com.seldavex.common.lang.Normalizable;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * This provides a thread-safe mapping between a protecting entity and His/Her/It
 * mutual exclusion lock. <br/>
 * (Probably) there should be only one instance of LockContext in a JVM. <br/>
 * 
 */
public class LockContext {

    private final Logger logger = LoggerFactory.getLogger(LockContext.class);

    /**
     * Live locks keyed by normalized protectee; getLock inserts into it and tryRemove removes from
     * it.
     */
    AtomicHashMap<Object, ReentrantReadWriteLock> locks = new AtomicHashMap<Object, ReentrantReadWriteLock>();

    /**
     * Locks reserved for deletion; getLock checks this map first, so callers keep receiving the
     * same lock until the monitor clears the entry.
     */
    AtomicHashMap<Object, ReentrantReadWriteLock> blocked = new AtomicHashMap<Object, ReentrantReadWriteLock>();

    /**
     * Pending deletion requests, each pairing a normalized protectee with the future completed
     * once its lock is gone.
     */
    BlockingQueue<Duet<Object, FutureEntity<ReentrantReadWriteLock>>> deletionQueue = new LinkedBlockingQueue<Duet<Object, FutureEntity<ReentrantReadWriteLock>>>();

    /**
     * volatile so the double-checked read in getInstance sees a fully built instance.
     */
    private static volatile LockContext instance = null;

    MonitorThread monitorThread;

    Map<Class<?>, Normalizable<?, ?>> normalizers = new HashMap<Class<?>, Normalizable<?, ?>>();

    public static LockContext getInstance() {
        if (instance == null) {
            synchronized (LockContext.class) {
                if (instance == null) {
                    // init runs before the instance is published, so no caller can obtain an
                    // instance whose monitor thread and File normalizer are not yet set up.
                    LockContext created = new LockContext();
                    created.init();
                    instance = created;
                }
            }
        }
        return instance;
    }

    private void init() {
        initQMonitor();
        initNormalizer();
    }

    private void initQMonitor() {
        this.monitorThread = MonitorThread.create("1s", new Runnable() {

            @Override
            public void run() {
                // take() blocks until a request is queued; each run of this runnable handles one
                // request.
                Object protectee = null;
                try {
                    Duet<Object, FutureEntity<ReentrantReadWriteLock>> taken = deletionQueue.take();
                    protectee = taken.getFirst();
                    ReentrantReadWriteLock lock = locks.get(protectee);
                    // A protectee with no entry in locks counts as already removed, so its future
                    // completes with null.
                    boolean removed = lock == null || tryRemove(protectee);
                    if (removed) {
                        logger.debug("Removing blocked lock succeeded.Protectee : {}", protectee);
                        blocked.remove(protectee);
                        taken.getSecond().entity(lock);
                    } else {
                        logger.debug("Removing blocked lock failed.Protectee : {}", protectee);
                        // Still in use: the request goes to the tail of the queue and is retried
                        // on a later run, leaving its future incomplete meanwhile.
                        deletionQueue.add(taken);
                    }

                } catch (Throwable e) {
                    // Any failure, including an interrupt during take(), is reported through
                    // Tracer with snapshots of the queue, the blocked map and the protectee.
                    Tracer.create().code().concurrency().integrity().error().end()
                                                      .snapshot("deletion-queue", deletionQueue)
                                                      .snapshot("blocked(expired)", blocked)
                                                      .snapshot("protectee", protectee)
                                           .message("LockContext's deletion monitor got an error "
                                                    + "during monitoring deleted locks")
                                           .fire(new ConcurrencyException(e));
                }
            }

        });
        this.monitorThread.setName("LockContext-MonitorThread");
        this.monitorThread.start();
    }

    @Override
    public void finalize() {
        this.monitorThread.cancel();
    }

    private void initNormalizer() {
        // Canonicalizing makes "dir/../dir/a.txt" and "dir/a.txt" one key; if canonicalization
        // fails, the file is logged and used as given.
        this.normalizers.put(File.class, new Normalizable<File, File>() {

            @Override
            public File normalize(File from) {
                try {
                    if (from == null) {
                        return null;
                    }
                    return from.getCanonicalFile();
                } catch (IOException e) {
                    logger.error(e.getMessage(), e);
                    return from;
                }
            }

        });
    }

    public Object normalize(Object protectee) {
        // Lookup is by exact runtime class, so only objects whose class is java.io.File itself are
        // normalized; other keys rely on their own equals and hashCode. A null protectee throws
        // NullPointerException here.
        Normalizable normalizer = this.normalizers.get(protectee.getClass());
        if (normalizer != null) {
            return normalizer.normalize(protectee);
        }
        return protectee;
    }

    private ReentrantReadWriteLock getUnsafeLock(Object protectee) {

        // Reads the map without creating a lock, unlike getLock.
        if (protectee == null) {
            return null;
        }
        protectee = normalize(protectee);
        return this.locks.get(protectee);
    }

    public ReentrantReadWriteLock.ReadLock getReadLock(Object protectee) {
        // getLock returns null for a null protectee, so this call and getWriteLock throw
        // NullPointerException in that case.
        return getLock(protectee).readLock();
    }

    public ReentrantReadWriteLock.WriteLock getWriteLock(Object protectee) {
        return getLock(protectee).writeLock();
    }

    public ReentrantReadWriteLock getLock(Object protectee) {
        if (protectee == null) {
            return null;
        }
        protectee = normalize(protectee);
        // During a reserved deletion, callers get the blocked lock rather than a fresh one.
        ReentrantReadWriteLock pending = blocked.get(protectee);
        if (pending != null) {
            return pending;
        }

        // Returns the lock mapped after the insert attempt rather than the newly built instance.
        locks.putIfAbsent(protectee, new ReentrantReadWriteLock());
        return locks.get(protectee);
    }

    public Future<ReentrantReadWriteLock> reserveDeletion(Object protectee) {
        // Keyed by the normalized protectee, as getLock keys the locks.
        protectee = normalize(protectee);
        FutureEntity<ReentrantReadWriteLock> future = new FutureEntity<ReentrantReadWriteLock>();
        Duet<Object, FutureEntity<ReentrantReadWriteLock>> duet = new Duet<Object, FutureEntity<ReentrantReadWriteLock>>(protectee,
                                                                                                                          future);
        // getLock creates the lock if none exists yet, so the blocked entry refers to the same
        // lock later getLock calls return.
        this.blocked.putIfAbsent(protectee, getLock(protectee));
        this.deletionQueue.add(duet);

        return future;
    }

    /**
     * Removes the lock only when, with this thread holding the write lock, no other thread holds
     * or waits on it; for example one thread queued for the read lock gives queueLength 1 and the
     * entry stays.
     */
    public boolean tryRemove(Object protectee) {
        protectee = normalize(protectee);
        ReentrantReadWriteLock lock = getUnsafeLock(protectee);
        if (lock == null) {
            return false;
        }
        try {
            // lock() waits until no other thread holds the lock, so the counts below are read
            // while this thread holds it exclusively.
            lock.writeLock().lock();
            int readHoldCount = lock.getReadHoldCount();
            int readLockCount = lock.getReadLockCount();
            int queueLength = lock.getQueueLength();
            // the write lock taken just above is not counted
            int writeHoldCount = lock.getWriteHoldCount() - 1;
            logger.debug("queueLength : {}, ReadHold : {}, ReadLock : {}, WriteHold : {}",
                         queueLength,
                         readHoldCount,
                         readLockCount,
                         writeHoldCount);
            if (Any.isGreaterThan(0,
                                  queueLength,
                                  readHoldCount,
                                  readLockCount,
                                  writeHoldCount)) {
                logger.debug("tryRemove faild.");
                return false;
            }

            logger.debug("tryRemove succeeded.");
            // The entry is removed while the write lock is still held; a thread that already has
            // this lock object can still use it afterwards, but new getLock calls create a new
            // one.
            Object removed = this.locks.remove(protectee);
            return removed != null;
        } finally {
            // Runs after both the refused and the successful path, releasing the write lock taken
            // above.
            lock.writeLock().unlock();
        }
    }

    /**
     * Consults only locks, not blocked, so a protectee whose lock was removed reports false.
     */
    public boolean contains(Object protectee) {
        if (protectee == null) {
            return false;
        }

        protectee = normalize(protectee);
        return this.locks.containsKey(protectee);
    }

    public void close() {
        // Interrupts the monitor thread, whereas finalize calls cancel on it.
        if (Is.notEmpty(this.monitorThread)) {
            try {
                this.monitorThread.interrupt();
            } catch (Exception e) {
                this.logger.debug("Exception occurred as the result of shutting down LockContext. This is not an error.",
                                  e);
            }
        }
    }
}
