/*
 * Recognises an encoding only from the exact bytes of one fixed sample word. The static block
 * encodes that word in four encodings and maps each byte signature, stringified by
 * CollectionUtils, to the encoding name. detect then looks incoming bytes up in that map.
 */
package com.seldavex.common.io;

import com.seldavex.common.util.CollectionUtils;

import java.io.UnsupportedEncodingException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class StaticCharsetDetector {

	static Map<String, String> samples = new HashMap<String, String>();
	
	private static final Logger logger = LoggerFactory.getLogger(StaticCharsetDetector.class);

	static String word = "\uac00\ub620";
	static {
		// The sample characters lie above U+00FF, so getBytes puts the replacement byte in the
		// iso-8859-1 entry. If two encodings give identical bytes, the later put overwrites the
		// earlier name, and an exception stops all later entries.
		try {
			byte[] standardBytes = null;
			standardBytes = word.getBytes("iso-8859-1");
			samples.put(CollectionUtils.stringify(standardBytes), "iso-8859-1");

			standardBytes = word.getBytes("euc-kr");
			samples.put(CollectionUtils.stringify(standardBytes), "euc-kr");

			standardBytes = word.getBytes("utf-8");
			samples.put(CollectionUtils.stringify(standardBytes), "utf-8");

			standardBytes = word.getBytes("ms949");
			samples.put(CollectionUtils.stringify(standardBytes), "ms949");
			
		} catch (UnsupportedEncodingException e) {
			logger.warn("exception occured in static constructor", e);
		}
	}
	/**
	 * Returns null for any input other than one of the stored signatures.
	 */
	public static String detect(byte[] encodedBytes) {
		String encodedText = CollectionUtils.stringify(encodedBytes);
		String detectedEncoding = samples.get(encodedText);
		return detectedEncoding;
	}

	/**
	 * 
	 * @param broken : 잘못된 인코딩으로 인식된 문자열
	 * @return
	 * @throws UnsupportedEncodingException
	 */
	public static String infer(String broken) throws UnsupportedEncodingException {
		// Tries the platform default charset first, then each listed encoding in order, and
		// returns the first whose bytes match a sample.
		byte[] originalBytes = broken.getBytes();
		
		/**
		 * broken -> encoding(8859-1) -> decoding(euc-kr, utf-8, iso-8859-1, ms949)
		 * -> try decoding until success
		 */
		
		String encoding = detect(originalBytes);
		if (encoding == null) {
			List < String > availableEncodings = Arrays.asList("iso-8859-1", "euc-kr",
			        "utf-8", "ms949");
			for (String availableEncoding : availableEncodings) {
				byte[] bytes = broken.getBytes(availableEncoding);
				encoding =  detect(bytes);
				if (encoding != null) {
					return encoding;
				}
			}
		}
		return encoding;
	}
}
