package com.seldavex.common.net.uri;

import com.seldavex.common.util.Is;

import java.util.HashMap;
import java.util.Map;

/**
 * 코덱 인스턴스의 선택을 위한 코덱들.<br>
 * 예) 스킴에 맞는 코덱 구하기<br><pre>
 * Codec configuredCodec = Codecs.findCodec(scheme);
 * return configuredCodec.encode(value);
</pre><br>
 */
public class Codecs {
	/**
	 * One map is shared by all callers; registerCodec changes lookups everywhere.
	 */
	private static final Map<String, Codec> codecs = defaultCodecs();

	private static Map<String, Codec> defaultCodecs() {
		Map<String, Codec> map = new HashMap<>();
		map.put("smb", SymbolicCodec.getInstance());
		map.put("file", SymbolicCodec.getInstance());
		map.put("sftp", SymbolicCodec.getInstance());
		map.put("ftp", SymbolicCodec.getInstance());
		return map;
	}

	/**
	 * Returns the codec previously mapped to the scheme, or null. It can replace the defaults.
	 */
	public static Codec registerCodec(String scheme, Codec codec) {
		return codecs.put(scheme, codec);
	}

	/**
	 * 해당 스킴 이름을 갖는 코덱을 돌려준다.<br>
	 * 스킴 이름이 비어있으면 빈 코덱이 반환된다.<br>
	 * 매핑된 코덱이 없으면 URL 코덱이 대체반환된다.<br>
	 * 
	 * @param scheme 스킴 이름
	 * @return 코덱
	 * 
	 * @see #urlCodec()
	 */
	public static Codec findCodec(String scheme) {
		// The scheme is trimmed but case-sensitive: " ftp " finds the symbolic codec, while "FTP"
		// falls back to the URL codec.
		if (Is.empty(scheme))
			return voidCodec();
		Codec codec = codecs.get(scheme.trim());
		if (codec == null)
			codec = urlCodec();
		return codec;
	}

	public static Codec urlCodec() {
		return UrlCodec.getInstance();
	}

	public static Codec symbolicCodec() {
		return SymbolicCodec.getInstance();
	}

	public static Codec voidCodec() {
		return VoidCodec.getInstance();
	}
}
