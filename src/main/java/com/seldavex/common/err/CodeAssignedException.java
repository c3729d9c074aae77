package com.seldavex.common.err;

import java.util.Map;

/**
 * 코드 세팅 가능한 예외. 표준 예외 사용시 가능한 한 세팅하여 런타임 외부 로깅 대상으로 적합토록 작성한다.<br>
 * 
 * @see AncientRuntimeException
 *
 *
 */
@Deprecated
public class CodeAssignedException extends AncientRuntimeException {
	
	public CodeAssignedException() {
		super();
	}

	public CodeAssignedException(String message, Throwable cause) {
		super(message, cause);
	}

	public CodeAssignedException(String userMessage, String message, Throwable cause) {
		super(userMessage, message, cause);
	}

	public CodeAssignedException(String userMessage, String message) {
		super(userMessage, message);
	}

	public CodeAssignedException(String message) {
		super(message);
	}

	public CodeAssignedException(Throwable cause) {
		super(cause);
	}

	/**
	 * The map is stored by reference in the parent, so later changes show in getMessage.
	 */
	public CodeAssignedException(Throwable cause, Map<Object, Object> snapshots) {
		super(cause, snapshots);
	}

	/**
	 * The varargs become the snapshot map through CollectionUtils.toMap.
	 */
	public CodeAssignedException(Throwable cause, Object... snapshots) {
		super(cause, snapshots);
	}

	
	
}
