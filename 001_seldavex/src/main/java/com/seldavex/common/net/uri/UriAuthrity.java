/*
 * Holds a URI authority both as raw text and as parsed user info, hostname and port. Parsing from
 * a full URI first finds the text after a qualifying "//", up to the first '/', '?' or '#'. It
 * then takes the user info from before the last '@' and splits the rest into hostname and port at
 * the last ':'. Rendering rebuilds the text from the parsed parts and falls back to the raw text
 * when they give nothing usable. equals and hashCode both use that rendered string with the
 * default URL codec, so authorities built from parts and authorities parsed from text can compare
 * equal.
 */
package com.seldavex.common.net.uri;

import com.seldavex.common.err.MalformedParameterException;
import com.seldavex.common.err.Tracer;
import com.seldavex.common.lang.text.Words;
import com.seldavex.common.util.All;
import com.seldavex.common.util.Is;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class UriAuthrity implements UriElement {
	static final Logger logger = LoggerFactory.getLogger(UriAuthrity.class);

    boolean encoded;
    /**
     * Used to decode the user info; when null, codec() falls back to the URL codec.
     */
    Codec codec;
    String authority;
    UserInfo userInfo;
    String hostname;
    Integer port;

    public UriAuthrity() {
    }

    /**
     * Takes a full URI, not bare authority text.
     */
    public UriAuthrity(String uri) {
    	bindFromUri(uri);
	}

    public UriAuthrity(String hostname, Integer port) {
    	setHostname(hostname);
    	setPort(port);
	}

	public UriAuthrity(String userName, String hostname, Integer port) {
		this(hostname, port);
		setUserInfo(UserInfo.of(userName));
	}

	public UriAuthrity(String userName, String password, String hostname, Integer port) {
		this(hostname, port);
		setUserInfo(UserInfo.of(userName, password));
	}

	public static UriAuthrity create() {
    	return new UriAuthrity();
    }

	/**
	 * Takes bare authority text such as "u@h:80". A null argument throws NullPointerException in
	 * the bind steps.
	 */
	public static UriAuthrity of(String authority) {
		UriAuthrity uriAuthrity = new UriAuthrity().authority(authority);
		uriAuthrity.bindElements();
		return uriAuthrity;
    }

    public static UriAuthrity of(String hostname, Integer port) {
		return new UriAuthrity(hostname, port);
    }

	public static UriAuthrity of(String userName, String hostname, Integer port) {
		return new UriAuthrity(userName, hostname, port);
	}

    public static UriAuthrity of(String userName, String password, String hostname, Integer port) {
		return new UriAuthrity(userName, password, hostname, port);
    }

    public static UriAuthrity from(String uri) {
		return from(uri, UrlCodec.getInstance());
    }

	public static UriAuthrity from(String uri, Codec codec) {
		return from(uri, codec, true);
	}

	public static UriAuthrity from(String uri, Codec codec, boolean encoded) {
		UriAuthrity uriAuthrity = new UriAuthrity().codec(codec).encoded(encoded);
		uriAuthrity.parse(uri);
		return uriAuthrity;
	}

	/**
	 * When the URI has no authority, pickAuthority returns "" rather than null, and bindElements
	 * then sets nothing because "" fails the hostname pattern.
	 */
	private void bindFromUri(String uri) {
		authority = pickAuthority(uri);
		if (authority == null) {
			return;
		}

		bindElements();
	}

	private void bindElements() {
		bindUserInfo(authority);
		bindHostName(authority);
	}

	private String pickAuthority(String uri) {
		int index = authorityIndex(uri);
		if (index < 0) {
			return "";
		}
		String rest = uri.substring(index + 2);
		int endIndex = rest.length();
		for (String end : new String[] {"/", "?", "#"}) {
			int i = rest.indexOf(end);
			if (i > -1 && i < endIndex) {
				endIndex = i;
			}
		}
		String authority = rest.substring(0, endIndex);
		return authority;
	}

	private void bindHostName(String authority) {
		// Only the part after the last '@' is searched, so a ':' in the user info cannot be taken
		// as the port separator.
		int index = authority.lastIndexOf("@");
		String rest = authority;
		if (index > -1) {
			rest = authority.substring(index + 1);
		}

		// Splitting at the last ':' gives "h:80" a host of "h" and a port of 80. A bracketed
		// literal such as "[::1]:80" gives the host "[::1]", which fails the pattern, so neither
		// hostname nor port is set and toUriString renders the raw text.
		int colonIndex = rest.lastIndexOf(":");
		int endIndex = colonIndex;
		if (endIndex < 0) {
			endIndex = rest.length();
		}
		String hostname = rest.substring(0, endIndex);

		String regexp = "[\\w\\d-.]+"; // regexp should have '+'
		if (!hostname.matches(regexp)) {
			return;
		}

		setHostname(hostname);

		if (colonIndex > -1) {
			String portNo = rest.substring(colonIndex + 1);

			// Text ending in ':' with no digits leaves the port null. Non-numeric text is reported
			// through Tracer with a MalformedParameterException.
			if (Is.notEmpty(portNo)) {
				try {
					Integer portNumber = Integer.valueOf(portNo);
					setPort(portNumber);
				} catch (NumberFormatException e) {
					Tracer.of(e).snapshots("authority", authority,
							"hostname", hostname,
							"portNo", portNo).message("Could not parse portnumber").fire(new MalformedParameterException());
				}
			}
		}
	}

	private void bindUserInfo(String authority) {
		int index = authority.lastIndexOf("@");
		if (index < 0) {
			return;
		}

		// All text before the last '@' is decoded as user info with this authority's codec.
		userInfo = UserInfo.from(authority.substring(0, index), codec());
	}

	private boolean hasUserInfo(String authority) {
		return authority.lastIndexOf("@") > -1;
	}

	public static boolean hasAuthority(String uri) {
    	return authorityIndex(uri) > -1;
	}

	private static int authorityIndex(String uri) {
		int index = uri.indexOf("//");
		if (index > 0) {
			String prefix = uri.substring(0, index);
			if (!prefix.endsWith(":") || prefix.matches(".*[/?#].*")) {
				return -1;
			}
		}
		return index;
	}

	/**
	 * Sets the raw text and then reparses it. Fields the new text does not supply are kept:
	 * without an '@' the old user info stays, and a rejected hostname leaves the old hostname and
	 * port.
	 */
	public UriAuthrity authority(String authority) {
		setAuthority(authority);
		bindElements();
		return this;
	}


	public UriAuthrity codec(Codec codec) {
		setCodec(codec);
		return this;
	}

	public UriAuthrity encoded(boolean encoded) {
		setEncoded(encoded);
		return this;
	}

	public boolean isEncoded() {
		return encoded;
	}

	public void setEncoded(boolean encoded) {
		this.encoded = encoded;
	}

	public Codec getCodec() {
		return codec;
	}

	public void setCodec(Codec codec) {
		this.codec = codec;
	}

	public String getAuthority() {
		return authority;
	}

	public void setAuthority(String authority) {
		this.authority = authority;
	}

	public UserInfo getUserInfo() {
		return userInfo;
	}

	public void setUserInfo(UserInfo userInfo) {
		this.userInfo = userInfo;
	}

	public String getHostname() {
		return hostname;
	}

	public void setHostname(String hostname) {
		this.hostname = hostname;
	}

	public Integer getPort() {
		return port;
	}

	public void setPort(Integer port) {
		this.port = port;
	}

	public String toUriString() {
		// Always renders with the URL codec, whatever codec this instance holds.
		return toUriString(UrlCodec.getInstance());
	}

	/**
	 * Rendered from the parsed parts; the raw authority is returned when those render empty or
	 * the hostname is unset, e.g. when the hostname was rejected.
	 */
	@Override
	public String toUriString(Codec codec) {
		Words words = Words.create()
				   .addIfAllIsNotEmpty(userInfo == null ? null : userInfo.toUriString(codec), "@")
				   .word(hostname)
				   .addIfAllIsNotEmpty(":", port);
		String result = words.toString();
		if ((Is.empty(result) || hostname == null) && Is.notEmpty(authority)) {
			return authority;
		}
		return result;
	}

	@Override
	public void parse(String uri) {
    	bindFromUri(uri);
	}

	@Override
	public Codec codec() {
		return codec == null ? UrlCodec.getInstance() : codec;

	}

	@Override
	public String toString() {
    	return toUriString();
	}

	@Override
	public boolean equals(Object obj) {
		if (obj instanceof UriAuthrity) {
			UriAuthrity another = (UriAuthrity) obj;
			// Comparing rendered text makes "h:80" parsed from a string equal to an authority
			// built from ("h", 80).
			return All.isEqualPairs(true,
					this.toUriString(), another.toUriString()
				);
		}

		return false;
	}

	@Override
	public int hashCode() {
		return java.util.Objects.hashCode(toUriString());
	}
}
