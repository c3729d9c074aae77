/*
 * Adds no state or behavior: each of its eight constructors forwards its arguments unchanged to
 * AncientRuntimeException.
 */
package com.seldavex.common.err;

import java.util.Map;

/**
 * RPC 프록시 클라이언트 등에서 원격 서버에 접근 시 문제를 일으킨 경우.
 *
 */
public class RemoteProcessException extends AncientRuntimeException {

    public RemoteProcessException() {
        super();
    }

    public RemoteProcessException(String message, Throwable cause) {
        super(message, cause);
    }

    public RemoteProcessException(String userMessage, String message, Throwable cause) {
        super(userMessage, message, cause);
    }

    public RemoteProcessException(String userMessage, String message) {
        super(userMessage, message);
    }

    public RemoteProcessException(String message) {
        super(message);
    }

    public RemoteProcessException(Throwable cause) {
        super(cause);
    }

    /**
     * Chosen only for an argument typed Map<Object, Object>; a Map<String, String> is not
     * assignable here and ends up as a single element of the varargs overload below.
     */
    public RemoteProcessException(Throwable cause, Map<Object, Object> snapshots) {
        super(cause, snapshots);
    }

    public RemoteProcessException(Throwable cause, Object... snapshots) {
        super(cause, snapshots);
    }
}
