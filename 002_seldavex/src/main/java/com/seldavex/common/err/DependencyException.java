/*
 * Unchecked exception whose constructors only forward to AncientRuntimeException; it has no
 * cause-with-format or snapshot constructors.
 */
package com.seldavex.common.err;

public class DependencyException extends AncientRuntimeException{
  
  private static final long serialVersionUID = 1L;

  public DependencyException() {
  }

  public DependencyException(String message, Throwable cause) {
	  super(message, cause);
  }

  public DependencyException(String userMessage, String message, Throwable cause) {
    super(userMessage, message, cause);
  }

  public DependencyException(String userMessage, String message) {
    super(userMessage, message);
  }

  public DependencyException(String message) {
    super(message);
  }

  public DependencyException(Throwable cause) {
      super(cause);
  }
  
  /**
   * The message is built by String.format. Two String arguments bind to (userMessage, message)
   * instead.
   */
  public DependencyException(String format, Object... params) {
    super(format, params);
  }
  

}
