/*
 * Holds a URI path in decoded form. parse cuts the path out of a whole URI string and decodes it,
 * while toUriString adds a leading '/' and re-encodes the path segment by segment. Both go through
 * codec(), which falls back to UrlCodec.getInstance() when no codec is set. The encoded flag, set
 * by from before parse, decides whether the first or the last '?' and '#' end the path. Equality
 * and hash code compare the rendered strings, so "a" and "/a" are equal.
 */
package com.seldavex.common.net.uri;

import com.seldavex.common.util.All;
import com.seldavex.common.util.Is;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class UriPath implements UriElement {
	private static final long serialVersionUID = 1L;
	
	static final Logger logger = LoggerFactory.getLogger(UriPath.class);

	Codec codec;
	/**
	 * Defaults to true, so parse ends the path at the first '?' unless told otherwise.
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
		if(path == null) {
			return "";
		}
		return encode(codec, path.startsWith("/") ? path : "/" + path);
	}
	
	public String encode() {
		return encode(codec(), path);
	}
	
	/**
	 * Each non-empty segment is encoded on its own so the '/' separators survive; "/a//b/" splits
	 * into "", "a", "", "b" and becomes "/a/b/". A path with no '/' is encoded whole without a
	 * leading slash, and "/" is returned unchanged.
	 */
	public String encode(Codec codec, String path) {
		if(path == null) {
			return "";
		}		
		if(codec == null) {
			logger.warn("given coded argument is null.");
			return path;
		}
		
		StringBuilder paths = new StringBuilder();				

		if(path.indexOf("/") == -1) {
			return codec.encode(path);
		} 
		if("/".equals(path)) {
			return path;
		}
		
		String[] pathFragments = path.split("/");		
		for(String pathFragment : pathFragments) {
			if(pathFragment == null || pathFragment.isEmpty()) {
				continue;
			}
			pathFragment = codec.encode(pathFragment);
			paths.append("/").append(pathFragment);
		}
		if(path.endsWith("/")) {
			paths.append("/");
		}		
		return paths.toString();		
	}

	@Override
	public void parse(String uri) {			
		// Without an authority the path starts right after the scheme's ':', so "mailto:x" starts
		// at 7; with no ':' at all it starts at 0.
		int startIndex = uri.indexOf(":") + 1;	
		if(hasUriAuthrity(uri)) {
			uri = uri.substring(uri.indexOf("//") + 2);
			startIndex = uri.indexOf("/");
			// A '/' after the query or fragment has started is not a path: "h?next=/home" has none.
			int queryOrFragmentIndex = uri.replace('#', '?').indexOf('?');
			if(queryOrFragmentIndex >= 0 && queryOrFragmentIndex < startIndex) {
				startIndex = -1;
			}
		}
		
		if(startIndex < 0) {
			return;
		}
		
		//query and fragment start here (not encoded)
		int endIndex = encoded ? uri.indexOf("?") : uri.lastIndexOf("?");
		// When encoded, a '#' before the '?' starts the fragment, so that '?' is fragment text.
		int hashIndex = uri.indexOf("#");
		if(encoded && hashIndex >= startIndex && hashIndex < endIndex) {
			endIndex = hashIndex;
		}
		// With no '?', the '#' ends the path instead.
		if(endIndex < 0) {
			endIndex = encoded ? uri.indexOf("#") : uri.lastIndexOf("#"); 
		}
		// An end before the start, such as -1 for "h/p", means the path runs to the end of the
		// string.
		if(endIndex < startIndex) {
			endIndex = uri.length();
		}
		if(endIndex < 0) {
			endIndex = uri.length();
		}
		
		if(endIndex < 0) {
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

	public UriPath subPath(String subPath) {
		return subPath(subPath, true);
	}
	
	/**
	 * An empty subPath changes nothing. A '/' is inserted only when subPath does not already start
	 * with '/' or '\', so "/a" plus "b" gives "/a/b".
	 */
	public UriPath subPath(String subPath, boolean encodingRequired) {
		if(Is.empty(subPath)) {
			return this;
		}
		if(encodingRequired) {
			subPath = codec().encode(subPath);
		}
		
		if(Is.empty(path)) {
			setPath(subPath);
		} else {
			//path맨 끝에는 /를 붙일 필요가 없고 subpath맨앞에는 /or\를 붙일 필요가 없다.
			if(All.isNot(false, subPath.charAt(0), '/', '\\')) {
				subPath = "/" + subPath;
			} 
			setPath(path + subPath);
		}
		return this;
	}
	@Override
	public String toString() {
		return getPath();
	}
	@Override
	public boolean equals(Object obj) {
		if(obj instanceof UriPath) {
			UriPath another = (UriPath) obj;
			return All.isEqualPairs(true,
					toUriString(), another.toUriString()
			);
		} else 
		return false;
	}
	@Override
	public int hashCode() {
		// Hashes the same rendered string that equals compares, which keeps the two consistent.
		return toUriString().hashCode();
	}
}
