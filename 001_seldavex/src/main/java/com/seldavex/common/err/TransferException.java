package com.seldavex.common.err;

import java.util.Map;

/**
 * 프로그램의 제어 흐름과 관계 없이 중첩된 예외처리를 발생하기 위한 예외.<br/>
 * 주로 서비스 연속성을 유지하지 않고 예외에 대한 처리를 전담하는 케이스에 사용.
 */
public class TransferException extends AncientRuntimeException {
	/**
	 * Fixed at 1, so serialized instances stay readable across recompiles. Change it only when old
	 * serialized forms should be rejected.
	 */
	private static final long serialVersionUID = 1L;
    public TransferException() {
        super();
    }

    public TransferException(String message, Throwable cause) {
        super(message, cause);
    }

    public TransferException(String userMessage, String message, Throwable cause) {
        super(userMessage, message, cause);
    }

    /**
     * A call with two Strings lands here, with the first as the user message.
     */
    public TransferException(String userMessage, String message) {
        super(userMessage, message);
    }

    public TransferException(String message) {
        super(message);
    }

    public TransferException(Throwable cause) {
        super(cause);
    }

    /**
     * A Map argument binds here rather than to the varargs form.
     */
    public TransferException(Throwable cause, Map<Object, Object> snapshots) {
        super(cause, snapshots);
    }

    public TransferException(Throwable cause, Object... snapshots) {
        super(cause, snapshots);
    }
}
