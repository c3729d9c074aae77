/*
 * Unchecked exception for an object used in the wrong state, for example before initialization;
 * constructors only forward to AncientRuntimeException.
 */
package com.seldavex.common.err;

/**
 * {@link AncientRuntimeException} which issued if an object misused. 
 * (i.e. un-initialized, not ready, ) 
 */
public class ObjectMisuseException extends AncientRuntimeException{

  private static final long serialVersionUID = 1L;

  public ObjectMisuseException() {
  }

  /**
   * The cause is kept as given; display message and error code stay null until set.
   */
  public ObjectMisuseException(String message, Throwable cause) {
	  super(message, cause);
  }

  public ObjectMisuseException(String userMessage, String message, Throwable cause) {
    super(userMessage, message, cause);
  }

  public ObjectMisuseException(String userMessage, String message) {
    super(userMessage, message);
  }

  public ObjectMisuseException(String message) {
    super(message);
  }

  public ObjectMisuseException(Throwable cause) {
      super(cause);
  }

}
