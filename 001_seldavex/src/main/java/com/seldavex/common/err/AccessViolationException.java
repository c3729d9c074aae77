/*
 * Named runtime subtype that adds no behaviour. Each constructor passes its arguments straight to
 * AncientRuntimeException, which holds the display message, log message, snapshots and tracer.
 */
package com.seldavex.common.err;

import java.util.Map;

public class AccessViolationException extends AncientRuntimeException {

    public AccessViolationException() {
        super();
    }

    public AccessViolationException(String message, Throwable cause) {
        super(message, cause);
    }

    public AccessViolationException(String userMessage, String message, Throwable cause) {
        super(userMessage, message, cause);
    }

    public AccessViolationException(String userMessage, String message) {
        super(userMessage, message);
    }

    public AccessViolationException(String message) {
        super(message);
    }

    public AccessViolationException(Throwable cause) {
        super(cause);
    }

    public AccessViolationException(Throwable cause, Map<Object, Object> snapshots) {
        super(cause, snapshots);
    }

    public AccessViolationException(Throwable cause, Object... snapshots) {
        super(cause, snapshots);
    }

    /**
     * The parent builds the log message with String.format, so format "id=%d" with 7 gives "id=7",
     * while userMessage becomes the display message.
     */
    public AccessViolationException(Throwable cause, String userMessage, String format, Object... params) {
        super(cause, userMessage, format, params);
    }



}
