/*
 * Unchecked exception for a process cancelled by its client or peer; all constructors forward
 * unchanged to AncientRuntimeException.
 */
package com.seldavex.common.err;

import java.util.Map;

/**
 * Should be used or derived carefully..
 * It means cancellation of a process owing to its client( in case of Networking, either server or client) 
 */
public class CancellationException extends AncientRuntimeException {

  private static final long serialVersionUID = 1L;

  public CancellationException() {
  }

  public CancellationException(String message, Throwable cause) {
	  super(message, cause);
  }

  public CancellationException(String userMessage, String message, Throwable cause) {
    super(userMessage, message, cause);
  }

  public CancellationException(String userMessage, String message) {
    super(userMessage, message);
  }

  public CancellationException(String message) {
    super(message);
  }

  public CancellationException(Throwable cause) {
      super(cause);
  }

  /**
   * The map is stored by reference in the base class, not copied.
   */
  public CancellationException(Throwable cause, Map<Object, Object> snapshots) {
    super(cause, snapshots);
  }

  /**
   * The varargs are turned into the snapshot map by CollectionUtils.toMap in the base class.
   */
  public CancellationException(Throwable cause, Object... snapshots) {
    super(cause, snapshots);
  }

  /**
   * Example: (cause, "Cancelled", "job %d", 3) yields message "job 3" and display message
   * "Cancelled".
   */
  public CancellationException(Throwable cause, String userMessage, String format, Object... params) {
    super(cause, userMessage, format, params);
  }

  public CancellationException(Throwable cause, String format, Object... params) {
    super(cause, format, params);
  }

  /**
   * Two String arguments bind to the (userMessage, message) constructor rather than this one.
   */
  public CancellationException(String format, Object... params) {
    super(format, params);
  }

}
