/*
 * Named runtime subtype whose constructors all delegate unchanged to AncientRuntimeException.
 */
package com.seldavex.common.err;

import java.util.Map;

public class CipherException extends AncientRuntimeException {

    public CipherException() {
        super();
    }

    public CipherException(String message, Throwable cause) {
        super(message, cause);
    }

    public CipherException(String userMessage, String message, Throwable cause) {
        super(userMessage, message, cause);
    }

    public CipherException(String userMessage, String message) {
        super(userMessage, message);
    }

    public CipherException(String message) {
        super(message);
    }

    public CipherException(Throwable cause) {
        super(cause);
    }

    public CipherException(Throwable cause, Map<Object, Object> snapshots) {
        super(cause, snapshots);
    }

    public CipherException(Throwable cause, Object... snapshots) {
        super(cause, snapshots);
    }

    /**
     * The parent formats the log text, so format "key %s" with "k1" gives "key k1", and
     * userMessage is kept separately for display.
     */
    public CipherException(Throwable cause, String userMessage, String format, Object... params) {
        super(cause, userMessage, format, params);
    }


}
