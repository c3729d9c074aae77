/*
 * Registers numbered error codes with descriptions in a static map shared by all instances, keyed
 * by number. create and the two-argument constructor set both fields, then init registers the
 * instance, so find can later look it up by number.
 */
package com.seldavex.common.err;

import com.seldavex.common.conc.AtomicHashMap;

import java.util.concurrent.Callable;

/**
 * Code Number
 * 
 *
 */
public class CodeNumber {

	protected static AtomicHashMap<String, CodeNumber> codeNumbers = new AtomicHashMap<String, CodeNumber>();
	
	/** 실제 정해진 숫자코드 */
	private String number;
	
	/** 코드 설명 */
	private String description;
	
	protected void init() {
		// The key is the number at registration time, so a later setNumber does not move the
		// entry.
		codeNumbers.getWith(number, new Callable<CodeNumber>() {
			
			@Override
			public CodeNumber call() throws Exception {
				return CodeNumber.this;
			}
		});
	}
	
	/**
	 * Skips init, so find cannot return this instance unless init runs later.
	 */
	protected CodeNumber() { }
	
	protected CodeNumber(String number, String description) {
		this.number = number;
		this.description = description;
		
		init();
	}

	
	public static CodeNumber find(String number) {
		return codeNumbers.get(number);
	}
	
	public static CodeNumber create(String numericCode, String description) {
		return new CodeNumber(numericCode, description);
	}
	
	
	public String getNumber() {
		return number;
	}
	
	public CodeNumber number(String number) {
		this.setNumber(number);
		return this;
	}
	
	public void setNumber(String number) {
		this.number = number;
	}
	
	public String getDescription() {
		return description;
	}
	
	public void setDescription(String description) {
		this.description = description;
	}
	
	public CodeNumber description(String description) {
		this.setDescription(description);
		return this;
	}
}
