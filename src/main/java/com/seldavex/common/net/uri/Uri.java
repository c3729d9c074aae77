package com.seldavex.common.net.uri;

import com.seldavex.common.lang.text.Words;
import com.seldavex.common.util.All;
import com.seldavex.common.util.Is;
import com.seldavex.common.util.validation.GreaterThan;

import java.net.URI;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.slf4j.LoggerFactory;

/**
 * Minimum validation check provided. users who use this class should pay attension to the validation of the result.
 */
public class Uri implements UriElement {
	private static final long serialVersionUID = 1L;
	
	UriScheme scheme;
	UriAuthrity uriAuthority;
	UriPath path;
	UriQuery query;
	UriFragment fragment;
	boolean encoded;
	String charset;
	
	/**
	 *  pchar       = unreserved / pct-encoded / sub-delims / ":" / "@"
     *  query       = *( pchar / "/" / "?" )
     *  fragment    = *( pchar / "/" / "?" )
     *  not contains %
	 */
	static String regexp = "[A-Za-z0-9\\-._~:/?#\\[\\]@!$&'()*+,;=]+";

	private Uri(String uri) {
	}
	
	/**
	 * Query and fragment strings get a leading "?" or "#" if they lack one, because they are
	 * parsed as uri text. UriFragment.slice starts after the last "#", so "a=1" alone would give
	 * an empty fragment. An empty or null argument leaves that part null.
	 */
	private Uri(String scheme, String hostname, Integer port, String path, String query, String fragment) {
		this(scheme, hostname, port, path);
		if(Is.notEmpty(query)) {
			query = query.startsWith("?") ? query : "?" + query;
			setQuery(UriQuery.from(query));
		}
		if(Is.notEmpty(fragment)) {
			fragment = fragment.startsWith("#") ? fragment : "#" + fragment;
			setFragment(UriFragment.from(fragment));
		}
	}

	/**
	 * UriAuthrity.of may return null here, and then no authority is rendered.
	 */
	private Uri(String scheme, String hostname, Integer port, String path) {
		setScheme(UriScheme.of(scheme));
		setUriAuthority(UriAuthrity.of(hostname, port));
		setPath(UriPath.of(path));
	}
	
	private Uri() {
	}
	
	public Uri(String scheme, String hostname, Integer port, String path, Map<String, List<String>> query, Map<String, List<String>> fragment) {
		this(scheme, hostname, port, path);
		setQuery(UriQuery.of(query));
		setFragment(UriFragment.of(fragment));
	}

	/**
	 *
	 * @param scheme The scheme part of the uri, like 'http:' ,'https:', 'ftp:' or customized others.
	 * @param userName userName to be used. If not used, put null.
	 * @param hostname an ip address or host name
	 * @param port port number. If not used or wants to use default, put null
	 * @param path path part like '/include/location/of/somewhere.html' ...
	 */
	public Uri(String scheme, String userName, String hostname, Integer port, String path) {
		scheme(scheme);
		authority(userName, null, hostname, port);
		path(UriPath.of(path));
	}
	
	/**
	 * No path is set, so toUriString renders only scheme and authority.
	 */
	public Uri(String scheme, String userName, String password, String hostname, Integer port) {
		scheme(scheme);
		authority(userName, password, hostname, port);
	}

	/**
	 *
	 * @param scheme The scheme part of the uri, like 'http:' ,'https:', 'ftp:' or customized others.
	 * @param userName username to be used. If not used, put null.
	 * @param password password to be used. If not used, put null.
	 * @param hostname an ip address or host name
	 * @param port port number. If not used or wants to use default, put null
	 * @param path path part like '/include/location/of/somewhere.html' ...
	 */
	public Uri(String scheme, String userName, String password, String hostname, Integer port, String path) {
		this(scheme, userName, password, hostname, port);
		path(UriPath.of(path));
	}

	/**
	 *
	 * @return An created empty Uri instance.
	 */
	public static Uri create() {
		return new Uri();
	}
	
	/**
	 * 
	 * @param scheme The scheme part of the uri, like 'http:' ,'https:', 'ftp:' or customized others. If not present, put null or empty string "".
	 * @param hostname an ip address or host name
	 * @param port port number. If not used or wants to use default, put null
	 * @param path path part like '/include/location/of/somewhere.html' ...
	 * @return An created Uri instance.
	 */
	public static Uri of(String scheme, String hostname, Integer port, String path) {
		return new Uri(scheme, hostname, port, path);
	}

	public static Uri of(String scheme, String userName, String hostname, Integer port, String path) {
		return new Uri(scheme, userName, hostname, port, path);
	}

	public static Uri of(String scheme, String userName, String password, String hostname, Integer port) {
		return new Uri(scheme, userName, password, hostname, port);
	}

	public static Uri of(String scheme, String userName, String password, String hostname, Integer port, String path) {
		return new Uri(scheme, userName, password, hostname, port, path);
	}

	public static Uri of(String scheme, String hostname, Integer port, String path, String query, String fragment) {
		return new Uri(scheme, hostname, port, path, query, fragment);
	}

	public static Uri of(String scheme, String hostname, Integer port, String path, Map<String, List<String>> query, Map<String, List<String>> fragment) {
		return new Uri(scheme, hostname, port, path, query, fragment);
	}

	/**
	 * Input is treated as already encoded by default.
	 */
	public static Uri from(String uri) {
		return from(uri, true);
	}

	/**
	 * The encoded flag must be set before parse, because each bind step passes it to the element
	 * parsers.
	 */
	public static Uri from(String uri, boolean encoded) {
		Uri instance = new Uri(uri).encoded(encoded);
		instance.parse(uri);
		return instance;
	}
	
	/**
	 * Raw components are used so percent-escapes are kept as they are. The encoded flag is left
	 * false.
	 */
	public static Uri of(URI uri) {
		Uri instance = new Uri();
		LoggerFactory.getLogger(Uri.class).debug("scheme: {}, authority: {}, path: {}, query: {}, fragment: {}", uri.getScheme(), uri.getAuthority(), uri.getPath(), uri.getQuery(), uri.getFragment());
		instance.scheme(uri.getScheme())
			.authority(uri.getRawAuthority())
			.path(uri.getRawPath())
			.query(uri.getRawQuery())
			.fragment(uri.getRawFragment());
		return instance;
	}

	/**
	 * Minimum validation check is offered.
	 * @param uri a String containing scheme validly
	 * @return if a given uri string is valid return true, otherwise false
	 */
	public static boolean isValidUri(String uri) {
		// The scheme must be checked first, because the codec is looked up from it.
		if(!hasScheme(uri)) {
			return false;
		}	
		Codec codec = Codecs.findCodec(UriScheme.from(uri).getScheme());
		return codec.isValidUri(uri);
	}

	public static boolean hasScheme(String uri) {
		if(Is.empty(uri)) {
			return false;
		}
		int index = uri.indexOf(":");
		if(index < 0) {
			return false;
		}
		String scheme = uri.substring(0, index);
		return scheme.matches("[a-zA-Z]+");
	}

	/**
	 *
	 * @param probablyFilePath a String of file path
	 * @return it looks like a valid file path, return true, otherwise false
	 */
	public static boolean isFilePath(String probablyFilePath) {
		// An optional drive letter, then one or more segments that each start with '\' or '/' and
		// contain no ':'. "C:\a\b" and "/a/b" match, "a/b" does not. A null argument throws
		// NullPointerException.
		String regexp = "([a-zA-Z]:)?([\\\\/][^:]+)+[\\\\/]?";
		return probablyFilePath.matches(regexp);
	}

	@Override
	public void parse(String uri) {
		// An empty uri leaves every part unset. The scheme must be bound first, because codec()
		// reads it and every later step calls codec().
		if(Is.empty(uri)) {
			return;
		}
		bindScheme(uri);
		bindAuthority(uri);
		bindPath(uri);
		bindQuery(uri);
		bindFragment(uri);
	}

	@Override
	public Codec codec() {
		// The scheme must be set. With a null scheme this throws NullPointerException.
		return Codecs.findCodec(scheme.getScheme());
	}

	private void bindFragment(String uri) {
		setFragment(UriFragment.from(uri, codec(), encoded));
	}

	private void bindQuery(String uri) {
		setQuery(UriQuery.from(uri, codec(), encoded));
	}

	private void bindPath(String uri) {
		setPath(UriPath.from(uri, codec(), encoded));
	}

	private void bindAuthority(String uri) {
		// An authority is bound only when "//" follows the scheme's ':'; otherwise the field keeps
		// its current value.
		if(UriAuthrity.hasAuthority(uri)) {
			authority(UriAuthrity.from(uri, codec(), encoded));
		}
	}

	private void bindScheme(String uri) {
		// Without ':' the index is -1 and substring(0, -1) would throw. The check reports it
		// together with the uri instead.
		int index = uri.indexOf(":");
		//validation.
		GreaterThan.of("uri", -1)
		.snapshot("uri", uri)
		.value(index).messageOnInvalid("Uri must hava ':' character to distinguish scheme.")
		.validate();

		setScheme(UriScheme.of(uri.substring(0, index)));
	}

	public Uri scheme(String scheme) {
		scheme(UriScheme.of(scheme));
		return this;
	}

	public Uri scheme(UriScheme scheme) {
		setScheme(scheme);
		return this;
	}

	public Uri authority(String hostname, Integer port) {
		authority(null, null, hostname, port);
		return this;
	}

	public Uri authority(String userName, String hostname, Integer port) {
		authority(userName, null, hostname, port);
		return this;
	}

	/**
	 * An existing authority object is updated in place. A null or non-positive port is ignored by
	 * setPort, so the earlier port stays.
	 */
	public Uri authority(String userName, String password, String hostname, Integer port) {
		UriAuthrity uriAuthrity = getUriAuthority();
		if(uriAuthrity == null) {
			setUriAuthority(UriAuthrity.of(userName, password, hostname, port));
		} else {
			uriAuthrity.setUserInfo(UserInfo.of(userName, password));
			uriAuthrity.setHostname(hostname);
			uriAuthrity.setPort(port);
		}
		return this;
	}

	/**
	 * An empty string sets the authority to null.
	 */
	public Uri authority(String authority) {
		setUriAuthority(UriAuthrity.of(authority));
		return this;
	}

	public Uri authority(UriAuthrity authority) {
		setUriAuthority(authority);
		return this;
	}

	public Uri path(String path) {
		return path(UriPath.of(path));
	}

	public Uri path(UriPath path) {
		setPath(path);
		return this;
	}

	public Uri query(UriQuery query) {
		setQuery(query);
		return this;
	}

	public Uri query(String queryString) {
		setQuery(UriQuery.of(queryString));
		return this;
	}

	public Uri fragment(UriFragment fragment) {
		setFragment(fragment);
		return this;
	}

	public Uri fragment(String fragment) {
		fragment(UriFragment.of(fragment));
		return this;
	}

	public Uri charset(String encoding) {
		setCharset(encoding);
		return this;
	}

	public Uri  encoded(boolean encoded) {
		setEncoded(encoded);
		return this;
	}

	/**
	 * You can find out if this Uri instance is encoded or not.
	 *
	 * @return returns true, if this uri is encoded. otherwise returns false.
	 */
	public boolean isEncoded() {
		return encoded;
	}

	public void setEncoded(boolean encoded) {
		this.encoded = encoded;
	}

	public UriScheme getScheme() {
		return scheme;
	}

	public void setScheme(UriScheme scheme) {
		this.scheme = scheme;
	}

	public UriAuthrity getUriAuthority() {
		return uriAuthority;
	}

	public void setUriAuthority(UriAuthrity uriAuthority) {
		this.uriAuthority = uriAuthority;
	}

	public UriPath getPath() {
		return path;
	}

	public void setPath(UriPath path) {
		this.path = path;
	}

	public UriQuery getQuery() {
		return query;
	}

	public void setQuery(UriQuery query) {
		this.query = query;
	}

	public UriFragment getFragment() {
		return fragment;
	}

	public void setFragment(UriFragment fragment) {
		this.fragment = fragment;
	}

	public String getCharset() {
		return charset;
	}

	public void setCharset(String charset) {
		this.charset = charset;
	}

	public Uri subPath(String subPath) {
		return subPath(subPath, false);
	}

	/**
	 * With no path yet, subPath is stored as given and encodingRequired has no effect. Note that
	 * the default here is false, while UriPath.subPath(String) defaults to true.
	 */
	public Uri subPath(String subPath, boolean encodingRequired) {
		if(this.path == null) {
			setPath(UriPath.of(subPath));
		} else {
			this.path.subPath(subPath, encodingRequired);
		}
		return this;
	}

	@Override
	public String toString() {
		return Words.of(",").prefix("{").postfix("}")
				.combine(":", "scheme", scheme)
				.combine(":", "authority", getUriAuthority())
				.combine(":", "path", getPath())
				.combine(":", "query", getQuery())
				.combine(":", "fragment", fragment)
				.toString();
	}

	/**
	 * URI.create throws IllegalArgumentException if the rendered string is not a valid URI.
	 */
	public URI toURI() {
		return URI.create(toUriString());
	}

	/**
	 * The codec comes from the scheme, so the scheme must be set.
	 */
	public String toUriString() {
		return toUriString(codec());
	}

	@Override
	public String toUriString(Codec codec) {
		// UriPath.toUriString adds a leading "/", so path "a" renders as "/a" after the authority.
		return Words.with(scheme, ":")
			.addIfAllIsNotEmpty("//", uriAuthority == null ? null : uriAuthority.toUriString(codec))
			.word(path == null ? null : path.toUriString(codec))
			.word(query == null ? null : query.toUriString(codec))
			.word(fragment == null ? null : fragment.toUriString(codec))
			.toString();
	}

	@Override
	public int hashCode() {
		return Objects.hash(getScheme(), getUriAuthority(), getPath(), getQuery(), getFragment());
	}

	@Override
	public boolean equals(Object obj) {
		if(obj instanceof Uri) {
			Uri another = (Uri) obj;
			return All.isEqualPairs(true,
				getScheme(), another.getScheme(),
				getUriAuthority(), another.getUriAuthority(),
				getPath(), another.getPath(),
				getQuery(), another.getQuery(),
				getFragment(), another.getFragment()
			);
		} 
		return false;
	}
}
