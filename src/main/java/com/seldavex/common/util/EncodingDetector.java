/*
 * Guesses the character set of a file or byte stream by feeding it in 4096-byte chunks to
 * juniversalchardet's UniversalDetector, and returns the detected name. The file overload opens
 * the stream and hands it to the stream overload, which wraps, reads and closes it. When nothing
 * is detected, the caller chooses between the platform default charset and a Tracer report.
 */
package com.seldavex.common.util;

import com.seldavex.common.err.Tracer;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.nio.charset.Charset;

import org.mozilla.universalchardet.UniversalDetector;

public class EncodingDetector {

	private final static org.slf4j.Logger logger = org.slf4j.LoggerFactory.getLogger(EncodingDetector.class);

	/**
	 * Falls back to the platform default charset when detection gives nothing.
	 */
	public static String detectEncoding(File file) {
		return detectEncoding(file, true);
	}
	
	public static String detectEncoding(File file, boolean useDefaultIfNull) {
		FileInputStream fileInputStream = null;
		String encoding = null;
		try {
			fileInputStream = new FileInputStream(file);
			encoding = detectEncoding(fileInputStream, useDefaultIfNull);
		} catch (FileNotFoundException e) {
			logger.error("Exception occurred.", e);
		} finally {
			Closer.close(fileInputStream);
		}
		return encoding;
	}

	public static String detectEncoding(InputStream inputStream, boolean useDefaultIfNull) {
		String encoding = null;
		BufferedInputStream bufferedInputStream = null;
		UniversalDetector universalDetector = new UniversalDetector(null);
		
		try {
			bufferedInputStream = new BufferedInputStream(inputStream);
			byte[] buf = new byte[4096];

			int numberOfBytesRead;
			// Reading stops at end of stream or once the detector reports it has decided; dataEnd
			// must follow so the detector settles on a result from the bytes it was given.
			while ((numberOfBytesRead = bufferedInputStream.read(buf)) > 0) {
				if (universalDetector.isDone()) {
					break;
				}
				universalDetector.handleData(buf, 0, numberOfBytesRead);
			}
			universalDetector.dataEnd();
			encoding = universalDetector.getDetectedCharset();
		} catch (Exception e) {
			logger.error("exception occurred : {}", e.getMessage(), e);
		} finally {
			// The wrapped stream is closed here too, so the caller's stream cannot be read again
			// afterwards.
			universalDetector.reset();
			Closer.close(bufferedInputStream);
		}
		
		if (Is.empty(encoding)) {
			if (useDefaultIfNull) {
				return Charset.defaultCharset().toString();
			} else {
				Tracer.create().code().encoding().extract().failed().end()
					.message("Could not guess given bytes of encoding.")
					.fire();			
			}
		}
		
		return encoding;
	}
}
