package com.seldavex.common.err;

import java.util.Map;

/**
 * 적강한 태스크에 대한 비동기 탈출 예외.
 * 
 * Recovery information (System or Caller)<br>
 * : Needed to find what caused the exception.<br>
 * : Specific resource information 또는 snapshots를 찾아야 함.<br>
 * : 가능한 경우 conditional statement을 사용하라.<br>
 * 
 *
 */
@Deprecated
public class AsyncException extends AncientRuntimeException {
	private static final long serialVersionUID = 1L;

	public AsyncException() {
		super();
	}

	public AsyncException(String message, Throwable cause) {
		super(message, cause);
	}

	public AsyncException(String userMessage, String message, Throwable cause) {
		super(userMessage, message, cause);
	}

	public AsyncException(String userMessage, String message) {
		super(userMessage, message);
	}

	public AsyncException(String message) {
		super(message);
	}

	public AsyncException(Throwable cause) {
		super(cause);
	}

	/**
	 * The map is stored by reference in the parent.
	 */
	public AsyncException(Throwable cause, Map<Object, Object> snapshots) {
		super(cause, snapshots);
	}

	public AsyncException(Throwable cause, Object... snapshots) {
		super(cause, snapshots);
	}

	/**
	 * The formatted text becomes the logged message, and userMessage becomes the display message.
	 */
	public AsyncException(Throwable cause, String userMessage, String format, Object... params) {
		super(cause, userMessage, format, params);
	}

	
}
