/*
 * Unchecked exception for an invalid argument such as null or empty; constructors only forward to
 * AncientRuntimeException.
 */
package com.seldavex.common.err;

/**
 * Issue if parameter argument is not valid (i.e. null, empty etc ..)
 */
public class InvalidArgumentException extends AncientRuntimeException {

  private static final long serialVersionUID = 1L;

  public InvalidArgumentException() {
  }

  public InvalidArgumentException(String message, Throwable cause) {
	  super(message, cause);
  }

  public InvalidArgumentException(String userMessage, String message, Throwable cause) {
    super(userMessage, message, cause);
  }

  public InvalidArgumentException(String userMessage, String message) {
    super(userMessage, message);
  }

  public InvalidArgumentException(String message) {
    super(message);
  }

  public InvalidArgumentException(Throwable cause) {
      super(cause);
  }

  /**
   * Example: (cause, "Bad input", "id=%d", 42) gives message "id=42" with display message "Bad
   * input".
   */
  public InvalidArgumentException(Throwable cause, String userMessage, String format, Object... params) {
    super(cause, userMessage, format, params);
  }

  public InvalidArgumentException(Throwable cause, String format, Object... params) {
    super(cause, format, params);
  }

  /**
   * Two String arguments bind to the (userMessage, message) constructor, so they are not
   * formatted.
   */
  public InvalidArgumentException(String format, Object... params) {
    super(format, params);
  }

}
