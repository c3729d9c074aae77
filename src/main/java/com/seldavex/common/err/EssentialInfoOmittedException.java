/*
 * A deprecated unchecked exception that adds no fields or methods of its own; each of its six
 * constructors hands its arguments, in the same order, to the matching AncientRuntimeException
 * constructor.
 */
package com.seldavex.common.err;

@Deprecated
public class EssentialInfoOmittedException extends AncientRuntimeException {

	private static final long	serialVersionUID	= 1L;

	public EssentialInfoOmittedException(){
		super();
	}

	public EssentialInfoOmittedException(String userMessage, String message,
	        Throwable cause){
		super(userMessage, message, cause);
	}

	public EssentialInfoOmittedException(String userMessage, String message){
		super(userMessage, message);
	}

	public EssentialInfoOmittedException(String message, Throwable cause){
		super(message, cause);
	}

	public EssentialInfoOmittedException(String message){
		super(message);
	}

	public EssentialInfoOmittedException(Throwable cause){
		super(cause);
	}

}
