/*
 * Models the name and optional password of a URI's user-info, decoding them on parse and encoding
 * them on render. parse and the from factories use the stored codec, or the shared UrlCodec when
 * none is set. The no-argument toUriString, and so equals and hashCode, always use UrlCodec, so
 * two instances with the same name and password but different codecs compare equal.
 */
package com.seldavex.common.net.uri;

import com.seldavex.common.lang.text.Words;
import com.seldavex.common.util.All;

/**
 * URI의 user-info 부분(name[:password])을 표현한다.
 */
public class UserInfo implements UriElement {

	private static final long serialVersionUID = 1L;

	String name;

	String password;

	Codec codec;

	public UserInfo(String name) {
		setName(name);
	}

	public UserInfo(String name, String password) {
		this(name);
		setPassword(password);
	}

	public UserInfo() {
		super();
	}

	public static UserInfo of(String name) {
		return new UserInfo(name);
	}

	public static UserInfo of(String name, String password) {
		return new UserInfo(name, password);
	}

	public static UserInfo from(String userInfoString) {
		return from(userInfoString, UrlCodec.getInstance());
	}

	public static UserInfo from(String userInfoString, Codec codec) {
		UserInfo userInfo = new UserInfo().codec(codec);
		userInfo.parse(userInfoString);
		return userInfo;
	}

	public String toUriString() {
		return toUriString(UrlCodec.getInstance());
	}

	@Override
	public String toUriString(Codec codec) {
		// Name and password are each encoded with the given codec before joining, and
		// addIfAllIsNotEmpty decides whether ':' and the password follow.
		return Words.create().emptyIgnorable(true).words(codec.encode(name))
				.addIfAllIsNotEmpty(":", codec.encode(password)).toString();
	}

	@Override
	public void parse(String userInfoString) {
		// Only the first ':' splits, so 'bob:pa:ss' gives name 'bob' and password 'pa:ss'. Without
		// a ':' the password keeps its previous value. The argument must not be null.
		int index = userInfoString.indexOf(":");
		if (index > -1) {
			setName(decode(userInfoString.substring(0, index)));
			setPassword(decode(userInfoString.substring(index + 1)));
		} else
			setName(decode(userInfoString));
	}

	@Override
	public Codec codec() {
		return null == codec ? UrlCodec.getInstance() : codec;
	}

	private String decode(String uri) {
		return codec().decode(uri);
	}

	public UserInfo codec(Codec codec) {
		setCodec(codec);
		return this;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public Codec getCodec() {
		return codec;
	}

	public void setCodec(Codec codec) {
		this.codec = codec;
	}

	@Override
	public boolean equals(Object obj) {
		if (obj instanceof UserInfo) {
			UserInfo another = (UserInfo) obj;
			return All.isEqualPairs(true, toUriString(), another.toUriString());
		}
		return false;
	}

	@Override
	public int hashCode() {
		return toUriString().hashCode();
	}

	@Override
	public String toString() {
		return Words.of(",", "{", "}")
				.combine(":", "name", name)
				.combine(":", "password", password)
				.combine(":", "codec", codec)
				.toString();
	}

}
