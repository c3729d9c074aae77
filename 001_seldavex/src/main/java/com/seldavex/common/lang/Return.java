/*
 * Carries either a result or an AncientRuntimeException, built through of or error; getResult
 * rethrows a stored cause instead of returning a value.
 */
package com.seldavex.common.lang;

import com.seldavex.common.err.AncientRuntimeException;
import com.seldavex.common.util.Is;

/**
 * 	Simple holder for returning a result or an error
 *
 * @param <R> result data type
 */
public class Return<R> {
	R result;
	AncientRuntimeException cause;
	
	public Return(AncientRuntimeException cause) {
		this.setCause(cause);
	}
	
	public Return(R result) {
		this.setResult(result);
	}
	
	public static <R> Return of(R result) {
		return new Return<R>(result);
	}
	
	public static Return error(AncientRuntimeException cause) {
		// Typed as Object because an error holder has no result.
		return new Return<Object>(cause);
	}
	
	public Return result(R result) {
		this.setResult(result);
		return this;
	}
	
	public R getResult() {
		// The cause wins: a Return holding both throws and never yields its result.
		if(Is.notEmpty(cause)) {
			throw cause;
		}
		return result;
	}
	
	public void setResult(R result) {
		this.result = result;
	}
	
	public Return cause(AncientRuntimeException cause) {
		this.setCause(cause);
		return this;
	}
	
	public AncientRuntimeException getCause() {
		return cause;
	}

	public void setCause(AncientRuntimeException cause) {
		this.cause = cause;
	}
}
