package com.seldavex.common.cipher;

import com.seldavex.common.SystemContext;
import com.seldavex.common.err.CipherException;
import com.seldavex.common.err.Tracer;
import com.seldavex.common.util.io.BinaryDecoders;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

/**
 * Holds an RSA public key, read from or written to PEM text ("-----BEGIN PUBLIC KEY-----").
 */
public class PublicKeyHolder extends AbstractKeyHolder<PublicKey> {
	static final String BEGIN = "-----BEGIN PUBLIC KEY-----";
	static final String END = "-----END PUBLIC KEY-----";

	public static PublicKeyHolder of(File keyFile) {
		PublicKeyHolder holder = new PublicKeyHolder();
		holder.load(keyFile);
		return holder;
	}

	public static PublicKeyHolder of(PublicKey key) {
		PublicKeyHolder holder = new PublicKeyHolder();
		holder.setKey(key);
		return holder;
	}

	public static PublicKeyHolder of(String keyFileContents) {
		PublicKeyHolder holder = new PublicKeyHolder();
		holder.load(keyFileContents);
		return holder;
	}

	@Override
	public PublicKey load(String keyFileContents) {
		String base64 = keyFileContents.replace(BEGIN, "").replace(END, "").replaceAll("\\s", "");
		try {
			byte[] encoded = BinaryDecoders.create().base64().decode(base64.getBytes(StandardCharsets.ISO_8859_1));
			PublicKey key = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(encoded));
			setKey(key);
			return key;
		} catch (GeneralSecurityException e) {
			throw Tracer.of(e).message("Could not read the public key").error(new CipherException());
		}
	}

	@Override
	public String wrapPemContents(String base64Encoded) {
		return BEGIN + SystemContext.lineSeparator() + base64Encoded + END + SystemContext.lineSeparator();
	}
}
