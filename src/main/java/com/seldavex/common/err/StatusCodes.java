/*
 * Fixed catalogue of failure categories, each pairing a short uppercase code with an English
 * description. Callers read the pair through getCode and getDescription. The setters overwrite the
 * fields on the enum constant itself, and each constant exists once per class loader, so a change
 * is seen by every holder of that constant. Nothing here maps a code string back to a constant.
 */
package com.seldavex.common.err;

/**
 * 오류 코드
 * 각 항목은 짧은 코드 문자열과 오류 설명을 가진다.
 */
public enum StatusCodes {
	/**
	 * Codes are not unique: UNIQUENESS and UNIQUE both use "UQ", so a code-to-constant lookup
	 * could not tell them apart; AUTHORIZATION and AUTHORITY also share the description
	 * "Authorization". ordinal() follows declaration order, so inserting a constant moves every
	 * later ordinal, while name() gives the constant name such as INPUT, never its code "IP".
	 */
	INPUT("IP", "Input parameter")
	,OUTPUT("OP", "Output parameter")
	,ENVIRONMENT("EV", "Environment")
	,OS("OS", "Operating System")
	,IO("IO", "Input Output")
	,AUTHORIZATION("AZ", "Authorization")
	,AUTHENTICATION("AU", "Authentication")
	,AUTHORITY("AT", "Authorization")
	,CONFIG("CO", "Configuration")
	,RESOURCE("RS", "Resource")
	,DATABASE("DB", "Database")
	,REFERENCE("RF", "Reference")
	,VERSION("VE", "Version")
	,INTEGRITY("IT", "Integrity")
	,PROTOCOL("PR", "Protocol")
	,LOCATION("LO", "Location")
	,SIZE("SI", "Size")
	,LENGTH("LE", "Length")
	,INITIALIZATION("IN", "Initialization")
	,PURGE("PU", "Purge")
	,DELETE("DE", "Delete")
	,UPDATE("UP", "Update")
	,CREAT("CR", "Create")
	,READ("RE", "Read")
	,INSERTION("IS", "Insertion")
	,SECURITY("SE", "Security")
	,ESSENTIAL("ES", "Essential")
	,TYPE("TY", "Type")
	,MIME("MI", "MIME")
	,OBJECT("OB", "Object")
	,CONVERSION("CV", "Conversion")
	,EXTRACT("ET", "Extract")
	,COMBINE("CB", "Combine")
	,RENAME("RN", "Rename")
	,CRYPTO("CT", "Crypto")
	,COMPRESSION("CP", "Compression")
	,INTEGRATION("IG", "Integration")
	,LICENSE("LI", "License")
	,FILE("FL", "File")
	,PROCESS("PC", "Process")
	,MEMORY("ME", "Memory")
	,DISK("DI", "Disk")
	,THREAD("TH", "Thread")
	,LOCK("LK", "Lock")
	,ENCODING("EC", "Encoding")
	,REMOTE("RM", "Remote")
	,ACCESS("AC", "Access")
	,UNIQUENESS("UQ", "Uniqueness")
	,WRONG("WR", "Wrong")
	,COLLECTION("CL", "Collection")
	,INSTANCE("IC", "Instance")
	,UNKNOWN("UK", "Unknown")
	,VALIDATION("VL", "Validation")
	,CONCURRENCY("CC", "Concurrency")
	,FORMAT("FM", "Format")
	,LOCALE("LC", "Locale")
	,MISMATCH("MM", "Mismatch")
	,BROKEN("BK", "Broken")
	,MALFORMED("MF", "Malformed")
	,INVALID("IL", "Invalid")
	,NOT_FOUND("NF", "Not found")
	,NOT_ENOUGH("NE", "Not enough")
	,OMITTED("OM", "Omitted")
	,EXCESSIVE("EX", "Excessive")
	,DUPLICATED("DU", "Duplicated")
	,DISCREPANCY("DP", "Discrepancy")
	,NOT_TRANSFERABLE("NT", "Not transferable")
	,UNSUPPORTED("US", "Unsupported")
	,EMPTY("EM", "Empty")
	,FAILURE("FA", "Failure")
	,EXPIRATION("EP", "Expiration")
	,TIMEOUT("TO", "Timed out")
	,TOO_MANY("TM", "Too manny")
	,TOO_LONG("TL", "Too Long")
	,NEGATIVE("NG", "Negative")
	,REJECTED("RJ", "Rejected")
	,PATTERN("PT", "Pattern")
	,DATE("DT", "Date")
	,SERIALIZATION("SR", "Serialization")
	,REGISTER("RG", "Register")
	,IDENTIFICATION("ID", "Identification")
	,INDICATED("IA", "Indicated")
	,UNAVAILABLE("UA", "Unavailable")
	,CONNECTION("CN", "Connection")
	,UNIDENTIFIED("UI", "Unidentified")
	,INVOCATION("IV", "Invocation")
	,REFLECTION("RL", "Reflection")
	,PERMISSION("PM", "Permission")
	,DENIED("DN", "Denied")
	,NO_SUCH("NS", "No Such")
	,SUCH("SC", "Such")
	,NOT("NO", "NOT")
	,OPEN("ON", "Open")
	,FOUND("FO", "Found")
	,BAD("BD", "bad")
	,OVERLOAD("OL", "Overload")
	,EXIST("EI", "Exist")
	,TEXT("TX", "Text")
	,NUMBER("NU", "Number")
	,CIRCULAR("CI", "Circular")
	,TOKEN("TK", "Token")
	,PARSING("PA", "Parsing")
	,COMPOSITION("CS", "Composition")
	,SPACE("SP", "Space")
	,ATTEMPTED("AM", "Attempted")
	,ERROR("ER", "Error")
	,PDF("PD", "Pdf")
	,COMMAND("CM", "Command")
	,STATUS("ST", "Status")
	,RELATION("RA", "Relation")
	,MAPPING("MA", "Mapping")
	,ASYNC("AS", "Asynchronous")
	,HANDLING("HN", "Handling")
	,UNEXPECTED("UE", "Unexpected")
	,RESPONSE("RP", "Response")
	,UNIQUE("UQ", "Unique")
	,DATA("DA", "Data")
	,VIOLATION("VI", "Violation")
	,PARAMETER("PE", "Parameter")
	,CONSTRAINT("CA", "Constraint")
	,PERSISTENCE("PS", "Persistence")
	;
	
	/**
	 * Both fields are non-final and package-private, so code in this package can reassign them
	 * without the setters.
	 */
	String code;
	String description;
	/**
	 * 생성자 
	 * 
	 * @param code 오류 코드
	 * @param description 설명
	 */
	StatusCodes(String code, String description) {
		// Runs once for each constant when the enum class initialises, with the literal pair from
		// its declaration.
		this.code = code;
		this.description = description;
	}
	
	public String getCode() {
		return code;
	}
	/**
	 * For example, setCode("XX") on INPUT replaces "IP" for every part of the program that uses
	 * INPUT afterwards, and the declared value comes back only when the class loads again.
	 */
	public void setCode(String code) {
		this.code = code;
	}
	public String getDescription() {
		return description;
	}
	/**
	 * Like setCode, this changes the shared constant, not a copy.
	 */
	public void setDescription(String description) {
		this.description = description;
	}
}
