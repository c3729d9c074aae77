package com.seldavex.common.err;

/**
 * {@link AncientRuntimeException} which can be used when a resource be owned by more than one threads.
 * or forgot to call <code>synchronized</code> where on multithreaded environment. 
 */
public class ConcurrencyException extends AncientRuntimeException {

  private static final long serialVersionUID = 1L;

  /**
   * Has no snapshot constructors; use addSnapshot after creating it.
   */
  public ConcurrencyException() {
  }

  /**
   * A single String picks the message constructor and two Strings pick (userMessage, message), so
   * neither is formatted.
   */
  public ConcurrencyException(String format, Object... params) {
    super(format, params);
  }

  public ConcurrencyException(String userMessage, String message, Throwable cause) {
    super(userMessage, message, cause);
  }

  public ConcurrencyException(String userMessage, String message) {
    super(userMessage, message);
  }

  public ConcurrencyException(String message, Throwable cause) {
    super(message, cause);
  }

  public ConcurrencyException(String message) {
    super(message);
  }

  public ConcurrencyException(Throwable cause, String format, Object... params) {
    super(cause, format, params);
  }

  public ConcurrencyException(Throwable cause, String userMessage, String format, Object... params) {
    super(cause, userMessage, format, params);
  }

  public ConcurrencyException(Throwable cause) {
    super(cause);
  }

}
