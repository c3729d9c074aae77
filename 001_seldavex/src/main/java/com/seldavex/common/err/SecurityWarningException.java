/*
 * Adds no state or behavior: each of its nine constructors forwards its arguments unchanged to
 * AncientRuntimeException.
 */
package com.seldavex.common.err;

import java.util.Map;

/**
 * 네트워크 보안 관련된 문제 상황을 탐지한 경우.<br/>
 * 때로는 바이러스 탐지 등에도 사용.
 *
 */
public class SecurityWarningException extends AncientRuntimeException {

    public SecurityWarningException() {
        super();
    }

    public SecurityWarningException(String message, Throwable cause) {
        super(message, cause);
    }

    public SecurityWarningException(String userMessage, String message, Throwable cause) {
        super(userMessage, message, cause);
    }

    public SecurityWarningException(String userMessage, String message) {
        super(userMessage, message);
    }

    /**
     * A call passing only null does not compile, because both this overload and the Throwable one
     * accept null and neither is more specific; a cast to String or Throwable picks one.
     */
    public SecurityWarningException(String message) {
        super(message);
    }

    public SecurityWarningException(Throwable cause) {
        super(cause);
    }

    public SecurityWarningException(Throwable cause, Map<Object, Object> snapshots) {
        super(cause, snapshots);
    }

    public SecurityWarningException(Throwable cause, Object... snapshots) {
        super(cause, snapshots);
    }

    public SecurityWarningException(Throwable cause, String userMessage, String format, Object... params) {
        super(cause, userMessage, format, params);
    }
}
