/*
 * A deprecated unchecked exception that declares nothing beyond serialVersionUID; each of its six
 * constructors forwards its arguments unchanged to the AncientRuntimeException constructor of the
 * same shape.
 */
package com.seldavex.common.err;

@Deprecated
public class EnvironmentException extends AncientRuntimeException {

	private static final long	serialVersionUID	= 1L;

	public EnvironmentException(){
		super();
	}

	public EnvironmentException(String message, Throwable cause){
		super(message, cause);
	}

	public EnvironmentException(String userMessage, String message,
	        Throwable cause){
		super(userMessage, message, cause);
	}

	public EnvironmentException(String userMessage, String message){
		super(userMessage, message);
	}

	public EnvironmentException(String message){
		super(message);
	}

	public EnvironmentException(Throwable cause){
		super(cause);
	}

}
