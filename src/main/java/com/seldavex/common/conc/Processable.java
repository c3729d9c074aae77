package com.seldavex.common.conc;

import java.util.concurrent.ExecutionException;

public interface Processable<RESULT_TYPE, PROTECTEE> {

	/**
	 * Tells callers whether result() should be read once proceed() has returned.
	 */
	boolean isJoinable();

	void proceed() throws Exception;

	RESULT_TYPE result() throws InterruptedException, ExecutionException;

	/**
	 * 
	 * @return the flag for whether this process is cancelled (or will be
	 * cancelled immediately) or not
	 */
	boolean isCanceled();
}
