/*
 * Adds only a fixed serialVersionUID; its six constructors forward unchanged to
 * AncientRuntimeException, and unlike most sibling exceptions it offers none taking snapshots.
 */
package com.seldavex.common.err;

/**
 * 스펙으로는 지원해야 하나 구현이 완료되지 않았음을 나타냄.
 *
 */
public class UnimplementedFunctionException extends AncientRuntimeException {
	/**
	 * Kept constant so serialized instances remain compatible across recompiles.
	 */
	private static final long serialVersionUID = 1L;
    public UnimplementedFunctionException() {
        super();
    }

    public UnimplementedFunctionException(String message, Throwable cause) {
        super(message, cause);
    }

    public UnimplementedFunctionException(String userMessage, String message, Throwable cause) {
        super(userMessage, message, cause);
    }

    public UnimplementedFunctionException(String userMessage, String message) {
        super(userMessage, message);
    }

    public UnimplementedFunctionException(String message) {
        super(message);
    }

    public UnimplementedFunctionException(Throwable cause) {
        super(cause);
    }
}
