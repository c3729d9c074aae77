/*
 * Adds only an explicit serialVersionUID; each of its eight constructors forwards its arguments
 * unchanged to AncientRuntimeException.
 */
package com.seldavex.common.err;

import java.util.Map;

/**
 * 예상하지 못했던 경고.<br/>
 * 논리적으로는 발생하지 않아야 하는 케이스가 발생한 경우 본 예외를 던지도록 합니다.
 *
 */
public class UnconsideredException extends AncientRuntimeException {
	/**
	 * Fixed serialization version, so a serialized instance stays readable after recompiling as
	 * long as this value is kept.
	 */
	private static final long serialVersionUID = 1L;
    public UnconsideredException() {
        super();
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

    public UnconsideredException(Throwable cause, Map<Object, Object> snapshots) {
        super(cause, snapshots);
    }

    /**
     * A cause with no further arguments selects the single-Throwable constructor above, since
     * overloads without varargs are tried first.
     */
    public UnconsideredException(Throwable cause, Object... snapshots) {
        super(cause, snapshots);
    }
}
