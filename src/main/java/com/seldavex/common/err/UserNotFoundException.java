/*
 * Exception type made only of constructors that delegate to AncientRuntimeException with the same
 * arguments. It also accepts snapshot data, either as a Map or as loose objects, and stores
 * nothing itself.
 */
package com.seldavex.common.err;

import java.util.Map;

@Deprecated
public class UserNotFoundException extends AncientRuntimeException {

	public UserNotFoundException() {
		super();
	}

	public UserNotFoundException(String message, Throwable cause) {
		super(message, cause);
	}

	public UserNotFoundException(String userMessage, String message, Throwable cause) {
		super(userMessage, message, cause);
	}

	public UserNotFoundException(String userMessage, String message) {
		super(userMessage, message);
	}

	public UserNotFoundException(String message) {
		super(message);
	}

	public UserNotFoundException(Throwable cause) {
		super(cause);
	}

	public UserNotFoundException(Throwable cause, Map<Object, Object> snapshots) {
		super(cause, snapshots);
	}

	/**
	 * Used when the second argument is not a Map. A Map binds to the fixed-arity overload above,
	 * since Java tries varargs overloads only after fixed-arity ones fail.
	 */
	public UserNotFoundException(Throwable cause, Object... snapshots) {
		super(cause, snapshots);
	}

}
