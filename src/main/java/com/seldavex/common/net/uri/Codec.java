package com.seldavex.common.net.uri;

/**
 * URL 파라메터에 대한 코덱(codec)지식을 갖는다.<br>
 */
public interface Codec {
	/**
	 * URL 파라메터 문자열을 인코딩한다.
	 * @param unencoded 인코딩되지 않은 문자열
	 * @return 인코딩된 문자열
	 */
	String encode(String unencoded);
	
	/**
	 * URL 파라메터 인코딩이 있을 경우 디코딩한다.
	 * @param encoded 인코딩된 문자열
	 * @return 디코딩된 문자열
	 */
	String decode(String encoded);
	
	/**
	 * Same as encode(String), with a charset name; SymbolicCodec ignores it.
	 */
	String encode(String unencoded, String targetCharset);
	
	String decode(String encoded, String nativeCharset);
	
	/**
	 * Whether the string is acceptable as a URI for this codec.
	 */
	boolean isValidUri(String uri);
}
