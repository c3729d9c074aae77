/*
 * A deprecated unchecked exception with no state of its own; each of its nine constructors
 * forwards its arguments unchanged to the AncientRuntimeException constructor of the same shape.
 */
package com.seldavex.common.err;

import java.util.Map;

@Deprecated
public class InvalidLocationException extends AncientRuntimeException {

	private static final long	serialVersionUID	= 1L;

	public InvalidLocationException(){
		super();
	}

	public InvalidLocationException(String message, Throwable cause){
		super(message, cause);
	}

	public InvalidLocationException(String userMessage, String message,
	        Throwable cause){
		super(userMessage, message, cause);
	}

	public InvalidLocationException(String userMessage, String message){
		super(userMessage, message);
	}

	public InvalidLocationException(String message){
		super(message);
	}

	public InvalidLocationException(Throwable cause){
		super(cause);
	}

	/**
	 * A Map argument binds here rather than to the varargs constructor below, because Java prefers
	 * a non-varargs match.
	 */
	public InvalidLocationException(Throwable cause,
	        Map<Object, Object> snapshots){
		super(cause, snapshots);
	}

	public InvalidLocationException(Throwable cause, Object... snapshots){
		super(cause, snapshots);
	}

	/**
	 * Forwards the cause, then the user message, then a format and its params, in that order.
	 */
	public InvalidLocationException(Throwable cause, String userMessage,
	        String format, Object... params){
		super(cause, userMessage, format, params);
	}

}
