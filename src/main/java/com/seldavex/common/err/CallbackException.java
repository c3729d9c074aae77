package com.seldavex.common.err;

import java.util.Map;

/**
 * 콜백 처리시 발생한 처리/구현 부분의 exception을 throw하는 exception. 구현된 콜백을 처리하는 도중 발생된 예외를 관리한다.<br>
 * 
 * 이 예외에 대한 처리는 하지 않는다.
 * Recovery information (System or Caller)<br>
 * : Needed to find what caused the exception.<br>
 * : Specific resource information 또는 snapshots를 찾아야 한다.<br>
 * : 가능한 경우 conditional statement을 사용하라.<br>
 * 
 *
 */
@Deprecated
public class CallbackException extends AncientRuntimeException {
	private static final long serialVersionUID = 1L;

	public CallbackException() {
		super();
	}

	public CallbackException(String message, Throwable cause) {
		super(message, cause);
	}

	public CallbackException(String userMessage, String message, Throwable cause) {
		super(userMessage, message, cause);
	}

	public CallbackException(String userMessage, String message) {
		super(userMessage, message);
	}

	public CallbackException(String message) {
		super(message);
	}

	public CallbackException(Throwable cause) {
		super(cause);
	}

	/**
	 * The map is stored by reference in the parent, so later changes show in getMessage.
	 */
	public CallbackException(Throwable cause, Map<Object, Object> snapshots) {
		super(cause, snapshots);
	}

	/**
	 * The varargs become the snapshot map through CollectionUtils.toMap.
	 */
	public CallbackException(Throwable cause, Object... snapshots) {
		super(cause, snapshots);
	}

	
	
}
