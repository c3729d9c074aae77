/*
 * A deprecated unchecked exception with no state of its own; each of its nine constructors
 * forwards its arguments unchanged to the AncientRuntimeException constructor of the same shape.
 */
package com.seldavex.common.err;

import java.util.Map;

@Deprecated
public class InvocationException extends AncientRuntimeException {

	private static final long	serialVersionUID	= 1L;

	public InvocationException(){
		super();
	}

	public InvocationException(String message, Throwable cause){
		super(message, cause);
	}

	public InvocationException(String userMessage, String message,
	        Throwable cause){
		super(userMessage, message, cause);
	}

	public InvocationException(String userMessage, String message){
		super(userMessage, message);
	}

	public InvocationException(String message){
		super(message);
	}

	public InvocationException(Throwable cause){
		super(cause);
	}

	/**
	 * A Map argument binds here rather than to the varargs constructor below, since Java prefers
	 * the non-varargs match.
	 */
	public InvocationException(Throwable cause, Map<Object, Object> snapshots){
		super(cause, snapshots);
	}

	public InvocationException(Throwable cause, Object... snapshots){
		super(cause, snapshots);
	}

	/**
	 * Forwards the cause, then the user message, then a format and its params, in that order.
	 */
	public InvocationException(Throwable cause, String userMessage,
	        String format, Object... params){
		super(cause, userMessage, format, params);
	}

}
