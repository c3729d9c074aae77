package com.seldavex.common.secure;

import com.seldavex.common.err.CipherException;
import com.seldavex.common.err.Tracer;

import java.security.NoSuchAlgorithmException;

import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;

/**
 * Used when no "secretKeyProvider" bean is set: makes a new random 256-bit AES key on each call.
 */
public class DefaultSecretKeyProvider implements SecretKeyProvider {

	@Override
	public SecretKey secretKey() {
		try {
			KeyGenerator keyGen = KeyGenerator.getInstance("AES");
			keyGen.init(256);
			return keyGen.generateKey();
		} catch (NoSuchAlgorithmException e) {
			throw Tracer.of(e).message("Could not generate an AES key").error(new CipherException());
		}
	}
}
