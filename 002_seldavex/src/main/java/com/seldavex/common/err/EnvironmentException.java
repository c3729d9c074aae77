/*
 * Unchecked exception for invalid data taken from the environment; constructors only forward to
 * AncientRuntimeException.
 */
package com.seldavex.common.err;

/**
 * Issue if needed data from environment(sort of context or connectivity or other) is not valid 
 */
public class EnvironmentException extends AncientRuntimeException {

  private static final long serialVersionUID = 1L;

  public EnvironmentException() {
  }

  public EnvironmentException(String message, Throwable cause) {
	  super(message, cause);
  }

  public EnvironmentException(String userMessage, String message, Throwable cause) {
    super(userMessage, message, cause);
  }

  public EnvironmentException(String userMessage, String message) {
    super(userMessage, message);
  }

  public EnvironmentException(String message) {
    super(message);
  }

  public EnvironmentException(Throwable cause) {
      super(cause);
  }
  
  /**
   * The base class formats with String.format. With one String the (String message) constructor
   * wins, and with two Strings the (userMessage, message) one does, so neither is formatted.
   */
  public EnvironmentException(String format, Object... params) {
    super(format, params);
  }

}
