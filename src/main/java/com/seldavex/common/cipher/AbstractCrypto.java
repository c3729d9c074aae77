/*
 * Implements the key-setting half of Crypto. Every key, privateKey and publicKey overload wraps
 * its argument in a PrivateKeyHolder or PublicKeyHolder and stores it as the single current
 * keyHolder, replacing any earlier one, then returns the concrete subclass so calls can be
 * chained.
 */
package com.seldavex.common.cipher;

import com.seldavex.common.util.FileUtils;

import java.io.File;
import java.security.Key;
import java.security.PrivateKey;
import java.security.PublicKey;

@SuppressWarnings("unchecked")
public abstract class AbstractCrypto<T extends Crypto<T>> implements Crypto<T> {

	protected KeyHolder<? extends Key> keyHolder;

	public KeyHolder<? extends Key> getKeyHolder() {
		return keyHolder;
	}

	public void setKeyHolder(KeyHolder<? extends Key> keyHolder) {
		this.keyHolder = keyHolder;
	}

	/**
	 * The unchecked cast relies on each subclass declaring itself as T, which lets every setter
	 * return the concrete crypto type.
	 */
	protected T self() {
		return (T) this;
	}

	@Override
	public T key(File keyFile) {
		// ISO-8859-1 maps each byte to one char, so the file text reaches key(String) unchanged,
		// and that overload chooses public or private.
		String keyFileContents = FileUtils.readFileToString(keyFile, "iso-8859-1");
		key(keyFileContents);
		return self();
	}

	@Override
	public T key(Key key) {
		// Anything that is not a PrivateKey is cast to PublicKey.
		if (key instanceof PrivateKey) {
			privateKey((PrivateKey)key);
		} else {
			publicKey((PublicKey)key);
		}

		return self();
	}

	@Override
	public T key(String keyFileContents) {
		// Only text that begins with the PEM public-key header counts as public; any other
		// contents go to privateKey.
		boolean publicKey = keyFileContents.startsWith("-----BEGIN PUBLIC KEY-----");

		if (publicKey) {
			publicKey(keyFileContents);
		} else {
			privateKey(keyFileContents);
		}
		return self();
	}

	@Override
	public T privateKey(File keyFile) {
		setKeyHolder(PrivateKeyHolder.of(keyFile));
		return self();
	}

	@Override
	public T privateKey(PrivateKey privateKey) {
		setKeyHolder(PrivateKeyHolder.of(privateKey));
		return self();
	}

	@Override
	public T privateKey(String privateKey) {
		setKeyHolder(PrivateKeyHolder.of(privateKey));
		return self();
	}

	@Override
	public T publicKey(File publicKey) {
		setKeyHolder(PublicKeyHolder.of(publicKey));
		return self();
	}

	@Override
	public T publicKey(PublicKey publicKey) {
		setKeyHolder(PublicKeyHolder.of(publicKey));
		return self();
	}

	@Override
	public T publicKey(String publicKey) {
		setKeyHolder(PublicKeyHolder.of(publicKey));
		return self();
	}
}
