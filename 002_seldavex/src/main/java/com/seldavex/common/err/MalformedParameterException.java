/*
 * Unchecked exception for a malformed parameter. Constructors only forward to
 * AncientRuntimeException and include no formatting or snapshot variants.
 */
package com.seldavex.common.err;

/**
 * Issue if parameter is malformed. (i.e. null, Zero, Min, Max)
 */
public class MalformedParameterException extends AncientRuntimeException{

  private static final long serialVersionUID = 1L;

  public MalformedParameterException() {
  }

  public MalformedParameterException(String message, Throwable cause) {
	  super(message, cause);
  }

  public MalformedParameterException(String userMessage, String message, Throwable cause) {
    super(userMessage, message, cause);
  }

  /**
   * The first string is kept as the display message, the second becomes getMessage().
   */
  public MalformedParameterException(String userMessage, String message) {
    super(userMessage, message);
  }

  public MalformedParameterException(String message) {
    super(message);
  }

  public MalformedParameterException(Throwable cause) {
      super(cause);
  }

}
