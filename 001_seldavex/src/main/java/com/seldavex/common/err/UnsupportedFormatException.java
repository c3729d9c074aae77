/*
 * Adds no state or behavior: each of its nine constructors forwards its arguments unchanged to
 * AncientRuntimeException.
 */
package com.seldavex.common.err;

import java.util.Map;

/**
 * 처리 가능하지 않은 포맷의 이미지를 접근 시
 */
public class UnsupportedFormatException extends AncientRuntimeException {
    public UnsupportedFormatException() {
        super();
    }

    /**
     * The argument order here is (message, cause); a call written as (cause, "text") does not
     * match it and resolves to the Object... snapshot overload, storing "text" as a snapshot
     * element.
     */
    public UnsupportedFormatException(String message, Throwable cause) {
        super(message, cause);
    }

    public UnsupportedFormatException(String userMessage, String message, Throwable cause) {
        super(userMessage, message, cause);
    }

    public UnsupportedFormatException(String userMessage, String message) {
        super(userMessage, message);
    }

    public UnsupportedFormatException(String message) {
        super(message);
    }

    public UnsupportedFormatException(Throwable cause) {
        super(cause);
    }

    public UnsupportedFormatException(Throwable cause, Map<Object, Object> snapshots) {
        super(cause, snapshots);
    }

    public UnsupportedFormatException(Throwable cause, Object... snapshots) {
        super(cause, snapshots);
    }

    public UnsupportedFormatException(Throwable cause, String userMessage, String format, Object... params) {
        super(cause, userMessage, format, params);
    }
}
