package com.seldavex.common.err;

import java.util.Map;

/**
 * 장기간 서비스가 유지되어야 하는 경우 해당 서비스에 대한 관리 객체가 유지되지 않은 경우.<br/>
 * 로그인과 같은 특정 행위에 대한 반응이나 권한 관리 등에 주로 사용.
 *
 */
public class SessionException extends AncientRuntimeException {

    public SessionException() {
        super();
    }

    public SessionException(String message, Throwable cause) {
        super(message, cause);
    }

    public SessionException(String userMessage, String message, Throwable cause) {
        super(userMessage, message, cause);
    }

    /**
     * A call with two Strings lands here, and the first is taken as the user message.
     */
    public SessionException(String userMessage, String message) {
        super(userMessage, message);
    }

    public SessionException(String message) {
        super(message);
    }

    public SessionException(Throwable cause) {
        super(cause);
    }

    /**
     * Passing a Map binds here rather than to the varargs form below.
     */
    public SessionException(Throwable cause, Map<Object, Object> snapshots) {
        super(cause, snapshots);
    }

    public SessionException(Throwable cause, Object... snapshots) {
        super(cause, snapshots);
    }
}
