/*
 * Extends an exception code with an optional numbered part, so the code reads "<base>-<number>"
 * and the description gains " - <number description>". Instances built from a CodeNumber register
 * themselves in one static map keyed by the number string, and numberedCodeOf reads from that map.
 * inject works the other way: it takes the text after the first hyphen and resolves it with
 * CodeNumber.find.
 */
package com.seldavex.common.err;

import com.seldavex.common.conc.AtomicHashMap;
import com.seldavex.common.util.Is;

import java.util.concurrent.Callable;

/**
 * 숫자형 오류 코드도 지원하도록 기능 확장
 */
public class NumberedExceptionCode<CONTAINER extends Tracer<CONTAINER>> 
		extends ExceptionCode <NumberedExceptionCode<CONTAINER>,  CONTAINER> {
	
	CodeNumber codeNumber;
	/**
	 * One map for all instances and all type arguments; only the CodeNumber constructor adds to
	 * it, so codes built through of() or the no-arg constructor are never registered.
	 */
	protected static AtomicHashMap<String, NumberedExceptionCode> numberedCodes = new AtomicHashMap<>();
	protected void init() {
		// getWith gets a Callable that yields this instance as the value for its number string.
		numberedCodes.getWith(codeNumber.getNumber(), new Callable<NumberedExceptionCode>() {
			@Override
			public NumberedExceptionCode call() throws Exception {
				return NumberedExceptionCode.this;
			}});
	}

	/**
	 * @param codeNumber
	 */
	protected NumberedExceptionCode(CodeNumber codeNumber) {
		this.codeNumber = codeNumber;
		// init must follow the assignment, because it reads codeNumber.getNumber(); a null
		// codeNumber would throw NullPointerException here.
		init();
	}

	protected NumberedExceptionCode() {
		super();
	}

	public static NumberedExceptionCode create(String number, String description) {
		return create(new CodeNumber(number, description));
	}
	
	public static NumberedExceptionCode create(CodeNumber codeNumber) {
		return new NumberedExceptionCode(codeNumber);
	}
	
	public static NumberedExceptionCode of(String code) {
		return new NumberedExceptionCode().inject(code);
	}

	/**
	 * @return the codeNumber
	 */
	public CodeNumber getCodeNumber() {
		return codeNumber;
	}

	/**
	 * @param codeNumber the codeNumber to set
	 */
	public void setCodeNumber(CodeNumber codeNumber) {
		this.codeNumber = codeNumber;
	}

	public NumberedExceptionCode<CONTAINER> codeNumber(CodeNumber codeNumber) {
		setCodeNumber(codeNumber);
		return this;
	}
	@Override
	public NumberedExceptionCode<CONTAINER> inject(String chainedCode) {
		super.inject(chainedCode);
		
		String number = null;
		// Only the first hyphen counts: "AB-123" gives index 3 and number "123", and "A-B-7" gives
		// "B-7"; with no hyphen, indexOf returns -1, the index becomes 0, and codeNumber is left
		// as it was.
		int numberIndex = chainedCode.indexOf("-") + 1;
		if (numberIndex > 0) number = chainedCode.substring(numberIndex, chainedCode.length());
		if (Is.notEmpty(number)) {
			setCodeNumber(CodeNumber.find(number));
		}
		
		return this;
	}
	
	public NumberedExceptionCode<CONTAINER> numberedCodeOf(String number) {
		// Reads the shared static map, so the result does not depend on this instance.
		return numberedCodes.get(number);
	}
	
	@Override
	protected String generateDescriptionText() {
		StringBuilder desc = new StringBuilder()
				.append(super.generateDescriptionText());
		// With no codeNumber, the description is the superclass text alone.
		if (Is.notEmpty(codeNumber)) desc.append(" - ").append(codeNumber.getDescription());
		return desc.toString();
	}

	@Override
	public String getCode() {
		StringBuilder code = new StringBuilder().append(super.getCode());
		// For example, a base code "AB" with number "123" gives "AB-123", which inject splits back
		// into the same number.
		if (Is.notEmpty(codeNumber)) code.append("-").append(codeNumber.getNumber());
		return code.toString();  
	}

}
