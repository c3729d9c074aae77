/*
 * Adds no state or behaviour of its own: each constructor passes its arguments unchanged to the
 * matching parent constructor, so messages, snapshots and tracer output work exactly as in
 * AncientRuntimeException.
 */
package com.seldavex.common.err;

/**
 * 
 * 부트 오브젝트 생성 중 문제인 경우 발생하는 예외
 * 
 *
 */
@Deprecated
public class BootException extends AncientRuntimeException {
	private static final long serialVersionUID = 1L;

	public BootException() {
		super();
	}

	public BootException(String userMessage, String message, Throwable cause) {
		super(userMessage, message, cause);
	}

	public BootException(String userMessage, String message) {
		super(userMessage, message);
	}

	public BootException(String message, Throwable cause) {
		super(message, cause);
	}

	public BootException(String message) {
		super(message);
	}

	/**
	 * The parent fills format with params through String.format and keeps the result as the logged
	 * message.
	 */
	public BootException(Throwable cause, String format, Object... params) {
		super(cause, format, params);
	}

	/**
	 * userMessage becomes the display message, separate from the formatted logged text.
	 */
	public BootException(Throwable cause, String userMessage, String format, Object... params) {
		super(cause, userMessage, format, params);
	}

	public BootException(Throwable cause) {
		super(cause);
	}
	
	
}
