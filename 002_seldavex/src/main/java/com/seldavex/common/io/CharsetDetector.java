/*
 * Guesses the encoding of bytes by trial decoding. Every input form (file, stream or string) is
 * first reduced to a byte array. Each candidate in the shared static set is then tried with a
 * fresh strict decoder, and the first candidate in set order that decodes without error wins.
 * Because the set is static, charsets added through addCharset affect every instance.
 */
package com.seldavex.common.io;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.Charset;
import java.nio.charset.CharsetDecoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.apache.commons.io.IOUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CharsetDetector {

	private static final Logger LOG = LoggerFactory.getLogger(CharsetDetector.class);
	
	/**
	 * A LinkedHashSet keeps insertion order, which is the priority order detectCharset uses, so
	 * UTF-8 is tried first and iso-8859-1 last.
	 */
	static Set<Charset> availableCharsets = new LinkedHashSet<Charset>(
	        Arrays.asList(Charset.forName("UTF-8"), Charset.forName("MS949"), Charset.forName("KSC5601"),
	                Charset.forName("EUC-KR"), Charset.forName("x-windows-949"), Charset.forName("IBM-eucKR"),
	                Charset.forName("iso-8859-1")));

	/**
	 * New names go to the end of the priority order and duplicates are ignored; an unknown name
	 * makes Charset.forName throw.
	 */
	public static void addCharset(String charset) {
		availableCharsets.add(Charset.forName(charset));
	}
	
	public static Iterator<Charset> getAvailableCharsets() {
		return availableCharsets.iterator();
	}
	
	public Charset detectCharset(File file) {
		FileInputStream fis = null;
		try {
			fis = new FileInputStream(file);
			return detectCharset(fis);
		} catch (FileNotFoundException e) {
			LOG.warn("failed to detectCharset({}).", file, e);
			return null;
		} finally {
			IOUtils.closeQuietly(fis);
		}
	}
	
	/**
	 * Reads the whole stream into memory before detecting; this method does not close the stream,
	 * and an IOException yields null.
	 */
	public Charset detectCharset(InputStream is) {
		byte[] buff = new byte[8192];
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		int read = -1;
		try {
			while ((read = is.read(buff)) > 0) {
				baos.write(buff, 0, read);
			}
			byte[] contents = baos.toByteArray();
			return detectCharset(contents);
		} catch (IOException e) {
			LOG.error("Exception on CharsetDetector.detectCharset. Message : {}", e.getMessage());
		}
		return null;
	}

	/**
	 * Re-encodes the string with the named encoding and detects on those bytes; an unsupported
	 * encoding name yields null.
	 */
	public Charset detectCharset(String contents, String encoding) {
		try {
			return detectCharset(contents.getBytes(encoding));
		} catch (UnsupportedEncodingException e) {
			LOG.error("Exception on CharsetDetector.detectCharset. Message : {} ", e.getMessage());
		}
		return null;
	}
	
	/**
	 * getBytes() uses the platform default charset, so the outcome depends on the JVM's default.
	 */
	public Charset detectCharset(String contents) {
		return detectCharset(contents.getBytes());
	}
	
    /**
     * While iso-8859-1 is in the set, every byte decodes, so the list is never empty. Among
     * several matches, the set's insertion order decides.
     */
    public Charset detectCharset(byte[] contents) {
        List<Charset> availableCharset = new ArrayList<Charset>();
        for (Charset cs : availableCharsets) {
            boolean decodable = decodable(contents, cs.newDecoder());
            if (decodable) {
                availableCharset.add(cs);
            }
        }
        LOG.debug("Available Charsets : {}", availableCharset);
        return availableCharset.get(0);
    }

    /**
     * Builds one string of the 94 characters U+3131..U+318E followed by the 11172 characters
     * U+AC00..U+D7A3, 11266 characters in total.
     */
    public static String generateAllKoreanLetters() {
        StringBuilder result = new StringBuilder();
        char start, end;

        start = '\u3131';
        end = '\u318e';
        for (char c = start; c <= end; c++)
            result.append(c);

        start = '\uac00';
        end = '\uD7A3';
        for (char c = start; c <= end; c++)
            result.append(c);
        return result.toString();
    }

    /**
     * A decoder from newDecoder() reports malformed or unmappable input by throwing, so a
     * successful decode means every byte was valid in that charset.
     */
    private static boolean decodable(byte[] bytes, CharsetDecoder decoder) {
        try {
            decoder.decode(ByteBuffer.wrap(bytes));
            return true;
        } catch (CharacterCodingException e) {
            LOG.error("{} : {}", decoder.charset(), e.getLocalizedMessage());
            return false;
        }
    }
}
