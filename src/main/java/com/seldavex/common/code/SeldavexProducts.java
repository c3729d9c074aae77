package com.seldavex.common.code;

/**
 * Each constant's code() is the prefix SeldavexException.format puts before the number.
 */
public enum SeldavexProducts implements ProductCode{
	MODULE("CEP"),
	PDFIER("CPR"),
	PDFIO("CPO"),
	COMMON("BEP"),
	STREAMDOCS("BSD"),
	PDFGATEWAY("BPG"),
	THIRD_PARTY("MTP"),
	UNDEFINED("UDF") //지정되지 않은 코드 Prefix 
	;
	
	private final String type;
	
	private SeldavexProducts(String type){
		this.type = type;
	}

	public String code() {
		return this.type;
	}
}
