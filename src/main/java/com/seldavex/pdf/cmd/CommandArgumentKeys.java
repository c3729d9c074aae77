/*
 * Holds the string keys that name command arguments, from the core task, target, input and output
 * entries to resource, search, range, format, font and printer settings.
 */
package com.seldavex.pdf.cmd;

/**
 *
 * 명령 사용을 위한 매개 변수 key<br>
 *
 */
@Deprecated
public class CommandArgumentKeys {
	/**
	 * Core keys naming what the command does, what it acts on, and where it reads and writes.
	 */
	public static String TASK 						= "task";
	public static String TARGET						= "target";	
	public static String INPUT 						= "input";
	public static String OUTPUT 					= "output";
	
	/**
	 * Further keys read only by commands that need resources, search terms, page ranges, formats,
	 * fonts or a printer.
	 */
	public static String INPUT_RESOURCE				= "inputResource";
	public static String INPUT_RESOURCE_CONTENTS	= "inputResourceContents";
	public static String INPUT_TYPE					= "inputType";
	public static String CACHE_TYPE					= "cacheType";
	public static String CASE_SENSITIVE				= "caseSensitive";	
	public static String KEYWORD					= "keyword";
	public static String OID  						= "oid";
	public static String OPERATION  				= "operation";
	public static String OUTPUT_TYPE 				= "outputType";
	public static String RANGE						= "range";
	public static String VERSION					= "version";
	public static String DOC_FORMAT 				= "docFormat";
	public static String FONT_DIR 					= "fontDir";
	public static String FALLBACK_FONT				= "fallbackFont";
	public static String CONVERSION_METHOD			= "conversionMethod";
	public static String PRINTER					= "printer";
}
