/*
 * Wraps one object with the read or write lock of the ReentrantReadWriteLock that LockContext
 * returns for it, and goes back to LockContext on release. Equality uses both protectee and
 * exclusiveness, so a set holds at most one read and one write protector per object.
 */
package com.seldavex.common.conc;

import com.seldavex.common.util.LockContext;

import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public class ConcurrencyProtector<T> {
	private T protectee;
	private byte exclusiveness;

	public static byte READ = 0x1;
	public static byte WRITE = 0x2;

	ReentrantReadWriteLock rwlock = null;
	Lock lock = null;
	
	private ConcurrencyProtector(T protectee, byte exclusiveness) {
		super();
		this.protectee = protectee;
		this.exclusiveness = exclusiveness;
		
		rwlock = LockContext.getInstance().getLock(protectee);
		
		// exclusiveness must be READ or WRITE; for any other value lock stays null.
		if (READ == exclusiveness) {
			lock = rwlock.readLock();
		} else if (WRITE == exclusiveness) {
			lock = rwlock.writeLock();
		}
	}

	public static <T> ConcurrencyProtector<T> of(T protectee, byte exclusiveness) {

		return new ConcurrencyProtector<T>(protectee, exclusiveness);
	}

	public byte getExclusiveness() {
		return exclusiveness;
	}

	@Override
	public int hashCode() {
		return protectee.hashCode();
	}

	@Override
	public boolean equals(Object another) {

		if (another instanceof ConcurrencyProtector) {
			ConcurrencyProtector<?> comparee = (ConcurrencyProtector<?>) another;
			return protectee.equals(comparee.protectee) && exclusiveness == comparee.exclusiveness;
		}

		return false;
	}

	public T getProtectee() {
		return protectee;
	}

	public boolean tryLock() {
		return lock.tryLock();
	}

	public void unlock() {
		lock.unlock();
		// tryRemove is asked only after this thread's hold has been released.
		LockContext.getInstance().tryRemove(protectee);
	}

	@Override
	public String toString() {
		return protectee.toString();
	}

	public void lock() {
		lock.lock();
	}
}
