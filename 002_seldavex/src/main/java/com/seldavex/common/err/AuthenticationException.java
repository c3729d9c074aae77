/*
 * Unchecked exception for failed authentication. Every constructor only forwards to the matching
 * AncientRuntimeException constructor, so display message, snapshots and error code behave as
 * defined there.
 */
package com.seldavex.common.err;

import java.util.Map;

/**
 * Exception issue if Authentication failed. 
 */
public class AuthenticationException extends AncientRuntimeException {
  public AuthenticationException() {
  }
  public AuthenticationException(String message, Throwable cause) {
	    super(message, cause);
    }

  public AuthenticationException(String userMessage,  String message, Throwable cause) {
    super(userMessage, message, cause);
  }

  public AuthenticationException(String userMessage, String message) {
    super(userMessage, message);
  }
  
  public AuthenticationException(String message) {
    super(message);
  }

  public AuthenticationException(Throwable cause ) {
      super(cause);
    }
  
  public AuthenticationException(Throwable cause, Map<Object, Object> snapshots ) {
    super(cause, snapshots);
  }

  public AuthenticationException(Throwable cause, Object...snapshots) {
    super(cause, snapshots);
  }

  /**
   * Example: (cause, "Login failed", "user %s", "u1") gives message "user u1" and display message
   * "Login failed".
   */
  public AuthenticationException(Throwable cause, String userMessage,  String format, Object...params ) {
    super(cause, userMessage, format, params);
  }
  
  public AuthenticationException(Throwable cause,  String format, Object...params ) {
    super(cause, format, params);
  }
  /**
   * A call with two Strings binds to the (userMessage, message) constructor instead of this one.
   */
  public AuthenticationException(String format, Object...params ) {
    super(format, params);
  }

}
