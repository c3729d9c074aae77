package com.seldavex.pdf.cmd;

/**
 * 각 taskcommand 별 주요 실패 reason을 표현하기 위한 ErrorCode 객체
 */
public interface CommandErrorCode {
	/**
	 * Command의 성공 코드의 정수값을 반환한다. 
	 * @return success code
	 */
	public int getSuccessCode();
	
	/**
	 * Command의 성공 여부를 true/false로 반환한다.
	 * @return true on success code
	 */
	public boolean isSuccessCode();
	
	/**
	 * 실패 code의 정수값을 돌려준다.
	 * @return the code
	 */
	public int getCode();
}
