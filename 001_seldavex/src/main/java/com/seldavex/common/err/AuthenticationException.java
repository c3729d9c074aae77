/*
 * Named runtime subtype whose constructors all delegate unchanged to AncientRuntimeException.
 */
package com.seldavex.common.err;

import java.util.Map;

public class AuthenticationException extends AncientRuntimeException{

    public AuthenticationException() {
        super();
    }

    public AuthenticationException(String message, Throwable cause) {
        super(message, cause);
    }

    public AuthenticationException(String userMessage, String message, Throwable cause) {
        super(userMessage, message, cause);
    }

    public AuthenticationException(String userMessage, String message) {
        super(userMessage, message);
    }

    public AuthenticationException(String message) {
        super(message);
    }

    public AuthenticationException(Throwable cause) {
        super(cause);
    }

    public AuthenticationException(Throwable cause, Map<Object, Object> snapshots) {
        super(cause, snapshots);
    }

    /**
     * The parent turns these arguments into a map with CollectionUtils.toMap. A call passing
     * exactly one Map picks the Map constructor instead, because Java prefers a non-varargs match.
     */
    public AuthenticationException(Throwable cause, Object... snapshots) {
        super(cause, snapshots);
    }}
