/*
 * Parses and renders the authority part of a URI (user info, hostname and port) and keeps the raw
 * authority text next to the parsed parts. Parsing runs from the String constructor, from or parse
 * through bindFromUri: pickAuthority cuts the text between "//" and the next '/', '?' or '#', and
 * bindElements splits it into user info before the last '@' and hostname and port after it.
 * of(String) binds a bare authority string without looking for "//", while the other factories set
 * the fields directly. toUriString rebuilds the text from the parsed parts, falling back to the
 * raw text, and equals and hashCode compare that rendering.
 */
package com.seldavex.common.net.uri;

import com.seldavex.common.err.MalformedParameterException;
import com.seldavex.common.err.Tracer;
import com.seldavex.common.lang.text.Words;
import com.seldavex.common.util.All;
import com.seldavex.common.util.Is;

import java.util.Locale;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Keeps the raw authority string alongside the parsed user info, hostname and port.
 */
public class UriAuthrity implements UriElement {
	private static final long serialVersionUID = 1L;
	static final Logger logger = LoggerFactory.getLogger(UriAuthrity.class);

	boolean encoded;
	/**
	 * Used to decode user info while parsing, so from sets it before parse; codec() falls back to
	 * the UrlCodec instance when this is null.
	 */
	Codec codec;
	/**
	 * Raw authority text such as "u@h:8080", returned by toUriString when the parsed parts cannot
	 * render it.
	 */
	String authority;
	UserInfo userInfo;
	String hostname;
	Integer port;

	public UriAuthrity() {
	}
	
	public UriAuthrity(String uri) {
		// The codec is still null at this point, so user info is decoded with the UrlCodec
		// instance.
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
	
	public static UriAuthrity of(String authority) {
		if(Is.empty(authority)) {
			return null;
		}		
		// The string is bound directly as authority text, without a search for "//", so "u@h:80"
		// gives user info "u", host "h" and port 80.
		UriAuthrity uriAuthrity = new UriAuthrity().authority(authority);
		uriAuthrity.bindElements();
		return uriAuthrity;
	}
	
	public static UriAuthrity of(String hostname, Integer port) {
		if(All.isEmpty(hostname, port)) {
			return null;
		}		
		return new UriAuthrity(hostname, port);
	}
	
	public static UriAuthrity of(String userName, String hostname, Integer port) {
		if(All.isEmpty(hostname, port)) {
			return null;
		}		
		return new UriAuthrity(userName, hostname, port);
	}
	
	public static UriAuthrity of(String userName, String password, String hostname, Integer port) {
		if(All.isEmpty(hostname, port)) {
			return null;
		}		
		return new UriAuthrity(userName, password, hostname, port);
	}

	public static UriAuthrity from(String uri) {
		return from(uri, UrlCodec.getInstance());
	}
	
	public static UriAuthrity from(String uri, Codec codec) {
		return from(uri, codec, true);
	}

	/**
	 * The codec is set before parse, because bindUserInfo decodes with codec().
	 */
	public static UriAuthrity from(String uri, Codec codec, boolean encoded) {
		UriAuthrity uriAuthrity = new UriAuthrity().codec(codec).encoded(encoded);
		uriAuthrity.parse(uri);
		return uriAuthrity;
	}
	
	private void bindFromUri(String uri) {
		// Without "//" pickAuthority gives "", and bindElements then sets nothing.
		this.authority = pickAuthority(uri);
		if(authority == null) {
			return;
		}	
		bindElements();		
	}

	/**
	 * Both binders call methods on the authority field, so it must be non-null here.
	 */
	private void bindElements() {
		bindUserInfo(authority);
		bindHostName(authority);
	} 

	private String pickAuthority(String uri) {
		StringBuilder builder = new StringBuilder(uri);
		int startIndex = authorityIndex(uri);
		if(startIndex < 0) {
			return "";
		}
		startIndex += 2;

		int endIndex = -1;
		int size = builder.length();

		for(int i = startIndex; i < size; i++) {
			char c = builder.charAt(i);
			if(c == '/' || c == '?' || c == '#') {
				endIndex = i;
				break;
			}
		}

		if(endIndex < 0) {
			endIndex = builder.length();
		}
		return builder.substring(startIndex, endIndex);
		
	}

	private void bindHostName(String authority) {
		int index = authority.lastIndexOf("@");	
		String rest = authority;
		if(index > -1) {
			rest = authority.substring(index + 1);
		}
		// The split is at the last ':' after the last '@', so "u@h:8080" gives rest "h:8080", host
		// "h" and port text "8080".
		int colonIndex = rest.lastIndexOf(":");
		int endIndex = colonIndex;
		if(endIndex < 0) {
			endIndex = rest.length();
		}
		String hostname = rest.substring(0, endIndex);
		String regexp = "[\\w\\d-.]+";
		// A host that fails the pattern, such as "[::1]", leaves both hostname and port unset.
		if(!hostname.matches(regexp)) {
			return;
		}
		setHostname(hostname);

		// The hostname is already set when the port is read, so a bad port does not undo it. An
		// empty port as in "h:" leaves the port unset, and "0" is dropped by setPort.
		if(colonIndex > -1) {
			String portNo = rest.substring(colonIndex + 1);
			if(Is.notEmpty(portNo)) {
				try {
					setPort(Integer.valueOf(portNo));
				} catch (NumberFormatException e) {
					// The failure is reported through Tracer with the authority, hostname and port
					// text as snapshots.
					Tracer.of(e)
					.snapshots("authority", authority, "hostname", hostname, "portNo", portNo)
					.message("Could not parse portnumber")
					.fire(new MalformedParameterException());
				}
			}			
		}		
	}

	/**
	 * Everything before the last '@' is user info, so "a@b:c@host" gives "a@b:c".
	 */
	private void bindUserInfo(String authority) {
		int index = authority.lastIndexOf("@");	
		if(index < 0) {
			return;
		}
		userInfo = UserInfo.from(authority.substring(0, index), codec());
	}

	/**
	 * Only a "//" right after the scheme's ':' counts, not one inside the path or query.
	 */
	public static boolean hasAuthority(String uri) {
		return authorityIndex(uri) > -1;
	}

	private static int authorityIndex(String uri) {
		// Only the first "//" is checked. At index 0, as in "//h/p", it is accepted without a
		// scheme; otherwise the text before it must end with ':' and hold no '/', '?' or '#', so
		// "http:" passes and "mailto:a?x=//b" gives -1.
		int index = uri.indexOf("//");
		if(index > 0) {
			String prefix = uri.substring(0, index);
			if(!prefix.endsWith(":") || prefix.matches(".*[/?#].*")) {
				return -1;
			}
		}
		return index;
	}
	
	/**
	 * The binders only set what they find, so a part missing from the new text, such as a port,
	 * keeps its earlier value.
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

	/**
	 * A value that is not accepted leaves the previous port in place.
	 */
	public void setPort(Integer port) {
		//port greater then zero allowed
		if(port != null && port.intValue() > 0) {
			this.port = port;			
		}
	}
	
	public String toUriString() {
		// Renders with the UrlCodec instance, not with the codec field.
		return toUriString(UrlCodec.getInstance());
	}
	
	@Override
	public String toUriString(Codec codec) {
		// User info with "@" and ':' with the port are each added only when both values are
		// non-empty, so host "h" with port 80 gives "h:80".
		Words words = Words.create()
			.addIfAllIsNotEmpty(userInfo == null ? null : userInfo.toUriString(codec), "@")
			.word(hostname)
			.addIfAllIsNotEmpty(":", port);
			
		String result = words.toString();		
		// When the parsed parts render empty or the hostname was rejected, the raw authority is
		// returned. For example, "u@[::1]:80" comes back unchanged.
		if((Is.empty(result) || hostname == null) && Is.notEmpty(authority)) {
			return authority;
		} else {
			return result;
		}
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

	/**
	 * Equality compares strings rendered with the default codec.
	 */
	@Override
	public boolean equals(Object obj) {
		if(obj instanceof UriAuthrity) {
			UriAuthrity another = (UriAuthrity) obj;
			return All.isEqualPairs(true,
				toUriString(), another.toUriString()
			);
		}
		return false;
	}

	@Override
	public int hashCode() {
		String uriString = toUriString();
		// Locale.ROOT keeps the lowercasing independent of the default locale's case rules.
		return uriString == null ? 0 : uriString.toLowerCase(Locale.ROOT).hashCode();
	}
}
