/*
 * A deprecated unchecked exception with no state of its own; each constructor forwards its
 * arguments unchanged to the AncientRuntimeException constructor of the same shape.
 * ExceptionCode.inject and ExceptionExplorer raise it for bad input.
 */
package com.seldavex.common.err;

@Deprecated
public class InvalidArgumentException extends AncientRuntimeException {

	private static final long	serialVersionUID	= 1L;

	public InvalidArgumentException(){
		super();
	}

	public InvalidArgumentException(String message, Throwable cause){
		super(message, cause);
	}

	public InvalidArgumentException(String userMessage, String message,
	        Throwable cause){
		super(userMessage, message, cause);
	}

	public InvalidArgumentException(String userMessage, String message){
		super(userMessage, message);
	}

	public InvalidArgumentException(String message){
		super(message);
	}

	public InvalidArgumentException(Throwable cause){
		super(cause);
	}

	public InvalidArgumentException(Throwable cause, String userMessage,
	        String format, Object... params){
		super(cause, userMessage, format, params);
	}

	/**
	 * Without a user message, the format string follows the cause directly.
	 */
	public InvalidArgumentException(Throwable cause, String format,
	        Object... params){
		super(cause, format, params);
	}
}
