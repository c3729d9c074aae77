/*
 * Converts between strings and java.net.URI values. It classifies strings as URIs or file paths,
 * splits off or strips user info, cuts a URI down to its root, and applies a light
 * percent-encoding to path fragments and query values. encode and decode are the building blocks:
 * encodePath, decodePath, encodeQuery, decodeUri and toUriQuery apply them fragment by fragment
 * after splitting on "/" or on query entries. encode rewrites only space, backslash, "#" and "/",
 * and decode reverses only "%20". The class keeps no state and every method is static.
 */
package com.seldavex.common.util;

import com.seldavex.common.err.InvalidArgumentException;
import com.seldavex.common.lang.Duet;

import java.io.File;
import java.lang.reflect.Array;
import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class UriUtils {

	private static final Logger logger = LoggerFactory.getLogger(UriUtils.class);

	public static String fileUriToLocalPath(String uri){

		if(UriUtils.isUri(uri)){
			if(UriUtils.isFile(uri))
				return new File(URI.create(uri)).getAbsolutePath();
			else
				throw new InvalidArgumentException("Given Uri : ["+uri+"] is not file uri");
		}else{
			return uri;
		}
	}

	/**
	 * Returns true only when URI.create accepts the input and finds a scheme. A parse failure,
	 * including null input, gives false instead of an exception.
	 */
	public static boolean isUri(String input){

		try{
			URI uri = URI.create(input);
			return uri.getScheme() != null;
		}catch(Exception e){
			return false;
		}
	}

	/**
	 * A "file" scheme in any letter case counts as a file, and so does a missing scheme. Input
	 * that fails to parse counts as not a file.
	 */
	public static boolean isFile(String uri){

		try{
			String scheme = URI.create(uri).getScheme();
			return "file".equalsIgnoreCase(scheme) || scheme == null;
		}catch(Exception e){
			return false;
		}
	}

	public static URI stripUserInfo(URI uri){

		String scheme = uri.getScheme();
		String host = uri.getHost();
		int port = uri.getPort();
		String path = uri.getRawPath();

		StringBuilder result = new StringBuilder();

		result.append(scheme).append("://").append(host);

		if(port > -1)
			result.append(":").append(port);

		result.append(path);
		if(uri.getRawQuery() != null)
			result.append("?").append(uri.getRawQuery());

		return URI.create(result.toString());
	}

	/**
	 * Returns null when the URI carries no user info.
	 */
	public static Duet<String,String> userInfo(URI uri){

		return userInfo(uri.getUserInfo());
	}

	private static Duet<String, String> userInfo(String userInfo){

		if(userInfo == null)
			return null;

		// Splits on the first colon, so the password may itself contain colons: "u:p:q" gives user
		// "u" and password "p:q". With no colon the whole text is the user and the password is "".
		int indexOfColon = userInfo.indexOf(":");
		String user = "";
		String password = "";
		if(indexOfColon >= 0){
			user = userInfo.substring(0, indexOfColon);
			password = userInfo.substring(indexOfColon + 1, userInfo.length());
		}else{
			user = userInfo;
		}
		return new Duet<String, String>(user, password);
	}

	public static URI root(String uri) throws URISyntaxException{

		return root(URI.create(uri));
	}

	public static URI root(URI uri) throws URISyntaxException {

		logger.debug("uri : {}", ReflectionUtils.describeInstance(uri));

		if("file".equalsIgnoreCase(uri.getScheme()))
			return new File("/").toURI();

		return new URI(uri.getScheme(),
				uri.getUserInfo(),
				uri.getHost(),
				uri.getPort(),
				null,
				null,
				null);
	}

	public static boolean isIp(String alias){

		if(alias == null || alias.isEmpty())
			return false;

		return alias.matches("\\d+\\.\\d+\\.\\d+\\.\\d+");
	}

	/**
	 * Accepts the dotted-number form, or any text with at least two dots between non-empty parts
	 * such as "a.b.c". "example.com" has only one dot and is rejected.
	 */
	public static boolean isValidHostName(String alias) {
		if (alias == null || alias.isEmpty())
			return false;
		return alias.matches("\\d+\\.\\d+\\.\\d+\\.\\d+")
				|| alias.matches(".+[.].+[.].+");

	}

	public static String decodeUri(String uriPath) throws NumberFormatException, URISyntaxException, UnsupportedEncodingException{

		URI uri = URI.create(uriPath);

		URI decoded = decodeUri(uri);
		return decoded.toString();
	}

	/**
	 * Starts from the path, query and user info that java.net.URI already returns decoded.
	 * Splitting the path on "/" drops empty fragments, so a path "/a//b/" is rebuilt as "/a/b".
	 * User info is decoded in two parts only when a colon follows a non-empty user name.
	 */
	private static URI decodeUri(URI uri) throws UnsupportedEncodingException, URISyntaxException{
		String pathInfo = uri.getPath();
		String userInfo = null;
		String query = uri.getQuery();

		String user = null;
		String password = null;

		String userInfoPart = uri.getUserInfo();
		if(userInfoPart != null && !userInfoPart.isEmpty()){
			user = userInfoPart;
			if(user.indexOf(":") > 0){
				int pwdIndex = userInfoPart.indexOf(":");
				if(pwdIndex > 0){
					user = decode(userInfoPart.substring(0, pwdIndex));
					password = decode(userInfoPart.substring(pwdIndex + 1, userInfoPart.length()));
					userInfo = user + ":" + password;
				}else{
					userInfo = userInfoPart;
				}
			}else{
				userInfo = decode(user);
			}
		}

		String[] pathFragments = pathInfo.split("/");

		StringBuilder paths = new StringBuilder();
		for(String pathFragment : pathFragments){

			if(pathFragment!=null && !pathFragment.isEmpty()){
				paths.append("/").append(UriUtils.decode(pathFragment));
			}
		}
		FormatUtils.uriQueryToMap(query, true, "utf-8" );
		String decodeUriQuery = FormatUtils.decodeUriQuery(query);

		logger.debug("uri paths : {}", paths.toString());
		return new URI(uri.getScheme(), userInfo, uri.getHost(), uri.getPort(), paths.toString(), decodeUriQuery, null);
	}

	public static String encodeUri(String uriPath) throws NumberFormatException, URISyntaxException, UnsupportedEncodingException{

		int hostnameIndex = uriPath.indexOf(":/");
		if(hostnameIndex == -1){
			throw new InvalidArgumentException("Given Uri["+uriPath+"] is invalid. hostname not found");
		}

		String protocol = uriPath.substring(0, hostnameIndex);

		if("file".equalsIgnoreCase(protocol)){
			return encodePath(uriPath).substring(1);
		}

		String rest = uriPath.substring(protocol.length() + 3, uriPath.length());
		int pathStartIndex = rest.indexOf("/");
		if(pathStartIndex == -1)
			pathStartIndex = rest.length();
		String hostname = rest.substring(0, pathStartIndex);

		String userInfo = null;
		String userInfoFragment = null;
		String user = null;
		String password = null;
		String portNo = null;
		// The user is carried over, together with the password when one is given.
		int userInfoLastIndex = hostname.indexOf("@");
		if(userInfoLastIndex > 0){
			userInfo = hostname.substring(0, userInfoLastIndex);
			if(userInfo.indexOf(":") > 0){
				int pwdIndex = userInfo.indexOf(":");
				user = userInfo.substring(0, pwdIndex);
				password = userInfo.substring(pwdIndex + 1, userInfo.length());
				userInfoFragment = user;
				// An empty password, as in "u:@h", leaves only "u" as the user info.
				if( password != null && !password.isEmpty()){
					userInfoFragment = userInfoFragment + ":" + password;
				}
			}else{
				userInfoFragment = userInfo;
			}
			hostname = hostname.substring(userInfoLastIndex + 1, hostname.length());
		}

		// A colon in the host part splits off the port, which Integer.valueOf parses below; a
		// non-numeric port therefore throws NumberFormatException.
		int portIndex = hostname.indexOf(":");
		if(portIndex > 0){
			portNo = hostname.substring(portIndex + 1, hostname.length());
			hostname = hostname.substring(0, portIndex);
		}
		// path starts right after the authority part
		rest = rest.substring(pathStartIndex, rest.length());

		//find qmark
		int queryIndex = rest.indexOf("?");
		if(queryIndex == -1)
			queryIndex = rest.length();

		String path = rest.substring(0, queryIndex);
		// With no "?" the query is null and the constructor writes no "?". An empty text after "?"
		// stays "" and the "?" is kept.
		String query = queryIndex == rest.length() ? null : rest.substring(queryIndex + 1, rest.length());
		Integer port = portNo == null ? -1 : Integer.valueOf(portNo);
		java.net.URI uri = new java.net.URI(protocol, userInfoFragment, hostname, port, path, query, null);
		return uri.toString();
	}

	/**
	 * Empty fragments are dropped, so leading, trailing and doubled slashes collapse: "/a//b c/"
	 * gives "/a/b%20c", and "" or "/" gives "".
	 */
	public static String encodePath(String path) throws UnsupportedEncodingException{
		StringBuilder paths = new StringBuilder();
		String[] pathFragments = path.split("/");


		for(String pathFragment : pathFragments){

			if(pathFragment!=null && !pathFragment.isEmpty()){
				paths.append("/").append(encode(pathFragment));
			}
		}

		return paths.toString();
	}

	/**
	 * Values are encoded and keys are written as given. A key with several values repeats as
	 * "k=v1&k=v2", and the final "&" is removed.
	 */
	public static String encodeQuery(String query) throws UnsupportedEncodingException{
		Map<String, List<String>> queryMap = FormatUtils.urlQueryToMap(query);
		StringBuilder queries = new StringBuilder();
		Set<Map.Entry<String, List<String>>> entrySet = queryMap.entrySet();
		for(Map.Entry<String, List<String>> entry : entrySet){

			String key = entry.getKey();
			List<String> values = entry.getValue();

			for(String value : values)
				queries.append(key).append("=").append(encode(value)).append("&");

		}
		if(queries.toString().endsWith("&"))
			queries.deleteCharAt(queries.length() - 1);
		return queries.toString();
	}

	/**
	 * Rewrites four characters: space to %20, backslash to %5C, "#" to %23 and "/" to %2F. "%" is
	 * untouched, so "a%20b" passes through as it is. Null input returns null.
	 */
	public static String encode(String text) {

		if(text == null)
			return null;

		String encoded = text;

		return  encoded
				.replaceAll("[ ]", "%20")
				.replaceAll("[\\\\]", "%5C")
				.replaceAll("[#]", "%23")
				.replaceAll("[/]", "%2F")
				.toString();
	}

	/**
	 * Reverses only the space escape, so %2F and other escapes remain. Null becomes "" rather than
	 * null.
	 */
	public static String decode(String encoded) throws UnsupportedEncodingException{

		if (encoded == null)
			return "";

		String uriDecoded = encoded.replaceAll("\\%20", " ");

		return uriDecoded;
	}

	/**
	 * Null gives "". As in encodePath, empty fragments are dropped and each remaining fragment
	 * gets one leading "/".
	 */
	public static String decodePath(String path) throws UnsupportedEncodingException{
		if (path == null)
			return "";

		StringBuilder paths = new StringBuilder();
		String[] pathFragments = path.split("/");

		for(String pathFragment : pathFragments){

			if(pathFragment!=null && !pathFragment.isEmpty()){
				paths.append("/").append(decode(pathFragment));
			}
		}

		return paths.toString();
	}

	/**
	 * Turns the entries from ReflectionUtils.toMap into "key=value" units, passing keys and values
	 * through encode. An array or collection value repeats its key once per element, so tags=[x,
	 * y] becomes "tags=x&tags=y". Any other value is written once through its toString. The last
	 * "&" is trimmed.
	 */
	@SuppressWarnings("static-access")
	public static String toUriQuery(Object param){

		Map<Object, Object> map = ReflectionUtils.toMap(param,true,true);
		Set<Map.Entry<Object, Object>> set = map.entrySet();

		StringBuilder query = new StringBuilder();

		for(Map.Entry<Object, Object> entry : set){

			Object key = entry.getKey();
			Object value = entry.getValue();
			List<Object> valueList = null;
			// A null value throws NullPointerException here. Arrays of objects and of primitives
			// are both read element by element.
			if(value.getClass().isArray()){

				valueList = new ArrayList<>();
				int length = Array.getLength(value);
				for(int i = 0; i < length; i++)
					valueList.add(Array.get(value, i));
			}else if(value instanceof Collection<?>){
				valueList = new ArrayList<>((Collection<Object>)value);
			}

			if(Is.empty(valueList)){
				query.append(queryUnit(key, value));
			}else{
				for(Object obj : valueList){
					query.append(queryUnit(key, obj.toString()));
				}
			}
		}
		if(query.length() > 0)
			query.deleteCharAt(query.length() - 1);
		return query.toString();
	}
	/**
	 * Every unit ends in "&"; toUriQuery removes only the last one.
	 */
	private static String queryUnit(Object key, Object value){
		return encode( key
				.toString()) + "=" + encode(value
				.toString()) + "&";
	}

}
