package com.seldavex.common.lang;

import com.seldavex.common.err.AncientRuntimeException;
import com.seldavex.common.util.Is;

/**
 * You can return result or thrown causes out of block by wrapping the result in
 * this Return. If a cause is set, getResult throws it instead of returning the
 * result.
 * 
 * @param <R>
 *            result type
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

	public static <R> Return<R> of(R result) {
		return new Return<R>(result);
	}

	public static <R> Return<R> error(AncientRuntimeException cause) {
		return new Return<R>(cause);
	}

	public Return<R> result(R result) {
		this.setResult(result);
		return this;
	}

	/**
	 * A set cause takes priority: it is thrown even when a result was also stored.
	 */
	public R getResult() {
		if (Is.notEmpty(cause))
			throw cause;
		return result;
	}

	public void setResult(R result) {
		this.result = result;
	}

	/**
	 * Setting a cause makes every later getResult call throw it.
	 */
	public Return<R> cause(AncientRuntimeException cause) {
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
