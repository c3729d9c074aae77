/*
 * Lists the targets a pdf command can act on; each constant carries the command token that
 * toString returns, such as "embedded-file" for EMBEDDED_FILE or "preload" for PRELOAD_IMAGE.
 * orderMap gives fifteen of the targets a weight, and compareTo orders targets by it.
 */
package com.seldavex.pdf.cmd;

import java.util.HashMap;
import java.util.Map;

/**
 * Pdf Command Target 정의
 */
public enum Targets implements Target {
	ACROFORM("acroform"),
	ANNOTATION("annotation"),
	AUTHORITY("authority"),
	CHANGE("change"),
	DECRYPTION("decryption"),
	EMBEDDED_FILE("embedded-file"),
	ENCRYPTION("encryption"),
	IMAGE("image"),
	INFO("info"),
	LAYOUT("layout"),
	LINK("link"),
	OBJECT_DATA("object-data"),
	OUTLINE("outline"),
	PAGE("page"),
	PDF("pdf"),
	PRELOAD_IMAGE("preload"),
	REDACTION("redaction"),
	RENDER_CACHE("render-cache"),
	RENDERING("rendering"),
	SIMPLE_FORM("simple-form"),
	DYNAMIC_FORM("dynamic-form"),
	TEXT("text"),
	THUMBNAIL("thumbnail"),
	WATERMARK("watermark"),
	XFA("xfa"),
	AVAILABLE_FONT_LIST("available-font-list"),
	PAGE_DESCRIPTION("page-description"),
	CONTENTS_DESCRIPTION("contents-description");
	
	String target;
	
	Targets(String target) {
		this.target = target;
	}
	
	public String toString() {
		return target;
	}

	static Map<Targets, Integer> orderMap = new HashMap<Targets, Integer>() {
		private static final long serialVersionUID = 1L;
		{
			put(LAYOUT, 			160);
			put(RENDERING,			150);
			put(INFO, 				140);
			put(ANNOTATION, 		130);
			put(LINK, 				120);
			put(TEXT, 				110);
			put(OUTLINE, 			100);
			put(ACROFORM, 			90);
			put(THUMBNAIL, 			80);
			put(REDACTION, 			70);
			put(EMBEDDED_FILE, 		60);
			put(WATERMARK, 			50);
			put(PDF, 				40);
			put(CHANGE, 			30);
			put(IMAGE, 				20);
		}};

	/**
	 * Higher weight compares as greater; for example, LAYOUT (160) against TEXT (110) returns 1.
	 * Only targets present in orderMap have a weight.
	 */
	public int compareTo(Target target) {
		Integer order = orderMap.get(this);
		Integer targetOrder = orderMap.get(target);
		if (order > targetOrder)
			return 1;
		else if (order == targetOrder)
			return 0;
		else 
			return -1;			
	}
}
