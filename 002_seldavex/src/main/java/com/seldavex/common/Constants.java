/*
 * Holds shared constants: image file extensions, further extension sets, a default charset name
 * and a stream buffer size in bytes.
 */
package com.seldavex.common;

import java.util.HashSet;
import java.util.Set;

public class Constants {

	/**
	 * Entries are lowercase and carry no dot, and HashSet lookups are case-sensitive, so "PNG" or
	 * ".png" is not found.
	 */
	public static final Set<String> EXTENSIONS_FOR_IMAGE = new HashSet<String>() {
		private static final long serialVersionUID = 1L;
		
		{
			add("jpg");
			add("bmp");
			add("gif");
			add("png");
			add("tif");
			add("tiff");
		}
	};

	public static final Set<String> EXTENSIONS_FOR_OFFICE = new HashSet<String>() {
		private static final long serialVersionUID = 1L;
	};

	public static final Set<String> EXTENSIONS_FOR_CAD = new HashSet<String>() {
		private static final long serialVersionUID = 1L;
	};

	private Constants() {}

	public final static String DEFAULT_CHARSET_NAME = "utf-8";
	
	public static final int DEFAULT_STREAM_BUFFER_SIZE = 8192;
}
