/*
 * Names the kinds of PDF content a command can act on, and each constant prints as its lowercase
 * hyphenated label. orderMap gives most constants a rank, and compareTo returns 1, 0 or -1 by
 * comparing the two ranks.
 */
package com.seldavex.pdf.cmd;

import java.util.HashMap;
import java.util.Map;

public enum Targets implements Target {
	OUTLINE("outline"),
	TEXT("text"),
	LAYOUT("layout"),
	THUMBNAIL("thumbnail"),
	EMBEDDED_FILE("embedded-file"),
	RENDERING("rendering"),
	ANNOTATION("annotation"),
	LINK("link"),
	REDACTION("redaction"),
	ACROFORM("acroform"),
	WATERMARK("watermark"),
	IMAGE("image"),
	VIDEO("video"),
	INFO("info"),
	PDF("pdf"),
	PAGE("page"),
	PAGE_DESCRIPTION("page-description"),
	CHANGE("change"),
	ENCRYPTION("encryption");

	static Map<Targets, Integer> orderMap = new HashMap<Targets, Integer>(){
		private static final long serialVersionUID = 1L;
		{
			put(LAYOUT, 160);
			put(RENDERING, 150);
			put(INFO, 140);
			put(ANNOTATION, 130);
			put(LINK, 120);
			put(TEXT, 110);
			put(OUTLINE, 100);
			put(ACROFORM, 90);
			put(THUMBNAIL, 80);
			put(REDACTION, 70);
			put(EMBEDDED_FILE, 60);
			put(WATERMARK, 50);
			put(PDF, 40);
			put(CHANGE, 30);
			put(IMAGE, 20);
			put(VIDEO, 10);
		}
	};

	String target;

	Targets(String target){
		this.target = target;
	}

	@Override public String toString(){
		return target;
	}

	@SuppressWarnings("unused")
	public int compareTo(Target target){
		int result = 0;

		// PAGE, PAGE_DESCRIPTION and ENCRYPTION have no rank in orderMap. This compareTo overloads
		// Enum.compareTo rather than replacing it, so sorting by natural order still follows
		// declaration order.
		Integer order = Targets.orderMap.get(this);
		Integer targetOrder = Targets.orderMap.get(target);

		if(order > targetOrder) result = 1;
		else if(order == targetOrder) result = 0;
		else result = -1;

		return result;
	}
}
