package com.seldavex.pdf.cmd;

/**
 * 작업 완료 혹은 실패시 후속 처리가 필요한 경우를 위한 후크 인터페이스.
 * 각 CommandListener는 각 API의 Success Command나 Failure Command별로 구현되어야한다.
 * @param <T> 해당 후속처리을 수행할 대상 'PdfCommand'명시
 * @param <ERROR_CODE>
 */
public interface CommandListener<T extends PdfCommand<ERROR_CODE>, ERROR_CODE extends CommandErrorCode> {
	/**
	 * 대상 'PdfCommand'에 대하여 커스터마이징된 후속 처리을 수행하는 method.
	 * @param command 해당 후속처리을 수행할 대상
	 */
	void onCommanded(T command);
}
