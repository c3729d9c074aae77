/*
 * Deprecated runtime exception signalling a cancellation or failure; each constructor forwards
 * unchanged to AncientRuntimeException.
 */
package com.seldavex.common.err;

import java.util.Map;

/**
 * 모종의 취소(혹은 실패) 오류가 발생한 것을 의미함.
 * 
 *
 */
@Deprecated
public class CancellationException extends AncientRuntimeException {
	private static final long serialVersionUID = 1L;

	public CancellationException() {
		super();
	}

	public CancellationException(String message, Throwable cause) {
		super(message, cause);
	}

	public CancellationException(String userMessage, String message, Throwable cause) {
		super(userMessage, message, cause);
	}

	public CancellationException(String userMessage, String message) {
		super(userMessage, message);
	}

	public CancellationException(String message) {
		super(message);
	}

	public CancellationException(Throwable cause) {
		super(cause);
	}

	/**
	 * The given map becomes the snapshot set itself; getMessage appends it after the message
	 * unless a tracer is set, in which case the tracer's text is used instead.
	 */
	public CancellationException(Throwable cause, Map<Object, Object> snapshots) {
		super(cause, snapshots);
	}

	public CancellationException(Throwable cause, Object... snapshots) {
		super(cause, snapshots);
	}
}
