/*
 * Identity Codec: every encode and decode overload returns its input unchanged, ignoring any
 * charset, and isValidUri accepts any string. The single instance is made in the static
 * initializer and returned by getInstance.
 */
package com.seldavex.common.net.uri;

public class VoidCodec implements Codec {

	static VoidCodec INSTANCE;

	static {
		if (INSTANCE == null)
			synchronized (VoidCodec.class) {
				if (INSTANCE == null)
					INSTANCE = new VoidCodec();
			}
	}

	public static VoidCodec getInstance() {
		return INSTANCE;
	}

	@Override
	public String encode(String unencoded) {
		return unencoded;
	}

	@Override
	public String decode(String encoded) {
		return encoded;
	}

	@Override
	public String encode(String unencoded, String charset) {
		return unencoded;
	}

	@Override
	public String decode(String encoded, String charset) {
		return encoded;
	}

	@Override
	public boolean isValidUri(String uri) {
		return true;
	}

}
