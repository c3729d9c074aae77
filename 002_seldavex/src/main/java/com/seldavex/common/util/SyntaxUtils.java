package com.seldavex.common.util;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SyntaxUtils {

	private static final Logger logger = LoggerFactory
			.getLogger(SyntaxUtils.class);

	/**
	 * Escapes the line breaks of the file content as json string literal
	 * escapes, dropping trailing line breaks, and saves the file.
	 * 
	 * @param cacheFile
	 */
	public static void escapeJsonStringLiteral(File cacheFile) {
		String data = FileUtils.readFileToString(cacheFile);
		// The trailing run of CR/LF is stripped first, so the result never ends in an escape. Each
		// remaining CR or LF then becomes the two characters backslash and n, so "a\r\nb\n"
		// becomes a\n\nb.
		data = data.replaceAll("[\r\n]+$", "").replaceAll("[\r\n]", "\\\\n");
		try {
			// Empty content is only logged; the file is still rewritten.
			if (data.isEmpty())
				logger.debug("data is empty. file : {} size : {}",
						cacheFile.getAbsolutePath(), cacheFile.length());
			FileUtils.saveAs(cacheFile, data, true);
		} catch (IOException e) {
			logger.warn("Failed to escapeJsonStringLiteral({}). {}", cacheFile,
					e.toString());
			throw new UncheckedIOException(e);
		}
	}
}
