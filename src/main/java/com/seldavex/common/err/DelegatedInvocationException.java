/*
 * A deprecated unchecked exception with no state of its own; each constructor passes its arguments
 * unchanged to the AncientRuntimeException constructor with the same parameter list.
 */
package com.seldavex.common.err;

import java.util.Map;

@Deprecated
public class DelegatedInvocationException extends AncientRuntimeException {

	private static final long	serialVersionUID	= 1L;

	public DelegatedInvocationException(){
		super();
	}

	public DelegatedInvocationException(String message, Throwable cause){
		super(message, cause);
	}

	public DelegatedInvocationException(String userMessage, String message, Throwable cause){
		super(userMessage, message, cause);
	}

	public DelegatedInvocationException(String userMessage, String message){
		super(userMessage, message);
	}

	public DelegatedInvocationException(String message){
		super(message);
	}

	public DelegatedInvocationException(Throwable cause){
		super(cause);
	}

	/**
	 * A Map argument binds here rather than to the varargs constructor below, because Java prefers
	 * a non-varargs match.
	 */
	public DelegatedInvocationException(Throwable cause, Map<Object, Object> snapshots){
		super(cause, snapshots);
	}

	public DelegatedInvocationException(Throwable cause, Object... snapshots){
		super(cause, snapshots);
	}

	/**
	 * The cause comes first, then the user message, then a format and its params, forwarded in
	 * that order.
	 */
	public DelegatedInvocationException(Throwable cause, String userMessage,
	        String format, Object... params){
		super(cause, userMessage, format, params);
	}

}
