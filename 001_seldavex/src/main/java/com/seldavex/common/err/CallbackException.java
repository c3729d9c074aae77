/*
 * Named runtime subtype whose constructors all delegate unchanged to AncientRuntimeException.
 */
package com.seldavex.common.err;

import java.util.Map;

public class CallbackException extends AncientRuntimeException {

    public CallbackException() {
        super();
    }

    public CallbackException(String message, Throwable cause) {
        super(message, cause);
    }

    public CallbackException(String userMessage, String message, Throwable cause) {
        super(userMessage, message, cause);
    }

    public CallbackException(String userMessage, String message) {
        super(userMessage, message);
    }

    public CallbackException(String message) {
        super(message);
    }

    /**
     * getMessage here falls back to Throwable's text, which is the cause's toString, such as
     * "java.io.IOException: closed".
     */
    public CallbackException(Throwable cause) {
        super(cause);
    }

    public CallbackException(Throwable cause, Map<Object, Object> snapshots) {
        super(cause, snapshots);
    }

    public CallbackException(Throwable cause, Object... snapshots) {
        super(cause, snapshots);
    }

}
