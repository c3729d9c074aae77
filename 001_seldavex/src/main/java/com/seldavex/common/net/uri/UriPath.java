/*
 * Holds a URI path as decoded text. parse cuts the path out of a full URI and decodes it with the
 * codec, and toUriString encodes it again segment by segment with a leading '/'. equals and
 * hashCode use that rendered form, so two paths that encode the same way compare equal. The
 * encoded flag only affects how parse finds the end of the path.
 */
package com.seldavex.common.net.uri;

import com.seldavex.common.util.All;
import com.seldavex.common.util.Is;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class UriPath implements UriElement {
	static final Logger logger = LoggerFactory.getLogger(UriPath.class);

	Codec codec;
	/**
	 * Defaults to true, unlike Uri; this changes only which '?' and '#' parse chooses.
	 */
	boolean encoded = true;
	String path;

	public UriPath() {
    }

    public UriPath(String path) {
		setPath(path);
	}

	public static UriPath of(String path) {
		return new UriPath(path);
	}

	public static UriPath from(String uri) {
        return from(uri, UrlCodec.getInstance());
    }

    public static UriPath from(String uri, Codec codec) {
		return from(uri, codec, true);
    }

	public static UriPath from(String uri, Codec codec, boolean encoded) {
		UriPath uriPath = new UriPath().codec(codec).encoded(encoded);
		uriPath.parse(uri);
		return uriPath;
	}

	public String toUriString() {
		return toUriString(codec());
	}

	@Override
	public String toUriString(Codec codec) {
		if (path == null) {
			return "";
		}
		// Adds a leading '/' before encoding, so "a" renders as "/a".
		return encode(codec, path.startsWith("/") ? path : "/" + path);
	}

	public String encode(Codec codec, String path) {
		if (path == null) {
			return "";
		}

		StringBuilder paths = new StringBuilder();
		// A path with no '/' is encoded as a single piece, with no leading '/' added.
		if (path.indexOf("/") == -1) {
			return codec.encode(path);
		}

		if ("/".equals(path)) {
			return path;
		}

		// Empty segments are dropped and a trailing '/' is kept, so "//a//b/" renders as "/a/b/".
		String[] pathFragments = path.split("/");

		for(String pathFragment : pathFragments) {
			if (pathFragment != null && !pathFragment.isEmpty()) {
				pathFragment = codec.encode(pathFragment);
				paths.append("/").append(pathFragment);
			}
		}

		if (path.endsWith("/")) {
			paths.append("/");
		}

		return paths.toString();
	}

	/**
	 * Starts after the first ':' or, when "//" is present, at the first '/' after it; no such '/'
	 * leaves path null. Ends at '?', else '#', first occurrence when encoded and last otherwise,
	 * else at the end; when encoded, a '#' before the '?' ends it instead. "mailto:x" gives "x".
	 */
	@Override
	public void parse(String uri) {
		int startIndex = uri.indexOf(":") + 1;

		if (hasUriAuthrity(uri)) {
			uri = uri.substring(uri.indexOf("//") + 2);
			startIndex = uri.indexOf("/");
		}

		if (startIndex < 0) {
			return;
		}

		int endIndex = encoded ? uri.indexOf("?") : uri.lastIndexOf("?");
		int hashIndex = uri.indexOf("#");
		// When encoded, a '#' before the '?' ends the path, because that '?' then belongs to the
		// fragment: "h/p#f?x" gives "/p".
		if (encoded && hashIndex >= startIndex && hashIndex < endIndex) {
			endIndex = hashIndex;
		}
		if (endIndex < 0) {
			endIndex = encoded ? uri.indexOf("#") : uri.lastIndexOf("#");
		}
		// A '?' or '#' that appears only before the path start, such as in user info like
		// "u?x@h/p", is ignored, and the path runs to the end of the text.
		if (endIndex < startIndex) {
			endIndex = uri.length();
		}
		if (endIndex < 0) {
			endIndex = uri.length();
		}
		if (endIndex < 0) {
			return;
		}
		String path = uri.substring(startIndex, endIndex);
		// The stored path is decoded, and toUriString encodes it again.
		setPath(codec().decode(path));
	}

	@Override
	public Codec codec() {
		return codec == null ? UrlCodec.getInstance() : codec;
	}

	public UriPath codec(Codec codec) {
		setCodec(codec);
		return this;
	}

	private boolean hasUriAuthrity(String uri) {
		return UriAuthrity.hasAuthority(uri);
	}

	public UriPath encoded(boolean encoded) {
		setEncoded(encoded);
		return this;
	}

	public boolean isEncoded() {
		return encoded;
	}

	public void setEncoded(boolean encoded) {
		this.encoded = encoded;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public Codec getCodec() {
		return codec;
	}

	public void setCodec(Codec codec) {
		this.codec = codec;
	}

	/**
	 * A null or empty path becomes "" first, so appending "b" gives "/b".
	 */
	public UriPath subPath(String subPath) {
		if (Is.empty(path)) {
			path = "";
		}

		// A '/' is added unless the sub path already starts with '/' or '\', so "/a" plus "b"
		// gives "/a/b". An empty sub path throws StringIndexOutOfBoundsException at charAt(0).
		if (All.isNot(false, subPath.charAt(0), '/', '\\')) {
			subPath = "/" + subPath;
		}

		setPath(path + subPath);
		return this;
	}

	@Override
	public String toString() {
    	// Returns the decoded path text, which may be null.
    	return getPath();
	}

	@Override
	public boolean equals(Object obj) {
		if (obj instanceof UriPath) {
			UriPath another = ((UriPath) obj);
			// Each side renders with its own codec before the comparison.
			return All.isEqualPairs(true, this.toUriString(), another.toUriString());
		}

		return false;
	}

	@Override
	public int hashCode() {
		return java.util.Objects.hashCode(toUriString());
	}



}
