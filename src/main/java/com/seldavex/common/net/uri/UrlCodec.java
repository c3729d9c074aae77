/*
 * Wraps the JDK form-URL encoder and decoder behind Codec, using the charset from SystemContext by
 * default, and adds a letter and delimiter-count check for whole URIs. The one shared instance is
 * made in the static initializer, so getInstance returns it as soon as the class is loaded.
 */
package com.seldavex.common.net.uri;

import com.seldavex.common.SystemContext;
import com.seldavex.common.err.InvalidArgumentException;
import com.seldavex.common.err.Tracer;
import com.seldavex.common.util.Is;
import com.seldavex.common.util.StringUtils;
import com.seldavex.common.util.validation.LessThan;

import java.net.URLDecoder;
import java.net.URLEncoder;

public class UrlCodec implements Codec {

	static UrlCodec INSTANCE;
	static String encoding;
	static String validLetters;

	static {
		if (INSTANCE == null)
			synchronized (UrlCodec.class) {
				if (INSTANCE == null)
					INSTANCE = new UrlCodec();
			}

		encoding = SystemContext.getEncoding();
		// 문자, 숫자 그리고 `-`, `_`, `.`, `~` 기호와 `:/?#[]@!$&'()*+,;=` 기호, 그리고 인코딩용 `%`를 허용한다.
		validLetters = "[A-Za-z0-9\\-._~:/?#\\[\\]@!$&%\'()*+,;=]+";
	}

	public static UrlCodec getInstance() {
		return INSTANCE;
	}

	@Override
	public String encode(String unencoded) {
		return encode(unencoded, encoding);
	}

	@Override
	public String decode(String encoded) {
		return decode(encoded, encoding);
	}

	@Override
	public String encode(String unencoded, String charset) {
		if (Is.empty(unencoded))
			return unencoded;
		try {
			// URLEncoder applies form encoding, so a space becomes '+' and '/' becomes '%2F'. Any
			// failure, such as an unknown charset name, is rethrown as InvalidArgumentException
			// carrying the text and charset.
			return URLEncoder.encode(unencoded, charset);
		} catch (Throwable e) {
			throw Tracer.of(e).snapshot("text(unencoded)", unencoded).snapshot("charset", charset)
					.message("Could not encode given text with required encoding")
					.error(new InvalidArgumentException());
		}
	}

	@Override
	public String decode(String encoded, String charset) {
		if (Is.empty(encoded))
			return encoded;
		try {
			// URLDecoder turns '+' back into a space, and a malformed escape such as '%G1' fails
			// and is wrapped like an encoding error.
			return URLDecoder.decode(encoded, charset);
		} catch (Throwable e) {
			throw Tracer.of(e).snapshot("text(encoded)", encoded).snapshot("charset", charset)
					.message("Could not decode given text with required encoding")
					.error(new InvalidArgumentException());
		}
	}

	/**
	 * 스키마, 유저, 패스, 쿼리, 프레그먼트 전부 포함한 이 uri 텍스트(정보)가 유효한 형태인지 검사
	 * 
	 * @param uri
	 */
	@Override
	public boolean isValidUri(String uri) {

		// uri 값이 없을 시
		if (Is.empty(uri))
			return false;

		// 허용되지 않는 문자가 있을 시
		if (!uri.matches(validLetters))
			return false;

		// 더블 슬래시 들어갈 시
		if (!(LessThan
				.of("DoubleSlash", 2)
				.value(StringUtils.countMatches(uri, "//"))).isValid())
			return false;

		// 쿼리 구분자 들어갈 시
		if (!(LessThan
				.of("QueryStartDelimiter", 2)
				.value(StringUtils.countMatches(uri, UriQuery.QUERY_START_DELIMITER))).isValid())
			return false;

		// 프레그먼트 구분자 들어갈 시
		if (!(LessThan
				.of("FragmentStartDelimiter", 2)
				.value(StringUtils.countMatches(uri, "#"))).isValid())
			return false;

		// 유저인포 구분자 들어갈 시
		if (!(LessThan
				.of("UserInfoDelimiter", 2)
				.value(StringUtils.countMatches(uri, "@"))).isValid())
			return false;
		return true;
	}
}
