/*
 * Models a category code made of a number and a description, and keeps instances in a static map
 * that the whole class shares, so that find can return one by its number. The protected
 * constructor sets both fields and then calls init. Init passes the number as the key to the map's
 * getWith, together with a Callable that returns this instance. The setters and the chaining
 * number and description methods change only fields.
 */
package com.seldavex.common.err;

import com.seldavex.common.conc.AtomicHashMap;

import java.util.concurrent.Callable;

public class CodeNumber {
	protected static AtomicHashMap<String, CodeNumber> codeNumbers = new AtomicHashMap<>();
	// 범주 코드
	private String number;
	private String description;
	
	@SuppressWarnings({ "unchecked", "rawtypes" })
	protected void init() {
		codeNumbers.getWith(number, new Callable<CodeNumber>() {

			@Override
			public CodeNumber call() throws Exception {
				return CodeNumber.this;
			}

		});
	}

	private CodeNumber() {
	}

	protected CodeNumber(String number, String description) {
		this.number = number;
		this.description = description;
		// init must run after number is assigned, because number is the map key.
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
		setNumber(number);
		return this;
	}

	/**
	 * Only the field changes: the map entry stays under the number in force when init ran, so find
	 * keeps answering to the old key.
	 */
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
		setDescription(description);
		return this;
	}
}
