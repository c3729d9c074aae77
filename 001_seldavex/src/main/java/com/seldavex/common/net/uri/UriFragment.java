/*
 * Represents the fragment part of a URI. Parameter storage and rendering come from
 * DelimitedElement, while this class supplies the '#' start delimiter, the '&' separator and the
 * slice step that cuts the fragment text out of a full URI. from() parses a whole URI using a
 * codec and the encoded flag, and of(String) hands text directly to parseParameter.
 */
package com.seldavex.common.net.uri;

import java.util.List;
import java.util.Map;

public class UriFragment extends DelimitedElement<UriFragment> {

    protected UriFragment(String uri) {
        super(uri);
    }

    public UriFragment() {
    }

	public UriFragment(Map<String, List<String>> fragment) {
		super(fragment);
	}


	public static UriFragment create() {
    	return new UriFragment();
	}

    /**
     * Defaults to the URL codec and treats the input as encoded.
     */
    public static UriFragment from(String uri) {
		return from(uri, UrlCodec.getInstance());
    }

    public static UriFragment from(String uri, Codec codec) {
		return from(uri, codec, true);
    }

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
		// The last '#' is used, so the fragment is everything after the final '#'.
		String delim = startDelimiter();
		int startIndex = uri.lastIndexOf(delim);

		if (encoded == false) {
			if (startIndex < uri.indexOf("@")) return ""; // '#' can not be from user info
			if (startIndex < uri.indexOf("?")) return ""; // '#' can not be from query string
			if (startIndex < uri.lastIndexOf("/")) return ""; // '#' can not be from path
		}

		if (startIndex < 0) {
			return "";
		}

		int endIndex = uri.length();
		String paramString = uri.substring(startIndex + 1, endIndex);
		return paramString;	}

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
