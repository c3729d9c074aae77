/*
 * Unchecked exception for failures during bootstrapping, with constructors that only forward to
 * AncientRuntimeException.
 */
package com.seldavex.common.err;

/**
 * {@link AncientRuntimeException} which issued
 * if application has an error within bootstrapping phase.
 */
public class BootException extends AncientRuntimeException {

  private static final long serialVersionUID = 1L;

  public BootException() {
  }

  /**
   * Formats the message with String.format. A single String argument binds to the (String message)
   * constructor instead, so no formatting happens for it.
   */
  public BootException(String format, Object... params) {
    super(format, params);
  }

  public BootException(String userMessage, String message, Throwable cause) {
    super(userMessage, message, cause);
  }

  public BootException(String userMessage, String message) {
    super(userMessage, message);
  }

  public BootException(String message, Throwable cause) {
    super(message, cause);
  }

  public BootException(String message) {
    super(message);
  }

  public BootException(Throwable cause, String format, Object... params) {
    super(cause, format, params);
  }

  public BootException(Throwable cause, String userMessage, String format, Object... params) {
    super(cause, userMessage, format, params);
  }

  /**
   * No snapshot constructor exists here, but addSnapshot inherited from the base class still
   * works.
   */
  public BootException(Throwable cause) {
    super(cause);
  }

}
