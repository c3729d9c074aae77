/*
 * Adds no state or behavior of its own: each of its nine constructors passes its arguments
 * unchanged to the matching AncientRuntimeException constructor.
 */
package com.seldavex.common.err;

import java.util.Map;

/**
 * 해당 사용자의 특정한 행위에 대한 권한이 없음으로 인하여 요청이 거부되어야 함을 나타냄.
 */
public class PrivilegeException extends AncientRuntimeException {

    public PrivilegeException() {
        super();
    }

    public PrivilegeException(String message, Throwable cause) {
        super(message, cause);
    }

    public PrivilegeException(String userMessage, String message, Throwable cause) {
        super(userMessage, message, cause);
    }

    public PrivilegeException(String userMessage, String message) {
        super(userMessage, message);
    }

    public PrivilegeException(String message) {
        super(message);
    }

    public PrivilegeException(Throwable cause) {
        super(cause);
    }

    public PrivilegeException(Throwable cause, Map<Object, Object> snapshots) {
        super(cause, snapshots);
    }

    public PrivilegeException(Throwable cause, Object... snapshots) {
        super(cause, snapshots);
    }

    /**
     * A call with a cause and two or more strings, such as (cause, "a", "b"), resolves to this
     * overload rather than the snapshot varargs one, because its parameter types are more
     * specific.
     */
    public PrivilegeException(Throwable cause, String userMessage, String format, Object... params) {
        super(cause, userMessage, format, params);
    }
}
