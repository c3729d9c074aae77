/*
 * Unchecked exception for failures in binary transfer or in encoding and decoding. Every
 * constructor forwards unchanged to AncientRuntimeException, which holds the display message,
 * snapshots and error code.
 */
package com.seldavex.common.err;

import java.util.Map;

/**
 * Exception occurs when Binary transfer or encoding/decoding.
 *  
 * Coding
 * Ex. Network 
 *
 */
public class TransferException extends AncientRuntimeException {
    
    private static final long serialVersionUID = 1L;

    public TransferException() {
    }

    public TransferException(String message, Throwable cause) {
        super(message, cause);
    }

    public TransferException(String userMessage, String message, Throwable cause) {
        super(userMessage, message, cause);
    }

    public TransferException(String userMessage, String message) {
        super(userMessage, message);
    }

    public TransferException(String message) {
        super(message);
    }

    public TransferException(Throwable cause) {
        super(cause);
    }

    /**
     * The map is kept by reference in the base class, so the caller's later changes are visible.
     */
    public TransferException(Throwable cause, Map<Object, Object> snapshots) {
        super(cause, snapshots);
    }

    public TransferException(Throwable cause, Object... snapshots) {
        super(cause, snapshots);
    }

    /**
     * Example: (cause, "Send failed", "%d bytes", 512) gives message "512 bytes" and display
     * message "Send failed".
     */
    public TransferException(Throwable cause, String userMessage, String format, Object... params) {
        super(cause, userMessage, format, params);
    }

    public TransferException(Throwable cause, String format, Object... params) {
        super(cause, format, params);
    }

    public TransferException(String format, Object... params) {
        super(format, params);
    }

}
