/*
 * Exception whose constructors all use the COMMON product prefix, so only the number and optional
 * cause vary; for example code 7 gives BEP000007.
 */
package com.seldavex.common.code;

public class SeldavexCommonException extends SeldavexException {
	private static final long serialVersionUID = 1L;

	public SeldavexCommonException(int code){
		super(SeldavexProducts.COMMON, code);
	}
	
	public SeldavexCommonException(int code, Throwable cause){
		super(SeldavexProducts.COMMON, code, cause);
	}
	
	/**
	 * Uses the COMMON prefix, so the code equals SeldavexException.CODE_UNDEFINED.
	 */
	public SeldavexCommonException(Throwable e) {
		this(SeldavexException.UNDEFINED_ERROR_CODE, e);
	}
}
