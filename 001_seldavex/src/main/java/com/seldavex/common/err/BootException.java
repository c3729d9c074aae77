/*
 * Named runtime subtype whose constructors all delegate unchanged to AncientRuntimeException.
 */
package com.seldavex.common.err;

public class BootException extends AncientRuntimeException {
    private static final long serialVersionUID = 1L;

    public BootException(){
        super();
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

    /**
     * Sets only the formatted log message, for example ("port %d in use", 8080) gives "port 8080
     * in use". No display message is set; the four-argument form sets both.
     */
    public BootException(Throwable cause, String format, Object... params) {
        super(cause, format, params);
    }

    public BootException(Throwable cause, String userMessage, String format, Object... params) {
        super(cause, userMessage, format, params);
    }

    public BootException(Throwable cause) {
        super(cause);
    }
}
