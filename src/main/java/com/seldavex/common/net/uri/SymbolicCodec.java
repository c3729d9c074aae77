/*
 * Escapes a fixed set of URI symbols as percent sequences, reverses those escapes, and screens URI
 * strings by allowed characters and delimiter counts. One shared instance is created in the static
 * block. Encoding and decoding both use the same symbol table, and the decoding table is its exact
 * reverse. Characters outside the table pass through unchanged in both directions.
 */
package com.seldavex.common.net.uri;

import com.seldavex.common.util.StringUtils;
import com.seldavex.common.util.validation.LessThan;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * URI 불용어-전용 코덱.<br>
 * <br>
 * 가차 문자들의 기본 형태(canonical form): %XX<br>
 */
public class SymbolicCodec implements Codec {
	static SymbolicCodec INSTANCE;
	static final Map<Character, String> encodeMap;
	static final Map<String, Character> decodingMap;
	static final Pattern validLetters;

	static {
		// The instance is made before the tables, which does no harm because its constructor does
		// not touch them.
		if (INSTANCE == null)
			synchronized (SymbolicCodec.class) {
				if (INSTANCE == null)
					INSTANCE = new SymbolicCodec();
			}
		encodeMap = buildAlterEncodeMap();
		decodingMap = buildDecodingMap(encodeMap);
		validLetters = Pattern.compile("[A-Za-z0-9\\-._~:/?#\\[\\]@!$&'()*+,;=\u3131-\ud7a3]+");

	}

	public static SymbolicCodec getInstance() {
		return INSTANCE;
	}

	/**
	 * Each symbol maps to two uppercase hex digits, and encoding writes '%' before them, so '/'
	 * becomes "%2F".
	 */
	private static Map<Character, String> buildAlterEncodeMap() {
		Map<Character, String> map = new LinkedHashMap<>();
		map.put('%', "25");
		map.put('[', "5B");
		map.put(']', "5D");
		map.put(' ', "20");
		map.put('\\',"5C");
		map.put('#', "23");
		map.put('@', "40");
		map.put('`', "60");
		map.put('{', "7B");
		map.put('}', "7D");
		map.put('|', "7C");
		map.put('"', "22");
		map.put('<', "3C");
		map.put('>', "3E");
		map.put('?', "3F");
		map.put('^', "5E");
		map.put('/',"2F");
		map.put('=',"3D");
		map.put('&',"26");
		map.put('$',"24");
		map.put('+',"2B");
		map.put(':', "3A");
		map.put(';', "3B");
		map.put(',', "2C");
		return map;
	}

	/**
	 * Every value in the encode table is distinct, so the reversed map loses no entry. Its keys
	 * are uppercase, so "%2f" is not decoded and stays as written.
	 */
	private static Map<String, Character> buildDecodingMap(Map<Character, String> encodings) {
		Map<String, Character> decodingMap = new HashMap<>();
		for (Map.Entry<Character, String> entry : encodings.entrySet())
			decodingMap.put(entry.getValue(), entry.getKey());
		return decodingMap;
	}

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
		// charset is ignored
		return encodeSymbols(unencoded);
	}
	
	@Override
	public String decode(String encoded, String charset) {
		// charset is ignored
		return decodeSymbols(encoded);
	}

	/**
	 * URL 문자열 가차(Symbol)들을 인코딩한다.
	 * @param input 문자열
	 * @return 인코딩된 문자열
	 * @see #decodeSymbols(String)
	 */
	public String encodeSymbols(String input) {
		if (input == null)
			return null;
		// Sized for the worst case, where every character expands to three.
		StringBuilder builder = new StringBuilder(input.length() * 3);
		encodeSymbols(input, builder);
		return builder.toString();
	}
	
	/**
	 * URL 문자열 가차들을 빌더에게 인코딩 결과를 채운다.
	 * @param input 입력 문자열
	 * @param builder 결과로서 채워질 빌더
	 * @see #encodeSymbols(String)
	 * @see #encode(String)
	 */
	public void encodeSymbols(String input, StringBuilder builder) {
		if (input == null)
			return;
		int size = input.length();
		for (int i = 0; i < size; ++i) {
			char v = input.charAt(i);
			String string = encodeMap.get(v);
			if (null == string)
				builder.append(v);
			else
				builder.append('%').append(string);
		}
	}
	
	/**
	 * URL 문자열 가차들을 특정문자로 디코딩한다.
	 * @param encoded 인코딩된 URL 문자열
	 * @return 디코딩된 문자열
	 * @see #encodeSymbols(String)
	 */
	public String decodeSymbols(String encoded) {
		// Unlike encodeSymbols, null yields an empty string here.
		if (encoded == null)
			return "";
		StringBuilder result = new StringBuilder(encoded.length());
		int cursor = 0;
		int size = encoded.length();
		Character replaced = null;
		while (cursor < size) {
			char charAt = encoded.charAt(cursor++);
			String decodingValue = null;
			boolean nextPercent = false;
			// A '%' starts an escape only when the next character is not another '%'. A doubled
			// "%%" is copied as is and its second '%' is skipped, so "%%20" stays "%%20".
			if ('%' == charAt 
					&& !(nextPercent = cursor < size 
							&& '%' == encoded.charAt(cursor))) {
				cursor += 2;
				// Known two-character codes become their symbol, as "a%20b" becomes "a b". Unknown
				// codes such as "%zz" are copied back after their '%'.
				if (cursor <= size 
						&& null != (replaced = decodingMap.get(decodingValue = encoded.substring(cursor - 2, cursor)))) {
					result.append(replaced);
					continue;
				}
				// keep the remaining characters after a trailing '%'
				if (cursor > size)
					decodingValue = encoded.substring(cursor - 2);
			}
			// Near the end of the input, the '%' and whatever follows it are kept, so "50%" and
			// "5%2" decode to themselves.
			result.append(charAt);
			if (nextPercent) {
				result.append('%');
				++cursor;
			}
			if (null != decodingValue)
				result.append(decodingValue);
		}
		return result.toString();
	}
	
	@Override
	public boolean isValidUri(String uri) {
		// Rejects null, empty, any character outside the pattern (a space or '%', for instance),
		// and strings whose counts of "//", "?" or "#" fail the LessThan check with limit 2.
		if (null == uri || uri.isEmpty() || !validLetters.matcher(uri).matches()
				|| !LessThan.of("DoubleSlash", 2).value(StringUtils.countMatches(uri, "//")).isValid()
				|| !LessThan.of("QueryStartDelimiter", 2).value(StringUtils.countMatches(uri, "?")).isValid()
				|| !LessThan.of("FragmentStartDelimiter", 2).value(StringUtils.countMatches(uri, "#")).isValid())
			return false;
		return true;
	}
}
