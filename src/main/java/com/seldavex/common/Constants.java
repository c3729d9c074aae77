/*
 * Holds shared constants and a lazily created shared logger: a set of image file extensions, two
 * extension sets that start empty, the default charset name and the stream buffer size.
 */
package com.seldavex.common;

import java.util.HashSet;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Constants {
	/**
	 * Read and written only through log(), and stays null until the first call.
	 */
	private static Logger log;
	
	/**
	 * Double-checked lazy init; the logger is named "com.seldavex.common.CommonApi", taken from
	 * this class's package.
	 */
	public static Logger log() {
		if (null == log)
			synchronized (Constants.class) {
				if (null == log) log = LoggerFactory.getLogger(Constants.class.getPackage().getName() +".CommonApi");
			}
		
		return log;
	}
	
	/**
	 * Private constructor; the class serves only as a holder of static members.
	 */
	private Constants() {}
	
	/**
	 * An anonymous HashSet subclass filled by its instance initializer; the entries are lower case
	 * and HashSet matching is case-sensitive, so lookups need lower-cased extensions.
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
	
	/**
	 * Empty when created; since the set is mutable, any entries have to be added at runtime.
	 */
	public static final Set<String> EXTENSIONS_FOR_OFFICE = new HashSet<String>() {
		private static final long serialVersionUID = 1L;
	};
	
	public static final Set<String> EXTENSIONS_FOR_CAD = new HashSet<String>() {
		private static final long serialVersionUID = 1L;
	};
	
	public static final String DEFAULT_CHARSET_NAME = "utf-8";
	
	public static final int DEFAULT_STREAM_BUFFER_SIZE = 8192;
}
