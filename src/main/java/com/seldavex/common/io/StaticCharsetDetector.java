/*
 * Recognises the charset of bytes by exact match against one fixed two-character word encoded
 * under four charsets at class load. detect succeeds only when the given bytes equal one of those
 * encodings, and infer retries with the input re-encoded under each charset.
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
	static String word = "가똠";
	static {
		byte[] standardBytes = null;
		try {
			standardBytes = word.getBytes("iso-8859-1");
			samples.put(CollectionUtils.stringify(standardBytes), "iso-8859-1");
			standardBytes = word.getBytes("euc-kr");
			samples.put(CollectionUtils.stringify(standardBytes), "euc-kr");
			standardBytes = word.getBytes("utf-8");
			samples.put(CollectionUtils.stringify(standardBytes), "utf-8");
			standardBytes = word.getBytes("ms949");
			samples.put(CollectionUtils.stringify(standardBytes), "ms949");
		} catch (UnsupportedEncodingException e) {
			logger.warn("exception occurred in static constructor", e);
		}
	}
	public static String detect(byte[] encodedBytes) {
		String encodedText = CollectionUtils.stringify(encodedBytes);
		return samples.get(encodedText);
	}

	public static String infer(String broken) throws UnsupportedEncodingException {
		// Tries the default-charset bytes first, then each listed charset in order, returning the
		// first match or null.
		byte[] originalBytes = broken.getBytes();
		String encoding = detect(originalBytes);
		if (encoding == null)
		{
			List<String> availableEncodings = Arrays.asList("iso-8859-1", "euc-kr", "utf-8", "ms949");
			for (String availableEncoding : availableEncodings) {
				byte[] bytes = broken.getBytes(availableEncoding);
				encoding = detect(bytes);
				if (encoding != null)
					return encoding;
			}
		}
		return encoding;
	}
}
