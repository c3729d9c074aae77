/*
 * Single-method callback that receives the result once some piece of work has completed.
 */
package com.seldavex.common.async;

public interface CompletionListener<RESULT> {
	void onCompleted(RESULT result);
}
