/*
 * Names the operations a command can request. toString yields the lower-case argument word, so
 * FLATTEN prints as "flatten".
 */
package com.seldavex.pdf.cmd;

public enum Operations implements Operation {
	CREATE("create"),
	DELETE("delete"),
	UPDATE("update"),	
	APPEND("append"),
	FLATTEN("flatten"),
	OPTIMIZE("optimize"),
	REPLACE("replace"),
	DYNAMIC("dynamic"),
	RESIZE("resize");
	
	private String operation;
	
	private Operations(String operation) {
		this.operation = operation;
	}
	
	@Override
	public String toString() {
		return this.operation;
	}
	
}
