/*
 * Adds no state or behavior: each of its eight constructors forwards its arguments unchanged to
 * AncientRuntimeException.
 */
package com.seldavex.common.err;

import java.util.Map;

/**
 * 특정 객체의 작업과 관련된 처리 결과를 상태 메시지로 표현하기 위한 방편으로 제작.
 *
 */
public class StatusException extends AncientRuntimeException {


    public StatusException() {
        super();
    }

    public StatusException(String message, Throwable cause) {
        super(message, cause);
    }

    public StatusException(String userMessage, String message, Throwable cause) {
        super(userMessage, message, cause);
    }

    public StatusException(String userMessage, String message) {
        super(userMessage, message);
    }

    public StatusException(String message) {
        super(message);
    }

    public StatusException(Throwable cause) {
        super(cause);
    }

    public StatusException(Throwable cause, Map<Object, Object> snapshots) {
        super(cause, snapshots);
    }

    /**
     * Each snapshot argument arrives as one array element, e.g. (cause, "id", 7) passes an array
     * of two objects; how they are read is left to the superclass.
     */
    public StatusException(Throwable cause, Object... snapshots) {
        super(cause, snapshots);
    }
}
