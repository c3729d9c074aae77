/*
 * Represents a URI as separate scheme, authority, path, query and fragment parts, which can be set
 * piece by piece, parsed from a string, or copied from a java.net.URI, and then rendered back to
 * text. Parsing runs the bind steps in a fixed order: the scheme comes first because codec() looks
 * the codec up by scheme and every later step passes that codec into its part's parser. Each part
 * class searches the whole URI string for its own section. The encoded flag is handed to each part
 * parser and so must be set before parse runs. Rendering joins the parts using the scheme's codec,
 * and equality and hashing use the same five parts.
 */
package com.seldavex.common.net.uri;

import com.seldavex.common.lang.text.Words;
import com.seldavex.common.util.All;
import com.seldavex.common.util.Is;
import com.seldavex.common.util.validation.GreaterThan;

import java.net.URI;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Uri implements UriElement {
	static final Logger logger = LoggerFactory.getLogger(Uri.class);

	String charset;

    /**
     * Read only by the bind steps, which pass it to each part's from(); it stays false on
     * instances not built through from(), and from(String) sets it to true.
     */
    boolean encoded;

    UriScheme scheme;
    UriAuthrity uriAuthority;
    UriPath path;
    UriQuery query;
    UriFragment fragment;

    private static final List<String> ristricted = new ArrayList<String>() {{
            add(" ");
            add("\\");
            add("\t");
            add("`");
            add("{");
            add("}");
            add("|");
            add("<");
            add(">");
            add("^");
            add("~");
            add(":");
    }};

    static String regexp = "[A-Za-z0-9\\-._~:/?#\\[\\]@!$&'()*+,;=]+";

    private Uri(String uri) {
    }



    /**
     * Adds a leading '?' or '#' to the query and fragment when it is missing, because the part
     * parsers look for that delimiter; for example "a=1" becomes "?a=1". A null or empty query or
     * fragment leaves that part null.
     */
    private Uri(String scheme, String hostname, Integer port, String path, String query, String fragment) {
    	this(scheme, hostname, port, path);
		if (Is.notEmpty(query)) {
			query = query.startsWith("?") ? query : "?" + query;
			setQuery(UriQuery.from(query));
		}

		if (Is.notEmpty(fragment)) {
	        fragment = fragment.startsWith("#") ? fragment : "#" + fragment;
			setFragment(UriFragment.from(fragment));
		}

    }

	/**
	 * Sets the scheme, an authority built from hostname and port, and the path; the query and
	 * fragment stay null.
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
	 * Creates an authority with no password, so the user info holds only the user name.
	 */
	public Uri(String scheme, String userName, String hostname, Integer port, String path) {
    	scheme(scheme);
    	authority(userName, null, hostname, port);
    	path(UriPath.of(path));
    }

	/**
	 * No path is set, so the path stays null and renders as nothing.
	 */
	public Uri(String scheme, String userName, String password, String hostname, Integer port) {
		scheme(scheme);
		authority(userName, password, hostname, port);
	}

    public Uri(String scheme, String userName, String password, String hostname, Integer port, String path) {
    	this(scheme, userName, password, hostname, port);
		path(UriPath.of(path));
	}

    public static Uri create() {
    	return new Uri();
    }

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

    public static Uri from(String uri) {
    	// Treats the input as already percent-encoded.
    	return from(uri, true);
	}

    public static Uri from(String uri, boolean encoded) {
		// encoded must be set before parse(), since each bind step reads it when it creates its
		// part.
		Uri instance = new Uri(uri).encoded(encoded);
		instance.parse(uri);
		return instance;
    }

	/**
	 * Copies the raw, still-encoded components. A URI without an authority, such as "mailto:x",
	 * yields a null authority instead of parsing null text. The encoded flag keeps its default of
	 * false.
	 */
	public static Uri of(URI uri) {
		Uri instance = new Uri();

		logger.debug("scheme: {}, authority: {}, path: {}, query: {}, fragment: {}", uri.getScheme(), uri.getAuthority(), uri.getPath(), uri.getQuery(), uri.getFragment());

		instance.scheme(uri.getScheme())
				.authority(uri.getRawAuthority() == null ? null : UriAuthrity.of(uri.getRawAuthority()))
				.path(uri.getRawPath())
				.query(uri.getRawQuery())
				.fragment(uri.getRawFragment());

		return instance;
	}

	public static boolean isValidUri(String uri) {
		boolean hasScheme = hasScheme(uri);
		if (!hasScheme) {
			return false;
		} else {
			// Validity beyond the scheme is left to the codec registered for that scheme.
			Codec codec = Codecs.findCodec(UriScheme.from(uri).getScheme());
			return codec.isValidUri(uri);
		}
    }


    public static boolean hasScheme(String uri) {
    	if (Is.empty(uri)) {
			return false;
		}

		int index = uri.indexOf(":");
		if (index < 0) {
			return false;
		}
		String scheme = uri.substring(0, index);
		boolean validScheme = scheme.matches("[a-zA-Z]+");
		return validScheme;
	}

    /**
     * Accepts an optional drive letter followed by one or more segments that each start with '/'
     * or '\' and contain no ':', so "C:\a\b" and "/tmp/x/" match but "a/b" does not. A null
     * argument throws NullPointerException.
     */
    public static boolean isFilePath(String probablyFilePath) {
        String regexp = "([a-zA-Z]:)?([\\\\/][^:]+)+[\\\\/]?";
        return probablyFilePath.matches(regexp);
    }

	@Override
	public void parse(String uri) {
    	// With null or empty input every part keeps its current value, which is null on a fresh
    	// instance.
    	if (Is.empty(uri)) {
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
		// Needs the scheme to be set: on an instance from create() with no scheme, this call, and
		// therefore toUriString(), throws NullPointerException.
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
		// The authority is replaced only when a "//" qualifies as an authority marker; otherwise
		// the existing authority is left as it is.
		boolean hasAuthority = UriAuthrity.hasAuthority(uri);
		if (hasAuthority) {
			authority(UriAuthrity.from(uri, codec(), encoded));
		}
	}

	private void bindScheme(String uri) {
		int index = uri.indexOf(":");
		// indexOf gives -1 when there is no ':', and -1 fails the greater-than -1 check.
		GreaterThan.of("uri", -1).snapshot("uri", uri).value(index).messageOnInvalid("Uri must hava ':' character to distinguish scheme.").validate();
		setScheme(UriScheme.of(uri.substring(0, index)));
	}

    public Uri scheme(String scheme) {
    	  scheme(UriScheme.of(scheme));
    	  return this;
    }

    public Uri scheme(UriScheme scheme) {
    	setScheme(scheme);;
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
	 * An existing authority is updated in place, so its codec and stored raw text are kept. If
	 * hostname is null here, its toUriString falls back to that old raw text.
	 */
	public Uri authority(String userName, String password, String hostname, Integer port) {
		UriAuthrity uriAuthrity = getUriAuthority();
		if (uriAuthrity == null) {
			setUriAuthority(UriAuthrity.of(userName, password, hostname, port));
		} else {
			uriAuthrity.setUserInfo(UserInfo.of(userName, password));
			uriAuthrity.setHostname(hostname);
			uriAuthrity.setPort(port);
		}
		return this;
	}

	/**
	 * Expects bare authority text such as "user@host:8080", without a leading "//".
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
		UriFragment uriFragment = UriFragment.of(fragment);
		fragment(uriFragment);
		return this;
	}

	public Uri charset(String encoding) {
		setCharset(encoding);
		return this;
	}

	public Uri encoded(boolean encoded) {
		setEncoded(encoded);
		return this;
	}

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

	/**
	 * With no path yet, the sub path is stored exactly as given; otherwise UriPath.subPath appends
	 * it and adds a '/' when needed, so "/a" plus "b" gives "/a/b".
	 */
	public Uri subPath(String subPath) {
		if (this.path == null) {
			setPath(UriPath.of(subPath));
		} else {
			this.path.subPath(subPath);
		}
		return this;
	}

	@Override
	public String toString() {
    	// Produces a labelled debug form of the parts, not URI syntax.
    	return Words.of(",").prefix("{").postfix("}")
				.combine(":", "scheme", scheme)
				.combine(":", "authority", getUriAuthority())
				.combine(":", "path", getPath())
				.combine(":", "query", getQuery())
				.combine(":", "fragment", fragment)
				.toString();
	}

	public URI toURI() {
    	// URI.create throws IllegalArgumentException if the rendered text is not a valid URI.
    	return URI.create(toUriString());
	}

	public String toUriString() {
		return toUriString(codec());
	}

	@Override
	public String toUriString(Codec codec) {
		// No separator is added before the path because UriPath.toUriString adds the leading '/'
		// itself; absent parts are passed on as null.
		return Words.with(scheme, ":")
				   .addIfAllIsNotEmpty("//", uriAuthority == null ? null : uriAuthority.toUriString(codec))
		           .word(path == null ? null : path.toUriString(codec))
					.word(query == null ? null : query.toUriString(codec))
					.word(fragment == null ? null : fragment.toUriString(codec))
					.toString();
	}

	@Override
	public boolean equals(Object obj) {
		// charset and encoded are not compared, which matches hashCode, since both use only the
		// five parts.
		if (obj instanceof Uri) {
			Uri another = ((Uri) obj);

			UriAuthrity authority = getUriAuthority();
			UriAuthrity compareAuthority = another.getUriAuthority();
			return All.isEqualPairs(true,
						getScheme(), another.getScheme(),
						getUriAuthority(), another.getUriAuthority(),
						getPath(), another.getPath(),
						getQuery(), another.getQuery(),
						getFragment(), another.getFragment());
		}

		return false;
	}

	@Override
	public int hashCode() {
		return Objects.hash(getScheme(), getUriAuthority(), getPath(), getQuery(), getFragment());
	}

}
