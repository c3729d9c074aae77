/*
 * Maps the integer exit status of a PDF command to a named constant and back: each constant holds
 * one int code, valueOf(int) searches values() in order, and isSuccessCode treats only code 0 as
 * success. Codes are grouped by range: general errors from -1 to -28, PDF processing from -40,
 * form and annotation from -79 to -85, signing from -102 to -115, plus two large positive markers.
 * A code absent from the table resolves to UNKNOWN, which keeps the raw number for toString.
 */
package com.seldavex.pdf.cmd;

public enum ErrorCode implements CommandErrorCode {
	COMMAND_OK (0), // 0
	COMMAND_UNKNOWN_ERROR (-1), // -1
	COMMAND_INIT_ERROR (-2), //-2
	COMMAND_PARSE_ERROR (-3), // -3
	COMMAND_INVALID_ARGUMENT (-4), // -4
	COMMAND_ARGUMENT_INSUFFICIENCY (-5), // -5
	COMMAND_INPUT_FILE_NOT_FOUND (-6), // -6
	COMMAND_CANNOT_OVERWRITE (-7), // -7 
	COMMAND_INVALID_JSON (-8), // -8
	COMMAND_JSON_FORMAT_INVALID (-9), // -9
	COMMAND_CANNOT_OPEN_FILE (-10), // -10


	COMMAND_ARGUMENT_TARGET_INVALID (-20), // -20
	COMMAND_ARGUMENT_TASK_INVALID (-21), // -21
	COMMAND_ARGUMENT_EMPTY (-22), // -22
	COMMAND_ARGUMENT_OPTION_INVALID (-23), // -23
	COMMAND_ARGUMENT_RANGE_INVALID (-24), // -24
	COMMAND_ARGUMENT_FORMAT_INVALID (-25), // -25
	COMMAND_ARGUMENT_TYPE_INVALID (-26), // -26
	COMMAND_ARGUMENT_OPERATION_INVALID (-27), // -27
	COMMAND_ARGUMENT_COVERAGE_INVALID (-28), // -28

	COMMAND_PDFV_BUILD_PAGE_TABLE_FAULURE (-40), // -40 ( 0xFFFFFFD8)
	COMMAND_PDFV_LOAD_PDF_FAILURE (-41), // -41 ( 0xFFFFFFD7)
	COMMAND_PDFV_LOADCONTENTS_FAILURE (-42), // -42 ( 0xFFFFFFD6)
	COMMAND_PDFV_SAVE_FAILURE (-43), // -43 ( 0xFFFFFFD5)
	COMMAND_PDFV_UPDATEPAGES_FAILURE (-44), // -44 ( 0xFFFFFFD4)
	COMMAND_PDFV_GETPAGE_FAILURE (-45), // -45 ( 0xFFFFFFD3)
	COMMAND_PDFV_RENDERTOJPEG_FAILURE (-46), // -46 ( 0xFFFFFFD2)

	COMMAND_ACROFORM_FIELDS_NOT_FOUND(-79), // -79

	COMMAND_ANNOTATION_ANNOT_TYPE_INVALID (-80), // -80
	COMMAND_ANNOTATION_PAGE_HAS_NO_ANNOT (-81), // -81
	COMMAND_ANNOTATION_ANNOT_HAS_NOT_SUBTYPE (-82), // -82
	COMMAND_ANNOTATION_LOAD_FAILURE (-83), // -83
	COMMAND_ANNOTATION_JSON_INVALID (-84), // -84
	COMMAND_ANNOTATION_ADD_FAILURE (-85), // -85

	COMMAND_UNAVAILABLE_ERROR (-99999), // -99999

	SIGNER_NOT_FINE_IMAGE (-102),
	SIGNER_CREATE_IMAGE_FAIL (-103),
	SIGNER_MAKE_SIGNATURE_FIELD_FAIL (-104),
	SIGNER_ADD_IMAGESTAMP_FAIL (-105),
	SIGNER_CREATE_SIGNATURE_FAIL (-106),
	SIGNER_DUP_SIGNATURE_FIELD_NAME (-107),
	SIGNER_SAVE_INCREMENTAL_FAIL (-108),
	SIGNER_EXTRACT_CONTENTS_FAIL (-109),
	SIGNER_NOT_FOUND_SIGNATURE_FIELD (-110),
	SIGNER_LOAD_IMAGE_FAIL (-111),
	SIGNER_WRITE_SIGNTOKEN_FAIL (-113),
	SIGNER_READ_SIGNTOKEN_FAIL (-114),
	SIGNER_CONTENTS_POS_FILE_CREATE_FAIL (-115),


	COMMAND_ASYNC_RETURN (999998),

	UNKNOWN (999999);

	/**
	 * Set by the constructor but replaceable through setCode, so valueOf matches against whatever
	 * value the constant holds at that moment.
	 */
	int code;
	/**
	 * Stays zero unless setUnknownCode is called; toString appends it whenever it is nonzero.
	 */
	int unknownCode;

	ErrorCode(int code) {
		this.code = code;
	}


	public void setUnknownCode(int code) {
		unknownCode = code;
	}

	public int getUnknownCode() {
		return unknownCode;
	}

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}
	
	public String toString() {
		String result = super.toString();

		// Only the nonzero check decides the suffix, so valueOf(-12) returns UNKNOWN, which prints
		// as UNKNOWN[-12].
		if ( unknownCode != 0 ) {
			result += "[" + unknownCode + "]";
		}

		return result;
	}

	public static ErrorCode valueOf(int code) {
		for ( ErrorCode each : values() ) {
			if ( each.getCode() == code ) {
				return each;
			}
		}

		// Every unmatched lookup writes into the same UNKNOWN constant and replaces the number
		// recorded before it. valueOf(999999) matches UNKNOWN inside the loop and leaves that
		// recorded number as it was.
		ErrorCode result = ErrorCode.UNKNOWN;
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
