/*
 * Plain holder for an error code, its localized message, the chain of detail codes and one message
 * per detail code.
 */
package com.seldavex.common.code;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Result of SeldavexErrorMessages.getMessage. Setters return this so calls can be chained.
 */
public class SeldavexErrorMessage {
	private String code;
	private String message;
	private List<String> detailCodes;
	/**
	 * Insertion-ordered, so detail messages keep the order they were put in; putting the same code
	 * again replaces its earlier message.
	 */
	private Map<String, String> detailMessages = new LinkedHashMap<String, String>();

	public SeldavexErrorMessage() {
	}

	public String getCode() {
		return code;
	}

	public SeldavexErrorMessage setCode(String code) {
		this.code = code;
		return this;
	}

	public String getMessage() {
		return message;
	}

	public SeldavexErrorMessage setMessage(String userMessage) {
		this.message = userMessage;
		return this;
	}

	public List<String> getDetailCodes() {
		return detailCodes;
	}

	public SeldavexErrorMessage setDetailCodes(List<String> details) {
		this.detailCodes = details;
		return this;
	}

	/**
	 * Returns the live map, not a copy, so a caller's changes show up in this object.
	 */
	public Map<String, String> getDetailMessages() {
		return this.detailMessages;
	}

	public SeldavexErrorMessage putDetailMessage(String code, String message) {
		this.detailMessages.put(code, message);
		return this;
	}
}
