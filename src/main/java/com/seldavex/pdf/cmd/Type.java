package com.seldavex.pdf.cmd;

/**
 * Kind of the command input, passed as --input-type.
 */
public enum Type {
	PDF("pdf"),
	IMAGE("image"),
	JSON("json"),
	TEXT("text");

	String type;

	Type(String type) {
		this.type = type;
	}

	@Override
	public String toString() {
		return type;
	}
}
