/*
 * Named runtime subtype whose constructors all delegate unchanged to AncientRuntimeException.
 */
package com.seldavex.common.err;

import java.util.Map;

public class CancellationException extends AncientRuntimeException {

    private static final long serialVersionUID = 1L;

    public CancellationException() {
        super();
    }

    public CancellationException(String message, Throwable cause) {
        super(message, cause);
    }

    public CancellationException(String userMessage, String message, Throwable cause) {
        super(userMessage, message, cause);
    }

    /**
     * Sets no cause. userMessage is kept for display, and message is the text used in logs.
     */
    public CancellationException(String userMessage, String message) {
        super(userMessage, message);
    }

    public CancellationException(String message) {
        super(message);
    }

    public CancellationException(Throwable cause) {
        super(cause);
    }

    public CancellationException(Throwable cause, Map<Object, Object> snapshots) {
        super(cause, snapshots);
    }

    public CancellationException(Throwable cause, Object... snapshots) {
        super(cause, snapshots);
    }}
