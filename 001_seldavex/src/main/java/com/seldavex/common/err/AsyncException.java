/*
 * Named runtime subtype whose constructors all delegate unchanged to AncientRuntimeException.
 */
package com.seldavex.common.err;

import java.util.Map;

public class AsyncException extends AncientRuntimeException {

    public AsyncException() {
        super();
    }

    public AsyncException(String message, Throwable cause) {
        super(message, cause);
    }

    public AsyncException(String userMessage, String message, Throwable cause) {
        super(userMessage, message, cause);
    }

    public AsyncException(String userMessage, String message) {
        super(userMessage, message);
    }

    public AsyncException(String message) {
        super(message);
    }

    public AsyncException(Throwable cause) {
        super(cause);
    }

    /**
     * The parent keeps this map by reference, so later snapshot calls write into the caller's map.
     * A null map is replaced by a new HashMap on the first added snapshot.
     */
    public AsyncException(Throwable cause, Map<Object, Object> snapshots) {
        super(cause, snapshots);
    }

    public AsyncException(Throwable cause, Object... snapshots) {
        super(cause, snapshots);
    }

    public AsyncException(Throwable cause, String userMessage, String format, Object... params) {
        super(cause, userMessage, format, params);
    }



}
