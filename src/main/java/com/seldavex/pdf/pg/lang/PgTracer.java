/*
 * Builds PgTracer objects, a Tracer subtype, in three ways: plain through create, around a cause
 * through of, or preset with a numbered error code through the shared NumberedExceptionCodes
 * returned by numberedExceptionCodes(). Each catalog method makes a fresh NumberedExceptionCode
 * from a code string, a Korean description and a chain of classifier calls. buildTracer then wraps
 * it in a new tracer whose message is taken from the code number's description. Nothing is cached
 * between calls, so every call returns a separate tracer.
 */
package com.seldavex.pdf.pg.lang;

import com.seldavex.common.err.ExceptionCode;
import com.seldavex.common.err.NumberedExceptionCode;
import com.seldavex.common.err.Tracer;

public class PgTracer extends Tracer<PgTracer> {
	public PgTracer() {
		super();
	}

	public PgTracer(Throwable cause) {
		super(cause);
	}

	protected static NumberedExceptionCodes numberedExceptionCodes = new NumberedExceptionCodes();

	public static class NumberedExceptionCodes {
		/**
		 * The code object is cast to NumberedExceptionCode to reach getCodeNumber, and the
		 * finished chain is cast back to PgTracer. Either cast throws ClassCastException if the
		 * chain yields another type. The message comes from the same code object that is set as
		 * the code.
		 */
		private PgTracer buildTracer(ExceptionCode<NumberedExceptionCode, PgTracer> ec) {
			NumberedExceptionCode nec = (NumberedExceptionCode) ec;
			return (PgTracer) PgTracer.create().code(nec).end().message(nec.getCodeNumber().getDescription());
		}
		
		/**
		 * Codes run from 11000 to 11015, with 11099 used by unidentifiedError, so a new code would
		 * take 11016. The uniqueness of these strings is not checked here.
		 */
		public PgTracer emptyMandatoryInput() {
			return buildTracer(
					NumberedExceptionCode.create("11000", "필수 입력 값이 존재하지 않습니다.")
					.essential().input().empty());
		}
		
		public PgTracer invalidInputParameter() {
			return buildTracer(
					NumberedExceptionCode.create("11001", "유효하지 않은 입력 값입니다.")
					.invalid().input().failed());
		}
		
		public PgTracer invalidInputType() {
			return buildTracer(
					NumberedExceptionCode.create("11002", "입력 값의 타입이 유효하지 않습니다.")
					.invalid().input().type());
		}
		
		public PgTracer invalidInputFormat() {
			return buildTracer(
					NumberedExceptionCode.create("11003", "입력 값의 포맷이 부적절합니다.")
					.invalid().input().type());
		}
		
		public PgTracer resourceLocationNotFound() {
			return buildTracer(
					NumberedExceptionCode.create("11004", "리소스의 위치정보를 찾을 수 없습니다.")
					.resource().location().notFound());
		}
		
		public PgTracer invalidResourceLocation() {
			return buildTracer(
					NumberedExceptionCode.create("11005", "유효하지 않은 리소스 위치입니다.")
					.invalid().resource().location());
		}
		
		public PgTracer mimeTypeDiscrepancy() {
			return buildTracer(
					NumberedExceptionCode.create("11006", "파일의 확장자와 실제 MIME타입이 불일치합니다.")
					.mime().type().discrepancy());
		}

		public PgTracer remoteConnectionFailed() {
			return buildTracer(
					NumberedExceptionCode.create("11007", "원격연결에 실패하였습니다.")
					.remote().connection().failed());
		}
		
		public PgTracer remoteProcessError() {
			return buildTracer(
					NumberedExceptionCode.create("11008", "원격 처리 중 오류가 발생하였습니다.")
					.remote().process().error());
		}
		
		public PgTracer commandExecutionError() {
			return buildTracer(
					NumberedExceptionCode.create("11009", "커맨드 호출 결과가 정상적으로 반환되지 않았습니다.")
					.command().process().error());
		}
		
		public PgTracer transferError() {
			return buildTracer(
					NumberedExceptionCode.create("11010", "파일 전송 중 오류가 발생하였습니다.")
					.remote().resource().notTransferable());
		}
		
		public PgTracer argumentAssignError() {
			return buildTracer(
					NumberedExceptionCode.create("11011", "매개변수 할당에 실패하였습니다.")
					.input().mapping().failed());
		}
		
		public PgTracer dbManipulationError() {
			return buildTracer(
					NumberedExceptionCode.create("11012", "데이터베이스 처리 중 오류가 발생하였습니다.")
					.database().handling().failed());
		}
		
		public PgTracer resourceIOError() {
			return buildTracer(
					NumberedExceptionCode.create("11013", "리소스 처리 중 오류가 발생하였습니다.")
					.resource().process().error());
		}
		
		public PgTracer environmentError() {
			return buildTracer(
					NumberedExceptionCode.create("11014", "프로그램의 동작 환경에 의한 오류가 발생하였습니다.")
					.environment().integrity().error());
		}
		
		public PgTracer unidentifiedError() {
			return buildTracer(
					NumberedExceptionCode.create("11099", "정의 되지 않은 오류가 발생하였습니다.")
					.unidentified().invocation().error());
		}
		
		public PgTracer unintendedStatusError() {
			return buildTracer(
					NumberedExceptionCode.create("11015", "예상가능한 목록에 없는 상태값이 설정되었습니다.")
					.unexpected().status().error());
		}
		
	}

	public static PgTracer create() {
		return new PgTracer();
	}
	
	/**
	 * Wraps an existing Throwable as the cause, unlike create, which starts without one.
	 */
	public static PgTracer of(Throwable cause) {
		return new PgTracer(cause);
	}
	
	public static NumberedExceptionCodes numberedExceptionCodes() {
		return numberedExceptionCodes;
	}
}
