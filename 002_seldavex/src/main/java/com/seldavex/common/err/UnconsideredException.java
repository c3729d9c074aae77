/*
 * Unchecked exception with the full set of AncientRuntimeException constructors, each forwarding
 * its arguments unchanged.
 */
package com.seldavex.common.err;

import java.util.Map;

public class UnconsideredException extends AncientRuntimeException {
    private static final long serialVersionUID = 1L;

    public UnconsideredException() {
    }

    public UnconsideredException(String message, Throwable cause) {
        super(message, cause);
    }

    public UnconsideredException(String userMessage, String message, Throwable cause) {
        super(userMessage, message, cause);
    }

    public UnconsideredException(String userMessage, String message) {
        super(userMessage, message);
    }

    public UnconsideredException(String message) {
        super(message);
    }

    public UnconsideredException(Throwable cause) {
        super(cause);
    }

    /**
     * Stored by reference as the snapshot map, not copied.
     */
    public UnconsideredException(Throwable cause, Map<Object, Object> snapshots) {
        super(cause, snapshots);
    }

    /**
     * CollectionUtils.toMap in the base class builds the snapshot map from these varargs.
     */
    public UnconsideredException(Throwable cause, Object... snapshots) {
        super(cause, snapshots);
    }

    public UnconsideredException(Throwable cause, String userMessage, String format, Object... params) {
        super(cause, userMessage, format, params);
    }

    public UnconsideredException(Throwable cause, String format, Object... params) {
        super(cause, format, params);
    }

    /**
     * One String argument binds to (String message) and two Strings bind to (userMessage,
     * message), so those calls skip String.format.
     */
    public UnconsideredException(String format, Object... params) {
        super(format, params);
    }

}
