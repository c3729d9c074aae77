package com.seldavex.common.err;

/**
 * 객체를 잘 못 사용한 경우에 사용한다.
 * 논리적으로만 문제가 있을 뿐, 기본적으로 객체는 정상적으로 사용할 수 있는 상태여야 한다.
 * 형식의 불 일치, 논리적으로 모순인 설정, 형식은 맞아도 처리 불가능한 경우 등
 */
@Deprecated
public class ObjectMisuseException extends AncientRuntimeException {
	/**
	 * Keep this fixed so instances serialized earlier can still be read.
	 */
	private static final long serialVersionUID = 1L;

	public ObjectMisuseException() {
	}

	public ObjectMisuseException(String userMessage, String message, Throwable cause) {
		super(userMessage, message, cause);
	}

	public ObjectMisuseException(String userMessage, String message) {
		super(userMessage, message);
	}
	
	/**
	 * new ObjectMisuseException("a", null) does not compile, because this overload and the
	 * two-string one both match.
	 */
	public ObjectMisuseException(String message, Throwable cause) {
		super(message, cause);
	}

	public ObjectMisuseException(String message) {
		super(message);
	}

	public ObjectMisuseException(Throwable cause) {
		super(cause);
	}
	
	
}
