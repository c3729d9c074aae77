/*
 * Names a kind of cached content; toString gives the text placed in cache file names, which is
 * empty for plain JSON.
 */
package com.seldavex.pdf.common.cache;

public enum CacheType {
	JSON(""),

	LIST_JSON("list"),

	IMAGE("image"),

	EMBEDDED_FILE("embedded_file"),

	TEXT("text"),

	RENDERING("rendering"),

	PLAIN_TEXT("plaintext");

	String type;

	CacheType(String type) {
		this.type = type;
	}

	@Override
	public String toString() {
		return type;
	}
}
