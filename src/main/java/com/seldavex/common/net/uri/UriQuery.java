/*
 * Holds the query part of a URI on top of the inherited DelimitedElement handling, with '?' as
 * start delimiter and '&' between parameters. The from factories set the codec and the encoded
 * flag, which slice reads, before calling parse on a whole URI. of(String) instead passes
 * already-cut query text straight to parseParameter.
 */
package com.seldavex.common.net.uri;

import com.seldavex.common.Constants;

import java.util.List;
import java.util.Map;

public class UriQuery extends DelimitedElement<UriQuery> {

	private static final long serialVersionUID = 1L;

	public static final String QUERY_START_DELIMITER = "?";
	public static final String QUERY_PARAM_DELIMETER = "&";

	public UriQuery(String uri) {
		super(uri);
	}

	public UriQuery(Map<String, List<String>> query) {
		super(query);
	}

	public static UriQuery of(Map<String, List<String>> query) {
		return new UriQuery(query);
	}

	public static UriQuery of(String queryString) {
		UriQuery uriQuery = new UriQuery();
		uriQuery.parseParameter(queryString);
		return uriQuery;
	}

	@Override
	protected String slice(String uri) {
		String delim = startDelimiter();

		int startIndex = uri.indexOf(delim);

		// 쿼리 시작 구분자가 없으면 빈 문자열을 반환한다.
		if (startIndex < 0)
			return "";

		// encoded 상태이거나 '#'이 '?' 뒤에 있으면 마지막 '#' 앞까지를 쿼리로 본다.
		int endIndex = uri.length();
		// The last '#' bounds the query. For 'p?a=1#f' the '#' follows '?', so the result is
		// 'a=1'. For an unencoded 'p#x?a=1' the end stays at the length and 'a=1' is kept. When
		// encoded and '#' precedes '?', the end becomes startIndex + 1 and the result is empty.
		int fragmentIndex = uri.lastIndexOf("#");
		if (fragmentIndex > -1) {
			if (encoded || startIndex < fragmentIndex)
				endIndex = Math.max(fragmentIndex, startIndex + 1);
		}

		if (Constants.log().isDebugEnabled()) {
			Constants.log().debug("encoded : {}, uri: {}, startIndex : {}, endIndex : {}, length: {}, fragmentIndex : {}",
					encoded, uri, startIndex, endIndex, uri.length(), fragmentIndex);
		}
		return uri.substring(startIndex + 1, endIndex);
	}

	public UriQuery() {
		super();
	}

	public static UriQuery create() {
		return new UriQuery();
	}

	public static UriQuery from(String uri) {
		return from(uri, UrlCodec.getInstance());
	}

	public static UriQuery from(String uri, Codec codec) {
		return from(uri, codec, true);
	}

	public static UriQuery from(String uri, Codec codec, boolean encoded) {
		UriQuery uriQuery = new UriQuery().codec(codec).encoded(encoded);
		uriQuery.parse(uri);
		return uriQuery;
	}

	@Override
	protected String startDelimiter() {
		return QUERY_START_DELIMITER;
	}

	@Override
	protected String paramDelimiter() {
		return QUERY_PARAM_DELIMETER;
	}

	@Override
	public String toString() {
		return toUriString();
	}
}
