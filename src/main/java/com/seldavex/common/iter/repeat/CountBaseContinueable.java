/*
 * Allows a fixed number of continuations. Each call to continuable() consumes one slot of an
 * atomic counter and answers false once maxCount slots are used. With maxCount 3 the answers are
 * true, true and true, then false for every later call. The counter is never reset.
 */
package com.seldavex.common.iter.repeat;

import com.seldavex.common.Constants;
import com.seldavex.common.lang.Continuable;

import java.util.concurrent.atomic.AtomicInteger;

public class CountBaseContinueable<PARAM> implements Continuable<PARAM>{


	AtomicInteger count = new AtomicInteger();
	int maxCount;
	
	public CountBaseContinueable(Attemptor<?> attemptor,int maxAttempt){
		setMaxCount(maxAttempt);
	}
	
	public static <PARAM> CountBaseContinueable<PARAM> of(Attemptor<?> triable,int maxAttempt){
		return new CountBaseContinueable(triable,maxAttempt);
	}
	
	/**
	 * Returns false when count reached maximum count
	 * @param param
	 * @return
	 */
	@Override
	public boolean continuable(PARAM param){
		// Compares the value before the increment, so a maxCount of zero or less returns false on
		// the first call.
		if(count.getAndIncrement() >= maxCount){
			Constants.log().debug("Reached max count.[{}]", maxCount);
			return false;
		}
		return true;
	}
	public int getMaxCount() {
		return maxCount;
	}

	public void setMaxCount(int maxAttempt) {
		this.maxCount = maxAttempt;
	}
	
	
	
}
