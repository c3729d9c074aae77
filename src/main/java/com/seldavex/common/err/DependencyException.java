/*
 * A deprecated unchecked exception that declares nothing beyond serialVersionUID; each of its six
 * constructors forwards its arguments unchanged to the matching AncientRuntimeException
 * constructor.
 */
package com.seldavex.common.err;

@Deprecated
public class DependencyException extends AncientRuntimeException {

	private static final long	serialVersionUID	= 1L;

	public DependencyException(){
		super();
	}

	public DependencyException(String message, Throwable cause){
		super(message, cause);
	}

	public DependencyException(String userMessage, String message,
	        Throwable cause){
		super(userMessage, message, cause);
	}

	public DependencyException(String userMessage, String message){
		super(userMessage, message);
	}

	public DependencyException(String message){
		super(message);
	}

	public DependencyException(Throwable cause){
		super(cause);
	}

}
