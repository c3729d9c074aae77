/*
 * Hands out one ReentrantReadWriteLock per protected object and later discards locks reserved for
 * deletion. Keys are normalized first, so File objects naming the same path share a lock.
 * reserveDeletion records the current lock in blocked and queues the key. A monitor thread takes
 * each queued key and tries tryRemove: on success it drops the blocked entry and completes the
 * returned future with the lock, and otherwise it requeues the key. Until removal succeeds,
 * getLock returns the blocked lock, so all callers keep sharing one lock.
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
 * 보호 대상 객체별로 ReentrantReadWriteLock 을 제공하고,
 * 삭제 예약된 락은 모니터 스레드가 더 이상 사용되지 않을 때 제거한다.
 */
public class LockContext {
	public LockContext() {
		init();
	}

	private final static Logger logger = LoggerFactory.getLogger(LockContext.class);
	
	/**
	 * Live locks, keyed by normalized protectee; blocked holds the keys reserved for deletion, and
	 * deletionQueue pairs each such key with the future that reserveDeletion returned.
	 */
	AtomicHashMap<Object, ReentrantReadWriteLock> locks = new AtomicHashMap<Object, ReentrantReadWriteLock>();
	AtomicHashMap<Object, ReentrantReadWriteLock> blocked = new AtomicHashMap<Object, ReentrantReadWriteLock>();
	BlockingQueue<Duet<Object, FutureEntity<ReentrantReadWriteLock>>> deletionQueue = new LinkedBlockingQueue<Duet<Object, FutureEntity<ReentrantReadWriteLock>>>();
	
	private static LockContext instance = null;
	static {
		// Runs during class initialization, which the JVM performs once, so getInstance returns
		// the instance created here and the monitor thread starts when the class loads.
		if (instance == null) {
			synchronized (LockContext.class) {
				if (instance == null) {
					instance = new LockContext();
				}
			}
		}
	}
			
	public static LockContext getInstance() {
		return instance;
	}

	private void init() {
		initQMonitor();
		initNormalizer();
	}

	MonitorThread monitorThread;

	private void initQMonitor() {
		monitorThread = MonitorThread.create("1s", new Runnable() {
			@Override
			public void run() {
				Object protectee = null;
				try {
					// take() blocks until a reservation is queued. A key with no lock left counts
					// as removed; a key whose lock is still in use goes to the back of the queue
					// to be retried.
					Duet<Object, FutureEntity<ReentrantReadWriteLock>> taken = deletionQueue.take();
					protectee = taken.getFirst();
					ReentrantReadWriteLock lock = locks.get(protectee);
					boolean removed = lock == null || tryRemove(protectee);

					if (removed) {
						logger.debug("Removing blocked lock succeeded.Protectee : {}", protectee);
						blocked.remove(protectee);
						// Completes the caller's future with the lock, which is null when no lock
						// was registered for the key.
						taken.getSecond().entity(lock);
					} else {
						logger.debug("Removing blocked lock failed.Protectee : {}", protectee);
						deletionQueue.add(taken);
					}
				} catch (Throwable e) {
					Tracer.create().code().concurrency().integrity().error().end()
						.snapshot("deletion-queue", deletionQueue)
						.snapshot("blocked(expired)", blocked)
						.snapshot("protectee", protectee)
						.message("LockContext's deletion monitor got an error during monitoring deleted locks")
						.fire(new ConcurrencyException(e));
				}
			}
		});
		monitorThread.setName("LockContext-MonitorThread");
		monitorThread.start();
	}

	@Override
	public void finalize() { monitorThread.cancel(); }

	private boolean blocked(Object protectee) { return blocked.containsKey(protectee); }

	Map<Class<?>, Normalizable<?, ?>> normalizers = new HashMap<Class<?>, Normalizable<?, ?>>();

  private void initNormalizer() {
    normalizers.put(File.class, new Normalizable<File, File>() {
      @Override
      public File normalize(File from) {
        try {
        	if(from == null) return null; 
        	// Canonical form resolves relative paths and . or .. segments, so new File("a/../b")
        	// and new File("b") map to the same key; on IOException the original File is kept.
        	return from.getCanonicalFile();
				} catch (IOException e) {
					logger.error(e.getMessage(), e);
					return from;
				}
      }});
  }

	public Object normalize(Object protectee) {
		// Lookup is by exact class, so a subclass of File is used unchanged; a null protectee
		// throws NullPointerException here, which is why callers check for null first.
		Normalizable normalizer = normalizers.get(protectee.getClass());
		if(normalizer != null) {
			return normalizer.normalize(protectee);
		} else {
			return protectee;
		}
	}

	/**
	 * 새 락을 만들지 않고 등록된 락만 조회한다.
	 */
	private ReentrantReadWriteLock getUnsafeLock(Object protectee) {
		if(protectee == null) {
			return null;
		}
		protectee = normalize(protectee);
		return locks.get(protectee);
	}

	private void checkIfBlocked(Object protectee) {
		if(blocked(protectee)) {
			Tracer.create().code().concurrency().integrity().error().end()
			.snapshot("protectee", protectee)
			.message("Getting lock too late. Required Lock protecting given protectee is already expired.")
			.fire(new ConcurrencyException());
		}
	}

	/**
	 * protectee must not be null: getLock returns null for it, and readLock() then throws
	 * NullPointerException.
	 */
	public ReentrantReadWriteLock.ReadLock getReadLock(Object protectee) {
		return getLock(protectee).readLock();
	}

	public ReentrantReadWriteLock.WriteLock getWriteLock(Object protectee) {
		return getLock(protectee).writeLock();
	}

	public ReentrantReadWriteLock getLock(Object protectee) {
		if(protectee == null) {
			return null;
		}
		protectee = normalize(protectee);
		// Checking blocked first keeps a reserved key on its existing lock while tryRemove has not
		// yet succeeded.
		ReentrantReadWriteLock pending = blocked.get(protectee);
		if(pending != null) {
			// 삭제 예약된 락은 제거될 때까지 같은 락을 공유한다.
		  return pending;
		} else {
			// putIfAbsent keeps any lock already stored, and the following get returns that stored
			// lock rather than the new instance.
			locks.putIfAbsent(protectee, new ReentrantReadWriteLock());
	        return locks.get(protectee);			
		}					    
	}

	public Future reserveDeletion(Object protectee) {
		FutureEntity<ReentrantReadWriteLock> future = new FutureEntity<ReentrantReadWriteLock>();
		if(protectee != null) {
			protectee = normalize(protectee);
		}
		Duet<Object, FutureEntity<ReentrantReadWriteLock>> duet 
			= new Duet<Object, FutureEntity<ReentrantReadWriteLock>>(protectee, future);
		// getLock registers a lock if the key has none, so the blocked entry carries the same lock
		// that later callers will receive.
		blocked.putIfAbsent(protectee, getLock(protectee));
		deletionQueue.add(duet);
		return future; 
	}

	public boolean tryRemove(Object  protectee) {
		ReentrantReadWriteLock lock = getUnsafeLock(protectee);
		if(lock == null) {
			return false;
		}
		try {
			// Taking the write lock waits until no other thread holds the read or write lock; the
			// counts then reveal threads queued behind it and reentrant holds by the current
			// thread.
			lock.writeLock().lock();							
			int readHoldCount = lock.getReadHoldCount();
			// getReadLockCount 는 총 읽기 획득count, getReadHoldCount 는 해당쓰레드에 대한 획득 count 이다.
			int readLockCount = lock.getReadLockCount();			
			int queueLength = lock.getQueueLength();
			
			// 여기서 획득한 쓰기 락은 제외한다.
			int writeHoldCount = lock.getWriteHoldCount() - 1; 
			
			logger.debug(
				"queueLength : {}, ReadHold : {}, ReadLock : {}, WriteHold : {}",  
			  	queueLength, readHoldCount, readLockCount, writeHoldCount
			); 	
		  
			// When Any.isGreaterThan reports one of the counts above 0, the lock stays registered;
			// otherwise it is removed from locks while still held, and the finally block releases
			// it.
			if(Any.isGreaterThan(0, queueLength, readHoldCount, readLockCount, writeHoldCount)) {
				logger.debug("tryRemove faild.");
				return false;
			} else {
				logger.debug("tryRemove succeeded.");
				Object removed = locks.remove(protectee);
				return removed != null;
			}
		} finally {
			lock.writeLock().unlock();
		}
	}

	public boolean contains(Object protectee) {
		if(protectee == null) return false;
		protectee = normalize(protectee);
		return locks.containsKey(protectee);
	}

  public void close() {
		// Interrupts the monitor thread, which may be waiting in deletionQueue.take(); an
		// exception from interrupt is only logged at debug level.
		if(Is.notEmpty(monitorThread)) { 
			try {
				monitorThread.interrupt();
			}catch(Exception e) {
				logger.debug(
					"Exception occurred as the result of shutting down LockContext. " +
					"This is not an error.", e
				);
			}
		}
	}
}
