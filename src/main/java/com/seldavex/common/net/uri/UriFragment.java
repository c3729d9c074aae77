/*
 * Extracts the fragment after the last '#' of a URI string and treats it as '&'-separated
 * parameters, customising the parent class through the slice, startDelimiter and paramDelimiter
 * overrides. The from factories set the codec and the encoded flag before parsing, because slice
 * reads encoded, while of(String) parses the given text directly as parameters.
 */
package com.seldavex.common.net.uri;

import java.util.List;
import java.util.Map;

public class UriFragment extends DelimitedElement<UriFragment> {
	private static final long serialVersionUID = 1L;
	
	protected UriFragment(String uri) {
		super(uri);
	}
	
	public UriFragment() {
	}
	
	public UriFragment(Map<String, List<String>> fragment) {
		super(fragment);
	}

	public static UriFragment create(){
		return new UriFragment();
	}
	
	public static UriFragment from(String uri) {
		return from(uri, UrlCodec.getInstance());
	}
	
	public static UriFragment from(String uri, Codec codec) {
		return from(uri, codec, true);
	}
	
	/**
	 * Codec and flag are set before parse so that parsing already sees them.
	 */
	public static UriFragment from(String uri, Codec codec, boolean encoded) {
		UriFragment uriFragment = new UriFragment().codec(codec).encoded(encoded);
		uriFragment.parse(uri);
		return uriFragment;
	}
	
	public static UriFragment of(Map<String, List<String>> fragment) {
		return new UriFragment(fragment);
	}
	
	public static UriFragment of(String fragmentString) {
		UriFragment uriFragment = new UriFragment();
		uriFragment.parseParameter(fragmentString);
		return uriFragment;
	}

	@Override
	protected String slice(String uri) {
		String delim = startDelimiter();
		int startIndex = uri.lastIndexOf(delim);
		
		// When not encoded, a '#' before the first '@', the first '?' or the last '/' is not a
		// fragment; for example "a#b/c" has '#' at 1 and the last '/' at 3, giving "".
		if(!encoded && (startIndex < uri.indexOf("@") || startIndex < uri.indexOf("?") || startIndex < uri.lastIndexOf("/"))) {
			return "";
		}
		
		if(startIndex < 0) {
			return "";
		}		
		return uri.substring(startIndex + 1, uri.length());
	}
	
	@Override
	protected String startDelimiter() {
		return "#";
	}
	
	@Override
	protected String paramDelimiter() {
		return "&";
	}
	
	@Override
	public String toString() {
		return toUriString();
	}
}
