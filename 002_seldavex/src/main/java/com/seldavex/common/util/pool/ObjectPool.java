package com.seldavex.common.util.pool;

import java.io.Closeable;
import java.io.IOException;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 개체 pool을 대변하는 객체.
 * 
 * @param <IDENTIFIER>
 * @param <POOLED_OBJECT>
 */
public class ObjectPool<IDENTIFIER, POOLED_OBJECT> implements Poolable<IDENTIFIER, POOLED_OBJECT>{
	private static final Logger logger = LoggerFactory.getLogger(ObjectPool.class);
	/**
	 * idle queue
	 */
	BlockingQueue<POOLED_OBJECT> idle;
	
	/**
	 * busy set
	 */
	Set<POOLED_OBJECT> busy;
	
	private PooledObjectFactory<IDENTIFIER, POOLED_OBJECT> factory;
	
	private int size; 
	
	private IDENTIFIER identifier; 
	
	public ObjectPool<IDENTIFIER, POOLED_OBJECT> identifier(IDENTIFIER identifier){
		this.identifier = identifier;
		return this;
	}
	
	/**
	 * Call after factory, identifier and size are set. Each call replaces idle and busy with new
	 * collections and eagerly creates size objects.
	 */
	@Override
	public ObjectPool<IDENTIFIER, POOLED_OBJECT> pool() {
		// 사전체크1: factory assure
		if(factory == null){
			throw new IllegalStateException("PooledObjectFactory should be provided to use ObjectPool.");
		}
		// 사전체크2: identifier assure
		if (identifier == null) {
			throw new IllegalStateException("Identifier not provided.");
		}
		
		// Queue capacity equals size. ArrayBlockingQueue rejects a capacity of 0 or less, so the
		// size must be at least 1.
		idle = new ArrayBlockingQueue<>(size);
		busy = new HashSet<>(size);
		
		for (int i = 0; i < size; i++) {
			increaseIdleQueue();
		}
		return this;
	}
	
	private void increaseIdleQueue(){
		POOLED_OBJECT pooledObject;
		pooledObject = factory.create(identifier);
		// add, not offer: it throws IllegalStateException if the queue already holds size objects.
		idle.add(pooledObject);
	}

	@Override
	public ObjectPool<IDENTIFIER, POOLED_OBJECT> factory(PooledObjectFactory<IDENTIFIER, POOLED_OBJECT> factory) {
		this.factory = factory;
		return this;
	}

	@Override
	public ObjectPool<IDENTIFIER, POOLED_OBJECT> size(int size) {
		this.size = size;
		return this;
	}

	/**
	 * <pre>
	 * 	object pool에서 idle 객체를 꺼낸다.
	 * 	object pool에서 내 놓은놈은 busy set에 넣는다.
	 * 	
	 * </pre>
	 * @return
	 */
	@Override
	public POOLED_OBJECT checkout() {
		POOLED_OBJECT taken;
		try {
			// Blocks until some object is checked in. On interrupt the warning is logged and null
			// is returned.
			taken = idle.take();
			
			int tries = 0;
			while(!factory.validator().isValid(taken)){
				// if taken obj is invalid, pop head again
				onInvalidPooledObject(taken);
				if(++tries >= size)
					throw new IllegalStateException("Even newly created objects are invalid.");
				// The replacement taken here is validated again before it is added to busy.
				taken = idle.take();
			}
			// taken obj
			synchronized (busy) {
				
				busy.add(taken);
			}
			return taken;
		} catch (InterruptedException e) {
			logger.warn("exception occured", e);
			Thread.currentThread().interrupt();
		}
		return null;
	}
	
	private void discard(POOLED_OBJECT taken){
		if (taken instanceof Closeable) {
			try {
				((Closeable) taken).close();
			} catch (IOException e) {
				logger.warn("exception occured", e);
			}
		}
	}

	/**
	 * <pre>
	 * 	checkin 객체가 idle상태객체라면
	 * 		Qidle에 넣고 busy에서 제거한다.
	 * 	validate 검증후 invalid라면 
	 * 		pooledobject에 대하여 unload수행 --> pooledobject는 Closeable type임을 가정한다.
	 * 		pool size을 유지하기 위해 idle queue에 1개를 더 넣는다.
	 * </pre>
	 * @param obj
	 */
	@Override
	public void checkin(POOLED_OBJECT obj) {
		// Valid objects go back to idle. Invalid ones are closed if Closeable and replaced by a
		// new object, keeping the idle count at the pool size.
		// 기작업 상태에 있던놈이라면 빼주도록..
		synchronized (busy) {
			busy.remove(obj);
		}
		if (factory.validator().isValid(obj)) {
			// busy 객체라면, idle상태로 바꿔준다.
			idle.add(obj);
		} else {
			// invalid object 처리
			onInvalidPooledObject(obj);
		}
	}

	/**
	 * <pre>
	 * 	invalid 객체에 대해서 폐기처리를 수행한다.
	 *  폐기처리는 카운트유지를 위하여 동 객체를 자동으로 생성해준다.
	 * </pre>
	 * @param obj
	 */
	private void onInvalidPooledObject(POOLED_OBJECT obj) {
		// unload해당 객체
		discard(obj);
		// 개수 유지를 위해 객체 하나를 더 생성한다.
		increaseIdleQueue();		
	}
	
	public int busyCount() {
		return busy.size();
	}
	
	public int idleCount() {
		return idle.size();
	}

}
