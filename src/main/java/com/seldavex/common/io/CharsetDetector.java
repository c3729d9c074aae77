/*
 * Picks a charset for text by decoding the whole content with each charset in a shared, ordered
 * set and returning the first that succeeds. File, stream and string inputs are all reduced to one
 * byte array for the byte-array overload, which uses decodable as the test. The set is static, so
 * addCharset affects every instance.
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

import com.seldavex.common.Constants;

public class CharsetDetector {
	private final Logger LOG = LoggerFactory.getLogger(CharsetDetector.class);
	/**
	 * Shared by all instances and changed by addCharset. Kept in the order given, which decides
	 * the charset that wins when several decode the same bytes.
	 */
	static Set<Charset> availableCharsets = new LinkedHashSet<Charset>(Arrays.asList(new Charset[] {Charset.forName("UTF-8"), Charset.forName("MS949"), Charset.forName("KSC5601"), Charset.forName("EUC-KR"), Charset.forName("x-windows-949"), Charset.forName("iso-8859-1"), Charset.forName("IBM-eucKR") }));	
	
	
	/**
	 * Charset.forName throws for an unknown or unsupported name, so nothing is added then. A new
	 * charset goes after the built-in entries, including iso-8859-1, which maps every byte value
	 * and so decodes any input; an added charset therefore never outranks it.
	 */
	public static void addCharset(String charset)
	{
		availableCharsets.add(Charset.forName(charset));
	}
	
	public static Iterator<Charset> getAvailableCharsets()
	{
		return availableCharsets.iterator();
	}
	
	/**
	 * Reads the whole file and detects a charset that can decode its contents.<p>
	 * @param file : the file to examine. 
	 * @return a charset that decodes the contents or <b>null</b> if an error happen finding character set.
	 */
	public Charset detectCharset(File file) 
	{
			FileInputStream fis = null;
			try {
			fis = new FileInputStream(file);
			return detectCharset(fis);
		} catch(FileNotFoundException e) {
			LOG.warn("failed to detectCharset({}).", file, e);
			return null;
		} 
		finally
		{
			// The stream is opened here, so it is closed here whatever the InputStream overload
			// returns; that overload leaves its argument open.
			IOUtils.closeQuietly(fis);
		}
	}

	public Charset detectCharset(InputStream is) 
	{
			 // Copies the stream to its end into memory, so the full content is tested, not a
			 // prefix; an IOException part way through yields null.
			 byte[] buff = new byte[Constants.DEFAULT_STREAM_BUFFER_SIZE];
			 ByteArrayOutputStream baos = new ByteArrayOutputStream();
			 int read = -1;
			 try {
				while((read = is.read(buff)) > 0)
					 baos.write(buff, 0, read);
				return detectCharset(baos.toByteArray());
			} catch (IOException e) {
				LOG.error("Exception on CharsetDetector.detectCharset. Message : {}", e.getMessage());
			}
			return null;
	}
	
	public Charset detectCharset(String contents, String encoding)
	{
		try {
			return detectCharset(contents.getBytes(encoding));
		} catch (UnsupportedEncodingException e) {
			LOG.error("Exception on CharsetDetector.detectCharset. Message : {} ", e.getMessage());
			return null;
		}
	}
	
	public Charset detectCharset(String contents)
	{
		return detectCharset(contents.getBytes());
	}
	
	public Charset detectCharset(byte[] contents)
	{
		List<Charset> decodableCharsets = new ArrayList<Charset>();
		for(Charset cs : availableCharsets)
		{
			if(decodable(contents, cs.newDecoder()))
				decodableCharsets.add(cs);
		}
		LOG.debug("Available Charsets : {}", decodableCharsets);
		// Returns the first decodable charset in set order; e.g. bytes valid as UTF-8 give UTF-8
		// even though iso-8859-1 would also decode them.
		return decodableCharsets.get(0);
	}
	
	/**
	 * Appends every char of two inclusive ranges in ascending order: 94 from the first and 11,172
	 * from the second, 11,266 in all.
	 */
	public static String generateAllKoreanLetters() 
	{
		StringBuilder result = new StringBuilder();
        char start = 0x3131;
        char end = 0x318E;
        for (char c = start; c <= end; c++)
            result.append(c);
        
        start = 0xAC00;
    	end = 0xD7A3;
    	for (char c = start; c <= end; c++)
            result.append(c);
        return result.toString();
    }
	
	private static boolean decodable(byte[] bytes, CharsetDecoder decoder) {
		try {
			// A fresh decoder from newDecoder reports malformed or unmappable input by throwing
			// instead of substituting, which is what lets a failed decode mean the charset does
			// not fit.
			decoder.decode(ByteBuffer.wrap(bytes));
		} catch (CharacterCodingException e) {
			Logger logger = LoggerFactory.getLogger(CharsetDetector.class);
			logger.debug("{} : {}", decoder.charset(), e.toString(), logger.isDebugEnabled() ? e : null);
			return false;
		}
		return true;
	}
}
