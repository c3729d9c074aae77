/*
 * Pairs a protectee with either the read side or the write side of the ReentrantReadWriteLock that
 * LockContext returns for it, and exposes lock, tryLock and unlock on that side. Two protectors
 * are equal when protectee and mode match, and they hash by protectee alone.
 */
package com.seldavex.common.conc;

import com.seldavex.common.util.LockContext;

import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public class ConcurrencyProtector<T> {

	private T protectee;
	private byte exclusiveness;
	public static byte READ = 1;
	public static byte WRITE = 1 << 1;
	ReentrantReadWriteLock rwlock = null;
	Lock lock = null;
	
	private ConcurrencyProtector(T protectee, byte exclusiveness){
		this.protectee = protectee;
		this.exclusiveness = exclusiveness;
		this.rwlock = LockContext.getInstance().getLock(protectee);
		
		// READ is 1 and WRITE is 2; any other value leaves lock null, so lock, tryLock and unlock
		// then throw NullPointerException.
		if(READ == exclusiveness)
			this.lock = this.rwlock.readLock();
		else if(WRITE == exclusiveness)
			this.lock = this.rwlock.writeLock();
	}
	
	public static <T> ConcurrencyProtector<T> of(T protectee, byte exclusiveness){
		return new ConcurrencyProtector<T>(protectee, exclusiveness);
	}

	public byte getExclusiveness() {
		return exclusiveness;
	}

	@Override
	public int hashCode() {
		return protectee.hashCode();
	}

	@SuppressWarnings("unchecked")
	@Override
	public boolean equals(Object another) {
		if(another instanceof ConcurrencyProtector){
			ConcurrencyProtector<T> comparee = (ConcurrencyProtector<T>) another;
			return protectee.equals(comparee.protectee)
				&&
				exclusiveness == comparee.exclusiveness;
		}
		return false;
	}
	
	public T getProtectee(){
		return this.protectee;
	}

	public boolean tryLock() {
		return this.lock.tryLock();
	}

	/**
	 * Must be called by the thread holding this side of the lock, or IllegalMonitorStateException
	 * is thrown.
	 */
	public void unlock() {
		this.lock.unlock();
	}

	@Override
	public String toString() {
		return protectee.toString();
	}
	public void lock() {
		this.lock.lock();
	}
	
}
