/*
 * Adds no state or behavior: each of its nine constructors forwards its arguments unchanged to
 * AncientRuntimeException.
 */
package com.seldavex.common.err;

import java.util.Map;

/**
 * 여러 작업, 혹은 서비스에서 데이터를 퍼시스턴트(persistent)한 상태로 유지하기 위해서.<br/>
 *
 */
public class StorageException extends AncientRuntimeException {

    public StorageException() {
        super();
    }

    public StorageException(String message, Throwable cause) {
        super(message, cause);
    }

    public StorageException(String userMessage, String message, Throwable cause) {
        super(userMessage, message, cause);
    }

    public StorageException(String userMessage, String message) {
        super(userMessage, message);
    }

    public StorageException(String message) {
        super(message);
    }

    public StorageException(Throwable cause) {
        super(cause);
    }

    public StorageException(Throwable cause, Map<Object, Object> snapshots) {
        super(cause, snapshots);
    }

    public StorageException(Throwable cause, Object... snapshots) {
        super(cause, snapshots);
    }

    /**
     * Reached only with a cause and at least two strings; a cause followed by a single string
     * resolves to the Object... snapshot overload instead.
     */
    public StorageException(Throwable cause, String userMessage, String format, Object... params) {
        super(cause, userMessage, format, params);
    }
}
