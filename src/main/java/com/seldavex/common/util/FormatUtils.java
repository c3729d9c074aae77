/*
 * Formatting helpers for JSON, comma-separated text, URL query strings and RGB colours. JSON goes
 * through shared Gson instances in the nested Gsons class; each is created lazily, on first use,
 * under a lock on FormatUtils.class and reused afterwards. Serializing picks the adapted or the
 * pretty variant and decides whether nulls are written, while parsing uses the plain one. Every
 * query-string helper ends in the four-argument urlQueryToMap. That method splits on a delimiter
 * and on '=' and then decodes each part, and the other overloads only supply '&', decoding on, and
 * UTF-8.
 */
package com.seldavex.common.util;

import com.seldavex.common.ClassTypeAdapter;
import com.seldavex.common.ClassTypeAdapterFactory;
import com.google.gson.ExclusionStrategy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSerializer;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.slf4j.LoggerFactory;

/**
 * @brief   각종 format 관련 유틸 제공
 * 
 */
public class FormatUtils {
	
	/**
	 * @brief	Gson 관련 인스턴스들을 정적 상태로 유지하기 위해 한방에 사용한다. 
	 */
	public static final class Gsons{
		/**
		 * Each field is assigned inside its getter's synchronized block and read without the lock
		 * on the fast path.
		 */
		private static Gson prettyNull;
		private static Gson pretty;
		private static Gson adapted;
		private static Gson adaptedNull;
		private static Gson basic;
		
		public static Gson basic(){
			if(null != basic){
				return basic;
			}
			
			// All five getters share this lock. The second null check stops two threads that both
			// saw null from each building an instance.
			synchronized (FormatUtils.class) {
				if(null != basic){
					return basic;
				}
				// This is the default configuration with no extra adapters, and it is the one the
				// two-argument fromJson uses.
				basic = new GsonBuilder().create();
			}
			return basic;
		}
		
		public static Gson pretty(){
			if(null != pretty){
				return pretty;
			}
			
			synchronized (FormatUtils.class) {
			    if(null != pretty){
			    	return pretty;
			    }
			    // The pretty variants indent their output and register no adapters; the empty
			    // exclusion-strategy array adds no exclusions.
			    pretty = new GsonBuilder().setExclusionStrategies(new ExclusionStrategy[0])
			                              .setPrettyPrinting()
			                              .create();
			}
			return pretty;
		}
		
		public static Gson prettyNull(){
			if(null != prettyNull){
				return prettyNull;
			}
			
			synchronized (FormatUtils.class) {
			    if(null != prettyNull){
			    	return prettyNull;
			    }
			    // serializeNulls writes null fields as explicit nulls instead of leaving them out.
			    prettyNull = new GsonBuilder().setExclusionStrategies(new ExclusionStrategy[0])
			                                  .setPrettyPrinting()
			                                  .serializeNulls()
			                                  .create();
			}
			return prettyNull;
		}
		
		public static Gson adapted(){
			if(null != adapted){
				return adapted;
			}

			synchronized (FormatUtils.class) {
				if(null != adapted){
					return adapted;
				}
				// The adapted variants register ClassTypeAdapterFactory plus ClassTypeAdapter for
				// Class values, and they are the ones toJson uses.
				adapted = new GsonBuilder().registerTypeAdapterFactory(new ClassTypeAdapterFactory())
				        .registerTypeAdapter(Class.class, new ClassTypeAdapter())
				        .create();
			}
			return adapted;
		}

		public static Gson adaptedNull(){
			if(null != adaptedNull){
				return adaptedNull;
			}

			synchronized (FormatUtils.class) {
				if(null != adaptedNull){
					return adaptedNull;
				}
				adaptedNull = new GsonBuilder().registerTypeAdapterFactory(new ClassTypeAdapterFactory())
				        .registerTypeAdapter(Class.class, new ClassTypeAdapter())
				        .serializeNulls()
				        .create();
			}
			return adaptedNull;
		}
		
	}
	
	/**
	 * Compact output from the adapted Gson, with null fields left out.
	 */
	public static String toJson(Object anything){
		return toJson(anything, false);
	}

	public static String toPrettyJson(Object anything){
		return toPrettyJson(anything, false);
	}
	
	public static String toPrettyJson(Object anything, boolean serializeNullValue){
		return (serializeNullValue ? Gsons.prettyNull() : Gsons.pretty()).toJson(anything);
	}

	public static String toJson(Object anything, boolean serializeNullValue){
		return (serializeNullValue ? Gsons.adaptedNull() : Gsons.adapted()).toJson(anything);
	}

	/**
	 * The pairs become a Map<String,String> through toMap, so values are written as strings; the
	 * value 1 comes out as "1". A call with exactly one Object and one boolean resolves to
	 * toJson(Object, boolean) instead, because varargs overloads are picked last.
	 */
	public static String toJson(Object... keyValuePairs){
		return toJson(toMap(keyValuePairs));
	}

	public static <T> T fromJson(String json, Class<T> clz){
		return Gsons.basic().fromJson(json, clz);
	}

	public static <T> T fromJson(String json, Class<T> clz, JsonSerializer<T> serializer){
		// A new Gson is built on every call, and the serializer is registered for Double.class
		// whatever T is.
		return new GsonBuilder().registerTypeAdapter(Double.class, serializer).create().fromJson(json, clz);
	}
	
	public static Map<String,String> toMap(Object... keyValuePairs){
		Map<String,String> result = new HashMap<>();
		// An odd count, such as three arguments, is rejected before anything is read. Keys and
		// values go through toString, so a null entry throws NullPointerException, and a repeated
		// key keeps its last value.
		if(keyValuePairs.length % 2 == 1){
			throw new IllegalArgumentException("The no of parameter should be even number but " + keyValuePairs.length);
		}
		for (int i = 0; i < keyValuePairs.length; i+=2) {
			result.put(keyValuePairs[i].toString(), keyValuePairs[i+1].toString());
		}
		return result;
	}
	
	/**
	 * String.split drops trailing empty strings, so "a,b,," gives [a, b]. The list from
	 * Arrays.asList is fixed-size, while a null text gives a new empty ArrayList.
	 */
	public static List<String> slice(String text, String delimiterRegexp){
		if(text == null){
			return new ArrayList<String>();
		}
		String[] split = text.split(delimiterRegexp);
		return Arrays.asList(split);
	}

	public static List<String> sliceCsv(String csv){
		// No quoting is recognised and parts are not trimmed, so "a, b" gives "a" and " b".
		return slice(csv, "[,]");
	}
	
	/**
	 * ex
	 * 	a=c,d=b
	 * 
	 * @param cskv
	 * @return
	 */
	public static Map<String,String> sliceSeparatedKeyValue(String cskv){
		return sliceSeparatedKeyValue(cskv, "[=]");
	}
	
	/**
	 * Each entry is split on the delimiter and trimmed, so "a=c, d=b" gives {a=c, d=b}. Only the
	 * first two parts are kept, so "a=b=c" maps a to b. An entry without the delimiter or with an
	 * empty value maps its key to "", and an empty entry is skipped.
	 */
	public static Map<String,String> sliceSeparatedKeyValue(String cskv, String delimeterRegex){
		List<String> fromCsv = sliceCsv(cskv);
		Map<String, String> result = new HashMap<>();
		
		for (String kv : fromCsv) {
			if(kv.isEmpty()){
				continue;
			}
			String[] split = kv.split(delimeterRegex);
			String key = split[0];
			String value = split.length > 1 ? split[1] : "";
			result.put(key.trim(), value.trim());
		}
		return result;
	}
	
	/**
	 * Decodes the query and writes it back grouped by key, in first-seen key order. For example,
	 * "a=1&b=2&a=3" gives "a=1&a=3&b=2", "a=x%26y&b" gives "a=x&y&b=", and a key with no value
	 * gains "=".
	 */
	public static String decodeUriQuery(String query){
		Map<String, List<String>> map = uriQueryToMap(query);
		StringBuilder result = new StringBuilder();

		Set<Map.Entry<String, List<String>>> entrySet = map.entrySet();
		for (Map.Entry<String, List<String>> entry : entrySet) {
			String key = entry.getKey();
			List<String> values = entry.getValue();
			for (String value : values) {
				result.append(key).append("=").append(value).append("&");
			}
		}
		// Drops the trailing '&'; a query with no parameters gives "".
		if(result.length() > 0){
			result.deleteCharAt(result.length() - 1);
		}
		return result.toString();
	}
	
	public static Map<String,List<String>> uriQueryToMap(String query){
		return uriQueryToMap(query, true);
	}

	public static Map<String,List<String>> uriQueryToMap(String query, boolean decode){
		return uriQueryToMap(query, decode, "utf-8");
	}

	public static Map<String,List<String>> uriQueryToMap(String query, boolean decode, String charset){
		if(Is.empty(query)){
			return new HashMap<>();
		}
		// uri decode.
		String uriDecoded = query.replaceAll("%20", " ");
		// The %20-to-space replacement above matters when decode is false. With decoding on,
		// URLDecoder would turn %20 into a space anyway.
		return urlQueryToMap(uriDecoded, decode, charset);
	}

	public static Map<String,List<String>> urlQueryToMap(String query){
		return urlQueryToMap(query, true);
	}

	public static Map<String,List<String>> urlQueryToMap(String query, boolean decode){
		return urlQueryToMap(query, "&", decode);
	}
	
	public static Map<String,List<String>> urlQueryToMap(String query, String queryDelimiter, boolean decode){
		return urlQueryToMap(query, queryDelimiter, decode, "utf-8");
	}

	public static Map<String,List<String>> urlQueryToMap(String query, boolean decode, String charset){
		return urlQueryToMap(query, "&", decode, charset);
	}
	
	public static Map<String,List<String>> urlQueryToMap(String query, String queryDelimiter, boolean decode, String charset){
		// null gives an empty map.
		if(query == null){
			return new HashMap<>();
		}
		// Keys and values are decoded after splitting, so an encoded '&' or '=' stays inside its
		// value. If the charset is unsupported, the raw part is used.
		Map<String, List<String>> result = new LinkedHashMap<>();
		// queryDelimiter is a regular expression, so a delimiter such as "|" must be escaped by
		// the caller. The empty query "" yields a single parameter, so the key "" maps to [""].
		for (String param : query.split(queryDelimiter)){
			// Only the first two parts of a parameter are used, so "a=b=c" stores b under a. "=v"
			// stores v under the key "". "a=" falls into the key-only branch because split drops
			// the trailing empty part.
			String[] pair = param.split("=");
			if(pair.length > 1){
				//key & value
				List<String> values = assureValues(result, decodeQueryPart(pair[0], decode, charset));
				values.add(decodeQueryPart(pair[1], decode, charset));
			}else{
				//key only(empty value is set)
				List<String> values = assureValues(result, decodeQueryPart(pair[0], decode, charset));
				values.add("");
			}
		}
		return result;
	}

	/**
	 * URLDecoder also turns '+' into a space, and it throws IllegalArgumentException on a bad
	 * escape such as "%zz"; that exception is not caught here.
	 */
	private static String decodeQueryPart(String part, boolean decode, String charset){
		if(!decode){
			return part;
		}
		try {
			return URLDecoder.decode(part, charset);
		} catch (UnsupportedEncodingException e) {
			LoggerFactory.getLogger(FormatUtils.class).warn("Failed to decode url-query[{}]", part);
			return part;
		}
	}
	
	/**
	 * A LinkedList is created only the first time a key is seen, and it keeps that key's values in
	 * arrival order.
	 */
	private static List<String> assureValues(Map<String,List<String>> map, String key){
		List<String> values = map.get(key);
		if(values == null){
			values = new LinkedList<String>();
			map.put(key, values);
		}
		return values;
	}
	
	/**
	 * Returns null rather than an empty list when the key is absent, and the key must match the
	 * decoded form.
	 */
	public static List<String> findValuesInUrlQuery(String query, String key){
		Map<String, List<String>> map = urlQueryToMap(query);
		return map.get(key);
	}

	/**
	 * Only the first value of a repeated key is returned.
	 */
	public static String findValueInUrlQuery(String query, String key){
		Map<String, List<String>> map = urlQueryToMap(query);
		List<String> values = map.get(key);
		if(values != null && !values.isEmpty()){
			return values.get(0);
		}
		return null;
	}
	
	/**
	 * @brief   RGB 색상 값들을 Hexadecimal 형태로 변환
	 * 
	 * @param r 0-255
	 * @param g 0-255
	 * @param b 0-255
	 * @return  #000000 ~ #FFFFFF 형태의 색상 정보
	 */
	public static String rgbToHex(final int r, final int g,final int b){
		//Colors' rgb values must be in 0-255
		boolean allValid = isValidColorValue(r)
				&& isValidColorValue(g) 
				&& isValidColorValue(b);
		// A component outside 0 to 255 gives null and a warning, not an exception. Otherwise each
		// component is formatted in hex, right-aligned to width two, with spaces turned into
		// zeros. For example, (255, 8, 0) gives "#ff0800", in lowercase because
		// Integer.toHexString produces lowercase.
		if(!allValid){
			LoggerFactory.getLogger(FormatUtils.class).warn("Color values must be in 0-255 while given values do not match the condition. r[{}], g[{}], b[{}]", r,g,b);
			return null;
		}

		//returned format : #EEEEEE
		return String
				.format("#%1$2s%2$2s%3$2s", Integer.toHexString(r),
						Integer.toHexString(g), Integer.toHexString(b))
				.replaceAll(" ", "0");
	}
	/**
	 * color 값이 유효한 값인지 확인.
	 * 
	 * @param number
	 * @return 
	 */
	private static boolean isValidColorValue(final int number){
		return number >= 0 && number <= 255;
	}
}
