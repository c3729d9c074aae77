/*
 * Adds no state or behavior: each of its nine constructors forwards its arguments unchanged to
 * AncientRuntimeException.
 */
package com.seldavex.common.err;

import java.util.Map;

/**
 * 특정 스레드 / 어떤 작업 Context 내에서 실행되어서는 안 되는 동작인 경우.<br/>
 * 다양한 Use Case 가 있음.
 */
public class UnsafeOperationException extends AncientRuntimeException {

    public UnsafeOperationException() {
        super();
    }

    public UnsafeOperationException(String message, Throwable cause) {
        super(message, cause);
    }

    public UnsafeOperationException(String userMessage, String message, Throwable cause) {
        super(userMessage, message, cause);
    }

    public UnsafeOperationException(String userMessage, String message) {
        super(userMessage, message);
    }

    public UnsafeOperationException(String message) {
        super(message);
    }

    public UnsafeOperationException(Throwable cause) {
        super(cause);
    }

    public UnsafeOperationException(Throwable cause, Map<Object, Object> snapshots) {
        super(cause, snapshots);
    }

    /**
     * Calling with a cause and no snapshots picks the one-argument Throwable constructor instead,
     * since overloads without varargs are matched first.
     */
    public UnsafeOperationException(Throwable cause, Object... snapshots) {
        super(cause, snapshots);
    }

    public UnsafeOperationException(Throwable cause, String userMessage, String format, Object... params) {
        super(cause, userMessage, format, params);
    }
}
