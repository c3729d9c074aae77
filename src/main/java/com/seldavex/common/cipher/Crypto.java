/*
 * Fluent contract for crypto types: translate converts strings or bytes, and each key setter takes
 * a file, a key object or text and returns the implementing type T for chaining.
 */
package com.seldavex.common.cipher;

import java.io.File;
import java.security.Key;
import java.security.PrivateKey;
import java.security.PublicKey;

public interface Crypto<T extends Crypto<T>> {
	String translate(String original);
	String translate(String translatee, String key);
	byte[] translate(byte[] original);

	T key(File keyFile);
	T key(Key key);
	T key(String keyContents);

	T privateKey(File privateKey);
	T privateKey(PrivateKey privateKey);
	T privateKey(String privateKey);

	T publicKey(File publicKey);
	T publicKey(PublicKey publicKey);
	T publicKey(String publicKey);
}
