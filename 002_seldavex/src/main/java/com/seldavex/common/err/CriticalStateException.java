/*
 * Unchecked exception for a state the code assumes can never happen; constructors only forward to
 * AncientRuntimeException.
 */
package com.seldavex.common.err;

/**
 * Used for An incident(problem) expected to not be basically occurred
 * The thought of programmer has to be re-established.
 */
public class CriticalStateException extends AncientRuntimeException {

  private static final long serialVersionUID = 1L;

  public CriticalStateException() {
  }

  public CriticalStateException(String message, Throwable cause) {
	  super(message, cause);
  }

  public CriticalStateException(String userMessage, String message, Throwable cause) {
    super(userMessage, message, cause);
  }

  public CriticalStateException(String userMessage, String message) {
    super(userMessage, message);
  }

  public CriticalStateException(String message) {
    super(message);
  }

  public CriticalStateException(Throwable cause) {
      super(cause);
  }

  /**
   * Example: (cause, "Internal error", "size %d < 0", -1) gives message "size -1 < 0" with
   * "Internal error" as display message.
   */
  public CriticalStateException(Throwable cause, String userMessage, String format, Object... params) {
    super(cause, userMessage, format, params);
  }

  public CriticalStateException(Throwable cause, String format, Object... params) {
    super(cause, format, params);
  }

  /**
   * A single String argument binds to the (String message) constructor, so it is not run through
   * String.format.
   */
  public CriticalStateException(String format, Object... params) {
    super(format, params);
  }

}
