package com.seldavex.common.util;

import com.google.gson.Gson;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 특수한 형태(문자열)의 정보를 Java Type으로 변경하기 위해 사용됨.<br>
 * "a=b,c=d" 등<br>
 * 
 * @see IOUtils
 * 
 */
public class FormatUtils {
	private static final Logger logger = LoggerFactory.getLogger(FormatUtils.class);

	/**
	 * toJson.
	 * 
	 * @param anything anything
	 * @return string*/
	public static String toJson(Object anything) {
		Gson gson = new Gson();
		return gson.toJson(anything);
	}

	/**
	 * toJson.
	 * 
	 * @param keyValuePairs keyValuePairs
	 * @return json*/
	public static String toJson(Object... keyValuePairs) {
		// With exactly one argument, Java picks toJson(Object), so this overload only runs for
		// zero or two or more arguments.
		return toJson(toMap(keyValuePairs));
	}

	/**
	 * fromJson.
	 * @param <T> T
	 * @param json json
	 * @param clz clz
	 * @return T*/
	public static <T> T fromJson(String json,Class<T> clz) {
		Gson gson = new Gson();
		T object = gson.fromJson(json,clz);
		return object;
	}
	
	/**
	 * KeyValuePairs toMap.<br>
	 * Nested는 지원하지 않음.<br>
	 * 
	 * @param keyValuePairs keyValuePairs
	 * @return map*/
	public static Map<String,String> toMap(Object... keyValuePairs){
		Map<String, String> result = new HashMap<String, String>();
		// An odd count is rejected before anything is stored. Keys and values go through
		// toString(), so a null element throws NullPointerException. A repeated key keeps its last
		// value.
		if(keyValuePairs.length %2 ==1) throw new IllegalArgumentException("The no of parameter should be even number but "+keyValuePairs.length );
		for(int i=0;i<keyValuePairs.length;i=i+2) result.put(keyValuePairs[i].toString(), keyValuePairs[i+1].toString());
		return result;
	}

	/**
	 * Slice (이름은 사소하지만 꽤 유용한 역할을 하는)<br>
	 * 구분자를 기준으로 문자열을 자른다.<br>
	 * 
	 * @param sliceWith 구분자
	 * @param text the text
	 * @return list*/
	public static List<String> slice(String text,String sliceWith){
		// A null text gives an empty mutable list. Any other text gives the fixed-size list from
		// Arrays.asList.
		if (text == null) {
			return new ArrayList<String>();
		}
		// sliceWith is a regex, which is why callers pass "[.]" or "[,]". split drops trailing
		// empty parts, so "a,b,," slices to [a, b].
		String[] split = text.split(sliceWith);
		return Arrays.asList(split);
	}

	/**
	 * 해당하는 CSV Value를 List로 전환하기 위함.<br>
	 * ','를 기준으로 Slice한다.<br>
	 * 
	 * @param csv csv
	 * @return csv in the list*/
	public static List<String> sliceCsv(String csv) {
		return slice(csv, "[,]");
	}

	/**
	 * sliceSeparatedKeyValue.
	 * 
	 * @param cskv cskv
	 * @return map*/
	public static Map<String, String> sliceSeparatedKeyValue(String cskv) {
		return sliceSeparatedKeyValue(cskv, "[=]");
	}

	/**
	 * sliceSeparatedKeyValue.
	 * 
	 * @param cskv cskv
	 * @param delimeterRegex delimeterRegex
	 * @return map*/
	public static Map<String, String> sliceSeparatedKeyValue(String cskv, String delimeterRegex) {
		List<String> fromCsv = sliceCsv(cskv);
		Map<String, String> result = new HashMap<String, String>();
		for (String kv : fromCsv) {
			// An item without the delimiter or with an empty value maps its key to "". Parts after
			// the second are dropped, so "a=b=c" gives
			// a -> b. Keys and values are trimmed, and a repeated key keeps its last value.
			String[] split = kv.split(delimeterRegex);
			String key = split[0];
			String value = split.length > 1 ? split[1] : "";
			result.put(key.trim(), value.trim());
		}
		return result;
	}

	/**
	 * decodeUriQuery.
	 * 
	 * @param query query
	 * @return string*/
	public static String decodeUriQuery(String query) {
		Map<String, List<String>> map = uriQueryToMap(query);
		StringBuilder result = new StringBuilder();
		for (java.util.Map.Entry<String, List<String>> entry : map.entrySet()) {
			String key = entry.getKey();
			List<String> values = entry.getValue();
			for (String value : values) {
				result.append(key).append("=").append(value).append("&");
			}
		}
		// Drops the trailing '&'. An empty map gives "".
		if(result.length()>0)
			result.deleteCharAt(result.length()-1);
		return result.toString();
	}

	/**
	 * uriQueryToMap.
	 * 
	 * @param query query
	 * @return map
	 */
	public static Map<String, List<String>> uriQueryToMap(String query) {
		return uriQueryToMap(query, true);
	}

	/**
	 * uriQueryToMap.
	 * 
	 * @param query query
	 * @param decode decode
	 * @return map
	 */
	public static Map<String, List<String>> uriQueryToMap(String query, boolean decode) {
		return uriQueryToMap(query, decode, "utf-8");
	}

	/**
	 * uriQueryToMap.
	 * 
	 * @param query query
	 * @param decode decode
	 * @param charset charset
	 * @return map*/
	public static Map<String, List<String>> uriQueryToMap(String query, boolean decode, String charset) {
		String uriDecoded = query.replaceAll("%20", " ");
		return urlQueryToMap(uriDecoded, decode, charset);
	}

	/**
	 * urlQueryToMap.
	 * 
	 * @param query query
	 * @return map */
	public static Map<String, List<String>> urlQueryToMap(String query) {
		return urlQueryToMap(query, true);
	}

	/**
	 * urlQueryToMap.
	 * 
	 * @param query query
	 * @param decode decode
	 * @return map*/
	public static Map<String, List<String>> urlQueryToMap(String query, boolean decode) {
		return urlQueryToMap(query, decode, "utf-8");
	}

	/**
	 * urlQueryToMap.
	 * 
	 * @param query query
	 * @param decode decode
	 * @param charset charset
	 * @return map*/
	public static Map<String, List<String>> urlQueryToMap(String query, boolean decode, String charset) {
		if (query == null) {
			return new HashMap<String, List<String>>();
		}
		Map<String, List<String>> result = new HashMap<String, List<String>>();
		for (String param : query.split("&")) {
			// "a=b=c" keeps only "b". "a" and "a=" both store "". Repeats append in order, so
			// "a=1&a=2" gives a -> [1, 2]. An empty query gives {"" -> [""]}.
			String[] pair = param.split("=");
			String key = decode ? decodeComponent(pair[0], charset) : pair[0];
			if (pair.length > 1) {
				List<String> values = assureValues(result, key);
				values.add(decode ? decodeComponent(pair[1], charset) : pair[1]);
			} else {
				List<String> values = assureValues(result, key);
				values.add("");
			}
		}
		return result;
	}

	/**
	 * Decodes one key or value after the split, so '+' becomes a space. If the charset is
	 * unknown, the error is logged and the raw text is kept.
	 */
	private static String decodeComponent(String text, String charset) {
		try {
			return URLDecoder.decode(text, charset);
		} catch (UnsupportedEncodingException e) {
			logger.error(e.getMessage(), e);
			return text;
		}
	}

	/**
	 * Get-or-create, so every key seen owns exactly one list, shared by its repeated occurrences.
	 */
	private static List<String> assureValues(Map<String, List<String>> map, String key) {
		List<String> values = map.get(key);
		if (values == null) {
			values = new ArrayList<String>();
			map.put(key, values);
		}
		return values;
	}

	/**
	 * findValuesInUrlQuery.
	 * 
	 * @param query query
	 * @param key key
	 * @return list*/
	public static List<String> findValuesInUrlQuery(String query, String key) {
		Map<String, List<String>> map = urlQueryToMap(query);
		// Null when the key never appears in the query.
		return map.get(key);
	}

	/**
	 * findValueInUrlQuery.
	 * 
	 * @param query query
	 * @param key key
	 * @return value*/
	public static String findValueInUrlQuery(String query, String key) {
		Map<String, List<String>> map = urlQueryToMap(query);
		List<String> values = map.get(key);
		if (values == null) {
			return null;
		}
		if (values.isEmpty()) {
			return null;
		}
		// For a repeated key, the first occurrence wins.
		return values.get(0);
	}
	
}
