package com.seldavex.common.util;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SyntaxUtils {
	
	private static final Logger logger = LoggerFactory.getLogger(SyntaxUtils.class);

	public static void escapeJsonStringLiteral(File jsonFile) {
		escapeJsonStringLiteral(jsonFile, "utf-8");
	}
	
	/**
	 * The encoding argument is not used when reading or writing; the file is read and saved
	 * through FileUtils.
	 */
	public static void escapeJsonStringLiteral(File jsonFile, String encoding) {
		String data = FileUtils.readFileToString(jsonFile);
			
		// Order matters: trailing CR/LF runs are stripped first so the text does not end in an
		// escape. Each remaining CR or LF becomes a literal backslash-n on its own. Example:
		// "a\r\nb\n" becomes a\n\nb.
		data =  data
				.replaceAll("[\r\n]+$", "")
				.replaceAll("[\r\n]", "\\\\n")
		;
		
		// Empty data is only logged and is still saved. An IOException is logged and rethrown
		// unchecked, so callers see a write failure.
		try {
			if ( data.isEmpty() ) {
				logger.debug("data is empty. file : {} size : {}", jsonFile.getAbsolutePath(), jsonFile.length() );
			}
			FileUtils.saveAs(jsonFile, data, true);
		} catch (IOException e) {
			logger.warn("Failed to escapeJsonStringLiteral({}). {}", jsonFile, e.toString() );
			throw new UncheckedIOException(e);
		}
		
	}

}
