/*
 * Named runtime subtype whose constructors all delegate unchanged to AncientRuntimeException.
 */
package com.seldavex.common.err;

import java.util.Map;

public class CodeAssignedException extends AncientRuntimeException{
    
    public CodeAssignedException() {
        super();
    }

    public CodeAssignedException(String message, Throwable cause) {
        super(message, cause);
    }

    public CodeAssignedException(String userMessage, String message, Throwable cause) {
        super(userMessage, message, cause);
    }

    public CodeAssignedException(String userMessage, String message) {
        super(userMessage, message);
    }

    public CodeAssignedException(String message) {
        super(message);
    }

    public CodeAssignedException(Throwable cause) {
        super(cause);
    }

    /**
     * The parent stores this exact map object, so snapshots added later also appear in the
     * caller's map.
     */
    public CodeAssignedException(Throwable cause, Map<Object, Object> snapshots) {
        super(cause, snapshots);
    }

    public CodeAssignedException(Throwable cause, Object... snapshots) {
        super(cause, snapshots);
    }}
