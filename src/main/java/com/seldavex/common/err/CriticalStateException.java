package com.seldavex.common.err;

/**
 * 혹시 자원 설정이 미흡하거나, 필수 조건이 제대로 서비스되지 않는 경우 발생하는 exception. 파일을 열려고 하나 접근 시도. 이러한 경우 발생. 예를 들면 가변 변수가 초기화되지 않았는데 사용한 경우가 있다.<p>
 * 
 * Recovery information (System or Caller)<br>
 * : Needed to find what caused the exception.<br>
 * : Specific resource information 또는 snapshot를 찾아야 한다.<br>
 * : 가능한 경우 conditional statement을 사용하라.<br>
 * 
 *
 */
@Deprecated
public class CriticalStateException extends AncientRuntimeException {
	private static final long serialVersionUID = 1L;

	public CriticalStateException() {
		super();
	}

	/**
	 * The message is kept for getMessage, and the cause is chained.
	 */
	public CriticalStateException(String message, Throwable cause) {
		super(message, cause);
	}

	public CriticalStateException(String userMessage, String message, Throwable cause) {
		super(userMessage, message, cause);
	}

	public CriticalStateException(String userMessage, String message) {
		super(userMessage, message);
	}

	public CriticalStateException(String message) {
		super(message);
	}

	/**
	 * The message field stays null, so getMessage shows only tracer or snapshot text.
	 */
	public CriticalStateException(Throwable cause) {
		super(cause);
	}

	
	
}
