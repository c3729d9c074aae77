/*
 * Percent-encodes a fixed set of symbols in text and decodes them again, ignoring any charset
 * argument. Encoding first escapes "%" itself and then applies each regular-expression replacement
 * in the map's insertion order; decoding applies the reversed map and restores "%" last. The
 * single instance is shared, for example through Codecs for several file-transfer schemes.
 * isValidUri is a separate check on allowed characters and on how often a few delimiters occur.
 */
package com.seldavex.common.net.uri;

import com.seldavex.common.err.MalformedParameterException;
import com.seldavex.common.err.Tracer;
import com.seldavex.common.util.Is;
import com.seldavex.common.util.StringUtils;
import com.seldavex.common.util.collection.FluentMap;
import com.seldavex.common.util.validation.LessThan;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class SymbolicCodec implements Codec {

	static SymbolicCodec INSTANCE;
	static {
		// Runs once, when the class is initialized, so getInstance always returns the same object.
		if (INSTANCE == null) {
			synchronized (SymbolicCodec.class) {
				if (INSTANCE == null) {
					INSTANCE = new SymbolicCodec();
				}
			}
		}
	}

	public static SymbolicCodec getInstance() {
		return INSTANCE;
	}

	// keys are regular expressions, applied in insertion order
	private static final LinkedHashMap<String, String> encodeMap = new LinkedHashMap<String, String>() {
		{
			put("\\[", "%5B");
			put("\\]", "%5D");
			put(" ", "%20");
			put("\\\\", "%5C");
			put("#", "%23");
			put("@", "%40");
			put("`", "%60");
			put("\\{", "%7B");
			put("\\}", "%7D");
			put("\\|", "%7C");
			put("\"", "%22");
			put("<", "%3C");
			put(">", "%3E");
			put("\\?", "%3F");
			put("\\^", "%5E");
			put("/", "%2F");
			put("=", "%3D");
			put("&", "%26");
			put("\\$", "%24");
			put("\\+", "%2B");
			put(":", "%3A");
			put(";", "%3B");
			put(",", "%2C");
		}
	};
	
	/**
	 * Derived from encodeMap through FluentMap.reverse, so adding a symbol to encodeMap also adds
	 * its decoding.
	 */
	private static final Map<String, String> decodeMap = new FluentMap<String, String>(encodeMap).reverse();
	
	@Override
	public String encode(String unencoded) {
		return encodeSymbols(unencoded);

	}

	@Override
	public String decode(String encoded) {
		return decodeSymbols(encoded);
	}

	@Override
	public String encode(String unencoded, String charset) {
		return encodeSymbols(unencoded);
	}

	@Override
	public String decode(String encoded, String charset) {
		return decodeSymbols(encoded);
	}

	public String encodeSymbols(String text) {
		if (text == null)
			return null;
		
		// Runs before the symbol replacements, so the "%" characters they introduce are not
		// escaped again; for example "a b/c" becomes "a%20b%2Fc", and "%5B" becomes "%255B".
		String encoded = text.replaceAll("\\%", "%25");
		
		Set<String> keys = encodeMap.keySet();
		for (String from : keys) {
			String to = encodeMap.get(from);
			try {
				encoded = encoded.replaceAll(from, encodeMap.get(from));
			} catch (Exception e) {
				// A failing replacement is reported through Tracer with the input, the pattern and
				// the replacement.
				Tracer
					.of(e)
					.snapshot("text-to-be-encoded", text)
					.snapshot("from", from)
					.snapshot("to", encodeMap.get(from))
					.message("Could not encode required uri element")
					.fire(new MalformedParameterException())
					;
			}
		}
				
		return encoded;
	}

	public String decodeSymbols(String encoded) {
		// Null decodes to an empty string, while encodeSymbols returns null for null.
		if(encoded == null)
			return "";
		
		String decoded = encoded;
		
		Set<String> keys = decodeMap.keySet();
		for (String from : keys) {
			String to = decodeMap.get(from);
			try {
				decoded = decoded.replaceAll(from, to);
			} catch (Exception e) {
				Tracer
					.of(e)
					.snapshot("text-to-be-decoded", encoded)
					.snapshot("from", from)
					.snapshot("to", decodeMap.get(from))
					.message("Could not encode required uri element")
					.fire(new MalformedParameterException())
					;
			}
		}
		// Done after the map pass so an escaped percent sign survives as text: "%255B" contains no
		// "%5B", so the map leaves it alone, and this step then turns it back into "%5B" instead
		// of "[".
		decoded = decoded.replaceAll("%25", "%");
		return decoded;
	}
	
	/**
	 * A character class of URI delimiter and unreserved characters plus one extra range; any other
	 * character, including a space, fails the match.
	 */
	static String validLetters = "[A-Za-z0-9\\-._~:/?#\\[\\]@!$&'()*+,;="+"\u3131-\uD7A3"+"]+";
	
	@Override
	public boolean isValidUri(String uri) {
		if(Is.empty(uri))
			return false;
		
		if(!uri.matches(validLetters))
			return false;
		
		// Each count of "//", "?" and "#" is checked separately with a LessThan rule against 2,
		// after the character check has already passed.
		if(!LessThan.of("DoubleSlash", 2).value(StringUtils.countMatches(uri, "//")).isValid())
			return false;
		
		if(!LessThan.of("QueryStartDelimiter", 2).value(StringUtils.countMatches(uri, "?")).isValid())
			return false;
		
		if(!LessThan.of("FragmentStartDelimiter", 2).value(StringUtils.countMatches(uri, "#")).isValid())
			return false;
		
		return true;
	}
}
