/*
 * Numeric result codes returned by the command-line tools. Zero is success. Negative ranges group
 * general, argument, viewer, form, annotation and signer failures, and large positives mark
 * asynchronous returns and unknown results. valueOf(int) scans the constants for a matching code.
 * An unmatched code maps to UNKNOWN, with the raw number recorded so that toString can show it.
 */
package com.seldavex.pdf.cmd;

@Deprecated
public enum ErrorCode implements CommandErrorCode {
	
	COMMAND_OK 									(0),
	COMMAND_UNKNOWN_ERROR						(-1),
	COMMAND_INIT_ERROR							(-2),
	COMMAND_PARSE_ERROR							(-3),
	COMMAND_INVALID_ARGUMENT					(-4),
	COMMAND_ARGUMENT_INSUFFICIENCY				(-5),
	COMMAND_INPUT_FILE_NOT_FOUND				(-6),
	COMMAND_CANNOT_OVERWRITE					(-7),
	COMMAND_INVALID_JSON						(-8),
	COMMAND_JSON_FORMAT_INVALID					(-9),
	COMMAND_CANNOT_OPEN_FILE					(-10),

	COMMAND_ARGUMENT_TARGET_INVALID				(-20),
	COMMAND_ARGUMENT_TASK_INVALID				(-21),
	COMMAND_ARGUMENT_EMPTY						(-22),
	COMMAND_ARGUMENT_OPTION_INVALID				(-23),
	COMMAND_ARGUMENT_RANGE_INVALID				(-24),
	COMMAND_ARGUMENT_FORMAT_INVALID				(-25),
	COMMAND_ARGUMENT_TYPE_INVALID				(-26),		

	COMMAND_ARGUMENT_OPERATION_INVALID			(-27),
	COMMAND_ARGUMENT_COVERAGE_INVALID			(-28),

	COMMAND_PDFV_BUILD_PAGE_TABLE_FAULURE		(-40),
	COMMAND_PDFV_LOAD_PDF_FAILURE				(-41),
	COMMAND_PDFV_LOADCONTENTS_FAILURE			(-42),		
	COMMAND_PDFV_SAVE_FAILURE					(-43),
	COMMAND_PDFV_UPDATEPAGES_FAILURE			(-44),
	COMMAND_PDFV_GETPAGE_FAILURE				(-45),
	COMMAND_PDFV_RENDERTOJPEG_FAILURE			(-46),		

	COMMAND_ACROFORM_FIELDS_NOT_FOUND			(-79),

	COMMAND_ANNOTATION_ANNOT_TYPE_INVALID		(-80),
	COMMAND_ANNOTATION_PAGE_HAS_NO_ANNOT		(-81),
	COMMAND_ANNOTATION_ANNOT_HAS_NOT_SUBTYPE	(-82),
	COMMAND_ANNOTATION_LOAD_FAILURE				(-83),
	COMMAND_ANNOTATION_JSON_INVALID				(-84),
	COMMAND_ANNOTATION_ADD_FAILURE				(-85),

	COMMAND_UNAVAILABLE_ERROR					(-99999),
	
	SIGNER_NOT_FINE_IMAGE						(-102),
	SIGNER_CREATE_IMAGE_FAIL					(-103),
	SIGNER_MAKE_SIGNATURE_FIELD_FAIL			(-104),
	SIGNER_ADD_IMAGESTAMP_FAIL					(-105),
	SIGNER_CREATE_SIGNATURE_FAIL				(-106),
	SIGNER_DUP_SIGNATURE_FIELD_NAME				(-107),
	SIGNER_SAVE_INCREMENTAL_FAIL				(-108),
	SIGNER_EXTRACT_CONTENTS_FAIL				(-109),
	SIGNER_NOT_FOUND_SIGNATURE_FIELD			(-110),
	SIGNER_LOAD_IMAGE_FAIL						(-111),
	SIGNER_WRITE_SIGNTOKEN_FAIL					(-113),
	SIGNER_READ_SIGNTOKEN_FAIL					(-114),
	SIGNER_CONTENTS_POS_FILE_CREATE_FAIL		(-115),	
	
	COMMAND_ASYNC_RETURN						(999998),
	
	UNKNOWN 									(999999),
    ;	
	

	/**
	 * Mutable through setCode, and enum constants are shared. Changing a code alters what valueOf
	 * matches for every caller.
	 */
	int code;	
	/**
	 * Zero unless setUnknownCode was called. Only valueOf sets it, and only on UNKNOWN.
	 */
	int unknownCode;
	
	ErrorCode(int code) {
		this.code = code;
	}
	
	public void setUnknownCode(int code) {
		this.unknownCode = code;
	}
	
	public int getUnknownCode() {
		return unknownCode;
	}

	@Override
	public int getCode() {
		return code;
	}
	
	public void setCode(int code) {
		this.code = code;
	}
	
	@Override
	public String toString() {
		String result = super.toString();
		
		// For example, valueOf(-12) matches no constant, so the result prints as "UNKNOWN[-12]".
		if (unknownCode != 0) {
			result += "[" + unknownCode + "]";
		}
		
		return result;
	}
	
	/**
	 * Linear scan in declaration order; valueOf(-6) returns COMMAND_INPUT_FILE_NOT_FOUND.
	 */
	public static ErrorCode valueOf(int code) {
		for(ErrorCode each : ErrorCode.values()) {
			if(each.getCode() == code) {
				return each;
			}
		}
		
		// UNKNOWN is a single shared constant, so its recorded code is whatever the most recent
		// unmatched lookup set.
		ErrorCode result = UNKNOWN;
		result.setUnknownCode(code);		
		
		return result;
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
