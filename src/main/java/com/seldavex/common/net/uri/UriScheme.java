/*
 * Holds a URI scheme as plain text, taken from everything before the first ':' of a given URI.
 * Parsing checks that a colon exists and then stores the prefix. Rendering returns the stored text
 * unchanged, so equality and hashing both work on that raw text.
 */
package com.seldavex.common.net.uri;

import java.util.Locale;

import com.seldavex.common.util.All;
import com.seldavex.common.util.validation.GreaterThan;

/**
 * Scheme part of a URI, held as the raw text before the first ':'. No codec is applied when
 * rendering.
 */
public class UriScheme implements UriElement {

	private static final long serialVersionUID = 1L;

	String scheme;

	public UriScheme(String scheme) {
		setScheme(scheme);
	}

	public UriScheme() {
		super();
	}

	public static UriScheme of(String scheme) {
		return new UriScheme(scheme);
	}

	public static UriScheme from(String uri) {
		UriScheme uriScheme = new UriScheme();
		uriScheme.parse(uri);
		return uriScheme;
	}

	public String getScheme() {
		return scheme;
	}

	public void setScheme(String scheme) {
		this.scheme = scheme;
	}

	public String toUriString() {
		return toUriString(VoidCodec.getInstance());
	}

	@Override
	public String toUriString(Codec codec) {
		// The codec argument is ignored, and an unset scheme renders as null.
		return scheme;
	}

	@Override
	public void parse(String uri) {
		int index = uri.indexOf(":");

		// scheme은 첫 ':' 앞부분이며, ':'이 없으면 유효하지 않다.
		GreaterThan
				.of("colon-index", -1).snapshot("uri", uri).value(index)
				.messageOnInvalid("Uri must hava \':\' character to distinguish scheme.").validate();
		setScheme(uri.substring(0, index));
	}

	@Override
	public Codec codec() {
		return null;
	}

	public boolean isIanaOfficial() {
		throw new UnsupportedOperationException();
	}

	@Override
	public String toString() {
		return toUriString();
	}

	@Override
	public boolean equals(Object obj) {
		if (obj instanceof UriScheme) {
			UriScheme another = (UriScheme) obj;
			// Equality compares the rendered scheme text, not identity.
			return All.isEqualPairs(true, toUriString(), another.toUriString());
		}
		return false;
	}

	@Override
	public int hashCode() {
		String text = toUriString();
		// A null scheme hashes to 0; lowercasing with Locale.ROOT gives "HTTP" and "http" the same
		// hash.
		return text == null ? 0 : text.toLowerCase(Locale.ROOT).hashCode();
	}

}
