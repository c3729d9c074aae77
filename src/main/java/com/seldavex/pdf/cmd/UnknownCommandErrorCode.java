/*
 * Error code whose code and success code are both 0, so isSuccessCode always returns true.
 */
package com.seldavex.pdf.cmd;

public class UnknownCommandErrorCode implements CommandErrorCode {

	@Override
	public int getCode() {
		return 0;
	}

	@Override
	public int getSuccessCode() {
		return 0;
	}

	@Override
	public boolean isSuccessCode() {
		return getCode() == getSuccessCode();
	}

}
