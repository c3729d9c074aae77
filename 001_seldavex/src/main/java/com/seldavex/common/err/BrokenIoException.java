/*
 * Named runtime subtype whose constructors all delegate unchanged to AncientRuntimeException.
 */
package com.seldavex.common.err;

import java.util.Map;

public class BrokenIoException extends AncientRuntimeException {

    public BrokenIoException() {
        super();
    }

    public BrokenIoException(String message, Throwable cause) {
        super(message, cause);
    }

    /**
     * userMessage is returned by getDisplayMessage. message is the text getMessage starts with,
     * followed by tracer output or snapshot lines.
     */
    public BrokenIoException(String userMessage, String message, Throwable cause) {
        super(userMessage, message, cause);
    }

    public BrokenIoException(String userMessage, String message) {
        super(userMessage, message);
    }

    public BrokenIoException(String message) {
        super(message);
    }

    public BrokenIoException(Throwable cause) {
        super(cause);
    }

    public BrokenIoException(Throwable cause, Map<Object, Object> snapshots) {
        super(cause, snapshots);
    }

    public BrokenIoException(Throwable cause, Object... snapshots) {
        super(cause, snapshots);
    }

    public BrokenIoException(Throwable cause, String userMessage, String format, Object... params) {
        super(cause, userMessage, format, params);
    }



}
