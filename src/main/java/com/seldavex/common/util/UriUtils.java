/*
 * Converts between URI strings, local file paths and their encoded or decoded forms, and builds
 * query strings from maps or from the map ReflectionUtils makes of an object. Checks like isUri,
 * isFile and isFileSystemPath parse with java.net.URI and turn parse failures into false. They use
 * a set of single-letter schemes so that Windows drive prefixes such as "C:" count as paths rather
 * than schemes. Path and query encoding work segment by segment or value by value through the
 * shared SymbolicCodec instance. decodeUri rebuilds a readable URI by swapping raw parts in its
 * text, and the nested UriStructure splits a URI string by hand in a fixed order of steps.
 */
package com.seldavex.common.util;

import com.seldavex.common.err.InvalidArgumentException;
import com.seldavex.common.lang.Duet;
import com.seldavex.common.net.uri.SymbolicCodec;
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
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.regex.Pattern;

/**
 * Utilities for Uri/URI
 */
public class UriUtils {

	/**
	 * Holds the 26 lowercase letters; a URI whose parsed scheme is one of them, like "c" in
	 * "C:/data", is treated as a Windows drive path, so every lookup lowercases the scheme first.
	 */
	private static final Set<String> windowsDriveLetters = buildWindowsDriveLetters();

	// single letters 'a' to 'z'
	private static Set<String> buildWindowsDriveLetters() {
		Set<String> set = new HashSet<String>();
		// The loop stops at '{', the character right after 'z', so 'z' is still included.
		for (char i = 'a'; i < '{'; i++) {
			set.add(String.valueOf(i));
		}
		return set;
	}

	/**
	 * Returns non-URI input unchanged, for example "/tmp/a" or "C:\data"; a URI with a file scheme
	 * becomes an absolute local path, and any other URI, including a "jdbc" string, throws
	 * InvalidArgumentException.
	 */
	public static String fileUriToLocalPath(String uri) {
		if (isUri(uri)) {
			if (isFile(uri)) {
				return new File(URI.create(uri)).getAbsolutePath();
			} else {
				throw new InvalidArgumentException("Given Uri : [" + uri + "] is not file uri");
			}
		}
		return uri;
	}

	public static boolean isUri(String input) {
		try {
			if (null == input || input.isEmpty()) {
				return false;
			}

			if (input.startsWith("jdbc")) {
				return true;
			}

			String scheme = URI.create(input).getScheme();
			return (scheme != null && !windowsDriveLetters.contains(scheme.toLowerCase()));
		} catch (Exception e) {
		}
		return false;
	}

	/**
	 * Decides by the first colon: no colon means a plain path, so "/tmp/a" is true. With a
	 * backslash present, only a one-letter prefix such as "C:\dir" counts; otherwise the text must
	 * parse with a drive-letter scheme. Null input, parse errors and a colon with no scheme
	 * ("/a:b", where getScheme is null) all land in the catch and give false.
	 */
	public static boolean isFileSystemPath(String uriPath) {
		try {
			int colonIndex = uriPath.indexOf(":");

			if (colonIndex == -1) {
				return true;
			}

			// A backslash would make URI.create throw, so this branch reads the prefix directly
			// instead of parsing.
			if (uriPath.indexOf("\\") > -1) {
				String scheme = uriPath.substring(0, colonIndex);
				if (windowsDriveLetters.contains(scheme.toLowerCase())) {
					return true;
				} else {
					return false;
				}
			}

			URI uri = URI.create(uriPath);
			if (!windowsDriveLetters.contains(uri.getScheme().toLowerCase())) {
				return false;
			} else {
				return true;
			}
		} catch (Exception e) {
		}
		return false;
	}

	/**
	 * True for a "file" scheme in any letter case and for text with no scheme, so a relative path
	 * such as "a/b.txt" counts as a file; null or unparseable text gives false.
	 */
	public static boolean isFile(String uri) {
		try {
			String scheme = URI.create(uri).getScheme();
			return "file".equalsIgnoreCase(scheme) || scheme == null;
		} catch (Exception e) {
		}
		return false;
	}

	/**
	 * Only scheme, host, port, path and query are carried over, so user info and fragment are
	 * dropped.
	 */
	public static URI stripUserInfo(URI uri) {
		String scheme = uri.getScheme();
		String host = uri.getHost();
		int port = uri.getPort();
		String path = uri.getRawPath();

		StringBuilder result = new StringBuilder();
		result.append(scheme).append("://").append(host);
		if (port > -1) {
			result.append(":").append(port);
		}
		result.append(path);
		if (uri.getRawQuery() != null) {
			result.append("?").append(uri.getRawQuery());
		}

		return URI.create(result.toString());
	}

	/**
	 * getUserInfo returns the decoded user info; a URI without user info gives null rather than a
	 * pair.
	 */
	public static Duet<String, String> userInfo(URI uri) {
		return userInfo(uri.getUserInfo());
	}

	/**
	 * Splits at the first colon only, so "u:p:q" gives user "u" and password "p:q", and "u" alone
	 * gives password "" rather than null.
	 */
	private static Duet<String, String> userInfo(String userInfo) {
		if (userInfo == null) {
			return null;
		}

		int indexOfColon = userInfo.indexOf(":");
		String user = "";
		String password = "";
		if (indexOfColon >= 0) {
			user = userInfo.substring(0, indexOfColon);
			password = userInfo.substring(indexOfColon + 1, userInfo.length());
		} else {
			user = userInfo;
		}
		return new Duet<String, String>(user, password);
	}

	public static URI root(String uri) throws URISyntaxException {
		return root(URI.create(uri));
	}

	public static URI root(URI uri) throws URISyntaxException {
		if ("file".equalsIgnoreCase(uri.getScheme())) {
			return new File("/").toURI();
		}
		return new URI(uri.getScheme(), uri.getUserInfo(), uri.getHost(), uri.getPort(), null, null, null);
	}

	public static boolean isIp(String alias) {
		if (alias == null || alias.isEmpty()) {
			return false;
		}

		return alias.matches("\\d+\\.\\d+\\.\\d+\\.\\d+");
	}

	private static final Pattern EMPTIES = Pattern.compile("\\s+");

	/**
	 * Accepts any non-null, non-empty text without whitespace; "my host" fails because EMPTIES
	 * finds the space, and no other characters are checked.
	 */
	public static boolean isValidHostName(String alias) {
		return null != alias && !alias.isEmpty() && !(alias.length() > 0 && EMPTIES.matcher(alias).find());
	}

	public static String decodeUri(String uriPath) throws NumberFormatException, URISyntaxException, UnsupportedEncodingException {
		URI uri = URI.create(uriPath);

		return decodeUri(uri);
	}

	/**
	 * Builds the readable form by string replacement inside uri.toString() rather than from
	 * components; String.replace swaps every occurrence of each raw part anywhere in the string.
	 */
	public static String decodeUri(URI uri) throws UnsupportedEncodingException, URISyntaxException {
		String snapshotUri = uri.toString();

		String pathInfo = uri.getPath();

		String userInfo = null;
		String user = null;
		String password = null;

		String userInfoPart = uri.getRawUserInfo();
		// The raw user info is split at its first colon only when that colon is not at index 0;
		// the user and password halves are then decoded separately and rejoined, and otherwise,
		// including a leading colon as in ":pw", the whole text is decoded at once.
		if (userInfoPart != null && !userInfoPart.isEmpty()) {
			user = userInfoPart;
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

		// Replacement happens only when both the raw and the decoded user info are non-empty.
		if (All.isNotEmpty(userInfoPart, userInfo)) {
			snapshotUri = snapshotUri.replace(userInfoPart, userInfo);
		}

		// The decoded path is re-encoded with encodePath and that encoded text is swapped for the
		// decoded path, so the string changes only where encodePath reproduces the text found in
		// the URI.
		if (pathInfo != null) {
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

	/**
	 * NotEmpty validation runs on the input first. "jdbc" strings go through DbBlobUri, paths that
	 * Uri.isFilePath recognises come back unchanged, and everything else is re-rendered through
	 * Uri.from.
	 */
	public static String encodeUri(String uriPath) throws NumberFormatException, URISyntaxException, UnsupportedEncodingException {

		NotEmpty.of("uri").value(uriPath).validate();

		if (uriPath.startsWith("jdbc")) {
			return encodeJdbcUri(uriPath);
		}

		if (Uri.isFilePath(uriPath)) {
			return uriPath;
		}
		return Uri.from(uriPath, false).toUriString();
	}

	/**
	 * Any parse or conversion exception falls back to the input string, so this method never
	 * throws.
	 */
	private static String encodeJdbcUri(String uriPath) {
		try {
			DbBlobUri dbBlobUri = DbBlobUri.of(uriPath);
			return dbBlobUri.toUri().toString();
		} catch (Exception e) {
			// not parseable as a blob uri, keep it as given
		}
		return uriPath;
	}

	public static URI childUri(URI one, String subpath) throws URISyntaxException {
		return new URI(one.getScheme(), one.getUserInfo(), one.getHost(), one.getPort(), one.getPath() + "/" + subpath, one.getQuery(), one.getFragment());
	}

	/**
	 * @param params
	 *            map of parameter
	 * @return query string
	 */
	public static String mapToQuery(Map<String, String> params) {
		return mapToQuery(params, "&");
	}

	/**
	 * @param params
	 *            map of parameter
	 * @param paramDelimiter
	 * @return query string
	 */
	public static String mapToQuery(Map<String, String> params, String paramDelimiter) {
		// Pairs follow the map's key iteration order, and both key and value go through encode; an
		// empty map gives "".
		StringBuilder result = new StringBuilder();
		if (Is.empty(params)) {
			return "";
		}

		Set<String> keys = params.keySet();

		for (String key : keys) {
			String value = params.get(key);
			result.append(encode(key)).append("=").append(encode(value)).append(paramDelimiter);
		}

		// The trailing delimiter is found by comparing it with the last character alone, so a
		// one-character delimiter such as "&" is expected.
		if (paramDelimiter.equals(result.substring(result.length() - 1))) {
			result.deleteCharAt(result.length() - 1);
		}

		return result.toString();
	}

	/**
	 * Emits one pair per list value and repeats the key, so {a=[1,2]} gives a=1&a=2 with each part
	 * encoded; a key with an empty list adds nothing.
	 */
	public static String listMapToQuery(Map<String, List<String>> params, String queryParamDelimiter) {
		StringBuilder result = new StringBuilder();

		Set<String> keys = params.keySet();

		for (String key : keys) {
			List<String> values = params.get(key);
			for (String value : values) {
				result.append(encode(key)).append("=").append(encode(value)).append(queryParamDelimiter);
			}
		}

		// The length check keeps an empty result from failing in substring, since, unlike
		// mapToQuery, there is no early return for an empty map.
		if (result.length() > 0 && queryParamDelimiter.equals(result.substring(result.length() - 1))) {
			result.deleteCharAt(result.length() - 1);
		}

		return result.toString();
	}

	/**
	 * Splits a URI string by hand into scheme, user info, host, port, path and query without
	 * java.net.URI validation; absent parts leave their fields null, and port becomes -1 when no
	 * port is written.
	 */
	static class UriStructure {
		String scheme;
		String userInfo;
		String hostname;
		int port;
		String path;
		String query;

		public UriStructure(String uri) {
			parse(uri);
		}

		private void parse(String uri) {
			parseScheme(uri);
			parseUserInfo(uri);
			parseAddress(uri);
			parsePath(uri);
			parseQuery(uri);
		}

		private void parseQuery(String uri) {
			// The query is everything after the first '?'; with none, query stays null.
			int queryStartIndex = uri.indexOf("?");
			if (queryStartIndex < 0) {
				return;
			}
			this.query = uri.substring(queryStartIndex + 1);
		}

		private void parsePath(String uri) {
			// The path runs from the first '/' after the authority start up to '?' or the end;
			// without such a slash, path stays null.
			int pathStartIndex = uri.indexOf("/", authorityStart(uri));
			int queryStartIndex = uri.indexOf("?");
			if (pathStartIndex < 0) {
				return;
			}

			if (queryStartIndex < 0) {
				// there is no query string
				queryStartIndex = uri.length();
			}

			this.path = uri.substring(pathStartIndex, queryStartIndex);
		}

		private void parseAddress(String uri) {
			String authority = extractAuthrity(uri);
			// Skips the stored user info and one more character for its '@', then splits host and
			// port at the first colon; no colon means port -1, and a non-numeric port throws
			// NumberFormatException.
			String address = authority.substring((userInfo == null ? 0 : userInfo.length() + 1));

			int portDelimiterIndex = address.indexOf(":");

			if (portDelimiterIndex == -1) {
				this.hostname = address;
				this.port = -1;
			} else {
				this.hostname = address.substring(0, portDelimiterIndex);
				String portNo = address.substring(portDelimiterIndex + 1, address.length());
				this.port = Integer.parseInt(portNo);
			}
		}

		private void parseUserInfo(String uri) {
			String authority = extractAuthrity(uri);
			// lastIndexOf keeps any earlier '@' inside the user info, and an '@' at index 0 is not
			// taken as a separator.
			int userInfoLastIndex = authority.lastIndexOf("@");

			if (userInfoLastIndex > 0) {
				String userInfoSection = authority.substring(0, userInfoLastIndex);
				this.userInfo = extractUserInfo(userInfoSection);
			}
		}

		private String extractAuthrity(String uri) {
			// The authority runs from authorityStart to the next '/' or to the end of the string.
			int authorityStartIndex = authorityStart(uri);
			int pathStartIndex = uri.indexOf("/", authorityStartIndex);

			if (pathStartIndex < 0) {
				// there is no path
				pathStartIndex = uri.length();
			}
			return uri.substring(authorityStartIndex, pathStartIndex);
		}

		private int authorityStart(String uri) {
			int start = scheme.length() + 1;
			return uri.startsWith("//", start) ? start + 2 : start;
		}

		private void parseScheme(String uri) {
			// The scheme ends at the first ":/"; input without ":/" makes indexOf return -1 and
			// substring throw StringIndexOutOfBoundsException.
			int schemeEndIndex = uri.indexOf(":/");
			scheme = uri.substring(0, schemeEndIndex);
		}
	}

	/**
	 * <pre>
	 * takes the part of the authority before '@'.
	 * (e.g) user:pass
	 * </pre>
	 * 
	 * @param userInfoSection
	 * @return user info, without a trailing ':' when the password is empty
	 */
	private static String extractUserInfo(String userInfoSection) {
		String userInfoFragment;

		// Splits at the first colon, so "u:p:q" comes back whole and "u:" becomes "u"; a leading
		// colon as in ":p" is not split and is returned unchanged.
		if (userInfoSection.indexOf(":") > 0) {
			int pwdIndex = userInfoSection.indexOf(":");
			String user = userInfoSection.substring(0, pwdIndex);
			String password = userInfoSection.substring(pwdIndex + 1, userInfoSection.length());
			userInfoFragment = user;
			if (password != null && !password.isEmpty()) {
				userInfoFragment = userInfoFragment + ":" + password;
			}
		} else {
			userInfoFragment = userInfoSection;
		}
		return userInfoFragment;
	}

	public static String encodePath(String path) throws UnsupportedEncodingException {
		if (null == path) {
			return "";
		}

		// The capacity ceil(2^ln(length)) is only a sizing hint: 25 for a 100-character path, and
		// 0 for an empty one since ln(0) is negative infinity.
		StringBuilder builder = new StringBuilder((int) Math.ceil(Math.pow(2, Math.log(path.length()))));

		encodePath(path, builder);

		return builder.toString();
	}

	public static void encodePath(String path, StringBuilder builder) throws UnsupportedEncodingException {

		if (null == path) {
			return;
		}

		SymbolicCodec codec = SymbolicCodec.getInstance();

		// StringTokenizer skips empty segments, so "a//b" and "/a/b" both encode to "/a/b" and a
		// relative path gains a leading slash; each segment is encoded on its own, and separators
		// are appended literally.
		StringTokenizer tokenizer = new StringTokenizer(path, "/");

		while (tokenizer.hasMoreElements()) {
			String token = tokenizer.nextToken();
			if (null != token && !token.isEmpty()) {
				builder.append('/');
				codec.encodeSymbols(token, builder);
			}
		}

		// Restores a trailing slash the tokenizer dropped: "/a/" gives "/a/", but "/" alone gives
		// "" because the builder is still empty. The length check also counts any text already in
		// a caller's builder.
		if (!path.isEmpty() && path.charAt(path.length() - 1) == '/' && builder.length() > 1 && builder.charAt(builder.length() - 1) != '/') {
			builder.append('/');
		}
	}

	/**
	 * Returns "" for null; like encodePath it drops empty segments, but a trailing slash is not
	 * kept, so "/a/b/" decodes to "/a/b".
	 */
	public static String decodePath(String path) throws UnsupportedEncodingException {
		if (path == null) {
			return "";
		}

		StringBuilder paths = new StringBuilder(path.length());

		decodePath(path, paths);

		return paths.toString();
	}

	/**
	 * Returns the whole builder, including any text the caller put there beforehand.
	 */
	public static String decodePath(String path, StringBuilder paths) throws UnsupportedEncodingException {
		if (path == null) {
			return "";
		}

		SymbolicCodec codec = SymbolicCodec.getInstance();

		StringTokenizer tokenizer = new StringTokenizer(path, "/");

		while (tokenizer.hasMoreElements()) {
			String token = tokenizer.nextToken();
			if (null != token && !token.isEmpty()) {
				paths.append('/').append(codec.decodeSymbols(token));
			}
		}

		return paths.toString();
	}

	public static String encodeQuery(String query) throws UnsupportedEncodingException {
		return encodeQuery(query, "&");
	}

	/**
	 * Returns "" for null or empty input and when FormatUtils.urlQueryToMap yields nothing. Only
	 * values pass through SymbolicCodec; keys are appended as parsed, and a key with several
	 * values gets one pair per value.
	 */
	public static String encodeQuery(String query, String queryParamDelimiter) throws UnsupportedEncodingException {
		if (null == query || query.isEmpty()) {
			return "";
		}

		Map<String, List<String>> queryMap = FormatUtils.urlQueryToMap(query);

		if (null == queryMap || queryMap.isEmpty()) {
			return "";
		}

		SymbolicCodec codec = SymbolicCodec.getInstance();

		StringBuilder queries = new StringBuilder(query.length() * 2);

		Set<Map.Entry<String, List<String>>> entrySet = queryMap.entrySet();

		for (Map.Entry<String, List<String>> entry : entrySet) {
			List<String> values = entry.getValue();

			for (String value : values) {
				codec.encodeSymbols(value, queries.append(entry.getKey()).append('='));
				queries.append(queryParamDelimiter);
			}
		}

		// Deleting one character removes the whole delimiter only when it is a single character
		// such as "&".
		if (queries.toString().endsWith(queryParamDelimiter)) {
			queries.deleteCharAt(queries.length() - 1);
		}

		return queries.toString();
	}

	@Deprecated
	public static String encode(String text) {
		return SymbolicCodec.getInstance().encodeSymbols(text);
	}

	@Deprecated
	public static String decode(String encoded) throws UnsupportedEncodingException {
		return SymbolicCodec.getInstance().decodeSymbols(encoded);
	}

	/**
	 * Array elements, including primitive arrays read through java.lang.reflect.Array, and
	 * collection items each give their own pair under the same key; other values give one pair
	 * from their toString. Example: {id=7, tags=[a, b]} yields id=7&tags=a&tags=b in map order,
	 * with each part passed through encode.
	 */
	public static String toUriQuery(Object param) {
		Map<Object, Object> map = ReflectionUtils.toMap(param, true, true);
		Set<Map.Entry<Object, Object>> set = map.entrySet();

		StringBuilder query = new StringBuilder();
		for (Map.Entry<Object, Object> entry : set) {
			Object key = entry.getKey();
			Object value = entry.getValue();
			List<Object> valueList = null;

			if (value.getClass().isArray()) {
				valueList = new ArrayList<Object>();
				for (int i = 0; i < Array.getLength(value); i++) {
					valueList.add(Array.get(value, i));
				}
			} else if (value instanceof Collection<?>) {
				valueList = new ArrayList<Object>((Collection<?>) value);
			}

			if (Is.empty(valueList)) {
				query.append(queryUnit(key, value));
			} else {
				for (Object o : valueList) {
					query.append(queryUnit(key, o.toString()));
				}
			}
		}
		// Every queryUnit ends with '&', so deleting the last character removes exactly that
		// trailing separator.
		if (query.length() > 0) {
			query.deleteCharAt(query.length() - 1);
		}

		return query.toString();
	}

	private static String queryUnit(Object key, Object value) {
		return encode(key.toString()) + "=" + encode(value.toString()) + "&";
	}
}
