/*
 * A deprecated unchecked exception with no state of its own; each of its eight constructors
 * forwards its arguments unchanged to the AncientRuntimeException constructor of the same shape.
 */
package com.seldavex.common.err;

import java.util.Map;

@Deprecated
public class IntegrityException extends AncientRuntimeException {

	private static final long	serialVersionUID	= 1L;

	public IntegrityException(){
		super();
	}

	public IntegrityException(String message, Throwable cause){
		super(message, cause);
	}

	public IntegrityException(String userMessage, String message,
	        Throwable cause){
		super(userMessage, message, cause);
	}

	public IntegrityException(String userMessage, String message){
		super(userMessage, message);
	}

	public IntegrityException(String message){
		super(message);
	}

	public IntegrityException(Throwable cause){
		super(cause);
	}

	/**
	 * Passing a Map selects this constructor over the varargs one below, as Java prefers the
	 * non-varargs match.
	 */
	public IntegrityException(Throwable cause, Map<Object, Object> snapshots){
		super(cause, snapshots);
	}

	public IntegrityException(Throwable cause, Object... snapshots){
		super(cause, snapshots);
	}

}
