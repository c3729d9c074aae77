/*
 * Static helpers that classify, take apart, rebuild and percent-encode URI strings. The checks
 * isUri, isFile and isFileSystemPath parse with java.net.URI and consult the shared drive-letter
 * set, so "c:/dir" counts as a path rather than a URI with scheme "c". Character escaping goes
 * through one ordered table: encode applies it front to back and decode back to front. encodePath,
 * the query builders and decodeUri are built on those two methods. UriStructure is a separate
 * indexOf-based parser whose steps depend on one another's results.
 */
package com.seldavex.common.util;

import com.seldavex.common.err.InvalidArgumentException;
import com.seldavex.common.lang.Duet;
import com.seldavex.common.net.uri.Uri;
import com.seldavex.common.util.persistent.DbBlobUri;
import com.seldavex.common.util.validation.NotEmpty;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Array;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class UriUtils {

	private static final Logger logger = LoggerFactory.getLogger(UriUtils.class);

	// single letters 'a' to 'z', which parse as a scheme in Windows paths like "c:\..."
	static Set<String> windowsDriveLetters = new HashSet<String>() {
		{
			// '{' is the character right after 'z', so the exclusive bound stops at 'z'.
			for (char i = 'a'; i < '{'; i++) {
				add(String.valueOf(i));
			}
		}
	};

	public static String fileUriToLocalPath(final String uri) {
		if (isUri(uri)) {
			if (isFile(uri)) {
				return new File(URI.create(uri)).getAbsolutePath();
			} else {
				throw new InvalidArgumentException("Given Uri : [" + uri + "] is not file uri");
			}
		}
		return uri;
	}

	public static boolean isUri(final String input) {
		try {
			if (Is.empty(input)) {
				return false;
			} else if (input.startsWith("jdbc")) {
				return true;
			}
			// URI.create throws on syntax errors, including backslashes, so "C:\dir" reaches the
			// catch and yields false.
			String scheme = URI.create(input).getScheme();
			return scheme != null && !windowsDriveLetters.contains(scheme.toLowerCase());
		} catch (Exception e) {
			return false;
		}
	}

	public static boolean isFileSystemPath(String uriPath) {
		try {
			int colonIndex = uriPath.indexOf(":");
			// No colon means there is no scheme, so relative and absolute paths alike count as
			// file-system paths.
			if (colonIndex == -1)
				return true;
			// URI.create rejects backslashes, so the text before the first colon is checked
			// directly. "D:\x" gives "d", which is a drive letter.
			if (uriPath.indexOf("\\") > -1) {
				String scheme = uriPath.substring(0, colonIndex);
				if (windowsDriveLetters.contains(scheme.toLowerCase())) {
					return true;
				} else {
					return false;
				}
			} else {
				URI uri = URI.create(uriPath);
				// A colon that does not form a scheme, as in "/a:b", leaves getScheme null. The
				// resulting exception is caught and the method returns false.
				if (windowsDriveLetters.contains(uri.getScheme().toLowerCase())) {
					return true;
				}
				return false;
			}
		} catch (Exception e) {
			return false;
		}
	}

	public static boolean isFile(final String uri) {
		try {
			String scheme = URI.create(uri).getScheme();
			// A missing scheme also counts as a file, so "/tmp/x" and "x" are true but "c:/x" is
			// false.
			return "file".equalsIgnoreCase(scheme) || scheme == null;
		} catch (Exception e) {
			return false;
		}
	}

	public static URI stripUserInfo(final URI uri) {
		String scheme = uri.getScheme();
		String host = uri.getHost();
		int port = uri.getPort();
		String path = uri.getPath();
		StringBuilder result = new StringBuilder();
		result.append(scheme).append("://").append(host);
		if (port > -1) {
			result.append(":").append(port);
		}
		result.append(path);
		return URI.create(result.toString());
	}

	public static Duet<String, String> userInfo(final URI uri) {
		return userInfo(uri.getUserInfo());
	}

	/**
	 * Returns null when there is no user info. The split is at the first colon, so "bob:x:y" gives
	 * ("bob", "x:y"), and "bob" alone gives an empty password.
	 */
	private static Duet<String, String> userInfo(final String userInfo) {
		if (userInfo == null) {
			return null;
		}
		String user;
		String password;
		user = "";
		password = "";

		int indexOfColon = userInfo.indexOf(":");

		if (indexOfColon >= 0) {
			user = userInfo.substring(0, indexOfColon);
			password = userInfo.substring(indexOfColon + 1, userInfo.length());
		} else {
			user = userInfo;
		}

		return new Duet<String, String>(user, password);
	}

	public static URI root(final String uri) throws URISyntaxException {
		return root(URI.create(uri));
	}
	
	public static URI root(final URI uri) throws URISyntaxException {
		logger.debug("uri : {}", ReflectionUtils.describeInstance(uri));
		if("file".equalsIgnoreCase(uri.getScheme()))return new File("/").toURI();
		return new URI(uri.getScheme(), uri.getUserInfo(), uri.getHost(), uri.getPort(), null, null, null);
	}

	public static boolean isIp(String alias) {
		if (alias == null || alias.isEmpty())
			return false;
		return alias.matches("\\d+\\.\\d+\\.\\d+\\.\\d+");
	}

	public static boolean isValidHostName(String alias) {
		if (alias == null || alias.isEmpty())
			return false;
		// Accepts any text with a dot between non-empty parts, or "localhost". Single-label names
		// such as "server" are rejected.
		return (alias.matches("\\d+\\.\\d+\\.\\d+\\.\\d+") || alias.matches(".+[.].+")
				|| ("localhost".equalsIgnoreCase(alias)));
	}

	public static String decodeUri(String uriPath)
			throws NumberFormatException, URISyntaxException, UnsupportedEncodingException {
		URI uri = URI.create(uriPath);
		return decodeUri(uri);
	}

	public static String decodeUri(URI uri) throws UnsupportedEncodingException, URISyntaxException {
		String snapshotUri = uri.toString();
		String pathInfo = uri.getPath();
		String userInfo = null;
		String user = null;
		String password = null;

		String userInfoPart = uri.getRawUserInfo();

		if (userInfoPart != null && !userInfoPart.isEmpty()) {
			user = userInfoPart;
			// Only when the colon is past the first character are user and password decoded
			// separately and rejoined; without a colon the whole part is decoded.
			if (user.indexOf(":") > 0) {
				int pwdIndex = userInfoPart.indexOf(":");
				if (pwdIndex > 0) {
					user = decode(userInfoPart.substring(0, pwdIndex));
					password = decode(userInfoPart.substring(pwdIndex + 1, userInfoPart.length()));
					userInfo = user + ":" + password;
				} else {
					userInfo = userInfoPart;
				}
			} else {
				userInfo = decode(user);
			}
		}

		if (All.isNotEmpty(userInfoPart, userInfo)) {
			snapshotUri = snapshotUri.replace(userInfoPart, userInfo);
		}

		if (pathInfo != null) {
			// getPath is already decoded, so it is re-encoded with encodePath to recover the text
			// to look for. The swap only happens when that re-encoding matches the raw text.
			String encodedPathInfo = encodePath(pathInfo);
			snapshotUri = snapshotUri.replace(encodedPathInfo, pathInfo);
		}
		String query = uri.getRawQuery();
		if (Is.notEmpty(query)) {
			FormatUtils.uriQueryToMap(query, true, "utf-8");
			String decodeUriQuery = FormatUtils.decodeUriQuery(query);
			snapshotUri = snapshotUri.replace(query, decodeUriQuery);
		}
		return snapshotUri;
	}

	public static String encodeUri(String uriPath)
			throws NumberFormatException, URISyntaxException, UnsupportedEncodingException {
		// After the non-empty check, jdbc strings go through DbBlobUri, strings that
		// Uri.isFilePath accepts are returned unchanged, and everything else is rebuilt through
		// Uri.
		NotEmpty.of("uri").value(uriPath).validate();
		if (uriPath.startsWith("jdbc"))
			return encodeJdbcUri(uriPath);
		if (Uri.isFilePath(uriPath)) {
			return uriPath;
		}
		return Uri.from(uriPath, false).toUriString();
	}

	private static String encodeJdbcUri(String uriPath) {
		try {
			DbBlobUri dbBlobUri = DbBlobUri.of(uriPath);
			return dbBlobUri.toUri().toString();
		} catch (Exception e) {
			// Any failure while parsing or converting falls back to the input unchanged.
			return uriPath;
		}
	}

	public static URI childUri(URI one, String subpath) throws URISyntaxException {
		return new URI(one.getScheme(), one.getUserInfo(), one.getHost(), one.getPort(),
				one.getPath() + "/" + subpath, one.getQuery(), one.getFragment());
	}

	public static String mapToQuery(Map<String, String> params) {
		return mapToQuery(params, "&");
	}

	public static String mapToQuery(Map<String, String> params, String paramDelimiter) {
		StringBuilder result = new StringBuilder();
		// When Is.empty reports the map empty, the result is "". Otherwise pairs follow the map's
		// key order, e.g. {a:"x y", b:"1"} gives "a=x%20y&b=1".
		if (Is.empty(params)) {
			return "";
		}
		Set<String> keys = params.keySet();
		for (String key : keys) {
			String value = params.get(key);
			result.append(encode(key)).append("=").append(encode(value)).append(paramDelimiter);
		}
		// Only the last character is compared and removed, which strips a one-character delimiter.
		if (paramDelimiter.equals(result.substring(result.length() - 1))) {
			result.deleteCharAt(result.length() - 1);
		}
		return result.toString();
	}

	public static String listMapToQuery(Map<String, List<String>> params, String queryParamDelimiter) {
		StringBuilder result = new StringBuilder();
		Set<String> keys = params.keySet();
		// Each value in a key's list produces its own pair with the key repeated; an empty list
		// produces nothing.
		for (String key : keys) {
			List<String> values = params.get(key);
			for (String value : values) {
				result.append(encode(key)).append("=").append(encode(value)).append(queryParamDelimiter);
			}
		}
		// The length check keeps substring from failing when no pairs were written.
		if (result.length() > 0 && queryParamDelimiter.equals(result.substring(result.length() - 1))) {
			result.deleteCharAt(result.length() - 1);
		}
		return result.toString();
	}

	static class UriStructure {
		String scheme, userInfo, hostname, path, query;
		int port;

		public UriStructure(String uri) {
			parse(uri);
		}

		private void parse(String uri) {
			// The order matters: authorityStart reads scheme, and parseAddress skips the userInfo
			// found in the step before it.
			parseScheme(uri);
			parseUserInfo(uri);
			parseAddress(uri);
			parsePath(uri);
			parseQuery(uri);
		}

		private void parseQuery(String uri) {
			// Everything after the first "?" becomes the query; without one, query stays null.
			int queryStartIndex = uri.indexOf("?");
			if (queryStartIndex < 0)
				return;
			query = uri.substring(queryStartIndex + 1);
		}

		private void parsePath(String uri) {
			int pathStartIndex = uri.indexOf("/", authorityStart(uri));
			int queryStartIndex = uri.indexOf("?");

			if (pathStartIndex < 0)
				return;
			if (queryStartIndex < 0)
				queryStartIndex = uri.length();
			path = uri.substring(pathStartIndex, queryStartIndex);
		}

		private void parseAddress(String uri) {
			String authority = extractAuthrity(uri);
			int userInfoLastIndex = authority.lastIndexOf("@");
			// Skips the userInfo text plus its "@" to reach "host[:port]".
			String address = authority.substring(userInfo == null ? 0 : userInfo.length() + 1);
			int portDelimiterIndex = address.indexOf(":");
			if (portDelimiterIndex == -1) {
				hostname = address;
				// A missing port is stored as -1. A non-numeric port makes parseInt throw
				// NumberFormatException.
				port = -1;
			} else {
				hostname = address.substring(0, portDelimiterIndex);
				String portNo = address.substring(portDelimiterIndex + 1, address.length());
				port = Integer.parseInt(portNo);
			}
		}

		private void parseUserInfo(String uri) {
			String authority = extractAuthrity(uri);
			userInfo = null;
			int userInfoLastIndex = authority.lastIndexOf("@");
			if (userInfoLastIndex > 0) {
				String userInfoSection = authority.substring(0, userInfoLastIndex);
				userInfo = extractUserInfo(userInfoSection);
			}
		}

		private String extractAuthrity(String uri) {
			int authorityStartIndex = authorityStart(uri);
			int pathStartIndex = uri.indexOf("/", authorityStartIndex);
			if (pathStartIndex < 0)
				pathStartIndex = uri.length();
			return uri.substring(authorityStartIndex, pathStartIndex);
		}

		private int authorityStart(String uri) {
			int start = scheme.length() + 1;
			return uri.startsWith("//", start) ? start + 2 : start;
		}

		private void parseScheme(String uri) {
			// Requires ":/" in the input; without it indexOf returns -1 and substring throws.
			int hostnameIndex = uri.indexOf(":/");
			scheme = uri.substring(0, hostnameIndex);
		}
	}

	private static Integer extractPortNumber(String hostname, int portIndex) {
		Integer port = null;
		if (portIndex > 0) {
			String portNo = hostname.substring(portIndex, hostname.length());
			try {
				port = portNo == null ? -1 : Integer.valueOf(portNo);
			} catch (NumberFormatException e) {
			}
		}
		return port;
	}

	/**
	 * Returns the section as given, except that "user:" with an empty password loses its colon. A
	 * colon at index 0 keeps the whole section.
	 */
	private static String extractUserInfo(String userInfoSection) {
		String user, password;
		String userInfoFragment = null;
		if (userInfoSection.indexOf(":") > 0) {
			int pwdIndex = userInfoSection.indexOf(":");
			user = userInfoSection.substring(0, pwdIndex);
			password = userInfoSection.substring(pwdIndex + 1, userInfoSection.length());
			userInfoFragment = user;
			if (password != null && !password.isEmpty()) {
				userInfoFragment = userInfoFragment + ":" + password;
			}
		} else {
			userInfoFragment = userInfoSection;
		}
		return userInfoFragment;
	}

	/**
	 * Splitting drops empty segments, so repeated slashes collapse and a leading slash is always
	 * written. A trailing slash is kept: "a//b c/" becomes "/a/b%20c/", and "/" stays "/".
	 */
	public static String encodePath(String path) throws UnsupportedEncodingException {
		StringBuilder paths = new StringBuilder();
		String[] pathFragments = path.split("/");
		for (String pathFragment : pathFragments) {
			if (pathFragment != null && !pathFragment.isEmpty()) {
				paths.append("/").append(encode(pathFragment));
			}
		}

		if (path.endsWith("/") && !paths.toString().endsWith("/")) {
			paths.append("/");
		}
		return paths.toString();
	}

	public static String encodeQuery(String query) throws UnsupportedEncodingException {
		return encodeQuery(query, "&");
	}

	public static String encodeQuery(String query, String queryParamDelimiter) throws UnsupportedEncodingException {
		Map<String, List<String>> queryMap = FormatUtils.urlQueryToMap(query);
		StringBuilder queries = new StringBuilder();
		Set<Map.Entry<String, List<String>>> entrySet = queryMap.entrySet();
		for (Map.Entry<String, List<String>> entry : entrySet) {
			String key = entry.getKey();
			List<String> values = entry.getValue();
			for (String value : values) {
				// Only values are encoded; keys are appended as urlQueryToMap returns them.
				queries.append(key).append("=").append(encode(value)).append(queryParamDelimiter);
			}
		}
		if (queries.toString().endsWith(queryParamDelimiter)) {
			queries.deleteCharAt(queries.length() - 1);
		}
		return queries.toString();
	}

	/**
	 * "%" must stay first: encode("50% a") yields "50%25%20a", whereas running it later would turn
	 * the "%20" into "%2520". Characters not listed, such as letters, digits, "-", ".", "_", "~",
	 * "!", "*", "'", "(", ")" and non-ASCII text, pass through unchanged.
	 */
	private static LinkedHashMap<String, String> replaceMap = new LinkedHashMap<String, String>() {
		{
			put("%", "%25");
			put("[", "%5B");
			put("]", "%5D");
			put(" ", "%20");
			put("\\", "%5C");
			put("#", "%23");
			put("@", "%40");
			put("`", "%60");
			put("{", "%7B");
			put("}", "%7D");
			put("|", "%7C");
			put("\"", "%22");
			put("<", "%3C");
			put(">", "%3E");
			put("?", "%3F");
			put("^", "%5E");


			put("/", "%2F");
			put("=", "%3D");
			put("&", "%26");
			put("$", "%24");
			put("+", "%2B");
			put("`", "%60");
			put(":", "%3A");
			put(";", "%3B");
			put(",", "%2C");
		}
	};

	public static String encode(String text) {
		if (text == null)
			return null;
		String encoded = text;
		for (String key : replaceMap.keySet()) {
			encoded = encoded.replace(key, replaceMap.get(key));
		}
		return encoded;
	}

	/**
	 * A null input yields "", unlike encode, which returns null. String.replace is case-sensitive,
	 * so only the uppercase escapes in the table are decoded and "%2f" stays as it is. Because
	 * "%25" is undone last, "%2541" decodes one level to "%41".
	 */
	public static String decode(String encoded) throws UnsupportedEncodingException {
		if (encoded == null) {
			return "";
		}
		String decoded = encoded;
		List<String> keys = new ArrayList<String>(replaceMap.keySet());
		Collections.reverse(keys);
		for (String key : keys) {
			decoded = decoded.replace(replaceMap.get(key), key);
		}
		return decoded;
	}

	/**
	 * Like encodePath it collapses empty segments, but it does not keep a trailing slash, so "/"
	 * decodes to "".
	 */
	public static String decodePath(String path) throws UnsupportedEncodingException {
		if (path == null) {
			return "";
		}
		StringBuilder paths = new StringBuilder();
		String[] pathFragments = path.split("/");
		for (String pathFragment : pathFragments) {
			if (pathFragment != null && !pathFragment.isEmpty()) {
				paths.append("/").append(decode(pathFragment));
			}
		}
		return paths.toString();
	}

	public static String toUriQuery(Object param) {
		Map<Object, Object> map = ReflectionUtils.toMap(param, true, true);
		Set<Map.Entry<Object, Object>> set = map.entrySet();
		StringBuilder query = new StringBuilder();
		for (Map.Entry<Object, Object> entry : set) {
			Object key = entry.getKey();
			Object value = entry.getValue();
			List<Object> valueList = null;
			// Arrays and collections expand to one pair per element, so {tags:["a","b"], n:1}
			// gives "tags=a&tags=b&n=1". An empty one falls to the single-value branch.
			if (value.getClass().isArray()) {
				valueList = new ArrayList<Object>();
				for (int i = 0; i < Array.getLength(value); i++)
					valueList.add(Array.get(value, i));
			} else if (value instanceof Collection<?>) {
				valueList = new ArrayList<Object>((Collection<?>) value);
			}
			if (Is.empty(valueList)) {
				query.append(queryUnit(key, value));
			} else {
				for (Object obj : valueList)
					query.append(queryUnit(key, obj.toString()));
			}
		}
		// queryUnit always ends with "&", so the final one is removed here.
		if (query.length() > 0)
			query.deleteCharAt(query.length() - 1);
		return query.toString();
	}

	private static String queryUnit(Object key, Object value) {
		return encode(key.toString()) + "=" + encode(value.toString()) + "&";
	}
}
