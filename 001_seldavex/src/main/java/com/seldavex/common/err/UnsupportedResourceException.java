/*
 * Adds only a fixed serialVersionUID; its six constructors forward unchanged to
 * AncientRuntimeException, with none taking snapshots.
 */
package com.seldavex.common.err;

public class UnsupportedResourceException extends AncientRuntimeException {
	/**
	 * Kept constant so serialized instances remain compatible across recompiles.
	 */
	private static final long serialVersionUID = 1L;
    public UnsupportedResourceException() {
        super();
    }

    public UnsupportedResourceException(String message, Throwable cause) {
        super(message, cause);
    }

    public UnsupportedResourceException(String userMessage, String message, Throwable cause) {
        super(userMessage, message, cause);
    }

    public UnsupportedResourceException(String userMessage, String message) {
        super(userMessage, message);
    }

    public UnsupportedResourceException(String message) {
        super(message);
    }

    public UnsupportedResourceException(Throwable cause) {
        super(cause);
    }
}
