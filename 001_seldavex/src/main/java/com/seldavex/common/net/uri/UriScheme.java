/*
 * Holds a URI scheme as a plain string, either given directly or parsed from the text before the
 * first colon of a URI. Rendering returns that string unchanged, whatever codec is passed.
 * Equality compares the rendered strings through All.isEqualPairs, while the hash lowercases them
 * first.
 */
package com.seldavex.common.net.uri;

import com.seldavex.common.util.All;
import com.seldavex.common.util.validation.GreaterThan;

import java.util.Locale;

public class UriScheme implements UriElement {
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
        return scheme;
    }

    @Override
    public void parse(String uri) {
        int index = uri.indexOf(":");
        GreaterThan.of("colon-index", -1)
            .snapshot("uri", uri)
            .value(index)
            .messageOnInvalid("Uri must hava ':' character to distinguish scheme.")
            .validate();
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
        if(obj instanceof UriScheme) {
            UriScheme another = (UriScheme)obj;
            return All.isEqualPairs(true, toUriString(), another.toUriString());
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Lowercasing with Locale.ROOT gives "HTTP" and "http" the same hash whatever the default
        // locale is, and a null scheme hashes to 0.
        String uriString = toUriString();
        return uriString == null ? 0 : uriString.toLowerCase(Locale.ROOT).hashCode();
    }

}
