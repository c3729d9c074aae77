package com.seldavex.common.err;

import java.util.Map;

/**
 * 모든 종류의 오류상황을 기록하기위해 사용하는 예외
 * 문제 상황 자체가 너무나 광범위해서 어떤 일정 사유를 나열할 수 없는 경우 
 * 그리고 그것이 애플리케이션 상의 오류가 아니라 시스템 상의 오류인 경우에 사용
 */
@Deprecated
public class StatusException extends AncientRuntimeException {
	/**
	 * Keep this fixed so instances serialized earlier can still be read.
	 */
	private static final long serialVersionUID = 1L;

	public StatusException() {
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

	/**
	 * Only a Map<Object, Object> matches this overload; a Map<String, Object> becomes a single
	 * varargs snapshot.
	 */
	public StatusException(Throwable cause, Map<Object, Object> snapshots) {
		super(cause, snapshots);
	}

	public StatusException(Throwable cause, Object... snapshots) {
		super(cause, snapshots);
	}
}
