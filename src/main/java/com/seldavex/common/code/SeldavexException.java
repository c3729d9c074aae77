/*
 * Runtime exception whose message is a product prefix followed by a zero-padded six-digit number,
 * with an optional ordered map of diagnostic snapshots. The code is fixed at construction.
 * Snapshots are added afterwards through chained calls and are only appended to getMessage.
 * messages and descendantCodes walk the cause chain from this exception inward, skipping causes of
 * other types.
 */
package com.seldavex.common.code;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class SeldavexException extends RuntimeException {
	private static final long serialVersionUID = 1L;
	
	public static final int UNDEFINED_ERROR_CODE = 999999;
	
	public static String format(ProductCode productCode, int errorCode){
		// For example COMMON and 42 give BEP000042; numbers wider than six digits are kept whole
		// rather than cut.
		return String.format("%s%06d", productCode.code(), errorCode);
	}	
	
	public static final String CODE_UNDEFINED = format(SeldavexProducts.COMMON, UNDEFINED_ERROR_CODE);
	
	/**
	 * Runs after the superclass constructor and calls Throwable's own getMessage, so the code
	 * never includes snapshots.
	 */
	private final String code = super.getMessage();
	
	protected Map<Object, Object> snapshots;
	
	public SeldavexException(Throwable throwable){
		// Gives UDF999999, which differs from CODE_UNDEFINED (BEP999999).
		this(SeldavexProducts.UNDEFINED, UNDEFINED_ERROR_CODE, throwable);
	}
	
	public SeldavexException(ProductCode productCode, int errorCode, Throwable t) {
		super(format(productCode, errorCode),t);
	}
	
	public SeldavexException(ProductCode productCode, int errorCode) {
		super(format(productCode, errorCode));
	}
	
	public String getCode() {
		return code;
	}
	
	public SeldavexException snapshot(String key, Object value){
		assureSnapshots();
		this.snapshots.put(key, value);
		return this;
	}
	
	public Object snapshot(String key){
		assureSnapshots();
		return this.snapshots.get(key);
	}
			
	public SeldavexException snapshots(Map<?,?> snapshots){
		assureSnapshots();
		this.snapshots.putAll(snapshots);
		return this;
	}
	
	public SeldavexException message(String format, Object ... args){
		return snapshot("message", String.format(format, args));
	}
	
	public String message(){
		assureSnapshots();
		return (String) snapshots.get("message");
	}

	
	/**
	 * Outermost message comes first; exceptions without a message, or with an empty one, add
	 * nothing.
	 */
	public List<String> messages() {
		List<String> messages = new ArrayList<String>();
		for (Throwable cause = this; cause != null; cause = cause.getCause()) {
			if (cause instanceof SeldavexException) {
				SeldavexException e = (SeldavexException) cause;
				if (e.message() != null && e.message().length() > 0) {
					messages.add(e.message());
				}
			}
		}
		return messages;
	}
	
	public List<String> descendantCodes() {
		if (this.getCause() == null) {
			// Fixed-size list holding only this code, so callers cannot add to it.
			return Arrays.asList(this.code);
		} else {
			LinkedList<String> list = new LinkedList<String>();
			for (Throwable t = this; t != null; t = t.getCause()) {
				if (t instanceof SeldavexException) {
					list.add(((SeldavexException) t).getCode());
				}
			}
			return list;
		}
	}
	
	private void assureSnapshots(){
		if(this.snapshots == null){
			this.snapshots = new LinkedHashMap<Object, Object>();
		}
	}
	
	@Override
	public String getMessage(){
		// With one snapshot the result reads like BEP000042 {message=disk full}.
		return super.getMessage() + (snapshots != null && !snapshots.isEmpty() ? (" " + snapshots) : "");	
	}
}
