/*
 * Fixed set of operation kinds whose toString gives the lowercase word, such as "flatten", not the
 * constant name.
 */
package com.seldavex.pdf.cmd;

public enum Operations implements Operation{
	CREATE ("create"),
	DELETE ("delete"),
	UPDATE ("update"),
	APPEND ("append"),
	FLATTEN ("flatten"),
	OPTIMIZE ("optimize"),
	REPLACE ("replace"),
	;


	private String operation;

	Operations(String operation) {
		this.operation = operation;
	}

	@Override
	public String toString() {
		return operation;
	}
}
