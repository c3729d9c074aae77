package com.seldavex.common.err;

import java.util.Map;

/**
 * 해결하기 어려워 접근을 중지해야 할 필요가 공시지된 리소스 접근 시도 예외. 다른 프로그램/프로세스 등에서 공유하고 있는 리소스 접근 포기 상태를 표현한다.<p>
 * 
 * Recovery information (System or Caller)<br>
 * : Needed to find what caused the exception.<br>
 * : Specific resource information 또는 snapshots를 찾아야 함.<br>
 * : 가능한 경우 conditional statements을 이용하라.<br>
 * 
 *
 */
@Deprecated
public class AccessViolationException extends AncientRuntimeException {
	private static final long serialVersionUID = 1L;

	public AccessViolationException() {
		super();
	}

	public AccessViolationException(String message, Throwable cause) {
		super(message, cause);
	}

	public AccessViolationException(String userMessage, String message, Throwable cause) {
		super(userMessage, message, cause);
	}

	public AccessViolationException(String userMessage, String message) {
		super(userMessage, message);
	}

	public AccessViolationException(String message) {
		super(message);
	}

	public AccessViolationException(Throwable cause) {
		super(cause);
	}

	/**
	 * The map is stored by reference, so later changes to it appear in getMessage.
	 */
	public AccessViolationException(Throwable cause, Map<Object, Object> snapshots) {
		super(cause, snapshots);
	}

	public AccessViolationException(Throwable cause, Object... snapshots) {
		super(cause, snapshots);
	}

	/**
	 * The message is built with String.format. A bad format or argument mismatch throws before the
	 * exception exists.
	 */
	public AccessViolationException(Throwable cause, String userMessage, String format, Object... params) {
		super(cause, userMessage, format, params);
	}

	
}
