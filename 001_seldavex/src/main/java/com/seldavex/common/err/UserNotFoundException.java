/*
 * Adds no state or behavior: each of its eight constructors forwards its arguments unchanged to
 * AncientRuntimeException.
 */
package com.seldavex.common.err;

import java.util.Map;

public class UserNotFoundException extends AncientRuntimeException {

    public UserNotFoundException() {
        super();
    }

    public UserNotFoundException(String message, Throwable cause) {
        super(message, cause);
    }

    public UserNotFoundException(String userMessage, String message, Throwable cause) {
        super(userMessage, message, cause);
    }

    /**
     * Two strings are read as (userMessage, message); a single string goes to the message-only
     * constructor instead.
     */
    public UserNotFoundException(String userMessage, String message) {
        super(userMessage, message);
    }

    public UserNotFoundException(String message) {
        super(message);
    }

    public UserNotFoundException(Throwable cause) {
        super(cause);
    }

    public UserNotFoundException(Throwable cause, Map<Object, Object> snapshots) {
        super(cause, snapshots);
    }

    public UserNotFoundException(Throwable cause, Object... snapshots) {
        super(cause, snapshots);
    }
}
